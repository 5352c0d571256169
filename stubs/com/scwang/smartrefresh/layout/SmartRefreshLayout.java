// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): pull to refresh is the support
// library's SwipeRefreshLayout, and the refresh listener is told as soon as a pull, released, has
// started refreshing; load more is asked for when its one child (the list or scroll view) reaches
// its end while scrolling, or is pulled up further once there.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from the layout comes after the spinner that SwipeRefreshLayout adds itself.
        getChildAt(getChildCount() - 1).setOnScrollChangeListener(new OnScrollChangeListener() {
            private boolean mAtEnd;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                boolean atEnd = v.canScrollVertically(-1) && !v.canScrollVertically(1);
                if (atEnd && !mAtEnd) {
                    loadMore();
                }
                mAtEnd = atEnd;
            }
        });
    }

    // A pull ends in one of these two; SwipeRefreshLayout then starts refreshing if it went far enough.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean refreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        pulled(refreshing);
        return handled;
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean refreshing = isRefreshing();
        super.onStopNestedScroll(target);
        pulled(refreshing);
    }

    private void pulled(boolean wasRefreshing) {
        if (!wasRefreshing && isRefreshing() && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0) {
            loadMore();
        }
    }

    private void loadMore() {
        if (mLoadMoreListener != null && !mLoading && !isRefreshing()) {
            // No footer or loading indicator is shown in this stub, and mLoading only blocks
            // further calls until finishLoadMore runs. SmartRefreshLayout shows a load-more footer
            // below the content while loading.
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
            }
        }, delayed);
    }
}
