/*
 * Password-reset response carrying only a status code and a message.
 */
package com.caltenor.sunny.bean;

public class ResetPassword {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
