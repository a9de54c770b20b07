// Stand-in for SmartRefreshLayout's OnRefreshListener (the library is served by no registry here).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called when a refresh starts; call refreshLayout.finishRefresh() when done. */
    void onRefresh(RefreshLayout refreshLayout);
}
