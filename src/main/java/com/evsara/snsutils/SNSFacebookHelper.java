/*
 * Lazily created single helper that reports and opens the active Facebook Session, using the
 * activity SNSConfigManager currently holds.
 */
package com.evsara.snsutils;

import android.app.Activity;

import com.facebook.Session;

public class SNSFacebookHelper {
	private static SNSFacebookHelper gHelper = null;

	public static SNSFacebookHelper getHelper() {
		if (gHelper == null) {
			gHelper = new SNSFacebookHelper();
		}
		return gHelper;
	}

	public boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		// No session yet, or one still opening or already closed, counts as logged out.
		return session != null && session.isOpened();
	}

	/** Opens the Facebook session for the current activity. */
	public void login() {
		// The true flag lets the SDK show its login UI when no cached token exists.
		Session.openActiveSession(getCurrentActivity(), true);
	}

	public Activity getCurrentActivity() {
		return SNSConfigManager.getConfigManager().getContext();
	}
}
