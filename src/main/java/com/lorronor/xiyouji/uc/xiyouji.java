/*
 * Game activity built on the Cocos2d-x base, with the native library game loaded once when the
 * class is first used.
 */
package com.lorronor.xiyouji.uc;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class xiyouji extends Cocos2dxActivity{
	
	 static {
	        System.loadLibrary("game");
	    }

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }

	

}
