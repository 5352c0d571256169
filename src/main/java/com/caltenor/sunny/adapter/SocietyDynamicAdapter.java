/*
 * Lists one society's dynamics with DynamicHolder and can show a delete action on each row,
 * controlled by isJoin. Taps on like, comment, user, delete and the row body become
 * OnItemClickListener callbacks, resolved through the holder's adapter position at tap time.
 * setData sets the list and the isJoin flag together and redraws. deleteOrder takes out a single
 * row with the item-removed animation.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.sunny.bean.DynamicBySocietyId;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个圈子的动态；isJoin 为 true（自己的圈子）时每条动态可以删除
 */
public class SocietyDynamicAdapter extends RecyclerView.Adapter<DynamicHolder> {

    private List<DynamicBySocietyId.DataBean> data = new ArrayList<>();
    /**
     * Set only through setData and read on every bind to show or hide tvDelete.
     */
    private boolean isJoin;
    private OnItemClickListener onItemClickListener;

    public SocietyDynamicAdapter(Context context) {
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String dynamicId);

        void onUserClick(int position);

        /**
         * status 为要设置的点赞状态：1 点赞，0 取消
         */
        void onPraiseClick(int position, String dynamicId, int status);

        void onCommentClick(int position, String dynamicId);

        void onDeleteClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<DynamicBySocietyId.DataBean> data, boolean isJoin) {
        // Must not be null, since getItemCount reads its size.
        this.data = data;
        this.isJoin = isJoin;
        notifyDataSetChanged();
    }

    /**
     * 删除成功后从列表（即 setData 传入的列表）中移除这一条
     */
    public void deleteOrder(int position) {
        // position must be a valid index into data, or remove throws IndexOutOfBoundsException.
        // The removal comes before notifyItemRemoved so the RecyclerView's new count already
        // matches data.size() when it asks.
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public DynamicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DynamicHolder holder = new DynamicHolder(parent);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || onItemClickListener == null) {
                    return;
                }
                DynamicBySocietyId.DataBean bean = data.get(position);
                if (v == holder.llLike) {
                    // Toggles the state: a current value of 1 requests 0, and any other value
                    // requests 1.
                    onItemClickListener.onPraiseClick(position, bean.getId(), bean.getIsPraise() == 1 ? 0 : 1);
                } else if (v == holder.llComment) {
                    onItemClickListener.onCommentClick(position, bean.getId());
                } else if (v == holder.llUser) {
                    onItemClickListener.onUserClick(position);
                } else if (v == holder.tvDelete) {
                    // Only the position is passed on, which is the same index deleteOrder expects.
                    onItemClickListener.onDeleteClick(position);
                } else {
                    onItemClickListener.onItemClick(position, bean.getId());
                }
            }
        };
        holder.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(DynamicHolder holder, int position) {
        DynamicBySocietyId.DataBean bean = data.get(position);
        holder.bind(bean);
        // Set both ways on every bind because recycled holders keep whatever visibility they had
        // last. GONE also gives up the button's space.
        holder.tvDelete.setVisibility(isJoin ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
