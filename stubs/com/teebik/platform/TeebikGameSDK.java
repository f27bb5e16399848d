/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform;

import android.app.Activity;
import android.content.Context;

import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.billing.BillingUtils;
import com.teebik.platform.comm.LoginUtil;
import com.teebik.platform.listener.BillingResultListener;
import com.teebik.platform.listener.NoticeListener;

import java.util.ArrayList;
import java.util.List;

/** Sign-in succeeds as a local guest; the store always answers unpaid. */
public class TeebikGameSDK {
	public static final List<NoticeListener> noticeListeners = new ArrayList<NoticeListener>();
	public static final List<BillingResultListener> billingListeners = new ArrayList<BillingResultListener>();
	private static final TeebikGameSDK instance = new TeebikGameSDK();

	public static TeebikGameSDK getInstance() {
		return instance;
	}

	public void setEnableDebug(boolean enable) {
	}

	public void initialize(Context context, String packageName, int orientation) {
	}

	public void setGameServer(Context context, String server) {
	}

	public void setPaymentFinishCloseView(boolean close) {
	}

	public void login(Context context) {
		guestLogin(context);
	}

	public void guestLogin(Context context) {
		LoginUtil.getInstance().signIn(context);
		for (NoticeListener listener : new ArrayList<NoticeListener>(noticeListeners)) {
			listener.noticeResult(0);
		}
	}

	/**
	 * Unlike a real store SDK, which starts a purchase of itemId, this stub charges nothing and at
	 * once gives each registered billing listener a null purchase and a failed result (response
	 * 1).
	 */
	public void pay(Activity activity, BillingUtils billingUtils, String itemId) {
		IabResult unpaid = new IabResult(1, "The store is a stand-in: " + itemId + " is not paid");
		for (BillingResultListener listener : new ArrayList<BillingResultListener>(billingListeners)) {
			listener.billingResult(null, unpaid);
		}
	}

	public void invisibleNavigationbar(Activity activity) {
	}

	public void showNavigationbar(Activity activity) {
	}
}
