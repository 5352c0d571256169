/*
 * Version-check response with code and msg, plus a data object holding version, appurl and renew
 * strings. No parsing or comparison happens here, so callers get the raw strings.
 */
package com.caltenor.sunny.bean;

public class CheckAppVersion {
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
        private String version;
        private String appurl;
        private String renew;

        public String getVersion() {
            return version;
        }

        public String getAppurl() {
            return appurl;
        }

        public String getRenew() {
            return renew;
        }
    }
}
