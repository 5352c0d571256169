/*
 * A list of societies with a status code and message. Unlike MySocietyList it has no count field,
 * so a response cannot tell how many entries exist in total.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class SocietyList {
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

    /**
     * Same fields as MySocietyList.DataBean plus user_id; the cover image uses MySociety's image
     * bean.
     */
    public static class DataBean {
        private String id;
        private String user_id;
        private String title;
        private String city;
        private String signup_num;
        private MySociety.DataBean.SocietyImgBean society_img;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCity() {
            return city;
        }

        public String getSignup_num() {
            return signup_num;
        }

        public MySociety.DataBean.SocietyImgBean getSociety_img() {
            return society_img;
        }
    }
}
