/*
 * Extends ExpandableListView with a footer spinner and asks a listener for more data when
 * scrolling reaches the end. The view registers itself as its own scroll listener and forwards
 * every callback to any listener set through setOnScrollListener. onScroll calls onLoadMore once
 * and sets mIsLoadingMore, and no further request is made until the caller invokes
 * onLoadMoreComplete. The footer and spinner are hidden when all rows fit on screen or
 * Utils.allItemFetched is set.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;

public class LoadMoreListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private static final String TAG = "LoadMoreListView";
    /**
     * Blocks repeated requests while one is pending; only onLoadMoreComplete clears it.
     */
    private boolean mIsLoadingMore = false;
    private ProgressBar mProgressBarLoadMore;
    private RelativeLayout mFooterView;
    private LayoutInflater mInflater;
    // Used to keep track of current scrolling state
    private int mCurrentScrollState;
    // The Actual listener of interest
    private OnScrollListener mOnScrollListener;
    // Used to inform onLoadMore the listener
    // It's mandatory to call onLoadMoreComplete when the task
    // assigned to onLoadMore is finished
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreListView(@NotNull Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public LoadMoreListView(@NotNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    // A whole set up of things
    private void init(@NotNull Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer, this, false);
        mProgressBarLoadMore = mFooterView.findViewById(R.id.load_more_progressBar);

        addFooterView(mFooterView);
        // Calls the superclass directly, because the override below would only store this view as
        // the forwarded listener and make every callback forward to itself.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    // Used to override the internal OnScrollListener
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Stored for forwarding only; the list's real scroll listener stays this view.
        this.mOnScrollListener = onScrollListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Propagate
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // notify loadMore once the end of the list is reached

        if (mOnLoadMoreListener != null) {
            // make sure there has more data, otherwise hide progressBar and loading "footerView"
            if (visibleItemCount == totalItemCount || Utils.allItemFetched) {
                mProgressBarLoadMore.setVisibility(View.GONE);
                mFooterView.setVisibility(View.GONE);
            } else {
                // The end is reached when the last visible position meets the total, e.g. first 10
                // + 5 visible >= 15 items.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

                // mCurrentScrollState starts at SCROLL_STATE_IDLE (0), so scroll callbacks from
                // layout alone never load; the list must be touch-scrolling or flinging.
                if (!mIsLoadingMore && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mProgressBarLoadMore.setVisibility(View.VISIBLE);
                    mIsLoadingMore = true;
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(@NotNull AbsListView absListView, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            // Redraws the visible rows once scrolling stops.
            absListView.invalidateViews();
        }

        mCurrentScrollState = scrollState;

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    // Forwards the load-more request to the listener
    public void onLoadMore() {
        Log.d(TAG, "onLoadMore");
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    // Notify the loading more operation has finished
    public void onLoadMoreComplete() {
        // Hides only the spinner; the footer view stays visible until onScroll next takes the hide
        // branch.
        mIsLoadingMore = false;

        mProgressBarLoadMore.setVisibility(View.GONE);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
