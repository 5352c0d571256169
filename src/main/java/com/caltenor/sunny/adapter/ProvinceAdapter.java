package com.caltenor.sunny.adapter;

/**
 * WorkAreaPopupWindow 中的省份列表
 */
public class ProvinceAdapter extends AreaAdapter {
}
