package com.caltenor.sunny.bean;

public class RegisterByAccount {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String type;
        private String mobile;
        private String nick_name;
        private String real_name;
        private String avatar;
        private String avatarUrl;
        private String societyId;
        private String token;

        public String getUser_id() {
            return user_id;
        }

        public String getType() {
            return type;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getSocietyId() {
            return societyId;
        }

        public String getToken() {
            return token;
        }
    }
}
