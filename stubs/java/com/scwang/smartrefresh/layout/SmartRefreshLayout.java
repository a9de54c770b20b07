// Stand-in for SmartRefreshLayout (the library is served by no registry here). A plain FrameLayout
// implementing RefreshLayout, with no header/footer views or animation.
//  - autoRefresh() starts a refresh: it calls the refresh listener at once (unless a refresh or
//    load-more is already running or no listener is set); finishRefresh() ends it.
//  - Load-more: when load-more and auto load-more are both enabled (the defaults), a RecyclerView
//    that is a direct child and is scrolled down to its end starts a load-more, calling the
//    load-more listener (one at a time; finishLoadMore() ends it).
//  - The pull: a finger dragged down while the content is at its top starts a refresh when it is
//    lifted; one dragged up while the content is at its end (or fits) starts a load-more, while
//    load-more is enabled.
//  - resetNoMoreData(): nothing here ever marks "no more data", so there is nothing to reset.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;
    /** The pull under way: -1 down (refresh), 1 up (load-more), 0 none. */
    private int pull;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore(true);
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        follow(event);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        follow(event);
        return true;
    }

    private void follow(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                int direction = dy > 0 ? -1 : 1;
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                if (pull == 0 && Math.abs(dy) > touchSlop && (content == null || !content.canScrollVertically(direction))) {
                    pull = direction;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull < 0) {
                    autoRefresh();
                } else if (pull > 0) {
                    startLoadMore(false);
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(endWatcher);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(endWatcher);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshListener == null || refreshing || loadingMore) {
            return false;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    private void startLoadMore(boolean auto) {
        if (!enableLoadMore || (auto && !enableAutoLoadMore) || loadMoreListener == null || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }
}
