/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;

/**
 * Answers a graph path from the JSON file <graphPath>.json in the folder that the system property
 * facebook.graph.dir names, off the main thread, calling back on the main thread.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final String graphPath;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Response response;
				try {
					String text = new String(Files.readAllBytes(Paths.get(System.getProperty("facebook.graph.dir", "."), graphPath + ".json")), "UTF-8");
					response = new Response(new JSONObject(text), null);
				} catch (Exception e) {
					response = new Response(null, new FacebookRequestError(e.toString()));
				}
				final Response answer = response;
				main.post(new Runnable() {
					public void run() {
						callback.onCompleted(answer);
					}
				});
			}
		}).start();
	}
}
