/*
 * Told the outcome of an SNSPaymentSendRequest: the server's valid flag, or failure, each with the
 * transaction id.
 */
package com.evsara.snsutils;

public interface SNSPaymentSendListener {
	void onVerifySuccess(boolean isValid, String transaction);
	void onVerifyFailed(String transaction);
}
