// Stand-in for the XTabLayout library (com.androidkun.xtablayout): a row of tabs made from a
// ViewPager's page titles. A tap turns to the tab's page; a page change selects its tab and tells
// the listeners. The selected tab's text is in the selected state and drawn darker.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private static final ColorStateList TEXT_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF333333, 0xFF999999});
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelected = -1;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        removeAllViews();
        mTabs.clear();
        mSelected = -1;
        // Tabs are built once here from the adapter, and later changes to its data are not shown,
        // unlike TabLayout (which XTabLayout follows): it rebuilds its tabs when the adapter
        // reports a change.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final Tab tab = new Tab(new TextView(getContext()), i);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.mView.setPadding(0, padding, 0, padding);
            tab.mView.setGravity(Gravity.CENTER);
            // Tab colours are fixed in this stub and no indicator line is drawn, since the
            // layout's XML tab attributes are never read. XTabLayout styles its tabs and indicator
            // from those attributes.
            tab.mView.setTextColor(TEXT_COLORS);
            tab.mView.setText(adapter.getPageTitle(i));
            tab.mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab.mPosition == mSelected) {
                        for (OnTabSelectedListener listener : mListeners) {
                            listener.onTabReselected(tab);
                        }
                    } else {
                        mViewPager.setCurrentItem(tab.mPosition);
                    }
                }
            });
            mTabs.add(tab);
            addView(tab.mView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        if (position == mSelected) {
            return;
        }
        if (mSelected >= 0) {
            Tab old = mTabs.get(mSelected);
            old.mView.setSelected(false);
            for (OnTabSelectedListener listener : mListeners) {
                listener.onTabUnselected(old);
            }
        }
        mSelected = position;
        Tab tab = mTabs.get(position);
        tab.mView.setSelected(true);
        for (OnTabSelectedListener listener : mListeners) {
            listener.onTabSelected(tab);
        }
    }

    public Tab getTabAt(int index) {
        return mTabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public static final class Tab {
        private final TextView mView;
        private final int mPosition;

        private Tab(TextView view, int position) {
            mView = view;
            mPosition = position;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setText(CharSequence text) {
            mView.setText(text);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
