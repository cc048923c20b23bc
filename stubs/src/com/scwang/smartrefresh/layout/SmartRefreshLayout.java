// Stand-in for SmartRefreshLayout: a FrameLayout around a list that asks for more once the list (its first child)
// is scrolled to the end; no pull-to-refresh, no header or footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableLoadMore = true;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    // Posted, so the listener never runs inside the list's own layout or scroll pass.
    private final Runnable loadMore = new Runnable() {
        @Override
        public void run() {
            if (enableLoadMore && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            } else {
                loading = false;
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // There is no pull-to-refresh to turn on or off.
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /**
     * Watches the first child's scrolling. RecyclerView reports every scroll, and every change of the visible range
     * after a layout, through View.onScrollChanged, which calls this listener.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != getChildAt(0)) {
            return;
        }
        child.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (enableLoadMore && !loading && onLoadMoreListener != null && !v.canScrollVertically(1)) {
                    loading = true;
                    post(loadMore);
                }
            }
        });
    }
}
