/*
 * One adapter serves two lists chosen by type: members, and pending applications that also show
 * the applicant's reason and a look button. A single listener is made per holder and set on both
 * the row and the look button; comparing the clicked view with tvLook picks which callback runs,
 * and both give the member record's id read from data at tap time.
 */
package com.caltenor.sunny.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.SocietyUserList;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员（type 1）或待审核的申请（type 2，显示申请理由和“查看”按钮）；回调给出成员记录的 id
 */
public class MyUserListAdapter extends RecyclerView.Adapter<MyUserListAdapter.ViewHolder> {

    private List<SocietyUserList.DataBean> data = new ArrayList<>();
    /**
     * Applies to every row at once; only 2 shows the reason and look button, and any other value
     * hides them.
     */
    private int type;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String id);

        void onLookClick(String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<SocietyUserList.DataBean> data, int type) {
        this.data = data;
        // List and type are set together before one full redraw, so no row is drawn with one list
        // and the other's layout.
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || onItemClickListener == null) {
                    return;
                }
                // The look button has its own listener, so a tap on it is handled there and does
                // not also fire the row's click.
                if (v == holder.tvLook) {
                    onItemClickListener.onLookClick(data.get(position).getId());
                } else {
                    onItemClickListener.onItemClick(data.get(position).getId());
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        holder.tvLook.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SocietyUserList.DataBean bean = data.get(position);
        Glide.with(holder.itemView.getContext()).load(bean.getAvatarUrl()).apply(RequestOptions.placeholderOf(R.drawable.notlog)).into(holder.ivAvatar);
        holder.tvName.setText(bean.getNick_name());
        // The reason is filled even while hidden; both visibilities are reset on every bind
        // because a holder drawn under one type can be reused after setData changes it.
        holder.tvReason.setText(bean.getReason_apply());
        holder.tvReason.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        holder.tvLook.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvReason;
        TextView tvLook;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            tvLook = (TextView) itemView.findViewById(R.id.tv_look);
        }
    }
}
