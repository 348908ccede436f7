/*
 * Turns a StateButton click into a DownloadManager action chosen by the button's mode and its
 * app's download state, then passes the click on to the button's own listener.
 */
package com.norvania.dianjinweb.install;

import android.view.View;

import com.norvania.dianjinweb.view.StateButton;

public class ButtonClickListener implements View.OnClickListener {
	final StateButton button;

	public ButtonClickListener(StateButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		switch (StateButton.getMode(button)) {
		case DELETE:
			DownloadManager.getInstance().removeTask(button.getContext(), StateButton.getAppInfo(button), false);
			break;
		case CANCEL:
			DownloadManager.getInstance().removeTask(button.getContext(), StateButton.getAppInfo(button), true);
			break;
		case NORMAL:
			// In NORMAL mode a running download pauses, a completed one installs, and displayed,
			// paused, failed or updateable apps start downloading, while other states do nothing.
			switch (StateButton.getAppInfo(button).state) {
			case DOWNLOADING:
				DownloadManager.getInstance().pauseDownload(button.getContext(), StateButton.getAppInfo(button));
				// Redraws the button from the state the manager just set.
				button.updateState(StateButton.getAppInfo(button));
				break;
			case COMPLETED:
				DownloadManager.getInstance().install(button.getContext(), StateButton.getAppInfo(button));
				break;
			case DISPLAY:
			case PAUSE:
			case FAILED:
			case UPDATEABLE:
				DownloadManager.getInstance().startDownload(button.getContext(), StateButton.getAppInfo(button));
				button.updateState(StateButton.getAppInfo(button));
				break;
			default:
				break;
			}
			break;
		}

		// Runs after the manager action in every mode.
		if (StateButton.getClickListener(button) != null) {
			StateButton.getClickListener(button).onClick(v);
		}
	}
}
