/*
 * Carries the game's JSON traffic to and from the server. buildPostParams turns a request object
 * into two form fields, data and usezip: long payloads are compressed, the bytes are DES-CBC
 * encrypted, then Base64 encoded. paraseResponseString reverses those steps for a reply that has
 * the same two fields. post builds the params, configures a fresh AsyncHttpClient on each call and
 * sends the request. checkNet only reports whether an active network is available. Both directions
 * derive key and IV from REQUEST_DES_SECRET, so the server must use the same bytes.
 */
package com.evsara.apphelperbase.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evsara.snsutils.Base64;
import com.evsara.snsutils.Base64DecoderException;
import com.evsara.snsutils.DESUtil;
import com.evsara.snsutils.ZLibUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDataRequestHelper {
	/**
	 * Read from the slots.server system property when it is set; callers append endpoint paths
	 * such as lottery/getinfo, so the value must end in a slash.
	 */
	public static final String ROOT_URL = System.getProperty("slots.server", "http://api.slots.example/slots_dumy/");
	private static final String REQUEST_DES_SECRET = "YOUR_KEY";
	
	// Payloads longer than 2048 chars are zlib-compressed before DES encryption.
	private static RequestParams buildPostParams(JSONObject obj) {
		RequestParams params = null;
		// A null object yields null params, so the request carries no form fields.
		if (obj == null) {
			params = null;
		}
		else
		{
			String jsonStr = obj.toString();
			byte[] data = jsonStr.getBytes();
			int usezip = 0;
			// The length test counts chars, not bytes: a 3000-char JSON string is sent with usezip
			// 1, a 2048-char one uncompressed.
			if (jsonStr.length() > 2048) 
			{
				usezip = 1;
				data =  ZLibUtils.compress(data);
			}
			
			byte[] key = REQUEST_DES_SECRET.getBytes();
			byte[] iv = REQUEST_DES_SECRET.getBytes();
			byte[] dataDES =  DESUtil.CBCEncrypt(data, key, iv);
			params = new RequestParams();
			params.put("data", Base64.encode(dataDES));
			params.put("usezip", "" + usezip);
		}
		
		return params;
	}
	
	public static String paraseResponseString(String str)
	{
		int usezip = 0;
		String dataStr = null;
		JSONObject contentJSN;
		try {
			contentJSN = new JSONObject(str);
			// optInt gives 0 and optString an empty string when a field is missing, so such a
			// reply takes the plain path or comes back empty.
			usezip = contentJSN.optInt("usezip");
			dataStr = contentJSN.optString("data");
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		
		byte[] key = REQUEST_DES_SECRET.getBytes();
		byte[] iv = REQUEST_DES_SECRET.getBytes();

		if (dataStr != null && dataStr.length() > 0) {
	    	if (1 == usezip)
	    	{
	    		try {
					byte[] dec = DESUtil.CBCDecrypt(Base64.decode(dataStr), key, iv);
					byte[] unzip = ZLibUtils.decompress(dec);
		    		// new String uses the platform default charset, matching getBytes on the
		    		// sending side.
		    		dataStr = new String(unzip);
				} catch (Base64DecoderException e) {
					throw new IllegalArgumentException(e);
				}
	    	}
	    	else
	    	{
	    		try {
					byte[] dec = DESUtil.CBCDecrypt(Base64.decode(dataStr), key, iv);
		    		dataStr = new String(dec);
				} catch (Base64DecoderException e) {
					throw new IllegalArgumentException(e);
				}
	    	}
		}
		
		return dataStr;
	}
	
	public static void post(String url, JSONObject dataJSON, AsyncHttpResponseHandler responseHandler, int timeout) {
		RequestParams params = buildPostParams(dataJSON);
		AsyncHttpClient client = new AsyncHttpClient();
		// timeout is in seconds; the three-argument overload passes 10, giving 10000 ms.
		client.setTimeout(timeout * 1000);
		// loopj 1.4.4 keeps a finished request's handler only weakly, so an answer queued for the
		// caller's looper can be lost to garbage collection: deliver it on the request's thread.
		responseHandler.setUseSynchronousMode(true);
	    client.post(url, params, responseHandler);
	}
	
	public static void post(String url, JSONObject dataJSON, AsyncHttpResponseHandler responseHandler) {
		post(url, dataJSON, responseHandler, 10);
	}
	
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
		return (netWrokInfo != null && netWrokInfo.isAvailable());
	}
}
