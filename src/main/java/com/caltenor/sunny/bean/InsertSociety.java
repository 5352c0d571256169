/*
 * Response holding code, msg and a data object with a single societyId string.
 */
package com.caltenor.sunny.bean;

public class InsertSociety {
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
        private String societyId;

        public String getSocietyId() {
            return societyId;
        }
    }
}
