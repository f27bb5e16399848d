/*
 * A game-specific helper that extends SNSGameHelperBase: its constructor sets static
 * SNSConfigManager flags, getGameConfigParam supplies default values for ids 1 to 3 when the base
 * returns null, and the license key is rebuilt by XOR-ing an int array.
 */
package com.evsara.apphelper;

import com.evsara.apphelperbase.SNSGameHelperBase;
import com.evsara.snsutils.SNSConfigManager;

public final class SNSGameHelper extends SNSGameHelperBase {
	protected static SNSGameHelper gHelper = null;
	public static SNSGameHelper getHelper(){
		if(gHelper == null){
			gHelper = new SNSGameHelper();
		}
		return gHelper;
	}
	
	 /**
	  * Each new instance overwrites these global flags.
	  */
	 public SNSGameHelper(){
			SNSConfigManager.PLATFORM_CURRENT = 13;
	    	SNSConfigManager.AMAZON_GAMECIRCLE_USE = false;
	    	SNSConfigManager.DEVICE_KINDLE_HD_CURRENT = 0;
	    	SNSConfigManager.DEBUG_MODE = false;
	 }

		public String getGameConfigParam(int paramId){
			// The base value always wins; a default is used only when the base returns null.
			String paramValue = super.getGameConfigParam(paramId);
			if(paramValue == null){
				if(paramId == 1){
					paramValue = "12999763169054705758";
				}else if(paramId == 2){
					// The constructor sets the platform to 13, so this yields "130" unless the
					// platform was later changed to 1.
					if(SNSConfigManager.PLATFORM_CURRENT == 1){
						paramValue = "30";
					}else{
						paramValue = "130";
					}
				}else if(paramId == 3) {
					paramValue = "topfarmslots";
				}		
			}
			return paramValue;
		}
	    
	    public String getGoogleLicenseKey(){
	    	// Base64 license key, each character XOR-ed with 0x64 ^ 0x7e (placeholder)
	    	int[] part  = new int[]{};
	    	StringBuffer sb = new StringBuffer();
	    	for(int i = 0; i < part.length; i ++){
	    		// XOR is its own inverse, so applying the same mask restores each character.
	    		int dir_c = (int)(part[i] ^ 0x64 ^ 0x7e); //decode
	    		sb.append((char)dir_c);
	    	}
	    	
	        return sb.toString();
	    }
		
	    public int getNewPlayChargeCount(){
	    	return 0;
	    }
	    
}
