// Small stand-in for the SmartRefreshLayout 1.x library's SmartRefreshLayout, written for this app.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content child. Pulling down when the content is at its top starts a refresh, pulling
 * up when it is at its end starts a load-more; {@link #autoRefresh()} / {@link #autoLoadmore()}
 * do the same from code. A spinner shows at the top / bottom until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int pullDistance;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Ignores attrs and defStyleAttr; the library reads its own XML attributes here, so none of
     * them has any effect on this stub.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pullDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = spinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL, density);
        footer = spinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, density);
    }

    private ProgressBar spinner(int gravity, float density) {
        ProgressBar bar = new ProgressBar(getContext());
        int size = (int) (32 * density);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = (int) (8 * density);
        bar.setVisibility(GONE);
        addView(bar, lp);
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh (as a pull-down would) and calls the refresh listener; false if busy or none set. */
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return false;
        }
        refreshing = true;
        show(header, true);
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more (as a pull-up at the end would) and calls the load-more listener; false if busy or none set. */
    public boolean autoLoadmore() {
        if (refreshing || loading || loadmoreListener == null) {
            return false;
        }
        loading = true;
        show(footer, true);
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        later(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                show(header, false);
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(0);
    }

    @Override
    public void finishLoadmore(int delayed) {
        later(new Runnable() {
            @Override
            public void run() {
                loading = false;
                show(footer, false);
            }
        }, delayed);
    }

    private void later(Runnable action, int delayed) {
        if (delayed <= 0) {
            action.run();
        } else {
            postDelayed(action, delayed);
        }
    }

    private void show(View spinner, boolean visible) {
        spinner.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            spinner.bringToFront();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View content = content();
            boolean atTop = content == null || !content.canScrollVertically(-1);
            boolean atEnd = content == null || !content.canScrollVertically(1);
            return (dy > touchSlop && atTop && refreshListener != null)
                    || (dy < -touchSlop && atEnd && loadmoreListener != null);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // The pull only counts on release, and the content never moves with the finger; in
                // the library the content and a header or footer view follow the drag.
                if (dy >= pullDistance) {
                    autoRefresh();
                } else if (dy <= -pullDistance) {
                    autoLoadmore();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
