/*
 * Search results grouped in two. DataBanX holds a list of matching societies and a dynamic object
 * that wraps a list of posts. Societies reuse MySociety's image type. Posts take every field of
 * SocietyDynamic.DataBean through an empty subclass, so the shape of a post changes whenever that
 * class does.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class Search {
    private String code;
    private String msg;
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<SocietyBean> society;
        private DynamicBean dynamic;

        public List<SocietyBean> getSociety() {
            return society;
        }

        public DynamicBean getDynamic() {
            return dynamic;
        }

        public static class SocietyBean {
            private String id;
            private String user_id;
            private String title;
            private MySociety.DataBean.SocietyImgBean society_img;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getTitle() {
                return title;
            }

            public MySociety.DataBean.SocietyImgBean getSociety_img() {
                return society_img;
            }
        }

        public static class DynamicBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * This subclass adds nothing, so its fields and the praise setters all come from
             * SocietyDynamic.DataBean.
             */
            public static class DataBean extends SocietyDynamic.DataBean {
            }
        }
    }
}
