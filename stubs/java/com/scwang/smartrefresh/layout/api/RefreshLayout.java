// Stands in for the RefreshLayout interface of the SmartRefreshLayout library (com.scwang.smartrefresh 1.x API).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
