/*
 * Binds societies to item_society rows and reports each tap as the society id plus the bean's user
 * id. Each holder gets its click listener once, at creation, and reads the adapter position when
 * tapped so it targets the current row. setData swaps the whole list and redraws. The nested
 * ViewHolder inflates its own layout, and its bind takes plain strings, so it does not depend on
 * this adapter's bean type.
 */
package com.caltenor.sunny.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.SocietyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表：封面、名称、城市、成员数；点击时给出圈子 id 和创建者 id
 */
public class SocietyListAdapter extends RecyclerView.Adapter<SocietyListAdapter.ViewHolder> {

    private List<SocietyList.DataBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * creator_id receives getUser_id() of the tapped bean.
         */
        void onItemClick(String societyId, String creator_id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<SocietyList.DataBean> data) {
        // Not copied and not null-checked, and null would make getItemCount throw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps made while the row has no position, or while no listener is set, are
                // ignored.
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(data.get(position).getId(), data.get(position).getUser_id());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SocietyList.DataBean bean = data.get(position);
        // getSociety_img() must be non-null for every bean in the list.
        holder.bind(bean.getSociety_img().getImgUrl(), bean.getTitle(), bean.getCity(), bean.getSignup_num());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 一个圈子的一行；我的圈子列表共用
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvLocation;
        TextView tvMember;

        ViewHolder(ViewGroup parent) {
            // Inflates against parent with attachToRoot false, so the root gets layout params from
            // the parent while RecyclerView does the attaching itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_society, parent, false));
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvMember = (TextView) itemView.findViewById(R.id.tv_member);
        }

        void bind(String imgUrl, String title, String city, String signupNum) {
            Glide.with(itemView.getContext()).load(imgUrl).into(ivCover);
            tvName.setText(title);
            tvLocation.setText(city);
            // String concatenation turns a null signupNum into the text "null" after the label.
            tvMember.setText("成员数: " + signupNum);
        }
    }
}
