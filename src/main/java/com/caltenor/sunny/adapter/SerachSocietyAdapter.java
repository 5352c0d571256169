package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.Search;
import com.caltenor.sunny.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的圈子，横向排列，一行的样子同推荐圈子
 */
public class SerachSocietyAdapter extends RecyclerView.Adapter<TitleHorizontalAdapter.ViewHolder> {

    private Context context;
    private List<Search.DataBeanX.SocietyBean> data = new ArrayList<>();
    private MyItemClickListener onItemClickListener;

    public SerachSocietyAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<Search.DataBeanX.SocietyBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public TitleHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final TitleHorizontalAdapter.ViewHolder holder = new TitleHorizontalAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_society_small, parent, false));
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
    public void onBindViewHolder(TitleHorizontalAdapter.ViewHolder holder, int position) {
        holder.bind(context, data.get(position).getSociety_img().getImgUrl(), data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
