/*
 * The subclass supplies the scrolling view, and the base constructor stacks it above a hidden
 * loading row. createRefreshableView therefore runs before the subclass's own fields are set.
 * dispatchTouchEvent notes where a press starts and, on release, decides whether to refresh; every
 * event still goes on to the children. The refreshing flag blocks any further refresh until
 * onRefreshComplete clears it.
 */
package com.zenvatro.babybook.view.lv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a refreshable view: dragging it up past its end and letting go asks the listener for
 * more, and a refreshing row shows until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_UP_TO_REFRESH
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView refreshingRow;
	private Mode mode = Mode.PULL_UP_TO_REFRESH;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 gives the list all the height that the loading row leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		refreshingRow = new TextView(context);
		refreshingRow.setText("正在加载...");
		refreshingRow.setGravity(Gravity.CENTER);
		refreshingRow.setVisibility(GONE);
		addView(refreshingRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view shows its last row whole.
	 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		refreshingRow.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && mode == Mode.PULL_UP_TO_REFRESH && !refreshing
				&& downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop() && isReadyForPullEnd()) {
			// Reached on an upward drag longer than the touch slop that ends while the list is at
			// its end; with a slop of 16 px, a press at y=500 released at y=480 moves 20 px and
			// qualifies.
			refreshing = true;
			refreshingRow.setVisibility(VISIBLE);
			// With no listener the row still shows, and it stays until onRefreshComplete.
			if (listener != null) {
				listener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
