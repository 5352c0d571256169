/*
 * Adapts AssNineGridView image loading to Glide, which loads each URL into the given ImageView.
 * getCacheImage returns null, so no cached bitmap is ever offered.
 */
package com.caltenor.sunny.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.bumptech.glide.Glide;

public class GlideImageLoader implements AssNineGridView.ImageLoader {
    public GlideImageLoader() {
    }

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }


}
