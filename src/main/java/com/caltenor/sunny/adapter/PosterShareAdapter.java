/*
 * Shows a dynamic's images in a RecyclerView, one inflated item per image, each URL loaded by
 * Glide into that item's root ImageView. setData swaps in a new list and redraws every row, and
 * the item count is always the list size.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.DynamicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报上动态的图片，每张占满一行；没有图片（null）时为空
 */
public class PosterShareAdapter extends RecyclerView.Adapter<PosterShareAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setData is ever called.
     */
    private List<DynamicInfo.DataBean.DynamicImgBean> data = new ArrayList<>();

    public PosterShareAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DynamicInfo.DataBean.DynamicImgBean> data) {
        // A null list is replaced by a new empty one, so getItemCount and onBindViewHolder never
        // meet null here.
        this.data = data == null ? new ArrayList<DynamicInfo.DataBean.DynamicImgBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(data.get(position).getImgUrl()).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_poster_share is cast directly, so that layout's root view must be
            // an ImageView or this throws ClassCastException.
            ivImg = (ImageView) itemView;
        }
    }
}
