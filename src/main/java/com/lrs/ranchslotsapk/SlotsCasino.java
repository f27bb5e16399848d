/*
 * Each lifecycle callback first calls the superclass, then forwards the event by name to the
 * TeebikGameSDKHelper plugin through SNSConfigManager.callPluginMethod, which returns null and
 * does nothing more when the plugin is absent. onCreate registers this activity as the current
 * context before the plugin's init.
 */
package com.lrs.ranchslotsapk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsara.apphelperbase.SNSGameHelperBase;
import com.evsara.snsutils.SNSConfigManager;

/**
 * The game screen. The engine's GL view is not rebuilt; this activity hosts the game's Java side
 * and the Teebik plugin.
 */
public class SlotsCasino extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set as soon as the screen exists; LaunchTest shows a later splash then finishes without
		// opening another game screen.
		SNSGameHelperBase.loadedSlotsCasino = true;
		SNSConfigManager.getConfigManager().setContext(this);
		SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", "init", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", "onDestroy");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three values are boxed into the plugin's varargs in this order.
		SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", "onActivityResult", requestCode, resultCode, data);
	}
}
