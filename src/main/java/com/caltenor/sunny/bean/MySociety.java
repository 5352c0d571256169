/*
 * Describes one society in detail for the current user: a status code, a message and a single
 * DataBean. The DataBean carries the location, the school, body text in two forms (content and
 * contentText), a cover image, the signup count as a string, per-user int flags, a refusal reason
 * and two tag lists. Its SocietyImgBean is reused by MySocietyList, SocietyList and Search for
 * their cover images, so changing its fields changes all of those beans too.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class MySociety {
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
        private String title;
        private String province;
        private String city;
        private String county;
        private String schoolname;
        private String content;
        private String contentText;
        private SocietyImgBean society_img;
        private String signup_num;
        /**
         * These three flags are primitive ints, so they read 0 when the response omits them,
         * whereas the String fields read null.
         */
        private int isMyJoinId;
        private int userStatus;
        private int isRead;
        private String reason_refuse;
        /**
         * society_tags holds only titles and society_all_tags holds only isCheck flags; no key
         * links an entry in one list to an entry in the other.
         */
        private List<SocietyTagsBean> society_tags;
        private List<SocietyAllTagsBean> society_all_tags;

        public String getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public String getContent() {
            return content;
        }

        public String getContentText() {
            return contentText;
        }

        public SocietyImgBean getSociety_img() {
            return society_img;
        }

        public String getSignup_num() {
            return signup_num;
        }

        public int getIsMyJoinId() {
            return isMyJoinId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public int getIsRead() {
            return isRead;
        }

        public String getReason_refuse() {
            return reason_refuse;
        }

        public List<SocietyTagsBean> getSociety_tags() {
            return society_tags;
        }

        public List<SocietyAllTagsBean> getSociety_all_tags() {
            return society_all_tags;
        }

        /**
         * Cover image as a URL plus a hash, shared with the list and search beans.
         */
        public static class SocietyImgBean {
            private String imgUrl;
            private String hash;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getHash() {
                return hash;
            }
        }

        public static class SocietyTagsBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class SocietyAllTagsBean {
            private int isCheck;

            public int getIsCheck() {
                return isCheck;
            }
        }
    }
}
