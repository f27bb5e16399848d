/*
 * Connects the game's plugin layer to the Teebik game SDK for login, in-app billing and activity
 * lifecycle hooks. One shared instance comes from getHelper, and init must run first with the host
 * Activity, because the other methods use the context, receivers and billing utilities it stores.
 * buyItem records the requested item and starts payment. The SDK's results then reach
 * billingResultListener, which reports a successful Google purchase to the game data listener, a
 * payment send request and an analytics plugin. Login events reach noticeListener, which can start
 * guest login or log in again, and onDestroy releases what init created.
 */
package com.evsara.snsutils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.teebik.android.trivialdrivesample.util.IabResult;
import com.teebik.android.trivialdrivesample.util.Purchase;
import com.teebik.billing.BillingUtils;
import com.teebik.platform.TeebikGameSDK;
import com.teebik.platform.bean.BillingResult;
import com.teebik.platform.billing.BillingStatus;
import com.teebik.platform.billing.ExitHandler;
import com.teebik.platform.comm.BillingReceiver;
import com.teebik.platform.comm.LogHelp;
import com.teebik.platform.comm.LoginUtil;
import com.teebik.platform.comm.NoticeReceiver;
import com.teebik.platform.listener.BillingResultListener;
import com.teebik.platform.listener.NoticeListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TeebikGameSDKHelper implements SNSPluginInterface	,SNSPaymentSendListener {
	private static TeebikGameSDKHelper helper = null;
	private Activity context;
	/**
	 * Set by buyItem and read later by billingResult, so it always names the most recently
	 * requested item; a second buyItem before the first result arrives overwrites it.
	 */
	private String curItemId;
	
	private BillingUtils billingUtils;
	private NoticeReceiver noticeReceiver;
	private BillingReceiver billingReceiver;
	
	/*
	 * @see com.evsara.snsutils.SNSPluginInterface#callObjectMethod(java.lang.String, java.lang.Object[])
	 */
	@Override
	public Object callObjectMethod(String methodName, Object... args) {
		Exception ex = null;
		Object ret = null;
		// getMethods lists public methods, inherited ones included. The first method whose name
		// matches is invoked, without regard to overloads; if none matches, null is returned.
		Method mlst[] = this.getClass().getMethods();
		try{
			for (int i = 0; i < mlst.length; ++i) {
				if (mlst[i].getName().equals(methodName)) {
					ret = mlst[i].invoke(this, args);
					break;
				}
			}
		} catch (IllegalAccessException e) {
			ex = e;
		} catch (IllegalArgumentException e) {
			ex = e;
		}
		catch (InvocationTargetException e) {
			ex = e;
		}
		// Reflection failures are swallowed: the caller gets null, and the stack trace is printed
		// only in debug mode.
		if (SNSConfigManager.DEBUG_MODE && ex != null) {
			ex.printStackTrace();
		}
		return ret;
	}
	public static TeebikGameSDKHelper getHelper() {
		// Created on the first call and reused afterwards, so the state set by init is seen by
		// every later caller of getHelper.
		if (helper == null)
			helper = new TeebikGameSDKHelper();
		return helper;
	}
	public void init(Activity act) {
		
		
		Log.i("Teebik", "init-----+++++++++");
		context = act;

		TeebikGameSDK.getInstance().setEnableDebug(SNSConfigManager.DEBUG_MODE);
		Log.i("Teebik", "init-----00000");
		//游戏初始化
		try {
			// A failure here is only logged, and init goes on to register the receivers and
			// request login anyway.
			TeebikGameSDK.getInstance().initialize(context, context.getPackageName(),context.getRequestedOrientation());
		} catch (Exception e) {
			Log.i("Teebik", e.toString());
		}
		Log.i("Teebik", "init-----111111");
		//监听广播
		noticeReceiver = new NoticeReceiver(act,noticeListener);
		Log.i("Teebik", "init-----NoticeReceiver");
		billingReceiver = new BillingReceiver(act,billingResultListener);
		Log.i("Teebik", "init-----222222");
		//测试服务器 "test"
		TeebikGameSDK.getInstance().setGameServer(act, "test");
		
		Log.i("Teebik", "init-----33333");
		billingUtils = new BillingUtils(act);// 支付的request
		Log.i("Teebik", "init-----44444");
		// Login is posted to the UI thread, so init itself may be called from another thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					TeebikGameSDK.getInstance().login(context);
					Log.i("Teebik", "login---");
			}
		});
		
		Log.i("Teebik", "init-----========");
	}
	
	public void buyItem(String itemID) {
		Log.i("Teebik", "buyItem--Start---========"+itemID);
		curItemId=itemID;
		// When the user is not logged in, only login is started; the purchase is not retried
		// afterwards, though curItemId has already been updated.
		if(LoginUtil.getInstance().isLogin()){
        	TeebikGameSDK.getInstance().setPaymentFinishCloseView(false);
            context.runOnUiThread(new Runnable() {
            	@Override
    			public void run() {
            		Log.i("Teebik", "buyItem--===[[[["+itemID);
    				TeebikGameSDK.getInstance().pay(context, billingUtils, itemID);
    			}
			});
       }else{
            TeebikGameSDK.getInstance().login(context);
       }
		Log.i("Teebik", "buyItem--End---========"+itemID);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelp.i("Teebik", "onActivityResult------Start--------");		
		// Only request code 10001 is handed to the billing helper; every other activity result is
		// ignored here.
		if(requestCode == 10001 ){
			LogHelp.i("Teebik", "onActivityResult-------------"+requestCode);
			billingUtils.IabHelper().handleActivityResult(requestCode,
					resultCode, data);
		}
		LogHelp.i("Teebik", "onActivityResult-----End--------");
	}
	
	
	public TeebikGameSDKHelper() {

	}

	@Override
	public void onVerifySuccess(boolean isValid, String transaction) {
	}

	@Override
	public void onVerifyFailed(String transaction) {
	}

	/**
	 * Shows a toast for each of the four known statuses and does nothing for any other status.
	 */
	BillingResultListener billingResultListener = new BillingResultListener() {
		@Override
		public void thirdPartyBillingResult(BillingStatus status,
				BillingResult ret) {

			switch (status) {
			case CANCEL:
				Toast.makeText(context, "Demo: payment is cancelled",
						Toast.LENGTH_SHORT).show();
				break;
			case SUCCESS:
				Toast.makeText(context, "Demo: payment is successful",
						Toast.LENGTH_SHORT).show();
				break;
			case FAIL:
				Toast.makeText(context, "Demo: payment is failed",
						Toast.LENGTH_SHORT).show();
				break;
			case WAIT:
				Toast.makeText(context, "Demo: payment is in progress",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		@Override
		public void billingResult(Purchase purchase, IabResult result) {

			LogHelp.i("Teebik", "billingResult------Start--------");
			result.getResponse();
			result.getMessage();
			// On success, the order id goes to onBuyIAPItem with 0 as its second argument. Next, a
			// payment send request is started with the integer price, and finally the local price
			// string is passed to the SNSAppsFlyerHelper plugin's purchase method.
			if (result.isSuccess()) {
				Toast.makeText(context, "Demo: Google payment is successful",
						Toast.LENGTH_SHORT).show();
				String paymentId = purchase.getOrderId();
				SNSConfigManager mgr = SNSConfigManager.getConfigManager();
				SNSGameDataListener lsn = mgr.getGameDataListener();

				// The item comes from curItemId, not from the purchase object, so it matches the
				// last buyItem call.
				lsn.onBuyIAPItem(curItemId,0,paymentId);
				SNSPaymentSendRequest loader = new SNSPaymentSendRequest(
						TeebikGameSDKHelper.getHelper(), "");
				int price=lsn.getIAPItemPriceInt(curItemId);
				loader.start(curItemId,paymentId,price);
				String purchaseV = lsn.getIAPItemLocalPrice(curItemId);
				SNSConfigManager.callPluginMethod("SNSAppsFlyerHelper", "getHelper", "purchase",purchaseV);
			} else {
				Toast.makeText(context, "Demo: Google payment is failed",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	NoticeListener noticeListener = new NoticeListener() {
		@Override
		public void noticeResult(int ret) {

			switch (ret) {
			case 0: // login success
				LogHelp.i("Teebik", "--------------LOGINSUCCESS");
				
				break;
			case 1: // login failed
				LogHelp.i("Teebik", "--------------LOGINFAILED");
				break;
			case 5: // login cancelled
				LogHelp.i("Teebik", "LOGINCANCEL");
				//进入guest login模式
				TeebikGameSDK.getInstance().guestLogin(context);
				break;
			case 2: // register success
				LogHelp.i("Teebik", "--------------REGISTERSUCCESS");
				
				//AppsFlyer 统计
				SNSConfigManager.callPluginMethod("SNSAppsFlyerHelper", "getHelper", "registration");
				
				break;
			case 6: // guest upgrade
				Toast.makeText(context, "Upgrade successfully", Toast.LENGTH_SHORT)
				.show();
				LogHelp.i("Teebik", "GUEST_UPGRADE");
				
				break;
			case 4: // exit account
				LogHelp.i("Teebik", "EXITACCOUNT");
				Log.i("Teebik", "EXITACCOUNT-----========login--start");
				//在退出后可以通过以下方式进行二次登录
				TeebikGameSDK.getInstance().login(context);
				Log.i("Teebik", "EXITACCOUNT-----========login--End");
				break;
			case 3: // game server does not exist
				LogHelp.i("Teebik", "GAMESERVERNOTEXIST");
				break;
			}

		}
	};
	/**
	 * The SDK navigation bar is hidden while paused and shown again in onResume.
	 */
	public void onPause() {
		TeebikGameSDK.getInstance().invisibleNavigationbar(context);
	}

	public void onResume() {
		TeebikGameSDK.getInstance().showNavigationbar(context);
	}
	
	public void onDestroy() {
		Log.i("Teebik", "onDestroy-----Start");
		// These fields are assigned only in init, so init must have run before onDestroy is
		// called.
		billingUtils.onDestory();
		noticeReceiver.onDestory();
		billingReceiver.onDestory();
		ExitHandler.getInstance().onDestory(context);
		Log.i("Teebik", "onDestroy-----End");
	}
	private void setHostToFile(String host) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously. getHostFromFile reads the same "host_type" key and returns
		// an empty string when it was never stored.
		settings.edit().putString("host_type", host).commit();
	}
	private String getHostFromFile() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		return settings.getString("host_type", "");
	}
	public String getTeebikUID() {
		// Reads the uid through LoginUtil with the Activity stored by init.
		return LoginUtil.getInstance().getUid(context);
	}
}
