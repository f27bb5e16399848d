/*
 * Robolectric tests of app start: the splash opens SlotsCasino with the launch extras plus
 * fromActivity "logo" and finishes, waits for a restart when stopped, finishes at once when a game
 * screen is already loaded, still reaches the game with the last stored system info when the
 * server is down, and the game helper keeps its built-in config.
 */
package com.evsara.apphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evsara.apphelperbase.SNSGameHelperBase;
import com.evsara.snsutils.SNSConfigManager;
import com.lrs.ranchslotsapk.GameTestBase;
import com.lrs.ranchslotsapk.SlotsCasino;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends GameTestBase {
	@Test
	public void splashOpensSlotsCasinoWithLaunchExtrasAndFinishes() {
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("source", "notification");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Intent next = awaitNextActivity(splash);
		assertEquals(SlotsCasino.class.getName(), next.getComponent().getClassName());
		assertEquals("notification", next.getStringExtra("source"));
		assertEquals("logo", next.getStringExtra("fromActivity"));
		assertTrue(splash.isFinishing());
		// The session answer was stored, so the system info reads back its values.
		assertEquals(10, SNSConfigManager.getConfigManager().getSystemInfoInt("kFacebookSendedGiftPrize"));
		assertEquals(2, SNSConfigManager.getConfigManager().getSystemInfoInt("kFacebookDailyPrizeType"));
	}

	@Test
	public void stoppedSplashOpensTheGameOnlyAfterRestart() {
		ActivityController<SplashActivity> controller;
		synchronized (server) { // the server answers only once the splash is stopped
			controller = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
		}
		SplashActivity splash = controller.get();
		// The session ended while stopped, so the splash only sets startGameOnHangUp and starts
		// nothing until restart.
		idleUntil("the session", () -> splash.startGameOnHangUp);
		assertNull(shadowOf(splash).getNextStartedActivity());
		controller.restart();
		assertEquals(SlotsCasino.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashFinishesAtOnceWhenSlotsCasinoIsLoaded() {
		// Marks a game screen as already created by an earlier launch.
		SNSGameHelperBase.loadedSlotsCasino = true;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void gameStartsWithTheLastSystemInfoWhenTheServerIsDown() {
		// The first launch stores the system info; the second runs with the server stopped and
		// must still reach the game and read 10.
		awaitNextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
		server.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		awaitNextActivity(splash);
		assertEquals(10, SNSConfigManager.getConfigManager().getSystemInfoInt("kFacebookSendedGiftPrize"));
	}

	@Test
	public void gameConfigKeepsItsBuiltInValues() {
		SNSGameHelper helper = SNSGameHelper.getHelper();
		// SNSGameHelperBase returns null for every id, so these values come from the subclass; id
		// 4 still yields null.
		assertEquals("12999763169054705758", helper.getGameConfigParam(1));
		assertEquals("130", helper.getGameConfigParam(2));
		assertEquals("topfarmslots", helper.getGameConfigParam(3));
		assertNull(helper.getGameConfigParam(4));
		assertEquals("", helper.getGoogleLicenseKey());
		assertEquals(0, helper.getNewPlayChargeCount());
	}
}
