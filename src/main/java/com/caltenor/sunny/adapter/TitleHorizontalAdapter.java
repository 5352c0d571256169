/*
 * Shows recommended societies as horizontal items of round cover and title, built from
 * item_society_small. The ClickListAdapter base supplies context and data and is given the layout
 * id. This class only creates holders and binds them, and its ViewHolder is reused by
 * SerachSocietyAdapter.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.SocietyList;

/**
 * 发现页头部横向的推荐圈子：圆形封面和名称
 */
public class TitleHorizontalAdapter extends ClickListAdapter<SocietyList.DataBean, TitleHorizontalAdapter.ViewHolder> {

    public TitleHorizontalAdapter(Context context) {
        super(context, R.layout.item_society_small);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getSociety_img() is read without a null check, so each bean must carry one.
        holder.bind(context, data.get(position).getSociety_img().getImgUrl(), data.get(position).getTitle());
    }

    /**
     * 横向的一个圈子；搜索结果中的圈子共用
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * Takes the context as a parameter so the Glide request is tied to the caller's context,
         * not the view's.
         */
        void bind(Context context, String imgUrl, String title) {
            // The notlog drawable is shown in the cover while the image loads.
            Glide.with(context).load(imgUrl).apply(RequestOptions.placeholderOf(R.drawable.notlog)).into(ivCover);
            tvName.setText(title);
        }
    }
}
