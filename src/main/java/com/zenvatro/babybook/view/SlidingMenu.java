package com.zenvatro.babybook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A screen of three panels side by side: the left menu, the center and the right panel. The
 * center fills the screen; showing a side panel moves the center over to make room for it.
 */
public class SlidingMenu extends LinearLayout {

	private View leftView;
	private View rightView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setLeftView(View view) {
		leftView = view;
		view.setVisibility(GONE);
		addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setRightView(View view) {
		rightView = view;
		view.setVisibility(GONE);
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		int index = rightView == null ? getChildCount() : indexOfChild(rightView);
		addView(view, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Opens the left menu, or closes it when open; the right panel closes.
	 */
	public void showLeftView() {
		toggle(leftView, rightView);
	}

	public void showRightView() {
		toggle(rightView, leftView);
	}

	private static void toggle(View view, View other) {
		view.setVisibility(view.getVisibility() == VISIBLE ? GONE : VISIBLE);
		if (other != null) {
			other.setVisibility(GONE);
		}
	}
}
