/*
 * The receipt is fixed at construction; start builds the JSON body, posts it to payment/verify and
 * reports back through the listener once the answer or error arrives.
 */
package com.evsara.snsutils;

import com.evsara.apphelperbase.network.GameDataRequestHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a payment to the game server for checking and tells the listener its answer.
 */
public class SNSPaymentSendRequest {
	private final SNSPaymentSendListener listener;
	private final String receipt;

	public SNSPaymentSendRequest(SNSPaymentSendListener listener, String receipt) {
		this.listener = listener;
		this.receipt = receipt;
	}

	public void start(String itemId, final String transactionId, int price) {
		JSONObject params = new JSONObject();
		// A null itemId or receipt leaves its key out of the body rather than failing.
		try {
			params.put("itemId", itemId);
			params.put("transactionId", transactionId);
			params.put("price", price);
			params.put("receipt", receipt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is asynchronous: start returns at once and the listener is called later from
		// the handler's callbacks.
		GameDataRequestHelper.post(GameDataRequestHelper.ROOT_URL + "payment/verify", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// The body goes through paraseResponseString before parsing, so zipped answers
					// are unpacked as well.
					JSONObject answer = new JSONObject(GameDataRequestHelper.paraseResponseString(content));
					// A missing or unreadable valid field throws and is reported through
					// onVerifyFailed instead.
					listener.onVerifySuccess(answer.getBoolean("valid"), transactionId);
				} catch (Exception e) {
					listener.onVerifyFailed(transactionId);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network errors and error status codes both end here.
				listener.onVerifyFailed(transactionId);
			}
		});
	}
}
