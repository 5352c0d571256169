/*
 * One page of society posts: a status code, a message, a total count string and the posts. Each
 * post names its society and holds the content, the creation time, comment and praise counts as
 * strings, and a list of images typed by DynamicInfo's nested beans. Only praise_num and isPraise
 * have setters, so they are the only fields code can change after the object is built. Search
 * reuses this post shape through a subclass.
 */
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
        private String id;
        private String society_id;
        private String society_title;
        private DynamicInfo.DataBean.SocietyImgBean society_img;
        private String content;
        private String create_time;
        private String comment_num;
        private String praise_num;
        /**
         * isPraise is an int flag that reads 0 when absent, while praise_num stays a string, so
         * any new count must be written back as text.
         */
        private int isPraise;
        private List<DynamicInfo.DataBean.DynamicImgBean> dynamic_img;

        public String getId() {
            return id;
        }

        public String getSociety_id() {
            return society_id;
        }

        public String getSociety_title() {
            return society_title;
        }

        public DynamicInfo.DataBean.SocietyImgBean getSociety_img() {
            return society_img;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public List<DynamicInfo.DataBean.DynamicImgBean> getDynamic_img() {
            return dynamic_img;
        }
    }
}
