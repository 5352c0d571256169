/*
 * Response with a code and a nested data object that holds a single url string.
 */
package com.caltenor.sunny.bean;

public class CutImage {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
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
