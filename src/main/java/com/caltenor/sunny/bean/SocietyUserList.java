/*
 * Members or applicants of a society: a status code, a message and a list of users. Each user
 * carries an id, a nick name, an avatar URL and the reason given when applying.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class SocietyUserList {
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
        private String nick_name;
        private String avatarUrl;
        private String reason_apply;

        public String getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getReason_apply() {
            return reason_apply;
        }
    }
}
