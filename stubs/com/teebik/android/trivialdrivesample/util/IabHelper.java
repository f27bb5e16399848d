/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.android.trivialdrivesample.util;

import android.content.Intent;

/** No store purchase is ever pending, so no activity result is the store's. */
public class IabHelper {
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
