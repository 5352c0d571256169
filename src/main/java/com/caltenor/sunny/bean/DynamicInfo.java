/*
 * Detail response for one dynamic, with code and msg plus a data object. The data holds the
 * dynamic's and society's ids, society title, school name and cover, text, two creation times,
 * comment and praise counts, the viewer's praise flag and the image list. Only praise_num and
 * isPraise have setters, so those two can be changed in place after a praise toggle while
 * everything else stays as loaded. The DynamicImgBean list is the element type PosterShareAdapter
 * shows, one image per row.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class DynamicInfo {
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
        private String id;
        private String society_id;
        private String society_title;
        private String society_schoolname;
        private SocietyImgBean society_img;
        private String content;
        private String create_time;
        private String normal_create_time;
        private String comment_num;
        /**
         * Held as a string like comment_num, so changing the count means parsing it and writing
         * the result back as text.
         */
        private String praise_num;
        /**
         * An int, unlike the counts. The adapters that toggle praise treat 1 as praised and any
         * other value as not praised.
         */
        private int isPraise;
        private List<DynamicImgBean> dynamic_img;

        public String getId() {
            return id;
        }

        public String getSociety_id() {
            return society_id;
        }

        public String getSociety_title() {
            return society_title;
        }

        public String getSociety_schoolname() {
            return society_schoolname;
        }

        public SocietyImgBean getSociety_img() {
            return society_img;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNormal_create_time() {
            return normal_create_time;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getPraise_num() {
            return praise_num;
        }

        /**
         * Takes the new count as text, so the caller does the numeric conversion.
         */
        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /**
         * Lets the flag be flipped locally to match a praise result without reloading the whole
         * detail.
         */
        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public List<DynamicImgBean> getDynamic_img() {
            return dynamic_img;
        }

        public static class SocietyImgBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        public static class DynamicImgBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
