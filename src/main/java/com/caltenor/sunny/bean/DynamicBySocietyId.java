package com.caltenor.sunny.bean;

import java.util.List;

public class DynamicBySocietyId {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int isPraise;
        private String praise_num;

        public String getId() {
            return id;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }
    }
}
