package com.caltenor.sunny.adapter;

/**
 * WorkAreaPopupWindow 中的区县列表
 */
public class CountyAdapter extends AreaAdapter {
}
