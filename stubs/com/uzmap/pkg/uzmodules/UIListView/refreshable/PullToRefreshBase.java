/*
 * Stand-in for the APICloud UIListView module, which no registry serves: a small list replacement written from the music list's calls.
 * A view between a header and a footer LoadingLayout. A pull down at the top, or up at the
 * bottom, as the mode allows, shows the layout's labels and keeps that layout until the finger
 * lifts or goes back past where it began; let go far enough and it shows the refreshing label and
 * tells the listener, until onRefreshComplete.
 */
package com.uzmap.pkg.uzmodules.UIListView.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.uzmap.pkg.uzmodules.UIListView.refreshable.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int FAR_ENOUGH_DP = 60;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private LoadingLayout pulling;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    /** The layout that is pulled or refreshing, else the header. */
    public LoadingLayout getLoadingLayoutProxy() {
        // Unlike the PullToRefresh library, whose proxy passes each label and drawable call to
        // both header and footer, this returns one layout, so a label set here before any pull
        // reaches only the header.
        return pulling != null ? pulling : headerLayout;
    }

    /**
     * Hides both layouts at once, where the library scrolls them back smoothly.
     */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = null;
        headerLayout.reset();
        footerLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && direction(event) != null) {
            onTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A pull that has begun keeps its layout until it goes back past where it began.
                float dy = event.getY() - downY;
                LoadingLayout layout = pulling == headerLayout && dy > 0 || pulling == footerLayout && dy < 0
                        ? pulling : direction(event);
                if (pulling != null && pulling != layout) {
                    pulling.reset();
                }
                pulling = layout;
                if (pulling != null) {
                    // The pull only shows the layout and swaps its label; the PullToRefresh
                    // library instead scrolls the header or footer in step with the finger, and
                    // nothing here moves with the distance pulled.
                    pulling.pull(farEnough(event));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != null && farEnough(event)) {
                    refreshing = true;
                    pulling.refreshing();
                    if (listener != null) {
                        if (pulling == headerLayout) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                onRefreshComplete();
                return true;
        }
    }

    /** The layout that this move pulls, or null when the mode or the position allows none. */
    private LoadingLayout direction(MotionEvent event) {
        float dy = event.getY() - downY;
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            return headerLayout;
        }
        if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
            return footerLayout;
        }
        return null;
    }

    private boolean farEnough(MotionEvent event) {
        return Math.abs(event.getY() - downY) >= FAR_ENOUGH_DP * getResources().getDisplayMetrics().density;
    }
}
