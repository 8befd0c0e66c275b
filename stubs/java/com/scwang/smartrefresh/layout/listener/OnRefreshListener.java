// Stands in for the OnRefreshListener of the SmartRefreshLayout library (com.scwang.smartrefresh 1.x API).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
