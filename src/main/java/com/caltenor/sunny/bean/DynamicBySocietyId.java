/*
 * Response holding code, msg and the list of a society's dynamics.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class DynamicBySocietyId {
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

    /**
     * Adds no members of its own. Every field and accessor comes from SocietyDynamic.DataBean, and
     * instances can be used wherever that type is expected.
     */
    public static class DataBean extends SocietyDynamic.DataBean {
    }
}
