/* Stand-in for the game's server (not rebuilt): a plain HTTP server on this machine that speaks
 * GameDataRequestHelper's protocol (form fields data/usezip: Base64 of DES/CBC, zlib when usezip=1)
 * and answers {"usezip":0,"data":...} the same way, or "failed". */
package gameserver;

import com.evsara.apphelperbase.network.GameDataRequestHelper;
import com.evsara.snsutils.Base64;
import com.evsara.snsutils.DESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	private static final String DES_SECRET = "YOUR_KEY";
	private final JSONObject systemInfo;
	private final JSONArray prizes;
	private final File files;
	private final Map<String, JSONArray> awards = new HashMap<String, JSONArray>();
	private final Random random = new Random();
	private int lastAwardId = 0;
	/** Transaction ids already verified: a payment is valid only the first time. */
	public final Set<String> transactions = ConcurrentHashMap.newKeySet();
	private HttpServer server;

	/** systemInfo answers session/init, prizes are the lottery's, files are served to plain GETs. */
	public GameServer(JSONObject systemInfo, JSONArray prizes, File files) {
		this.systemInfo = systemInfo;
		this.prizes = prizes;
		this.files = files;
	}

	/** Listens on 127.0.0.1 at the port of rootUrl, e.g. http://127.0.0.1:18765/slots_dumy/. */
	public void start(String rootUrl) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(rootUrl).getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if ("GET".equals(exchange.getRequestMethod())) {
			File file = new File(files, new File(path).getName());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "not found".getBytes();
			}
		} else {
			String answer;
			try {
				JSONObject data = readRequest(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				String call = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
				answer = encode(answer(call, data));
			} catch (Exception e) {
				answer = "failed";
			}
			body = answer.getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The request's JSON, decoded from its form fields like a server answer; empty without data. */
	private static JSONObject readRequest(String form) throws Exception {
		JSONObject fields = new JSONObject();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		if (!fields.has("data")) {
			return new JSONObject();
		}
		return new JSONObject(GameDataRequestHelper.paraseResponseString(fields.toString()));
	}

	private static String encode(Object data) throws Exception {
		byte[] key = DES_SECRET.getBytes();
		JSONObject answer = new JSONObject();
		answer.put("usezip", 0);
		answer.put("data", Base64.encode(DESUtil.CBCEncrypt(data.toString().getBytes("UTF-8"), key, key)));
		return answer.toString();
	}

	private synchronized Object answer(String call, JSONObject data) throws JSONException {
		switch (call) {
		case "session/init":
			return systemInfo;
		case "lottery/getinfo":
			return new JSONObject().put("prizes", prizes);
		case "lottery/dolottery": {
			JSONObject award = new JSONObject().put("awardid", String.valueOf(++lastAwardId))
					.put("fid", data.getString("fid")).put("prize", prizes.get(random.nextInt(prizes.length())));
			awardsOf(data.getString("uid")).put(award);
			return award;
		}
		case "lottery/getawardlist":
			return new JSONObject().put("awards", awardsOf(data.getString("uid")));
		case "lottery/removeaward": {
			JSONArray list = awardsOf(data.getString("uid"));
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("awardid").equals(data.getString("awardid"))) {
					list.remove(i);
					return new JSONObject().put("awards", list);
				}
			}
			throw new JSONException("no award " + data.getString("awardid"));
		}
		case "payment/verify":
			return new JSONObject().put("valid", transactions.add(data.getString("transactionId")));
		default:
			throw new JSONException("unknown call " + call);
		}
	}

	private JSONArray awardsOf(String uid) {
		if (!awards.containsKey(uid)) {
			awards.put(uid, new JSONArray());
		}
		return awards.get(uid);
	}
}
