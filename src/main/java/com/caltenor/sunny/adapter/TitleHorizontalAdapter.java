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
import com.caltenor.sunny.bean.SocietyList;
import com.caltenor.sunny.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页头部横向的推荐圈子：圆形封面和名称
 */
public class TitleHorizontalAdapter extends RecyclerView.Adapter<TitleHorizontalAdapter.ViewHolder> {

    private Context context;
    private List<SocietyList.DataBean> data = new ArrayList<>();
    private MyItemClickListener onItemClickListener;

    public TitleHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<SocietyList.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_society_small, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(context, data.get(position).getSociety_img().getImgUrl(), data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 横向的一个圈子；搜索结果中的圈子共用
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void bind(Context context, String imgUrl, String title) {
            Glide.with(context).load(imgUrl).apply(RequestOptions.placeholderOf(R.drawable.notlog)).into(ivCover);
            tvName.setText(title);
        }
    }
}
