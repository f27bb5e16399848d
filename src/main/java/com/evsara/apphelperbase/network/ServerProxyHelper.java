/*
 * Sends lottery requests and file downloads and reports each outcome to native methods. Each
 * request method builds an AsyncHttpResponseHandler and an optional JSON body, then posts through
 * GameDataRequestHelper. The handler decodes a reply with paraseResponseString and hands the text
 * to a matching Succeed or Failed method. Those methods pass the paired native call to the game
 * data listener's runOnGLThread, with null on every failure. downloadFile instead runs its own
 * thread and reports a small JSON object naming the file.
 */
package com.evsara.apphelperbase.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsara.snsutils.SNSConfigManager;
import com.evsara.snsutils.SNSDialogListener;
import com.evsara.snsutils.SNSFileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerProxyHelper {
	/**
	 * Shared by the static download callbacks and all instance methods, obtained once when the
	 * class initializes.
	 */
	static private SNSConfigManager mgr = SNSConfigManager.getConfigManager();
	protected static ServerProxyHelper gHelper = null;
	
	/**
	 * Creates the instance on the first call and returns the same object on every later one.
	 */
	static public ServerProxyHelper getHelper() {
		if (gHelper == null)
			gHelper = new ServerProxyHelper();
		
		return gHelper;
	}
	
	/**
	 * Shows a localized alert with one OK button whose listener does nothing, so the dialog only
	 * dismisses.
	 */
	private void showCommonError(String message) {
		SNSDialogListener handle = new SNSDialogListener() {
			@Override
			public void onButtonClick(int buttonId) {
			}
		};

		mgr.showAlertDialog(mgr.getLocalizedString("Sorry"), message, new String[] {mgr.getLocalizedString("OK")}, handle);
	}

	private void showNetWorkFailedAlert() {
		showCommonError(mgr.getLocalizedString("Network connection failed, please try again later."));
	}
	
	/**
	 * Posts to lottery/getinfo with a null body, which buildPostParams turns into no form fields;
	 * the outcome reaches native code through getLotteryInfoSucceed or getLotteryInfoFailed.
	 */
	public void getLotteryInfo() {
		 AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(String content) {
		        	// A null, empty or literal failed body counts as a server failure and is never
		        	// passed to decryption.
		        	if (content == null || content.length() == 0 || content.equals("failed")) {
		        		getLotteryInfoFailed(null);
		        		return;
		        	}
		        	
		        	// Any exception from decoding, such as the IllegalArgumentException
		        	// paraseResponseString throws for bad JSON or Base64, is reported as a failure
		        	// rather than escaping the callback.
		        	try {
			        	String dataStr = GameDataRequestHelper.paraseResponseString(content);
		        		getLotteryInfoSucceed(dataStr);
		        	}
		        	catch (Exception e) {
			        	e.printStackTrace();
			        	getLotteryInfoFailed(null);
			        }
		        }
		        
		        @Override
		        public void onFailure(Throwable error, String content) {
		        	getLotteryInfoFailed(null);
		        	error.printStackTrace();
		        }
		};
		
		// The post is started through the listener's runOnUIThread; reply callbacks then run on
		// the request's own thread, as set up in GameDataRequestHelper.post.
		mgr.getGameDataListener().runOnUIThread( new Runnable() {
			public void run() {
				GameDataRequestHelper.post(GameDataRequestHelper.ROOT_URL + "lottery/getinfo", null, responseHandler);
			}
		});
	}
	
	public void doLottery(String uid, String fid) {
		 AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(String content) {
		        	if (content == null || content.length() == 0 || content.equals("failed")) {
		        		doLotteryFailed(null);
		        		return;
		        	}
		        	
		        	try {
			        	String dataStr = GameDataRequestHelper.paraseResponseString(content);
		        		doLotterySucceed(dataStr);
		        	}
		        	catch (Exception e) {
			        	e.printStackTrace();
			        	doLotteryFailed(null);
			        }
		        }
		        
		        @Override
		        public void onFailure(Throwable error, String content) {
		        	doLotteryFailed(null);
		        	error.printStackTrace();
		        }
		};
		
		// A JSONException here is only logged, so the request still goes out with whatever fields
		// were added.
		final JSONObject params = new JSONObject();
		try {
			params.put("uid", uid);
			params.put("fid", fid);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		mgr.getGameDataListener().runOnUIThread( new Runnable() {
			public void run() {
				GameDataRequestHelper.post(GameDataRequestHelper.ROOT_URL + "lottery/dolottery", params, responseHandler);
			}
		});
	}
	
	public void getLotteryAwardList(String uid) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(String content) {
		        	if (content == null || content.length() == 0 || content.equals("failed")) {
		        		getLotteryAwardListFailed(null);
		        		return;
		        	}
		        	
		        	try {
			        	String dataStr = GameDataRequestHelper.paraseResponseString(content);
		        		getLotteryAwardListSucceed(dataStr);
		        	}
		        	catch (Exception e) {
			        	e.printStackTrace();
			        	getLotteryAwardListFailed(null);
			        }
		        }
		        
		        @Override
		        public void onFailure(Throwable error, String content) {
		        	getLotteryAwardListFailed(null);
		        	error.printStackTrace();
		        }
		};
		
		// Only uid is sent; the decrypted reply text goes to native code as it is.
		final JSONObject params = new JSONObject();
		try {
			params.put("uid", uid);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		mgr.getGameDataListener().runOnUIThread( new Runnable() {
			public void run() {
				GameDataRequestHelper.post(GameDataRequestHelper.ROOT_URL + "lottery/getawardlist", params, responseHandler);
			}
		});
	}

	public void removeLotteryAward(String uid, String awardID) {
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(String content) {
		        	if (content == null || content.length() == 0 || content.equals("failed")) {
		        		removeLotteryAwardFailed(null);
		        		return;
		        	}
		        	
		        	try {
			        	String dataStr = GameDataRequestHelper.paraseResponseString(content);
			        	removeLotteryAwardSucceed(dataStr);
		        	}
		        	catch (Exception e) {
			        	e.printStackTrace();
			        	removeLotteryAwardFailed(null);
			        }
		        }
		        
		        @Override
		        public void onFailure(Throwable error, String content) {
		        	removeLotteryAwardFailed(null);
		        	error.printStackTrace();
		        }
		};
		
		// The award id is sent under the lowercase key awardid.
		final JSONObject params = new JSONObject();
		try {
			params.put("uid", uid);
			params.put("awardid", awardID);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		mgr.getGameDataListener().runOnUIThread( new Runnable() {
			public void run() {
				GameDataRequestHelper.post(GameDataRequestHelper.ROOT_URL + "lottery/removeaward", params, responseHandler);
			}
		});
	}
	
	
	/**
	 * Returns the configured item image path, creating that directory if it is absent; File.mkdir
	 * creates only the last level, so its parent must already exist.
	 */
	public static String getDownloadFilePath() {
		SNSConfigManager mgr = SNSConfigManager.getConfigManager();
		String path = mgr.getItemImagePath();
		File dir = new File(path);
		if (dir.exists() == false) {
			dir.mkdir();
		}
		
		return path;
	}
	
	public static void downloadFile(final String url, final String fileName) {
		// For an item image path /a/b and fileName x.png this gives /a/b/x.png, which is
		// downloaded first to /a/b/x.png~.
		final String path = String.format("%s/%s", getDownloadFilePath(), fileName);
		
		File f = new File(path);
		// Deleting any old copy before the download means isDownloadFileExist reports false until
		// the new file is renamed into place.
		if (f.exists()) {
			f.delete();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Download to a temporary file, then rename it into place on success.
				String tmpfile = path + "~";
				JSONObject info = null;
				try {
					// Both outcomes report {"fileName": fileName} so native code can tell which
					// download finished.
					info = new JSONObject();
					info.put("fileName", fileName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (SNSFileUtil.loadFileFromUrl(url, tmpfile)) {
					new File(tmpfile).renameTo(new File(path));
					downloadFileSucceed(info.toString());
				}
				else {
					downloadFileFailed(info.toString());
				}
			}
			
		}).start();
	}
	
	/**
	 * Checks only that the file exists at its final path, not its size or content.
	 */
	public boolean isDownloadFileExist(String fileName) {
		String path = String.format("%s/%s", getDownloadFilePath(), fileName);
		File f = new File(path);
		return f.exists();
	}
	
    /**
     * Each Succeed or Failed method hands the native call to the listener's runOnGLThread rather
     * than calling it on the callback's thread; jsonStr is captured by the Runnable.
     */
    private void getLotteryInfoSucceed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				getLotteryInfoSucceedNative(jsonStr);
			}
		});
    }
    
    /**
     * Implemented in native code; receives the decrypted reply text.
     */
    private native void getLotteryInfoSucceedNative(String jsonStr);
    
    /**
     * All callers in this class pass null, so native failure handlers get no detail.
     */
    private void getLotteryInfoFailed(String jsonStr) {   	
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				getLotteryInfoFailedNative(jsonStr);
			}
		});
    }
    
    private native void getLotteryInfoFailedNative(String jsonStr);
    
    private void doLotterySucceed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				doLotterySucceedNative(jsonStr);
			}
		});
    }
    
    private native void doLotterySucceedNative(String jsonStr);
    
    private void doLotteryFailed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				doLotteryFailedNative(jsonStr);
			}
		});
    }
    
    private native void doLotteryFailedNative(String jsonStr);
    
    private void getLotteryAwardListSucceed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				getLotteryAwardListSucceedNative(jsonStr);
			}
		});
    }
    
    private native void getLotteryAwardListSucceedNative(String jsonStr);
    
    private void getLotteryAwardListFailed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				getLotteryAwardListFailedNative(jsonStr);
			}
		});
    }
    
    private native void getLotteryAwardListFailedNative(String jsonStr);
    
    private void removeLotteryAwardSucceed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				removeLotteryAwardSucceedNative(jsonStr);
			}
		});
    }
    
    private native void removeLotteryAwardSucceedNative(String jsonStr);
    
    private void removeLotteryAwardFailed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				removeLotteryAwardFailedNative(jsonStr);
			}
		});
    }    
    
    private native void removeLotteryAwardFailedNative(String jsonStr);
    
    /**
     * Static, like its native counterpart, because downloadFile is static and runs without the
     * helper instance; it is called on the download thread before the native call is handed to
     * runOnGLThread.
     */
    private static void downloadFileSucceed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				downloadFileSucceedNative(jsonStr);
			}
		});
    }
    
    private static native void downloadFileSucceedNative(String jsonStr);

    private static void downloadFileFailed(String jsonStr) {
		mgr.getGameDataListener().runOnGLThread(new Runnable() {
			public void run() {
				downloadFileFailedNative(jsonStr);
			}
		});
    }
    
    private static native void downloadFileFailedNative(String jsonStr);
}
