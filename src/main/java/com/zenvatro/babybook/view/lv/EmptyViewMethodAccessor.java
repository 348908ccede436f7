/*
 * Declares two ways to set a list's empty view.
 */
package com.zenvatro.babybook.view.lv;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
