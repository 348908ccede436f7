package com.norvania.dianjinweb.install;

/**
 * Stand-in for the app-wall SDK's app record (the SDK is not here): its download state, its award
 * and its package.
 */
public class AppInfo {

	public static enum State {
		DISPLAY, DOWNLOADING, PAUSE, COMPLETED, FAILED, UPDATEABLE
	}

	public State state = State.DISPLAY;
	public int awardCount;
	public String packageName;
}
