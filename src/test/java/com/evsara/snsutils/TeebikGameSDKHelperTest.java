/*
 * Robolectric tests of the TeebikGameSDKHelper plugin: opening the game screen signs in a guest, a
 * buy with no paid result toasts a failure and credits nothing, destroying the screen removes the
 * helper's listeners, notices either re-send a 0 notice or toast an upgrade, and a paid result
 * credits 50 gems and posts payment/verify.
 */
package com.evsara.snsutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lrs.ranchslotsapk.GameTestBase;
import com.lrs.ranchslotsapk.SlotsCasino;
import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.android.trivialdrivesample.util.Purchase;
import com.teebik.platform.TeebikGameSDK;
import com.teebik.platform.comm.LoginUtil;
import com.teebik.platform.comm.NoticeReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TeebikGameSDKHelperTest extends GameTestBase {
	private final TeebikGameSDKHelper helper = TeebikGameSDKHelper.getHelper();

	/**
	 * Goes through callPluginMethod, the same reflective path SlotsCasino uses.
	 */
	private static Object callTeebik(String method, Object... args) {
		return SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", method, args);
	}

	/**
	 * Runs the action and idles until any toast is shown, returning its text.
	 */
	private String toastAfter(Runnable action) {
		action.run();
		idleUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private int resource(int type) {
		// Reads the count from the game data listener registered with SNSConfigManager.
		return SNSConfigManager.getConfigManager().getGameDataListener().getExtraInfoInt("GameResource" + type);
	}

	@Test
	public void gameScreenSignsInAndTheStoreAnswersUnpaid() {
		SlotsCasino casino = openGame();
		assertTrue(LoginUtil.getInstance().isLogin());
		assertEquals(LoginUtil.getInstance().getUid(casino), callTeebik("getTeebikUID"));
		// With no earlier sign-in the plugin logs in as a guest whose UID starts with guest-.
		assertTrue(((String) callTeebik("getTeebikUID")).startsWith("guest-"));

		// Without a billing result the purchase toasts a failure and credits nothing.
		assertEquals("Demo: Google payment is failed", toastAfter(() -> callTeebik("buyItem", "coins_pack_1")));
		assertEquals(0, resource(1));

		// Destroying the screen unregisters both of the helper's listeners from TeebikGameSDK.
		game.pause().stop().destroy();
		game = null;
		assertFalse(TeebikGameSDK.billingListeners.contains(helper.billingResultListener));
		assertFalse(TeebikGameSDK.noticeListeners.contains(helper.noticeListener));
	}

	@Test
	public void noticesSignInAgainOrTellTheUpgrade() {
		SlotsCasino casino = openGame();
		List<Integer> notices = new ArrayList<Integer>();
		new NoticeReceiver(casino, notices::add);
		// Of notices 5, 4 and 1, two send a 0 notice to receivers; notice 6 toasts the upgrade
		// text.
		helper.noticeListener.noticeResult(5);
		helper.noticeListener.noticeResult(4);
		helper.noticeListener.noticeResult(1);
		assertEquals("[0, 0]", notices.toString());
		assertEquals("Upgrade successfully", toastAfter(() -> helper.noticeListener.noticeResult(6)));
	}

	@Test
	public void paidResultCreditsTheItemOnceAndIsVerified() {
		openGame();
		callTeebik("buyItem", "gems_pack_1");
		// An OK billing result for gems_pack_1 credits 50 of resource type 2 at once, then order-1
		// reaches payment/verify.
		helper.billingResultListener.billingResult(new Purchase("order-1"), new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "OK"));
		assertEquals("Demo: Google payment is successful", ShadowToast.getTextOfLatestToast());
		assertEquals(50, resource(2));
		idleUntil("payment/verify", () -> server.transactions.contains("order-1"));
	}

	@Test
	public void paymentCheckFailsWhenTheServerIsDown() {
		openGame();
		server.stop();
		String[] failed = new String[1];
		// Calls SNSPaymentSendRequest directly with an empty receipt; with the server stopped,
		// onVerifyFailed must receive order-2.
		new SNSPaymentSendRequest(new SNSPaymentSendListener() {
			public void onVerifySuccess(boolean isValid, String transaction) {
			}

			public void onVerifyFailed(String transaction) {
				failed[0] = transaction;
			}
		}, "").start("gems_pack_1", "order-2", 499);
		idleUntil("the failure", () -> "order-2".equals(failed[0]));
	}
}
