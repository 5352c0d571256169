/*
 * Details of one user as a society sees them: a status code, a message and a DataBean with avatar
 * URL, nick name, real name, sex, birthday, create_time and the reason given when applying, all
 * strings.
 */
package com.caltenor.sunny.bean;

public class UserOneInfo {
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

    /**
     * Uses the same nick_name and reason_apply spellings as SocietyUserList.DataBean.
     */
    public static class DataBean {
        private String avatarUrl;
        private String nick_name;
        private String realName;
        private String sex;
        private String birthday;
        private String create_time;
        private String reason_apply;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getRealName() {
            return realName;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReason_apply() {
            return reason_apply;
        }
    }
}
