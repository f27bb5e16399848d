/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.android.trivialdrivesample.util;

public class Purchase {
	private final String orderId;

	public Purchase(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
