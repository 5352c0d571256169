/*
 * Shows poster templates as an image from a local resource and a title, and reports a row tap with
 * its position to the listener. setData replaces the list by reference and redraws every row.
 */
package com.caltenor.sunny.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.Poster;
import com.caltenor.sunny.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报模板：图片和名称
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.ViewHolder> {

    /**
     * Starts empty; must not be set to null, since getItemCount calls size() on it.
     */
    private List<Poster> data = new ArrayList<>();
    private MyItemClickListener myItemClickListener;

    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public void setData(List<Poster> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, so this adapter needs no context of its own.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Position is read when tapped; NO_POSITION, seen while a row is being removed,
                // and a missing listener both drop the tap.
                if (position != RecyclerView.NO_POSITION && myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getImg() is used as a drawable resource id, so the image comes straight from the app's
        // resources with no network load.
        holder.ivPoster.setImageResource(data.get(position).getImg());
        holder.tvTitle.setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivPoster = (ImageView) itemView.findViewById(R.id.iv_poster);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
