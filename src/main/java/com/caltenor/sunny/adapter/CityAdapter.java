package com.caltenor.sunny.adapter;

/**
 * WorkAreaPopupWindow 中的城市列表
 */
public class CityAdapter extends AreaAdapter {
}
