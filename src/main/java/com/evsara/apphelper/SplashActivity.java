/*
 * A launch screen that shows a full-screen loading layout, opens the game and server helper
 * sessions, and switches to SlotsCasino when startGameScene is called. If SlotsCasino was already
 * loaded, it closes at once. The hangUp flag holds back the switch while the activity is stopped
 * and replays it on restart.
 */
package com.evsara.apphelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.lrs.ranchslotsapk.R;
import com.lrs.ranchslotsapk.SlotsCasino;
import com.evsara.apphelperbase.SNSGameHelperBase;
import com.evsara.snsutils.SNSConfigManager;
import com.evsara.snsutils.SNSServerHelper;

public class SplashActivity extends Activity {
	boolean hangUp = false;
	boolean startGameOnHangUp = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SNSGameHelper.getHelper().testNativeMethod();
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sns_loading);
		
		if(SNSGameHelperBase.loadedSlotsCasino){
			finish();
		}else{
			SNSConfigManager.getConfigManager().setContext(this);
			SNSConfigManager.getConfigManager().getIDFA();
			startCheckingGameStatus();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// While stopped, startGameScene only records the request instead of starting the game.
		hangUp = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		hangUp = false;
		// A start that was asked for while stopped runs now, once.
		if(startGameOnHangUp){
			startGameOnHangUp = false;
			startGameScene();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sns_loading, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back on the splash screen ends the whole process instead of only closing the
			// activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void startCheckingGameStatus(){		
		SNSGameHelper.getHelper().initSession(this);
		SNSServerHelper.getHelper().initSession(this);
	}
	
	public void startGameScene() {
		if (hangUp) {
			startGameOnHangUp = true;
		} else {
			onBeginSyncWithServer();
		}
	}
	
	public void onBeginSyncWithServer() {
		Intent intent = new Intent();
		// The launch extras are passed on, fromActivity is set to "logo", and finish removes the
		// splash screen from the back stack.
		intent.setClass(SplashActivity.this, SlotsCasino.class);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		intent.putExtra("fromActivity", "logo");
		startActivity(intent);
		finish();
	}
}
