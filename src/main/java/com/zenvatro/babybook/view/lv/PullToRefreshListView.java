/*
 * Supplies a ListView to the pull-to-refresh base and forwards the adapter, click and scroll
 * listeners to it, so callers set up the list through this wrapper.
 */
package com.zenvatro.babybook.view.lv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The list carries one header view ahead of the rows, so row i of the
 * adapter is list position i + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The false flag makes the empty header unselectable.
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// An empty list counts as at its end. Otherwise the last item must be visible and end
		// within the list's height. getCount includes the header, so with 20 rows the count is 21
		// and position 20 must show.
		return last == null || listView.getLastVisiblePosition() == listView.getCount() - 1 && last.getBottom() <= listView.getHeight();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
