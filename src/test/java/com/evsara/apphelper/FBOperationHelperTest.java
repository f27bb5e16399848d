/*
 * Robolectric tests of the Facebook gift flow driven by FBOperationHelper.getCanSendGiftFriends.
 * Friend lists come from JSON files in a temporary folder named by a system property, each step
 * waits for the next AlertDialog, and the tests check which friends are offered, the request text,
 * the once-a-day gem bonus and the messages for no friends or a failed load.
 */
package com.evsara.apphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.evsara.snsutils.SNSConfigManager;
import com.evsara.snsutils.SNSFacebookHelper;
import com.facebook.Session;
import com.lrs.ranchslotsapk.GameTestBase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FBOperationHelperTest extends GameTestBase {
	private FBOperationHelper helper;
	private File graph;

	@Before
	public void logOutAndOpenGame() throws Exception {
		// Clears Session's private static activeSession by reflection so every test starts logged
		// out.
		Field session = Session.class.getDeclaredField("activeSession");
		session.setAccessible(true);
		session.set(null, null);
		helper = FBOperationHelper.getHelper();
		helper.initHelper();
		graph = tmp.newFolder();
		// The graph folder is set before openGame so the game screen reads friend lists from it.
		System.setProperty("facebook.graph.dir", graph.getPath());
		openGame();
	}

	/**
	 * Writes me/friends.json as {"data":[...]} around the given entries, one object per friend
	 * with id and name.
	 */
	private void friends(String data) throws Exception {
		new File(graph, "me").mkdir();
		Files.write(new File(graph, "me/friends.json").toPath(), ("{\"data\":[" + data + "]}").getBytes());
	}

	/**
	 * Remembers the latest dialog, runs the action, then idles until a different dialog is the
	 * latest and returns it.
	 */
	private AlertDialog showNext(Runnable action) {
		Dialog before = ShadowAlertDialog.getLatestDialog();
		action.run();
		idleUntil("a dialog", () -> ShadowAlertDialog.getLatestDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog click(AlertDialog dialog, int button) {
		return showNext(() -> dialog.getButton(button).performClick());
	}

	/**
	 * Title and message joined by ": ", the form the assertions below compare.
	 */
	private static String text(AlertDialog dialog) {
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	private int gems() {
		// Gems are game resource type 2, counted under GameResource2 by addGameResource.
		return SNSGameHelper.getHelper().getExtraInfoInt("GameResource2");
	}

	@Test
	public void giftFlowGrantsTheDailyBonusOnce() throws Exception {
		friends("{\"id\":\"1\",\"name\":\"Ann\"},{\"id\":\"2\",\"name\":\"Bob\"},{\"id\":\"3\",\"name\":\"Cid\"}");
		// The first call while logged out logs in and shows no dialog; the picker comes on the
		// next call.
		helper.getCanSendGiftFriends();
		assertTrue(SNSFacebookHelper.getHelper().isLoggedIn());
		assertNull(ShadowAlertDialog.getLatestDialog());

		AlertDialog picker = showNext(helper::getCanSendGiftFriends);
		assertEquals("[Ann, Bob, Cid]", Arrays.toString(shadowOf(picker).getItems()));
		// Every friend starts checked, so clicking row 2 unchecks Cid and Send passes UIDs 1 and
		// 2.
		picker.getListView().performItemClick(null, 2, 2);
		AlertDialog requests = click(picker, DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(requests).getMessage().toString().endsWith("To: 1,2"));
		AlertDialog bonus = click(requests, DialogInterface.BUTTON_POSITIVE);
		// 20 gems for 2 friends, in line with the gift prize of 10 and prize type 2 that
		// LaunchTest reads from the system info.
		assertEquals("Sended Gift Bonus: Thanks for sending gift to 2 friends, you've got 20 gems as a bonus!", text(bonus));
		assertEquals(20, gems());

		// Ann and Bob are recorded as sent today, so only Cid is offered.
		picker = showNext(helper::getCanSendGiftFriends);
		assertEquals("[Cid]", Arrays.toString(shadowOf(picker).getItems()));
		requests = click(picker, DialogInterface.BUTTON_POSITIVE);
		// A second send on the same day opens no new dialog and adds no gems.
		requests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(requests, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(20, gems());

		// With all three sent, the next call says no one is left.
		assertEquals("No More Friends: You've sent gifts to all of you friends today. You can send again tomorrow.",
				text(showNext(helper::getCanSendGiftFriends)));
	}

	@Test
	public void cancelledRequestRecordsNothing() throws Exception {
		friends("{\"id\":\"1\",\"name\":\"Ann\"}");
		SNSFacebookHelper.getHelper().login();
		AlertDialog picker = showNext(helper::getCanSendGiftFriends);
		// Cancel on the request dialog leaves kKNFBSendedGiftFriends empty, so Ann is offered
		// again.
		click(picker, DialogInterface.BUTTON_POSITIVE).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("", SNSConfigManager.getConfigManager().getNSDefaultValue("kKNFBSendedGiftFriends"));
		assertEquals("[Ann]", Arrays.toString(shadowOf(showNext(helper::getCanSendGiftFriends)).getItems()));
	}

	@Test
	public void noFriendsOrNoFriendListIsTold() throws Exception {
		SNSFacebookHelper.getHelper().login();
		// Before friends.json exists the load fails; an empty data array gives the no-friends
		// message instead.
		assertTrue(text(showNext(helper::getCanSendGiftFriends)).startsWith("Request Failed: Failed to load friend list from facebook."));
		friends("");
		assertEquals("No More Friends: You don't have any firends yet. Invite your friends to play together.",
				text(showNext(helper::getCanSendGiftFriends)));
	}
}
