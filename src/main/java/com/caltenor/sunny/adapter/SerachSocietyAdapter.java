/*
 * Shows societies from search results, reusing TitleHorizontalAdapter's holder and the
 * item_society_small layout so each entry has the same cover-and-title look. The ClickListAdapter
 * base receives the layout id and passes the resulting view to createHolder.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.view.View;

import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.Search;

/**
 * 搜索结果中的圈子，横向排列，一行的样子同推荐圈子
 */
public class SerachSocietyAdapter extends ClickListAdapter<Search.DataBeanX.SocietyBean, TitleHorizontalAdapter.ViewHolder> {

    public SerachSocietyAdapter(Context context) {
        super(context, R.layout.item_society_small);
    }

    @Override
    protected TitleHorizontalAdapter.ViewHolder createHolder(View itemView) {
        return new TitleHorizontalAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TitleHorizontalAdapter.ViewHolder holder, int position) {
        // getSociety_img() is dereferenced without a check, so every entry needs a society_img
        // object.
        holder.bind(context, data.get(position).getSociety_img().getImgUrl(), data.get(position).getTitle());
    }
}
