/*
 * One page of the current user's societies, filled by the mySocietyList request in
 * AddSocietyFragment. That fragment treats code "0000" as success, parses count with
 * Integer.parseInt as the total across all pages, and appends data to the list it has built up.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class MySocietyList {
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

    /**
     * A compact society row: id, title, city, signup count and the cover image type borrowed from
     * MySociety.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String city;
        private String signup_num;
        private MySociety.DataBean.SocietyImgBean society_img;

        public String getId() {
            return id;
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
