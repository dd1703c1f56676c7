/* Statistics SDK replacement (outside code, written here): what a request and its response share. */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;

public class DataCollection {
	private final Context mContext;
	private GameInfo mGameInfo;

	public DataCollection(Context context) {
		mContext = context;
	}

	public Context getmContext() {
		return mContext;
	}

	public GameInfo getmGameInfo() {
		return mGameInfo;
	}

	public void setmGameInfo(GameInfo gameInfo) {
		mGameInfo = gameInfo;
	}
}
