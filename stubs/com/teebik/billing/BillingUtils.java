/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.billing;

import android.app.Activity;

import com.teebik.android.trivialdrivesample.util.IabHelper;

public class BillingUtils {
	private final IabHelper iabHelper = new IabHelper();

	public BillingUtils(Activity activity) {
	}

	public IabHelper IabHelper() {
		return iabHelper;
	}

	public void onDestory() {
	}
}
