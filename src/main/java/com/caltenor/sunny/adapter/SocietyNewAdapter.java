package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.SocietyNewsList;
import com.caltenor.sunny.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子大事记：日期、内容、配图
 */
public class SocietyNewAdapter extends RecyclerView.Adapter<SocietyNewAdapter.ViewHolder> {

    private Context context;
    private List<SocietyNewsList.DataBean> data = new ArrayList<>();
    private MyItemClickListener onItemClickListener;

    public SocietyNewAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<SocietyNewsList.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_society_news, parent, false));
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
        SocietyNewsList.DataBean bean = data.get(position);
        holder.tvTime.setText(bean.getNews_time());
        holder.tvContent.setText(bean.getContentText());
        if (TextUtils.isEmpty(bean.getImgUrl())) {
            holder.ivImg.setVisibility(View.GONE);
        } else {
            holder.ivImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getImgUrl()).into(holder.ivImg);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvContent;
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
