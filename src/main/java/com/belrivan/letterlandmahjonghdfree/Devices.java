/*
 * Sets Globals.CurrentDevice to KINDLE_FIRE when the device model, with spaces removed, equals
 * "kindlefire" ignoring case, and to OTHER_DEVICE otherwise.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.os.Build;

import org.cocos2d.nodes.CCDirector;

class Devices {

	public static final int KINDLE_FIRE = 1;
	public static final int OTHER_DEVICE = 2;
	
	public static void isKindleFire () {
	
		// The check runs later on the UI thread, so Globals.CurrentDevice is not yet set when this
		// method returns.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			  public void run() 
			  {  
				  Build build = new Build();
				  String device = build.MODEL.trim().replace(" ", "");
				  if (device.equalsIgnoreCase("kindlefire")) {
					  
					  Globals.CurrentDevice = KINDLE_FIRE;				  
				  } else {
					  
					  Globals.CurrentDevice = OTHER_DEVICE;					  
				  }
			  }
		});		
	}
}
