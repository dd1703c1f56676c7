/* Statistics SDK replacement (outside code, written here): the uid that the server gave, kept in
 * SharedPreferences. */
package com.fl.gamehelper.base.info.base;

import android.content.Context;

public class ServiceInfo {
	private static final String PREFERENCES = "gamehelper_service";

	public static String getUid(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("uid", null);
	}

	public static void setUid(Context context, String uid) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}
}
