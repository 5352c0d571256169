/*
 * Response with a code and a data object holding two string lists, gradeList and classList. Both
 * lists are returned as stored, not copied.
 */
package com.caltenor.sunny.bean;

import java.util.List;

public class ClassList {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> gradeList;
        private List<String> classList;

        public List<String> getGradeList() {
            return gradeList;
        }

        public List<String> getClassList() {
            return classList;
        }
    }
}
