/* Stand-in for the Teebik SDK (sign-in and billing, not rebuilt): only the members this app calls. */
package com.teebik.platform.listener;

/** ret: 0 login success, 1 login failed, 2 register success, 3 no game server, 4 exit account, 5 login cancelled, 6 guest upgrade. */
public interface NoticeListener {
	void noticeResult(int ret);
}
