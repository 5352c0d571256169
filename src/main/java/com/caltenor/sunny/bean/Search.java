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

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }
        }

        public static class DynamicBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String society_id;
                private String praise_num;
                private int isPraise;

                public String getSociety_id() {
                    return society_id;
                }

                public String getPraise_num() {
                    return praise_num;
                }

                public void setPraise_num(String praise_num) {
                    this.praise_num = praise_num;
                }

                public void setIsPraise(int isPraise) {
                    this.isPraise = isPraise;
                }
            }
        }
    }
}
