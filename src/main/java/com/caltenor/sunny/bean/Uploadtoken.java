/*
 * Upload credentials: a status code, a message and a DataBean that holds an upload token string
 * and a domain URL string.
 */
package com.caltenor.sunny.bean;

public class Uploadtoken {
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
        private String upToken;
        private String domainUrl;

        public String getUpToken() {
            return upToken;
        }

        public String getDomainUrl() {
            return domainUrl;
        }
    }
}
