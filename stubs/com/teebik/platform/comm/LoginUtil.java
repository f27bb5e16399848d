/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.comm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The sign-in state: a local guest whose uid is made once and kept. */
public class LoginUtil {
	private static final LoginUtil instance = new LoginUtil();
	private boolean login = false;

	public static LoginUtil getInstance() {
		return instance;
	}

	public boolean isLogin() {
		return login;
	}

	public String getUid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("teebik", Context.MODE_PRIVATE);
		if (!prefs.contains("uid")) {
			prefs.edit().putString("uid", "guest-" + UUID.randomUUID()).commit();
		}
		return prefs.getString("uid", null);
	}

	public void signIn(Context context) {
		getUid(context);
		login = true;
	}
}
