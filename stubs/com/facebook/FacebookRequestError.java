/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook;

public class FacebookRequestError {
	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: " + message + "}";
	}
}
