/*
 * Receives the zero-based index of the button pressed in SNSConfigManager.showAlertDialog.
 */
package com.evsara.snsutils;

public interface SNSDialogListener {
	void onButtonClick(int buttonIndex);
}
