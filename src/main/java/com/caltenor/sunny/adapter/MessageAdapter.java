/*
 * Binds message rows for the base click list: avatar with placeholder, sender nickname, time,
 * content, and an unread label; row taps reach the listener through the base class with the
 * position.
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
import com.caltenor.sunny.bean.MyMessage;

/**
 * 我的消息：发送人、时间、内容，未读的标出“未读”
 */
public class MessageAdapter extends ClickListAdapter<MyMessage.DataBean, MessageAdapter.ViewHolder> {

    public MessageAdapter(Context context) {
        super(context, R.layout.item_message);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from the base class's data list, which setData replaced by reference.
        MyMessage.DataBean bean = data.get(position);
        Glide.with(context).load(bean.getAvatarUrl()).apply(RequestOptions.placeholderOf(R.drawable.notlog)).into(holder.ivAvatar);
        holder.tvName.setText(bean.getNick_name());
        holder.tvTime.setText(bean.getCreate_time());
        holder.tvContent.setText(bean.getContent());
        // The label shows only when is_read is exactly the string "0"; "1", any other value, or
        // null hides it, and calling equals on the literal means a null value does not throw.
        holder.tvUnread.setVisibility("0".equals(bean.getIs_read()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the row's five views once so each bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvUnread;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvUnread = (TextView) itemView.findViewById(R.id.tv_unread);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
