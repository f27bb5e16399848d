/*
 * Posts session/init with no body; a JSON answer replaces the stored system info under
 * SYSTEM_INFO_KEY. Whatever the outcome, the asking activity's public startGameScene method is
 * then invoked by reflection on the UI thread.
 */
package com.evsara.snsutils;

import android.app.Activity;

import com.evsara.apphelperbase.network.GameDataRequestHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Session with the game server: loads the system info, then starts the game scene of the
 * activity that asked, also when the server can't be reached.
 */
public class SNSServerHelper {
	private static SNSServerHelper gHelper = null;

	public static SNSServerHelper getHelper() {
		if (gHelper == null) {
			gHelper = new SNSServerHelper();
		}
		return gHelper;
	}

	public void initSession(final Activity activity) {
		GameDataRequestHelper.post(GameDataRequestHelper.ROOT_URL + "session/init", null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					String info = GameDataRequestHelper.paraseResponseString(content);
					// Parsed only to check that it is JSON; an unparsable answer keeps the
					// previous session's stored info, and the raw content is logged.
					new JSONObject(info);
					SNSConfigManager.getConfigManager().setNSDefaultValue(SNSConfigManager.SYSTEM_INFO_KEY, info);
				} catch (Exception e) {
					SNSConfigManager.getConfigManager().logErrorInfo("session/init: " + content);
				}
			}

			@Override
			public void onFinish() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							// The activity must declare a public no-argument startGameScene, since
							// getMethod finds public methods only.
							activity.getClass().getMethod("startGameScene").invoke(activity);
						} catch (Exception e) {
							// A missing or failing startGameScene crashes on the UI thread rather
							// than being ignored.
							throw new IllegalStateException(e);
						}
					}
				});
			}
		});
	}
}
