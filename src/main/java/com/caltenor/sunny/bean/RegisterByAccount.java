/*
 * Registration response that shares every field and getter of LoginByAccount unchanged.
 */
package com.caltenor.sunny.bean;

public class RegisterByAccount extends LoginByAccount {
}
