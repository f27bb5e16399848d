/*
 * Runs the launch test from a main method: main passes its arguments through a system property,
 * runs this class with JUnitCore, prints any failure traces and exits with 0 on success or 1
 * otherwise. The test starts a GameServer that serves the current directory and builds a launcher
 * intent whose extras come from key=value arguments. It prints what the splash shows, then waits
 * until the splash starts its next activity. Finally it opens SlotsCasino with that intent and
 * prints a system-info value and the Teebik user id read through the config manager.
 */
package com.lrs.ranchslotsapk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.evsara.apphelper.SplashActivity;
import com.evsara.apphelperbase.network.GameDataRequestHelper;
import com.evsara.snsutils.SNSConfigManager;

import gameserver.GameServer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app as Android would, under Robolectric, with the game
 * server stand-in on this machine, and prints what each screen showed. Arguments key=value are the
 * launch extras. Not a test: Robolectric is only the host here.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		// Arguments are joined with spaces and split on spaces again in launch, so a value
		// containing a space becomes separate tokens.
		System.setProperty("launch.extras", String.join(" ", args)); // the sandbox reloads this class
		Result result = JUnitCore.runClasses(Launcher.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		GameServer server = new GameServer(new JSONObject("{\"kFacebookSendedGiftPrize\":100,\"kFacebookDailyPrizeType\":1}"),
				new JSONArray("[{\"type\":1,\"count\":500}]"), new File("."));
		server.start(GameDataRequestHelper.ROOT_URL);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Tokens without '=' are skipped. The key ends at the first '=', so a=b=c gives extra a
		// with value b=c.
		for (String extra : System.getProperty("launch.extras").split(" ")) {
			if (!extra.contains("=")) {
				continue;
			}
			launch.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
		}
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The first child of the content view must have a ColorDrawable background, or the cast
		// throws. %08X prints its ARGB colour as eight hex digits, for example opaque white as
		// FFFFFFFF.
		System.out.printf("SplashActivity shows %s, background #%08X%n", content.getChildAt(0).getClass().getSimpleName(),
				((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		Intent next;
		// Polls with no time limit, running main-looper tasks between checks, until the splash
		// starts an activity.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("SplashActivity finished: " + splash.isFinishing());
		System.out.println("System info: kFacebookSendedGiftPrize="
				+ SNSConfigManager.getConfigManager().getSystemInfoInt("kFacebookSendedGiftPrize"));
		Robolectric.buildActivity(SlotsCasino.class, next).setup();
		System.out.println("SlotsCasino opened with extras " + next.getExtras());
		System.out.println("Teebik signed in as "
				+ SNSConfigManager.callPluginMethod("TeebikGameSDKHelper", "getHelper", "getTeebikUID"));
		server.stop();
	}
}
