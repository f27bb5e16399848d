/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.listener;

import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.android.trivialdrivesample.util.Purchase;
import com.teebik.platform.bean.BillingResult;
import com.teebik.platform.billing.BillingStatus;

public interface BillingResultListener {
	void thirdPartyBillingResult(BillingStatus status, BillingResult ret);
	void billingResult(Purchase purchase, IabResult result);
}
