/*
 * Turns a downward drag into a pull only while the wrapped view sits at its top, and otherwise
 * leaves touches to that view. onInterceptTouchEvent watches each gesture from its ACTION_DOWN
 * and, once the drag qualifies, sets pulling and starts returning true. From then on the rest of
 * the gesture goes to onTouchEvent, which sizes the header and decides on release whether to
 * refresh. The two handlers share downY, pulling and refreshing, and the header's size lives only
 * in its layout params, changed through setHeaderHeight.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout with a loading header above a scrollable view T. Dragging down while T is
 * scrolled to its top pulls the header open; released past the header's full height it stays
 * open with its spinner and the OnRefreshListener is called, until onRefreshComplete closes it.
 * Subclasses make T and tell when it is at its top.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Drag distance is divided by this to get the header height, so a 224px drag opens the header
     * 112px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Converted to pixels in the constructor: at density 2.0 the full header is 112px.
     */
    private static final int HEADER_HEIGHT_DP = 56;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final LoadingLayout header;
    /**
     * In pixels; it is both the release threshold for a refresh and the height held while
     * refreshing.
     */
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    /**
     * Set only by onInterceptTouchEvent; while it is true onTouchEvent consumes the gesture.
     */
    private boolean pulling;
    /**
     * Both handlers measure the drag from this y, taken at ACTION_DOWN in this view's coordinates.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The cast truncates: at density 2.625 the product is 147.0 and stays 147px.
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        // Added at height 0, so the header takes no space until a pull grows it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Runs inside this constructor, so a subclass's own fields are not yet assigned when it is
        // called.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives this view whatever the header leaves, so it shrinks as the
        // header grows.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first row at the top, so a downward drag can only mean a pull. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Closes the header after a refresh, or after a page load that ended one. */
    public void onRefreshComplete() {
        // Safe to call when no refresh is running; it just hides the spinner and collapses the
        // header.
        refreshing = false;
        header.showSpinner(false);
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, or when disabled, no gesture is taken from the wrapped view, so it
        // scrolls normally.
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop counts, and isReadyForPull is asked only
                // then: with a 24px slop, a move to downY + 30 qualifies, while any upward move
                // gives a negative difference.
                if (!pulling && event.getY() - downY > touchSlop && isReadyForPull()) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
            default:
                break;
        }
        // Returning true takes the gesture away from the wrapped view, which the framework then
        // sends ACTION_CANCEL; later events of the gesture come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that reach here without an intercepted pull are left unconsumed.
        if (!pulling) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so dragging back above the start point closes the header instead
                // of giving a negative height; a 150px drag gives 75px.
                setHeaderHeight((int) (Math.max(0, event.getY() - downY) / FRICTION));
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // With a 112px header the finger must travel at least 224px; anything shorter
                // snaps the header shut.
                if ((event.getY() - downY) / FRICTION >= headerHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                setHeaderHeight(0);
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        // Set before the listener runs, so a listener that calls onRefreshComplete at once still
        // closes the header afterwards.
        refreshing = true;
        setHeaderHeight(headerHeight);
        header.showSpinner(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        // ACTION_MOVE arrives often, so a new layout is requested only when the height actually
        // changes.
        if (params.height != height) {
            params.height = height;
            header.setLayoutParams(params);
        }
    }

    /**
     * The header: a spinner while refreshing and the caller's last-updated text, hidden when
     * empty.
     */
    public static final class LoadingLayout extends LinearLayout {
        private final ProgressBar spinner;
        private final TextView lastUpdated;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            // INVISIBLE keeps the spinner's space, so the label does not shift when the spinner
            // appears.
            spinner.setVisibility(View.INVISIBLE);
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            lastUpdated = new TextView(context);
            // Hidden until setLastUpdatedLabel gets a non-empty label.
            lastUpdated.setVisibility(View.GONE);
            addView(lastUpdated, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated.setText(label);
            lastUpdated.setVisibility(label == null || label.length() == 0 ? View.GONE
                    : View.VISIBLE);
        }

        void showSpinner(boolean show) {
            spinner.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
