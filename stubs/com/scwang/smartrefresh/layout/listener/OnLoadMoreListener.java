// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): called when the list is
// scrolled, or pulled up, past its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
