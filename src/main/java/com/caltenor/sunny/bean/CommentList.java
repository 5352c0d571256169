/*
 * Comment list response with code, msg and a list of comments. Each comment holds a nick name,
 * avatar URL, content and creation time, all strings, so any time formatting is left to the
 * caller.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class CommentList {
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
        private String nick_name;
        private String avatarUrl;
        private String content;
        private String create_time;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
