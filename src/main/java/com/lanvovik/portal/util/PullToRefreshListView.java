package com.lanvovik.portal.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an expandable list. The list is a LoadMoreListView, whose load-more
 * callback is the last-item-visible callback here; onRefreshComplete also ends its load, so the
 * next page can be asked for, and so does each new drag of the list, as a page that failed ends
 * without onRefreshComplete. The XML attributes of this view are applied to the list as well
 * (divider, group indicator and the like), except its id.
 */
public class PullToRefreshListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        LoadMoreListView listView = new LoadMoreListView(context, attrs) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    onLoadMoreComplete();
                }
                super.onScrollStateChanged(view, scrollState);
            }
        };
        // The id belongs to this wrapper, which is what findViewById must find.
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ExpandableListView listView = getRefreshableView();
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
        ((LoadMoreListView) getRefreshableView()).setOnLoadMoreListener(
                listener == null ? null : new LoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        listener.onLastItemVisible();
                    }
                });
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        ((LoadMoreListView) getRefreshableView()).onLoadMoreComplete();
    }
}
