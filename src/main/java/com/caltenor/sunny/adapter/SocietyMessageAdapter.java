/*
 * Shows a society's message board, drawing each message with CommentAdapter's holder and the
 * item_comment layout so messages look like comments. setData replaces the list and redraws, and
 * each row is bound from the avatar URL, nick name, creation time and content of its message.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.SocietyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子留言板，一行的样子同评论
 */
public class SocietyMessageAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context context;
    private List<SocietyMessage.DataBean> data = new ArrayList<>();

    public SocietyMessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SocietyMessage.DataBean> data) {
        // Stored as given, and null would make getItemCount throw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentAdapter.ViewHolder holder, int position) {
        SocietyMessage.DataBean bean = data.get(position);
        // The argument order must match the parameters of CommentAdapter.ViewHolder.bind. All of
        // them but context are strings, so a swap would still compile.
        holder.bind(context, bean.getAvatarUrl(), bean.getNick_name(), bean.getCreate_time(), bean.getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
