/*
 * Three-level region tree for a picker, in which each province title has cities, and each city has
 * areas, nested through child lists. Implementing IPickerViewData lets the picker use the province
 * title as its label.
 */
package com.caltenor.sunny.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class Address implements IPickerViewData {
    private String title;
    private List<CityBean> child;

    public String getTitle() {
        return title;
    }

    public List<CityBean> getChild() {
        return child;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }

    public static class CityBean {
        private String title;
        private List<AreaBean> child;

        public String getTitle() {
            return title;
        }

        public List<AreaBean> getChild() {
            return child;
        }

        public static class AreaBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
