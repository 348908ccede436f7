package com.zenvatro.babybook.view.lv;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for a pull-to-refresh loading view's labels, drawable and typeface. Each label belongs
 * to one stage: pulling, ready to release, or refreshing.
 */
public interface ILoadingLayout {
	/**
	 * @param pullLabel The pull-to-refresh label to display to the user when
	 *            the View can be pulled
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * @param refreshingLabel The pull-to-refresh label to display to the user
	 *            when the View is currently refreshing
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * @param releaseLabel The pull-to-refresh label to display to the user when
	 *            the View is in the Release-To-Refresh stage
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * @param loadingDrawable Set the Drawable to display when the user is
	 *            pulling/releasing the Refreshable View
	 */
	public void setLoadingDrawable(Drawable loadingDrawable);

	/**
	 * @param lastUpdatedLabel Set the last updated label
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * @param tf Set the typeface for refresh label
	 */
	public void setTextTypeface(Typeface tf);

}
