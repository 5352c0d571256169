/*
 * Response holder that carries only a code string.
 */
package com.caltenor.sunny.bean;

public class AddDiscovery {
    private String code;

    public String getCode() {
        return code;
    }
}
