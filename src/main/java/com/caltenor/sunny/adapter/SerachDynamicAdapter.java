/*
 * Lists dynamics from search results with the shared DynamicHolder. Taps on the like, comment and
 * user areas and on the rest of the row become OnItemClickListener calls that carry the row's
 * position and dynamic id. Each holder gets one click listener when it is created. That listener
 * reads the adapter position at tap time instead of keeping the bind position, so it still points
 * at the right row after the list changes. setData replaces the list and redraws every row.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.sunny.bean.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的动态
 */
public class SerachDynamicAdapter extends RecyclerView.Adapter<DynamicHolder> {

    private List<Search.DataBeanX.DynamicBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The context argument is accepted but not stored.
     */
    public SerachDynamicAdapter(Context context) {
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String dynamic_id);

        /**
         * isPraise 为要设置的点赞状态：1 点赞，0 取消
         */
        void onPraiseClick(int position, String dynamic_id, int isPraise);

        void onCommentClick(int position, String dynamic_id);

        void onUserClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<Search.DataBeanX.DynamicBean.DataBean> data) {
        // Kept by reference, not copied, and it must not be null because getItemCount calls size()
        // on it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public DynamicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DynamicHolder holder = new DynamicHolder(parent);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION comes back while a row is being removed or before a fresh data set
                // is laid out. Such taps are dropped, as are taps made while no listener is set.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || onItemClickListener == null) {
                    return;
                }
                Search.DataBeanX.DynamicBean.DataBean bean = data.get(position);
                if (v == holder.llLike) {
                    // Requests the opposite state: a current isPraise of 1 sends 0, and any other
                    // value sends 1.
                    onItemClickListener.onPraiseClick(position, bean.getId(), bean.getIsPraise() == 1 ? 0 : 1);
                } else if (v == holder.llComment) {
                    onItemClickListener.onCommentClick(position, bean.getId());
                } else if (v == holder.llUser) {
                    onItemClickListener.onUserClick(position);
                } else {
                    // Any view other than the three areas checked above falls through to the item
                    // callback.
                    onItemClickListener.onItemClick(position, bean.getId());
                }
            }
        };
        // The holder receives this one listener for all its clickable views, and onClick tells
        // them apart by identity.
        holder.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(DynamicHolder holder, int position) {
        Search.DataBeanX.DynamicBean.DataBean bean = data.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
