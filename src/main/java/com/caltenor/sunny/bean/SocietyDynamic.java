package com.caltenor.sunny.bean;

import java.util.List;

public class SocietyDynamic {
    private String code;
    private String msg;
    private String count;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String society_id;
        private String praise_num;
        private int isPraise;

        public String getSociety_id() {
            return society_id;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }
    }
}
