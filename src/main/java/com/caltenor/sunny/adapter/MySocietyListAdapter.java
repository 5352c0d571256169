/*
 * Lists the user's societies with SocietyListAdapter's row holder, filling it with the cover image
 * URL, title, city and signup count, and reports a tap as the society's id rather than a position.
 */
package com.caltenor.sunny.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.sunny.bean.MySocietyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建的 / 我加入的圈子，一行的样子同圈子列表；点击时给出圈子 id
 */
public class MySocietyListAdapter extends RecyclerView.Adapter<SocietyListAdapter.ViewHolder> {

    /**
     * Starts empty; setData replaces it by reference and must not be given null.
     */
    private List<MySocietyList.DataBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 传入的是已加载的全部圈子，替换原来的列表
     */
    public void setData(List<MySocietyList.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public SocietyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SocietyListAdapter.ViewHolder holder = new SocietyListAdapter.ViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    // The id is read from data at tap time, so it matches the row's current
                    // position even after the list changed; taps with NO_POSITION or no listener
                    // are dropped.
                    onItemClickListener.onItemClick(data.get(position).getId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SocietyListAdapter.ViewHolder holder, int position) {
        MySocietyList.DataBean bean = data.get(position);
        // getSociety_img() must not be null, or binding this row throws.
        holder.bind(bean.getSociety_img().getImgUrl(), bean.getTitle(), bean.getCity(), bean.getSignup_num());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
