package com.norvania.dianjinweb.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.norvania.dianjinweb.install.AppInfo;
import com.norvania.dianjinweb.install.ButtonClickListener;

/**
 * Stand-in for the app-wall SDK's download button (the SDK is not here): it holds a mode, an app
 * and the click listener set on it, shows the app's state as its text, and hands its own clicks to
 * a ButtonClickListener, which runs the set listener after its built-in action.
 */
public class StateButton extends Button {

	public static enum Mode {
		NORMAL, DELETE, CANCEL
	}

	private Mode mode = Mode.NORMAL;
	private AppInfo appInfo;
	private View.OnClickListener clickListener;

	public StateButton(Context context) {
		super(context);
		super.setOnClickListener(new ButtonClickListener(this));
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		updateState(appInfo);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void updateState(AppInfo appInfo) {
		setText(appInfo.state.name());
	}

	public static Mode getMode(StateButton button) {
		return button.mode;
	}

	public static AppInfo getAppInfo(StateButton button) {
		return button.appInfo;
	}

	public static View.OnClickListener getClickListener(StateButton button) {
		return button.clickListener;
	}
}
