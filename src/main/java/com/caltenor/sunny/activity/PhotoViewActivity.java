/*
 * Shows a swipeable full-screen gallery of image addresses. A plain PagerAdapter builds one
 * ImageView per page, Glide fills it, and a page-change listener keeps a "current/total" label in
 * step. The adapter, the label and the start position all read the same data list, which must be
 * set before the adapter is attached.
 */
package com.caltenor.sunny.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;

import java.util.ArrayList;

/**
 * Pages through the pictures whose addresses arrive as the "data" extra, starting at
 * "currentPosition". A tap closes the screen.
 */
public class PhotoViewActivity extends Activity {
    private ArrayList<String> data;
    private TextView tvIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        data = getIntent().getStringArrayListExtra("data");
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        ViewPager vpPhoto = (ViewPager) findViewById(R.id.vp_photo);
        vpPhoto.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the list size, and the label divides by the same number.
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so view and key are compared by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand and removed in destroyItem, so each visit creates a
                // new view and starts a new load.
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container before it is returned. The pager expects
                // instantiateItem to attach it.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(PhotoViewActivity.this).load(data.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the view that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        // The listener is attached before setCurrentItem, so a move to a nonzero start position
        // updates the label through it.
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        vpPhoto.setCurrentItem(currentPosition);
        // Covers the start at position 0, where the pager does not change page and the listener
        // may not fire.
        showIndicator(currentPosition);
    }

    private void showIndicator(int position) {
        // The label is one-based; for example, position 2 of 5 images shows "3/5".
        tvIndicator.setText((position + 1) + "/" + data.size());
    }
}
