/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.comm;

import android.util.Log;

public class LogHelp {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
