/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which is not served under this package:
 * the refresh-layout interface its listeners receive, with the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
