/*
 * Response carrying a status code and a single string of data.
 */
package com.caltenor.sunny.bean;

public class Nickname {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
