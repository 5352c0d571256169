/*
 * Response with a status code, a message and a data object whose only field is a url string.
 */
package com.caltenor.sunny.bean;

public class QrCode {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
