/*
 * Base for Robolectric tests that start a local GameServer, launch SplashActivity, wait for the
 * SlotsCasino intent it starts and then build that activity. Before each test it clears
 * SNSGameHelperBase.loadedSlotsCasino, serves files from a fresh temporary folder, and records how
 * many lines the native log already holds, so awaitNative reads only lines written during the
 * test. idleUntil drives the main looper until a condition holds. After each test the game
 * activity is torn down before the server stops.
 */
package com.lrs.ranchslotsapk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evsara.apphelper.SplashActivity;
import com.evsara.apphelperbase.SNSGameHelperBase;
import com.evsara.apphelperbase.network.GameDataRequestHelper;

import gameserver.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs the game server stand-in and launches the app as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * The JSON the server returns for session/init, and the prize list that its lottery calls draw
	 * from.
	 */
	protected static final String SYSTEM_INFO = "{\"kFacebookSendedGiftPrize\":10,\"kFacebookDailyPrizeType\":2}";
	protected static final String PRIZES = "[{\"type\":1,\"count\":500},{\"type\":2,\"count\":3}]";
	/**
	 * The log file named by the GAME_STUB_LOG environment variable; awaitNative expects one line
	 * per native callback, written as the method name, a space, then the JSON it got.
	 */
	private static final File NATIVE_LOG = new File(System.getenv("GAME_STUB_LOG"));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected GameServer server;
	protected File served;
	protected ActivityController<SlotsCasino> game;
	/**
	 * The count of log lines already consumed. It starts at the log's length when the test begins,
	 * so lines left by earlier runs are skipped.
	 */
	private int nativeLinesRead;

	@Before
	public void startServer() throws Exception {
		// Cleared so that each test starts with the flag false, whatever an earlier test left.
		SNSGameHelperBase.loadedSlotsCasino = false;
		served = tmp.newFolder();
		server = new GameServer(new JSONObject(SYSTEM_INFO), new JSONArray(PRIZES), served);
		server.start(GameDataRequestHelper.ROOT_URL);
		nativeLinesRead = nativeLines().size();
	}

	@After
	public void stopServer() {
		if (game != null) {
			// Walks the activity through pause, stop and destroy, so it is gone before the server
			// stops answering.
			game.pause().stop().destroy();
		}
		server.stop();
	}

	protected static void idleUntil(String what, BooleanSupplier done) {
		// Gives the condition 20 seconds of wall-clock time, then fails the test with the given
		// description.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			// Runs the tasks posted to the main looper, such as callbacks posted from background
			// threads, before checking again; the short sleep lets those threads make progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The activity that the splash started once the session answered. */
	protected static Intent awaitNextActivity(SplashActivity splash) {
		Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda, which may only capture
		// effectively final locals; polling stops at the first non-null intent.
		idleUntil("the game scene", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Launches the app and opens the game screen that the splash starts. */
	protected SlotsCasino openGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Builds the game with the intent the splash started, so it gets the same extras; the
		// controller is kept so that stopServer can destroy it.
		game = Robolectric.buildActivity(SlotsCasino.class, awaitNextActivity(splash)).setup();
		return game.get();
	}

	private static List<String> nativeLines() {
		try {
			// A missing log reads as empty, so the count stays zero until the first line is
			// written.
			return NATIVE_LOG.exists() ? Files.readAllLines(NATIVE_LOG.toPath()) : List.of();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The JSON that the next native callback got, which must be the given method. */
	protected String awaitNative(String method) {
		idleUntil(method, () -> nativeLines().size() > nativeLinesRead);
		// Each line is consumed once, in order; for example, the line "onLogin {\"a\":1}" awaited
		// as onLogin yields {"a":1}.
		String line = nativeLines().get(nativeLinesRead++);
		if (!line.startsWith(method + " ")) {
			fail("expected " + method + " but the game got " + line);
		}
		return line.substring(method.length() + 1);
	}

}
