/*
 * Renders society news entries as rows of date, text and an optional image. It builds on
 * ClickListAdapter, which supplies context and data and is given the item_society_news layout. An
 * entry with no image URL hides the image view entirely and makes no Glide request.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.SocietyNewsList;

/**
 * 圈子大事记：日期、内容、配图
 */
public class SocietyNewAdapter extends ClickListAdapter<SocietyNewsList.DataBean, SocietyNewAdapter.ViewHolder> {

    public SocietyNewAdapter(Context context) {
        super(context, R.layout.item_society_news);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SocietyNewsList.DataBean bean = data.get(position);
        holder.tvTime.setText(bean.getNews_time());
        holder.tvContent.setText(bean.getContentText());
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // image.
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            holder.ivImg.setVisibility(View.GONE);
        } else {
            // Reset to VISIBLE because a recycled holder may have been hidden while showing an
            // entry that had no image.
            holder.ivImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getImgUrl()).into(holder.ivImg);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvContent;
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
