/*
 * A list of society news items with a status code and message and no total count. Each item holds
 * an id, its text, a time string, and an image given both as a URL and as a file hash.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class SocietyNewsList {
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
        private String contentText;
        private String news_time;
        private String imgUrl;
        private String fileHash;

        public String getId() {
            return id;
        }

        public String getContentText() {
            return contentText;
        }

        public String getNews_time() {
            return news_time;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFileHash() {
            return fileHash;
        }
    }
}
