/*
 * One mutable static token string, reachable from anywhere through the class.
 */
package com.caltenor.sunny.constant;

public class Constant {
    //当前登录用户的token
    public static String token;
}
