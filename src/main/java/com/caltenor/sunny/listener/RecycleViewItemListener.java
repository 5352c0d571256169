/*
 * Receives the tapped row's view and its position, the same shape as MyItemClickListener.
 */
package com.caltenor.sunny.listener;

import android.view.View;

/**
 * 地区列表条目点击
 */
public interface RecycleViewItemListener {
    void onItemClick(View view, int position);
}
