/* Statistics SDK replacement (outside code, written here): the game's package name and version. */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.pm.PackageManager;

public class GameInfo {
	private final String mPackageName;
	private String mVersionName = "";

	public GameInfo(Context context) {
		mPackageName = context.getPackageName();
		try {
			mVersionName = context.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public String getmVersionName() {
		return mVersionName;
	}
}
