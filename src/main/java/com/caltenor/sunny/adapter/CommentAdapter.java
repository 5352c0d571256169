/*
 * Inflates one comment row per entry and passes the avatar URL, nickname, time and content to the
 * holder's bind method as plain values. setData swaps in the new list by reference and redraws
 * every row.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.CommentList;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的评论列表
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty so the list can be shown before any data arrives; setData must not be given
     * null.
     */
    private List<CommentList.DataBean> data = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommentList.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentList.DataBean bean = data.get(position);
        // Only these four getters are read from each comment; nothing else in the bean is shown.
        holder.bind(context, bean.getAvatarUrl(), bean.getNick_name(), bean.getCreate_time(), bean.getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 头像、昵称、时间、内容；留言板共用
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * All four views are looked up once per holder and reused on every bind.
         */
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        void bind(Context context, String avatarUrl, String name, String time, String content) {
            // The placeholder shows while the avatar loads; the load is tied to the given context
            // through Glide.with, so it follows that context's lifecycle.
            Glide.with(context).load(avatarUrl).apply(RequestOptions.placeholderOf(R.drawable.notlog)).into(ivAvatar);
            tvName.setText(name);
            tvTime.setText(time);
            tvContent.setText(content);
        }
    }
}
