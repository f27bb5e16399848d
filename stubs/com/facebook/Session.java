/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook;

import android.app.Activity;

/** Login opens a session at once for a local user. */
public class Session {
	private static Session activeSession = null;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI) {
		activeSession = new Session();
		return activeSession;
	}

	public boolean isOpened() {
		return true;
	}
}
