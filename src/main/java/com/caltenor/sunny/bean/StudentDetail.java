/*
 * Profile of one student: a status code, a message and a DataBean of personal and enrollment
 * fields, all strings. The avatar comes in two fields, avatar and avatarUrl, and the phone comes
 * only as mobileFilter; nothing here derives one field from another.
 */
package com.caltenor.sunny.bean;

public class StudentDetail {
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
        private String avatar;
        private String avatarUrl;
        private String mobileFilter;
        private String nickName;
        private String realName;
        private String sex;
        /**
         * Dates such as birthday and entrySchoolDate stay strings, so any parsing or formatting is
         * left to whoever reads them.
         */
        private String birthday;
        private String entrySchoolDate;
        private String courseStatus;
        private String className;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getMobileFilter() {
            return mobileFilter;
        }

        public String getNickName() {
            return nickName;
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

        public String getEntrySchoolDate() {
            return entrySchoolDate;
        }

        public String getCourseStatus() {
            return courseStatus;
        }

        public String getClassName() {
            return className;
        }
    }
}
