/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.comm;

import android.content.Context;

import com.teebik.platform.TeebikGameSDK;
import com.teebik.platform.listener.NoticeListener;

/** Registers the listener for the SDK's notices until onDestory. */
public class NoticeReceiver {
	private final NoticeListener listener;

	public NoticeReceiver(Context context, NoticeListener listener) {
		this.listener = listener;
		TeebikGameSDK.noticeListeners.add(listener);
	}

	public void onDestory() {
		TeebikGameSDK.noticeListeners.remove(listener);
	}
}
