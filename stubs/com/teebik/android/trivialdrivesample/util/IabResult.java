/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.android.trivialdrivesample.util;

public class IabResult {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == BILLING_RESPONSE_RESULT_OK;
	}
}
