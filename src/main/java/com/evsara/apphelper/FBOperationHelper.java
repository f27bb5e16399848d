/*
 * Runs a Facebook gift-sending flow: it fetches the logged-in user's friends through the Graph
 * API, drops those already gifted today, shows up to 30 of the rest in a picker, opens a Facebook
 * requests dialog for the chosen friends, and on success records them and may grant a once-a-day
 * in-game bonus. All state lives in fields of one shared instance and in stored preferences keyed
 * by date, so the sent lists reset each day. getCanSendGiftFriends must run first, because it sets
 * m_requestType and loads the sent list that sendFaceBookGift and sendFriendsLiftSuccess read and
 * write. An invite branch uses the same dialog and storage, and runs only when m_requestType holds
 * the invite type.
 */
package com.evsara.apphelper;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evsara.snsutils.SNSConfigManager;
import com.evsara.snsutils.SNSDialogListener;
import com.evsara.snsutils.SNSFBFriendListListener;
import com.evsara.snsutils.SNSFacebookHelper;
import com.evsara.snsutils.SNSStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FBOperationHelper extends AsyncHttpResponseHandler {
	/**
	 * Created on first call and initialised once, so every caller shares the same friend lists and
	 * counters.
	 */
	private static FBOperationHelper _helper = null;
	public static FBOperationHelper getHelper(){
		if(_helper == null){
			_helper = new FBOperationHelper();
			_helper.initHelper();
		}
		return _helper;
	}
	
    /**
     * showCanSendGiftFriends stops adding friends to the picker once this many are listed.
     */
    private static final int FB_MAX_REQUEST_RECEIPIENTS = 30;
    /**
     * These values pick which branch runs in sendFaceBookGift, loadOperatedFriends and
     * saveOperatedFriends.
     */
    private static final int kFacebookReqTypeNull = 0;
    private static final int kFacebookReqTypeInvite = 1;
    private static final int kFacebookReqTypeGift = 2;
	
	SNSFacebookHelper m_facebookHelper = null;
	int m_requestType = kFacebookReqTypeNull;
	ArrayList<HashMap<String, Object>> m_arrCanInviteFriends = null;
	ArrayList<String> m_arrInvitedFriends = null;
	int m_iInvitedCount = 0;
	
	/**
	 * Friends from the last Graph fetch, minus those gifted today; each map holds ItemImage,
	 * ItemTitle, ItemText and UID for the picker.
	 */
	ArrayList<HashMap<String, Object>> m_arrCanSendGiftFriends = null;
	/**
	 * UIDs gifted today, loaded from and saved to preferences as a comma-separated string.
	 */
	ArrayList<String> m_arrSendedGiftFriends = null;
	/**
	 * Gifts sent since the last fetch; it is reset to 0 after each fetch and grows on each
	 * successful dialog.
	 */
	int m_iSendedGiftCount = 0;
	/**
	 * The UIDs handed to the open dialog; they move into m_arrSendedGiftFriends only after the
	 * dialog succeeds.
	 */
	ArrayList<String> m_arrCurPreparedSendGiftFriends = null;
	
	/**
	 * Leaves the lists null; they are created only by a fetch or by loadOperatedFriends.
	 */
	public void initHelper(){
		m_facebookHelper = SNSFacebookHelper.getHelper();
		m_requestType = kFacebookReqTypeNull;
		m_arrCanInviteFriends = null;
		m_arrInvitedFriends = null;
		m_iInvitedCount = 0;
		m_arrCanSendGiftFriends = null;
		m_arrSendedGiftFriends = null;
		m_iSendedGiftCount = 0;
		m_arrCurPreparedSendGiftFriends = null;
	}	
	
	public void getCanSendGiftFriends(){
        // When not logged in, this only starts login, so the caller has to call again once the
        // session is open.
        if (!m_facebookHelper.isLoggedIn()) {
        	m_facebookHelper.login();
            
        }else{
        	m_requestType = kFacebookReqTypeGift;
        	// The list is fetched again when there is none or the sent count exceeds it; for
        	// example 10 cached friends with 12 sent triggers a fetch, while 10 sent reuses the
        	// cache and leads to the "No More Friends" dialog.
        	if(m_arrCanSendGiftFriends == null || m_iSendedGiftCount > m_arrCanSendGiftFriends.size()){
            	//Call graph
            	String reqpath = "me/friends";
            	Request.Callback wrapper = new Request.Callback() {
        			@Override
        			public void onCompleted(Response response) {
        				GraphMultiResult multiResult = response.getGraphObjectAs(GraphMultiResult.class);
        				GraphObjectList<GraphObject> data = (multiResult == null) ? null : multiResult.getData();
        				// A failed response has no data: the users are then empty and its error is reported below.
        				final List<GraphUser> users = (data == null) ? new ArrayList<GraphUser>() : data.castToListOf(GraphUser.class);
        					   // The parsed users go straight into this callback, which it calls
        					   // at once, so success and error handling stay in one place.
        					   new Request.GraphUserListCallback() {
        			      	          @Override
        			      	          public void onCompleted(List<GraphUser> users, Response response) {
                    			        if (response.getError() == null) {
                    			        	m_arrCanSendGiftFriends = new ArrayList<HashMap<String, Object>>(); 
                    			        	// Loading today's sent UIDs before filtering keeps
                    			        	// friends gifted earlier today out of the list, even
                    			        	// after a restart.
                    			        	loadOperatedFriends(m_requestType);
                    			        	for (GraphUser user : users) {
                    							String uid = user.getId();
                    							if(!isFriendOperated(uid, m_arrSendedGiftFriends)){
	                    			        		HashMap<String, Object> map = new HashMap<String, Object>();
	                    			        		map.put("ItemImage", String.format("http://graph.facebook.com/%s/picture?width=200&height=200", uid));
	                    			        		map.put("ItemTitle", user.getName());
	                    			        		map.put("ItemText",  String.format("%s",uid));
	                    			        		map.put("UID", uid);
	                    			        		m_arrCanSendGiftFriends.add(map);
                    							}
                    			        	}
                    			        	// The new list already leaves out everyone gifted
                    			        	// today, so the count starts again from zero.
                    			        	m_iSendedGiftCount = 0;
                    			        	showCanSendGiftFriends();
                    			        }else{
                    			        	SNSDialogListener handle = new SNSDialogListener(){
                    							@Override
                    							public void onButtonClick(int buttonIndex) {
                    							}
                    			        	};
                    			            SNSConfigManager mgr = SNSConfigManager.getConfigManager();
                    		            	mgr.showAlertDialog(mgr.getLocalizedString("Request Failed"), 
                    		            			String.format(mgr.getLocalizedString("Failed to load friend list from facebook.%s"), response.getError().toString()), new String[]{mgr.getLocalizedString("OK")}, handle);
                    			        }
            			      	          }
            			      	    }.onCompleted(users, response);
        			}
            	};
            	// The request runs asynchronously on the active session; the list is built and
            	// shown later, in the callback.
            	new Request(Session.getActiveSession(), reqpath, null, null, wrapper).executeAsync();
        	}else{
        		showCanSendGiftFriends();
        	}
        }
	}
	
	/**
	 * Needs m_arrCanSendGiftFriends to be non-null, which a fetch ensures. The picker's send
	 * button routes the selected IDs to sendFaceBookGift.
	 */
	private void showCanSendGiftFriends(){
		SNSConfigManager mgr = SNSConfigManager.getConfigManager();
		// Example: 40 fetched and 30 sent gives 30 < 40, so the picker shows at most the 10 not
		// yet gifted.
		if(m_iSendedGiftCount < m_arrCanSendGiftFriends.size()){
			ArrayList<HashMap<String, Object>> itemslist = new ArrayList<HashMap<String, Object>>();
			for(int i = 0; i < m_arrCanSendGiftFriends.size(); i++){
				String oneUid = m_arrCanSendGiftFriends.get(i).get("UID").toString();
				if(!isFriendOperated(oneUid, m_arrSendedGiftFriends)){
					itemslist.add(m_arrCanSendGiftFriends.get(i));
					if(FB_MAX_REQUEST_RECEIPIENTS <= itemslist.size())
	        			break;
				}
			}
			
			mgr.getSNSFacebookListener().showFaceBookInviteFriendsList(null, itemslist, new SNSFBFriendListListener(){
				public void onSendButtonClicked(String[] friendsids, Object userobj) {
					sendFaceBookGift(friendsids);
				}
			}, null);
		}else{
			int today = mgr.getTodayDate();
        	String msgStr = mgr.getLocalizedString("You've sent gifts to all of you friends today. You can send again tomorrow.");
			// With nothing fetched and nothing sent, there are no friends at all, so a different
			// message replaces the "all sent" one.
			if(m_arrCanSendGiftFriends.size() == 0 && m_arrSendedGiftFriends.size() == 0){
				msgStr = mgr.getLocalizedString("You don't have any firends yet. Invite your friends to play together.");
			}
			
        	mgr.setNSDefaultInt("kAllFBFriendInvitedDate", today);
        	SNSDialogListener handle = new SNSDialogListener(){
				@Override
				public void onButtonClick(int buttonIndex) {
				}
        	};
        	mgr.showAlertDialog(mgr.getLocalizedString("No More Friends"), msgStr, new String[]{mgr.getLocalizedString("OK")}, handle);
		}	
	}
	
	public void sendFaceBookGift(String[] friendsids){
		// Null or empty input does nothing and opens no dialog.
		if(friendsids != null && friendsids.length != 0){
			SNSConfigManager mgr = SNSConfigManager.getConfigManager();
			String inviteMessage = null;
			Bundle params = new Bundle();
			if(m_requestType == kFacebookReqTypeInvite){
				//Invite friends
				StringBuffer uidList = new StringBuffer();
				int iSendedCount  = 0;
				// Joins the IDs with commas and no trailing comma, so {"a","b"} gives "a,b" for
				// the "to" parameter.
				for(int i = 0; i < friendsids.length; i++){
					String uid = friendsids[i];
					// Invites are recorded and saved before the dialog opens, so they count even
					// if the user cancels.
					m_arrInvitedFriends.add(uid);
					if(iSendedCount > 0)
						uidList.append(",");
					uidList.append(uid);
					iSendedCount++;
				}
				inviteMessage = mgr.getConfigValue("kFacebookInviteMessage");
				params.putString("to", uidList.toString());
				m_iInvitedCount = m_iInvitedCount + iSendedCount;
				saveOperatedFriends(m_requestType);
			}else if(m_requestType == kFacebookReqTypeGift){
				//Sendgift
				StringBuffer uidList = new StringBuffer();
				int  iSendedCount = 0;
				if(m_arrCurPreparedSendGiftFriends == null)
					m_arrCurPreparedSendGiftFriends = new ArrayList<String>();
				// Cleared first so that only this batch is staged; gifts are recorded only on
				// dialog success.
				m_arrCurPreparedSendGiftFriends.clear();
				
				for(int i = 0; i < friendsids.length; i++){
					String uid = friendsids[i];
					m_arrCurPreparedSendGiftFriends.add(uid);
					if(iSendedCount > 0)
						uidList.append(",");
					uidList.append(uid);
					iSendedCount++;
				}
				inviteMessage = mgr.getConfigValue("kFacebookSendGiftMessage");
				params.putString("to", uidList.toString());
				// The request carries the configured prize type and count as JSON in its data
				// parameter.
				JSONObject data = new JSONObject();
				try {
					data.put("type",mgr.getSystemInfoInt("kFacebookDailyPrizeType"));
					data.put("count", mgr.getSystemInfoInt("kFacebookSendedGiftPrize"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.putString("data", data.toString());				
			}
			// The message is added only when the configured text is non-empty.
			if(inviteMessage != null && inviteMessage.length() > 0){
				params.putString("message", inviteMessage);
			}
			mgr.logErrorInfo("uidlist:" + params.toString());
			WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(m_facebookHelper.getCurrentActivity(),
    				Session.getActiveSession(),
    				params))
    		.setOnCompleteListener(new WebDialog.OnCompleteListener() {
    			@Override
    			public void onComplete(Bundle values, FacebookException error) {
    		        // On an error or a cancel nothing is recorded; the staged UIDs stay until the
    		        // next send clears them.
    		        if (error != null) {
    		            if (error instanceof FacebookOperationCanceledException) {
    		                // Cancelled requests need no handling
    		            }
    		        }else {
    		        	if(m_requestType == kFacebookReqTypeInvite){
    		        		// Invites need no follow-up
    		        	}else if(m_requestType == kFacebookReqTypeGift){
    		        		// The commit must come first, because it raises m_iSendedGiftCount,
    		        		// which the bonus uses. The count covers all gifts since the last
    		        		// fetch, not just this batch.
    		        		sendFriendsLiftSuccess();
    		        		showSendedGiftFriendsPrize(m_iSendedGiftCount);
    		        	}
    		        }
    			}
    		})
    		.build();
			requestsDialog.show();
		}
	}
	
	/**
	 * Appends the staged UIDs to today's sent list, adds their number to the count, clears the
	 * stage and saves the list with today's date.
	 */
	private void sendFriendsLiftSuccess(){
		for(String oneItem : m_arrCurPreparedSendGiftFriends){
			m_arrSendedGiftFriends.add(oneItem);
		}
		m_iSendedGiftCount = m_iSendedGiftCount + m_arrCurPreparedSendGiftFriends.size();
		m_arrCurPreparedSendGiftFriends.clear();
    	saveOperatedFriends(kFacebookReqTypeGift);
	}
	
    private void setSendedGiftBonusDate(){
    	SNSConfigManager mgr = SNSConfigManager.getConfigManager();
    	int today = mgr.getTodayDate();
    	// The date is stored both in local preferences and in the game data extra info.
    	mgr.setNSDefaultInt("kFBSendedGift_BounsDate", today);	//Save locally
    	mgr.getGameDataListener().setExtraInfo("kFBSendedGift_BounsDate", today);
    }
    
    /**
     * Only the game data value is checked, and a match with today means the bonus was already
     * given.
     */
    private boolean ifGotSendedGiftBonus(){
    	SNSConfigManager mgr = SNSConfigManager.getConfigManager();
		int date = mgr.getGameDataListener().getExtraInfoInt("kFBSendedGift_BounsDate");
    	int today = mgr.getTodayDate();
    	return	(date == today);
    }
	
    /**
     * The bonus date is set before the prize is checked, so a zero prize still uses up the day's
     * bonus. Example: gift prize 0 and daily prize 100 give 50 per friend; 7 friends are capped at
     * 5, so the bonus is 250.
     */
    private void showSendedGiftFriendsPrize(int friendCount){
		if(!ifGotSendedGiftBonus()){
			setSendedGiftBonusDate();
			SNSConfigManager mgr = SNSConfigManager.getConfigManager();
			int count = mgr.getSystemInfoInt("kFacebookSendedGiftPrize");
			if(count == 0)
				count = mgr.getSystemInfoInt("kFacebookDailyPrize")/2;
			if(count != 0){
				if(friendCount > 5)
					friendCount = 5;
				count	*= friendCount;
	        	int type = mgr.getSystemInfoInt("kFacebookDailyPrizeType");
	        	// Prize type falls back from the daily type to the general type and then to 1.
	        	if(type == 0){
	        		type =	mgr.getSystemInfoInt("kFacebookPrizeType");
	        	}
	        	if(type == 0){
	        		type = 1;
	        	}
	        	mgr.getGameDataListener().addGameResource(type, count);
	        	String coinName = mgr.getLocalizedString("CoinName1", "coins");
	        	// Type 1 is named as coins, 2 as gems, and any other type uses a CoinName key
	        	// built from its number.
	        	if(type == 2){
	        		coinName = mgr.getLocalizedString("CoinName2", "gem");
	        	}else if(type != 1){
	        		coinName = mgr.getLocalizedString(String.format("CoinName%s", type), "prize");
	        	}
	        	if(count > 1){
	        		coinName = SNSStringUtil.getPluralWord(coinName, count);
	        	}
	        	
	        	String friendstr = mgr.getLocalizedString("friend");
	        	if(friendCount > 1)
	        		friendstr = mgr.getLocalizedString("friends");
	        	
	        	String mesg = String.format(mgr.getLocalizedString("Thanks for sending gift to %d %s, you've got %d %s as a bonus!"), friendCount, friendstr, count, coinName);
            	SNSDialogListener handle = new SNSDialogListener(){
					@Override
					public void onButtonClick(int buttonIndex) {
					}
            	};
            	mgr.showAlertDialog(mgr.getLocalizedString("Sended Gift Bonus"), mesg, new String[]{mgr.getLocalizedString("OK")}, handle);
			}
		}
    }
    
	/**
	 * Each call replaces the list. Stored UIDs are loaded only when their saved date equals today,
	 * so yesterday's list is dropped. An empty stored string splits into one empty entry.
	 */
	private void loadOperatedFriends(int reqType){
		if(reqType == kFacebookReqTypeInvite){
			SNSConfigManager mgr = SNSConfigManager.getConfigManager();
			m_arrInvitedFriends = new ArrayList<String>();
			int sendDate = mgr.getNSDefaultInt("kKNFBInviteDate");
			int today = mgr.getTodayDate();
			if (today == sendDate) {
				String[] arr = mgr.getNSDefaultValue("kKNFBInvitedFriends").split(",");
				if (arr != null) {
					for (int i = 0; i < arr.length; i++) {
						m_arrInvitedFriends.add(arr[i]);
					}
				}
			}
		}else if(reqType == kFacebookReqTypeGift){
			SNSConfigManager mgr = SNSConfigManager.getConfigManager();
			m_arrSendedGiftFriends = new ArrayList<String>();
			int sendDate = mgr.getNSDefaultInt("kKNFBSendedGiftDate");
			int today = mgr.getTodayDate();
			if (today == sendDate) {
				String[] arr = mgr.getNSDefaultValue("kKNFBSendedGiftFriends").split(",");
				if (arr != null) {
					for (int i = 0; i < arr.length; i++) {
						m_arrSendedGiftFriends.add(arr[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Writes the list in the comma format that loadOperatedFriends splits, stamped with today's
	 * date; for example ["a","b","c"] is stored as "a,b,c".
	 */
	private void saveOperatedFriends(int reqType){
		SNSConfigManager mgr = SNSConfigManager.getConfigManager();
    	int today = mgr.getTodayDate();
		if(reqType == kFacebookReqTypeInvite){
	    	StringBuffer items = new StringBuffer();
	    	for (int i = 0; i < m_arrInvitedFriends.size(); i++) {
	    		items.append(m_arrInvitedFriends.get(i));
	    		if(i < m_arrInvitedFriends.size()-1)
	    			items.append(",");
	    	}
	    	mgr.setNSDefaultValue("kKNFBInvitedFriends", items.toString());
	    	mgr.setNSDefaultInt("kKNFBInviteDate", today);
		}else if(reqType == kFacebookReqTypeGift){
	    	StringBuffer items = new StringBuffer();
	    	for (int i = 0; i < m_arrSendedGiftFriends.size(); i++) {
	    		items.append(m_arrSendedGiftFriends.get(i));
	    		if(i < m_arrSendedGiftFriends.size()-1)
	    			items.append(",");
	    	}
	    	mgr.setNSDefaultValue("kKNFBSendedGiftFriends", items.toString());
	    	mgr.setNSDefaultInt("kKNFBSendedGiftDate", today);
		}
    }
	
	/**
	 * A null or empty list means nobody is operated; otherwise it scans the list linearly with
	 * exact string equality.
	 */
	private boolean isFriendOperated(String uid, ArrayList<String> operatedFriendArr){
		boolean ifInOperatedFriends = false;
		if (operatedFriendArr == null || 0 == operatedFriendArr.size()){
			return false;
        }
		
		for (String u : operatedFriendArr) {
			if (u.equals(uid)){
				ifInOperatedFriends = true;
                break;
            }
        }
    	return ifInOperatedFriends;	
	}
}
