package com.evsara.snsutils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game-side Facebook UI: shows a friend picker for the given items (each with "ItemTitle" and "UID").
 */
public interface SNSFacebookListener {
	void showFaceBookInviteFriendsList(String title, ArrayList<HashMap<String, Object>> items,
			SNSFBFriendListListener listener, Object userobj);
}
