/*
 * Robolectric tests of ServerProxyHelper against the test server: lottery info, draws, award lists
 * and removal round trip through the native success and failure callbacks, a long request survives
 * zipping, an unreachable server fails, downloads land in the download folder or fail, and a
 * compressed, DES-encrypted, Base64 answer is unpacked by paraseResponseString.
 */
package com.evsara.apphelperbase.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsara.snsutils.Base64;
import com.evsara.snsutils.DESUtil;
import com.evsara.snsutils.ZLibUtils;
import com.lrs.ranchslotsapk.GameTestBase;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ServerProxyHelperTest extends GameTestBase {
	private final ServerProxyHelper proxy = ServerProxyHelper.getHelper();

	@Before
	public void openGameScreen() {
		openGame();
	}

	@Test
	public void lotteryRoundTrip() throws Exception {
		proxy.getLotteryInfo();
		// Each call answers asynchronously; awaitNative gives the text handed to the named
		// callback, parsed here as JSON.
		assertEquals(PRIZES, new JSONObject(awaitNative("getLotteryInfoSucceedNative")).getJSONArray("prizes").toString());

		proxy.doLottery("u1", "f1");
		JSONObject award = new JSONObject(awaitNative("doLotterySucceedNative"));
		assertEquals("f1", award.getString("fid"));
		// The drawn prize must be one of the listed prizes.
		assertTrue(PRIZES.contains(award.getJSONObject("prize").toString()));
		// A second draw for u2 shows awards are kept per user: u1 still has exactly one.
		proxy.doLottery("u2", "f2");
		awaitNative("doLotterySucceedNative");

		proxy.getLotteryAwardList("u1");
		JSONArray awards = new JSONObject(awaitNative("getLotteryAwardListSucceedNative")).getJSONArray("awards");
		assertEquals(1, awards.length());
		assertEquals(award.toString(), awards.getJSONObject(0).toString());

		proxy.removeLotteryAward("u1", award.getString("awardid"));
		assertEquals("{\"awards\":[]}", awaitNative("removeLotteryAwardSucceedNative"));
		// Removing the same award twice fails, and the failure callback gets the text null.
		proxy.removeLotteryAward("u1", award.getString("awardid"));
		assertEquals("null", awaitNative("removeLotteryAwardFailedNative"));
	}

	@Test
	public void longRequestIsZippedIntact() throws Exception {
		// Builds 401 comma-separated ids, e.g. 100001,100001000,100001007, long enough for the
		// zipped request; the fid must come back unchanged.
		StringBuilder fid = new StringBuilder("100001");
		for (int i = 0; i < 400; i++) {
			fid.append(",10000").append(1000 + i * 7);
		}
		proxy.doLottery("u1", fid.toString());
		assertEquals(fid.toString(), new JSONObject(awaitNative("doLotterySucceedNative")).getString("fid"));
	}

	@Test
	public void unreachableServerFails() {
		// With the server stopped both calls reach their failure callbacks.
		server.stop();
		proxy.getLotteryAwardList("u1");
		assertEquals("null", awaitNative("getLotteryAwardListFailedNative"));
		proxy.doLottery("u1", "f1");
		awaitNative("doLotteryFailedNative");
	}

	@Test
	public void downloadFileLeavesTheFileOrFails() throws Exception {
		// Serves a 3-byte horse.png; cow.png is never written, so its download fails.
		Files.write(new File(served, "horse.png").toPath(), new byte[] {1, 2, 3});
		String base = GameDataRequestHelper.ROOT_URL + "items/";
		assertFalse(proxy.isDownloadFileExist("horse.png"));

		ServerProxyHelper.downloadFile(base + "horse.png", "horse.png");
		assertEquals("{\"fileName\":\"horse.png\"}", awaitNative("downloadFileSucceedNative"));
		File folder = new File(ServerProxyHelper.getDownloadFilePath());
		// Only horse.png is in the download folder, with all 3 bytes.
		assertEquals("[horse.png]", java.util.Arrays.toString(folder.list()));
		assertEquals(3, new File(folder, "horse.png").length());
		assertTrue(proxy.isDownloadFileExist("horse.png"));

		ServerProxyHelper.downloadFile(base + "cow.png", "cow.png");
		// The failed download leaves no file, and the callback still names it.
		assertEquals("{\"fileName\":\"cow.png\"}", awaitNative("downloadFileFailedNative"));
		assertFalse(proxy.isDownloadFileExist("cow.png"));
	}

	@Test
	public void zippedAnswerIsUnpacked() throws Exception {
		String json = "{\"prizes\":[1,2,3]}";
		// The same bytes serve as key and IV, DESUtil using the first 8 of each.
		byte[] key = "YOUR_KEY".getBytes();
		// Builds the zipped answer form: compress, encrypt, then Base64; paraseResponseString must
		// undo all three when usezip is 1.
		String data = Base64.encode(DESUtil.CBCEncrypt(ZLibUtils.compress(json.getBytes()), key, key));
		String answer = new JSONObject().put("usezip", 1).put("data", data).toString();
		assertEquals(json, GameDataRequestHelper.paraseResponseString(answer));
	}
}
