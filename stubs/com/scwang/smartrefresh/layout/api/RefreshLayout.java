// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): what a refresh or load-more
// listener is handed to end it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh(int delayed);

    void finishLoadMore(int delayed);
}
