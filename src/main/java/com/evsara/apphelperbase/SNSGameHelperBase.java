package com.evsara.apphelperbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evsara.snsutils.SNSConfigManager;
import com.evsara.snsutils.SNSFBFriendListListener;
import com.evsara.snsutils.SNSFacebookListener;
import com.evsara.snsutils.SNSGameDataListener;
import com.lrs.ranchslotsapk.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The game side of the helpers: the game's data, threads and Facebook UI that SNSConfigManager
 * hands to the SNS code. The engine's GL thread is not rebuilt: the main thread stands in for it.
 */
public class SNSGameHelperBase implements SNSGameDataListener, SNSFacebookListener {
	public static boolean loadedSlotsCasino = false;
	private static boolean nativeLoaded = false;

	/** Loads the game's native library once. */
	public void testNativeMethod() {
		if (!nativeLoaded) {
			System.loadLibrary("game");
			nativeLoaded = true;
		}
	}

	public void initSession(Activity activity) {
		SNSConfigManager mgr = SNSConfigManager.getConfigManager();
		mgr.setGameDataListener(this);
		mgr.setSNSFacebookListener(this);
	}

	/** Null: the subclass gives the built-in values. */
	public String getGameConfigParam(int paramId) {
		return null;
	}

	public void runOnUIThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUIThread(runnable);
	}

	/** The player's own values, kept apart from the NSDefault values. */
	private SharedPreferences getPlayerInfo() {
		return SNSConfigManager.getConfigManager().getContext().getSharedPreferences("PlayerInfo", Context.MODE_PRIVATE);
	}

	public void setExtraInfo(String key, int value) {
		getPlayerInfo().edit().putInt(key, value).commit();
	}

	public int getExtraInfoInt(String key) {
		return getPlayerInfo().getInt(key, 0);
	}

	public void addGameResource(int type, int count) {
		String key = "GameResource" + type;
		setExtraInfo(key, getExtraInfoInt(key) + count);
	}

	/** The row of the item table: id, price, local price, resource type, count. */
	private String[] getIAPItem(String itemId) {
		for (String row : SNSConfigManager.getConfigManager().getContext().getResources().getStringArray(R.array.iap_items)) {
			String[] item = row.split(",");
			if (item[0].equals(itemId)) {
				return item;
			}
		}
		throw new IllegalArgumentException("No IAP item " + itemId);
	}

	public void onBuyIAPItem(String itemId, int count, String transactionId) {
		String[] item = getIAPItem(itemId);
		addGameResource(Integer.parseInt(item[3]), Integer.parseInt(item[4]));
	}

	public int getIAPItemPriceInt(String itemId) {
		return Integer.parseInt(getIAPItem(itemId)[1]);
	}

	public String getIAPItemLocalPrice(String itemId) {
		return getIAPItem(itemId)[2];
	}

	/** A list of the friends' names, all checked; Send hands the checked UIDs on. */
	public void showFaceBookInviteFriendsList(String title, final ArrayList<HashMap<String, Object>> items,
			final SNSFBFriendListListener listener, final Object userobj) {
		String[] names = new String[items.size()];
		final boolean[] checked = new boolean[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).get("ItemTitle").toString();
			checked[i] = true;
		}
		new AlertDialog.Builder(SNSConfigManager.getConfigManager().getContext()).setTitle(title)
			.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					checked[which] = isChecked;
				}
			})
			.setPositiveButton("Send", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ArrayList<String> uids = new ArrayList<String>();
					for (int i = 0; i < checked.length; i++) {
						if (checked[i]) {
							uids.add(items.get(i).get("UID").toString());
						}
					}
					listener.onSendButtonClicked(uids.toArray(new String[0]), userobj);
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}
}
