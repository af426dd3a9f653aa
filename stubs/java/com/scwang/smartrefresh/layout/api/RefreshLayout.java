// Small stand-in for the SmartRefreshLayout 1.x library's RefreshLayout interface, written for this app.
package com.scwang.smartrefresh.layout.api;

/** What the refresh / load-more listeners get back to close the running action. */
public interface RefreshLayout {
    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadmore();

    void finishLoadmore(int delayed);
}
