// Stand-in for the AssNineGridView library (com.assionhonty.lib.assninegridview): the images of a
// grid; a tap on one shows it full size in a full-screen dialog, and a tap there closes it.
package com.assionhonty.lib.assninegridview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class AssNineGridViewClickAdapter {
    private final Context mContext;
    private final List<ImageInfo> mImageInfo;

    public AssNineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        mContext = context;
        mImageInfo = imageInfo;
    }

    List<ImageInfo> getImageInfo() {
        return mImageInfo;
    }

    void onImageItemClick(int index) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(mContext);
        AssNineGridView.display(view, mImageInfo.get(index).getBigImageUrl());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
