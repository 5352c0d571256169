/*
 * Binds notice rows for the base click list: title, creation time and content from each notice;
 * row taps reach the listener through the base class with the position.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.MyNotice;

/**
 * 通知列表：标题、时间、内容
 */
public class NoticeAdapter extends ClickListAdapter<MyNotice.DataBean, NoticeAdapter.ViewHolder> {

    public NoticeAdapter(Context context) {
        super(context, R.layout.item_notice);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Text only, with nothing loaded asynchronously, so these three setText calls fully
        // overwrite a recycled row.
        MyNotice.DataBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreate_time());
        holder.tvContent.setText(bean.getContent());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;

        /**
         * Looks up the three text views once per holder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
