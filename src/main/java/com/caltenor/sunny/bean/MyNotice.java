/*
 * Holds one page of notices from the server: a status code and message, a total count kept as a
 * string, and the entries for this page in data. No field has a setter, so the values are only
 * read through the getters.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class MyNotice {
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
     * One notice: its link, title, body text and creation time, each kept as a plain string.
     */
    public static class DataBean {
        private String url;
        private String title;
        private String content;
        private String create_time;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
