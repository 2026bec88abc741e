/*
 * Extends PullToRefreshListView so that both its list factory and its refreshable-view factory
 * build an ObservableListView, which lets scroll observers hook into the pull-to-refresh list.
 * getObservableListView returns that view as its observable type.
 */
package com.dradera.mobile.insurance.widget.observable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.dradera.mobile.core.pull.PullToRefreshListView;

public class ObservablePullToRefreshListView extends PullToRefreshListView {

    public ObservablePullToRefreshListView(Context context) {
        super(context);
    }

    public ObservablePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservablePullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @SuppressLint("NewApi")
    protected ObservableListView createObservableListView(Context context, AttributeSet attrs) {

        // Each call builds a new list with a transparent cache hint and no vertical scrollbar, and
        // turns off overscroll from API level 9 on. This view becomes the list's scroll listener.
        ObservableListView listView = new ObservableListView(context, attrs);

        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        listView.setOnScrollListener(this);

        return listView;

    }


    @SuppressLint("NewApi")
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return createObservableListView(context, attrs);
    }

    @SuppressLint("NewApi")
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createObservableListView(context, attrs);
    }

    public ObservableListView getObservableListView() {
        // The cast succeeds only while the refreshable view is an ObservableListView, such as the
        // one createRefreshableView here returns.
        return (ObservableListView) super.getRefreshableView();
    }
}
