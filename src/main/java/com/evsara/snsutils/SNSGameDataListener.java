package com.evsara.snsutils;

/**
 * Game-side data and threads, registered with SNSConfigManager by the game helper.
 */
public interface SNSGameDataListener {
	void runOnUIThread(Runnable runnable);
	void runOnGLThread(Runnable runnable);
	void setExtraInfo(String key, int value);
	int getExtraInfoInt(String key);
	void addGameResource(int type, int count);
	void onBuyIAPItem(String itemId, int count, String transactionId);
	int getIAPItemPriceInt(String itemId);
	String getIAPItemLocalPrice(String itemId);
}
