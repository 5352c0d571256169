/*
 * Carries every image and every tag a society can choose from: a status code, a message and a
 * DataBean holding imgList and tagsList. The two lists are independent. Images are identified by
 * id, name and hash, and tags by id and title.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class SoceityAllImgsAndTagsList {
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
        private List<ImgListBean> imgList;
        private List<TagsListBean> tagsList;

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public List<TagsListBean> getTagsList() {
            return tagsList;
        }

        /**
         * One selectable image. It has a hash but no URL, unlike SocietyImgBean.
         */
        public static class ImgListBean {
            private String id;
            private String name;
            private String hash;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHash() {
                return hash;
            }
        }

        /**
         * One selectable tag, with its id and title.
         */
        public static class TagsListBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
