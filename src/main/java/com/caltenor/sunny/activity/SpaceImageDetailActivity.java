package com.caltenor.sunny.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.widget.SmoothImageView;

import java.io.FileInputStream;
import java.io.IOException;

public class SpaceImageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String bitmap = getIntent().getStringExtra("bitmap");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        int position = getIntent().getIntExtra("position", 0);
        int locationX = getIntent().getIntExtra("locationX", 0);
        int locationY = getIntent().getIntExtra("locationY", 0);
        final int width = getIntent().getIntExtra("width", 0);
        final int height = getIntent().getIntExtra("height", 0);
        final SmoothImageView imageView = new SmoothImageView(this);
        imageView.setOriginalInfo(width, height, locationX, locationY);
        imageView.transformIn();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageBitmap(getLoacalBitmap(bitmap));
        }else {
            Glide.with(SpaceImageDetailActivity.this).load(imgUrl).into(imageView);
        }
        imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    SpaceImageDetailActivity.this.finish();
                    SpaceImageDetailActivity.this.overridePendingTransition(0, 0);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageView.transformOut();
            }
        });
    }

    public static Bitmap getLoacalBitmap(String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
