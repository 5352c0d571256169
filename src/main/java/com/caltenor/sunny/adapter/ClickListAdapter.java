/*
 * Base for single-row lists: subclasses supply the holder through createHolder and do their own
 * binding, while this class inflates the row layout given to the constructor, keeps the list, and
 * reports whole-row taps with the position.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.sunny.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一条数据的列表：整行点击时报告它的位置
 */
abstract class ClickListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> data = new ArrayList<>();
    private final int layout;
    private MyItemClickListener onItemClickListener;

    ClickListAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setOnItemClickListener(MyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<T> data) {
        // The list is kept by reference and must not be null, since getItemCount calls size() on
        // it.
        this.data = data;
        notifyDataSetChanged();
    }

    protected abstract VH createHolder(View itemView);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = createHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured when the holder is made, so it
                // follows inserts and removals; NO_POSITION means the row is leaving the list and
                // the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
