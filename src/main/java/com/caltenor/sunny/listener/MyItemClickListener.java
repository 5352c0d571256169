/*
 * Callback that a list calls with the tapped item's view and its index.
 */
package com.caltenor.sunny.listener;

import android.view.View;

/**
 * 列表条目点击，position 为数据下标
 */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
