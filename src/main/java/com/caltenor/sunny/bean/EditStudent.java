/*
 * Response that carries only a code and a message.
 */
package com.caltenor.sunny.bean;

public class EditStudent {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
