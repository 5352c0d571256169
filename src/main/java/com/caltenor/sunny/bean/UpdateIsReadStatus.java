/*
 * Response to updating a read flag, holding only the status code.
 */
package com.caltenor.sunny.bean;

public class UpdateIsReadStatus {
    private String code;

    public String getCode() {
        return code;
    }
}
