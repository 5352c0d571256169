/*
 * Shows the picked image paths as grid cells and, while fewer than nine are picked, one extra cell
 * at the end for adding more. Delete taps report the image's index to the listener; the adder cell
 * gets no listener here, and getItem returns null for it, which marks it apart from image cells.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态时选中的图片（本地路径），每张带删除按钮；不满 9 张时最后一格是添加图片
 */
public class GridViewAdapter extends BaseAdapter {

    private static final int MAX = 9;

    private Context context;
    private List<String> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onDeleteClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example 3 paths give 4 cells, the last one the adder; 9 paths give 9 cells and no
        // adder; more than 9 paths are all shown.
        return data.size() < MAX ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells keep their old state, so both branches below must set the image and
            // both visibilities.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, parent, false);
        }
        ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
        View tvAdd = convertView.findViewById(R.id.tv_add);
        View ivDelete = convertView.findViewById(R.id.iv_delete);
        if (position < data.size()) {
            Glide.with(context).load(data.get(position)).into(ivImg);
            tvAdd.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            // position is the final parameter of this call, so each rebind replaces the listener
            // with one holding the cell's current index, which is also the index into data.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDeleteClick(position);
                    }
                }
            });
        } else {
            // Clearing Glide keeps a recycled cell from showing a previous image, or a load still
            // in flight, behind the adder.
            Glide.with(context).clear(ivImg);
            tvAdd.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        }
        return convertView;
    }
}
