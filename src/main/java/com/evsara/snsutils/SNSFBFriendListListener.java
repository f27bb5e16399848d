/*
 * Receives the UIDs of the friends still checked when the picker's Send is pressed, plus the
 * caller's object.
 */
package com.evsara.snsutils;

public interface SNSFBFriendListListener {
	void onSendButtonClicked(String[] friendsids, Object userobj);
}
