/*
 * Praise response with code, msg and a boolean data value that is read through isData.
 */
package com.caltenor.sunny.bean;

public class DynamicPraise {
    private String code;
    private String msg;
    private boolean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isData() {
        return data;
    }
}
