// Stand-in for SmartRefreshLayout's OnLoadMoreListener (the library is served by no registry here).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called when loading more starts; call refreshLayout.finishLoadMore() when done. */
    void onLoadMore(RefreshLayout refreshLayout);
}
