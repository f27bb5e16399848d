/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.billing;

import android.content.Context;

public class ExitHandler {
	private static final ExitHandler instance = new ExitHandler();

	public static ExitHandler getInstance() {
		return instance;
	}

	public void onDestory(Context context) {
	}
}
