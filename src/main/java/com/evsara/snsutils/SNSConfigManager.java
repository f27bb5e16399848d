/*
 * A single lazily made instance holds the current activity, which most methods dereference without
 * a null check, so setContext must run first; SlotsCasino.onCreate sets it. The system info that
 * SNSServerHelper stores as JSON text is read back here key by key.
 */
package com.evsara.snsutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared configuration: platform flags, the current activity, the game-side listeners, localized
 * strings and config values from string resources, the session's system info and the
 * "NSDefault" values kept in SharedPreferences.
 */
public class SNSConfigManager {
	/**
	 * Process-wide flags; of these, only DEBUG_MODE is read in this class, to print plugin call
	 * failures.
	 */
	public static int PLATFORM_CURRENT = 0;
	public static boolean AMAZON_GAMECIRCLE_USE = false;
	public static int DEVICE_KINDLE_HD_CURRENT = 0;
	public static boolean DEBUG_MODE = false;

	/** NSDefault key of the system info that the last session brought. */
	static final String SYSTEM_INFO_KEY = "kSystemInfo";

	private static SNSConfigManager gManager = null;
	/**
	 * Current activity, replaced on each setContext call; used by getIDFA, the string lookups,
	 * preferences, dialogs and the item image path.
	 */
	private Activity context;
	private SNSGameDataListener gameDataListener;
	private SNSFacebookListener facebookListener;

	/**
	 * Creates the instance on first call and returns the same one afterwards; there is no locking.
	 */
	public static SNSConfigManager getConfigManager() {
		if (gManager == null) {
			gManager = new SNSConfigManager();
		}
		return gManager;
	}

	public void setContext(Activity act) {
		context = act;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Returns the device's Settings.Secure.ANDROID_ID through the current activity's content
	 * resolver.
	 */
	public String getIDFA() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public SNSGameDataListener getGameDataListener() {
		return gameDataListener;
	}

	public void setGameDataListener(SNSGameDataListener listener) {
		gameDataListener = listener;
	}

	public SNSFacebookListener getSNSFacebookListener() {
		return facebookListener;
	}

	public void setSNSFacebookListener(SNSFacebookListener listener) {
		facebookListener = listener;
	}

	/** The string resource named key, or defaultValue when there is none. */
	public String getLocalizedString(String key, String defaultValue) {
		// getIdentifier returns 0 when no string resource has that name; e.g. key "missing" gives
		// back defaultValue.
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? defaultValue : context.getString(id);
	}

	/**
	 * Falls back to the key itself, so a missing resource shows its key rather than null.
	 */
	public String getLocalizedString(String key) {
		return getLocalizedString(key, key);
	}

	/**
	 * Config values are string resources too; unlike getLocalizedString(key), a missing one yields
	 * null.
	 */
	public String getConfigValue(String key) {
		return getLocalizedString(key, null);
	}

	/**
	 * Parses the stored JSON afresh on every call; optInt gives 0 for an absent or non-numeric
	 * key, and when nothing is stored yet the default text is not JSON, so the catch also returns
	 * 0.
	 */
	public int getSystemInfoInt(String key) {
		try {
			return new JSONObject(getNSDefaultValue(SYSTEM_INFO_KEY)).optInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	/** Today as yyyyMMdd, e.g. 20261218. */
	public int getTodayDate() {
		// Uses the default time zone, so the value changes at local midnight; eight digits fit
		// easily in an int.
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	/**
	 * Looked up on every call; the platform returns the same cached SharedPreferences object for
	 * the same name.
	 */
	private SharedPreferences getNSDefault() {
		return context.getSharedPreferences("NSDefault", Context.MODE_PRIVATE);
	}

	/**
	 * Absent keys read as 0.
	 */
	public int getNSDefaultInt(String key) {
		return getNSDefault().getInt(key, 0);
	}

	public void setNSDefaultInt(String key, int value) {
		// commit writes synchronously on the calling thread, so the value is on disk when this
		// returns.
		getNSDefault().edit().putInt(key, value).commit();
	}

	public String getNSDefaultValue(String key) {
		// Absent keys read as the empty string, never null.
		return getNSDefault().getString(key, "");
	}

	public void setNSDefaultValue(String key, String value) {
		getNSDefault().edit().putString(key, value).commit();
	}

	/** An alert on the current activity; a click on button i calls listener.onButtonClick(i). */
	public void showAlertDialog(String title, String message, String[] buttons, final SNSDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
		// At most three buttons are shown, filling the positive, negative and neutral slots in
		// that order; e.g. {"OK","Later","Never","X"} shows three, a click on Never reports index
		// 2, and X is dropped.
		for (int i = 0; i < buttons.length && i < 3; i++) {
			// A fresh final copy per iteration lets each click listener report its own index.
			final int index = i;
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onButtonClick(index);
				}
			};
			if (i == 0) {
				builder.setPositiveButton(buttons[i], click);
			} else if (i == 1) {
				builder.setNegativeButton(buttons[i], click);
			} else {
				builder.setNeutralButton(buttons[i], click);
			}
		}
		// Must run on the UI thread; a button press closes the dialog after the listener is
		// called.
		builder.show();
	}

	public void logErrorInfo(String info) {
		Log.e("SNSConfigManager", info);
	}

	public String getItemImagePath() {
		// Path under the app's private files directory; the folder itself is not created here.
		return new File(context.getFilesDir(), "itemImages").getPath();
	}

	/**
	 * Calls methodName on the plugin com.evsara.snsutils.className got from its static getter;
	 * null when the plugin is absent.
	 */
	public static Object callPluginMethod(String className, String getterName, String methodName, Object... args) {
		try {
			// Reflection keeps the plugin optional: the class is looked up by name at run time and
			// its static no-argument getter is invoked with a null receiver.
			Object plugin = Class.forName("com.evsara.snsutils." + className).getMethod(getterName).invoke(null);
			// A getter result that does not implement SNSPluginInterface also ends in null.
			if (plugin instanceof SNSPluginInterface) {
				return ((SNSPluginInterface) plugin).callObjectMethod(methodName, args);
			}
		} catch (Exception e) {
			if (DEBUG_MODE) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
