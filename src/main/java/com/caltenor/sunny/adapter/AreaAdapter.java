/*
 * Keeps one string list and one selected index for a single column of area choices. A tap records
 * its row as selected, redraws every row so only that one is drawn selected, then reports the
 * position to the listener. Loading new data always clears the selection.
 */
package com.caltenor.sunny.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenor.sunny.R;
import com.caltenor.sunny.listener.RecycleViewItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县选择中的一列，选中的一行显示为绿色
 */
abstract class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private List<String> datas = new ArrayList<>();
    /**
     * -1 means no row is selected, because no position ever equals it in onBindViewHolder.
     */
    private int selected = -1;
    private RecycleViewItemListener listener;

    public void setDatas(List<String> datas) {
        this.datas = datas;
        selected = -1;
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // Hands in a fresh list instead of clearing the current one, so a list the caller earlier
        // passed to setDatas is not emptied.
        setDatas(new ArrayList<String>());
    }

    public void setOnItemClick(RecycleViewItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = position;
                // A full redraw is needed because the previously selected row, wherever it is,
                // must lose its selected state too; for example tapping row 2 after row 0 sets
                // selected to 2 and rebinds row 0 as unselected.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(datas.get(position));
        holder.tvName.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
