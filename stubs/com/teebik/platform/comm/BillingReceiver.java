/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.comm;

import android.content.Context;

import com.teebik.platform.TeebikGameSDK;
import com.teebik.platform.listener.BillingResultListener;

/** Registers the listener for the SDK's billing results until onDestory. */
public class BillingReceiver {
	private final BillingResultListener listener;

	public BillingReceiver(Context context, BillingResultListener listener) {
		this.listener = listener;
		TeebikGameSDK.billingListeners.add(listener);
	}

	public void onDestory() {
		TeebikGameSDK.billingListeners.remove(listener);
	}
}
