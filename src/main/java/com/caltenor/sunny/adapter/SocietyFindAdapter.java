/*
 * Shows the discovery feed, with an optional header view in row 0 and then one DynamicHolder row
 * per dynamic. headerCount() is 1 when a header is set and 0 otherwise, and every conversion
 * between adapter position and data index subtracts it. For example, 5 dynamics with a header give
 * 6 rows, and adapter positions 1 to 5 map to data indices 0 to 4. Clicks are resolved into
 * callbacks at tap time, and updateLikeAndNum patches one visible row in place without a full
 * rebind.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.sunny.bean.SocietyDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的动态列表，第一行是头部（搜索和推荐圈子）；回调中的 position 是数据的下标，不含头部
 */
public class SocietyFindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Null means there is no header, and setHeaderView(null) removes an existing one.
     */
    private View headerView;
    private List<SocietyDynamic.DataBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SocietyFindAdapter(Context context) {
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String dynamicId);

        /**
         * status 为要设置的点赞状态：1 点赞，0 取消
         */
        void onPraiseClick(int position, String dynamicId, int status);

        void onCommentClick(int position, String dynamicId);

        void onUserClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * 传入的是已加载的全部动态，替换原来的列表
     */
    public void addDatas(ArrayList<SocietyDynamic.DataBean> datas) {
        // Kept by reference, and a null list would make getItemCount throw.
        data = datas;
        notifyDataSetChanged();
    }

    /**
     * 点赞成功后只刷新这一行的点赞图标和数量，position 含头部
     */
    public void updateLikeAndNum(RecyclerView recyclerView, int position, int status, int num) {
        // Returns null when that row is off screen or not laid out yet. Null fails the instanceof
        // check, so the code falls back to notifyItemChanged, which rebinds from data and shows
        // the new state only if the bean in data has already been updated.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof DynamicHolder) {
            ((DynamicHolder) holder).setLike(status, num + "");
        } else {
            // Also covers position 0 when a header is present, since the header holder is not a
            // DynamicHolder.
            notifyItemChanged(position);
        }
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and all later positions are TYPE_ITEM. Without
        // one, headerCount is 0 and every position is TYPE_ITEM.
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Declared as an anonymous subclass because RecyclerView.ViewHolder is abstract. The
            // header holder gets no click listener.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        final DynamicHolder holder = new DynamicHolder(parent);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, adapter position 3 with a header gives data index 2. NO_POSITION is
                // -1, so subtracting gives a negative number, and the check below drops that tap.
                int position = holder.getAdapterPosition() - headerCount();
                if (position < 0 || onItemClickListener == null) {
                    return;
                }
                SocietyDynamic.DataBean bean = data.get(position);
                if (v == holder.llLike) {
                    onItemClickListener.onPraiseClick(position, bean.getId(), bean.getIsPraise() == 1 ? 0 : 1);
                } else if (v == holder.llComment) {
                    onItemClickListener.onCommentClick(position, bean.getId());
                } else if (v == holder.llUser) {
                    onItemClickListener.onUserClick(position);
                } else {
                    onItemClickListener.onItemClick(position, bean.getId());
                }
            }
        };
        holder.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are not DynamicHolder and are left as they are.
        if (holder instanceof DynamicHolder) {
            SocietyDynamic.DataBean bean = data.get(position - headerCount());
            ((DynamicHolder) holder).bind(bean);
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size();
    }
}
