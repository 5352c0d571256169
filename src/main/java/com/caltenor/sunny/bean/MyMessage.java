/*
 * Message list response with code, msg, a count string and a list of messages. Each message
 * carries ids for itself, its society, event and member, a type and userStatus, the sender's nick
 * name and avatar URL, content, creation time and an is_read flag. is_read is the only field with
 * a setter, so a single message can be marked read locally without reloading the list. Every value
 * is a string, including the read flag and the count.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class MyMessage {
    private String code;
    private String msg;
    /**
     * Separate from data.size(), and nothing in this class derives one from the other.
     */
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
        private String type;
        private String society_id;
        private String event_id;
        private String memberId;
        private String userStatus;
        /**
         * A string, not a boolean, whose value comes from the loaded data or from setIs_read.
         */
        private String is_read;
        private String nick_name;
        private String avatarUrl;
        private String content;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getSociety_id() {
            return society_id;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            // The only setter on a message, so read state is the only thing that can change after
            // loading.
            this.is_read = is_read;
        }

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
