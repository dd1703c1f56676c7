/* Statistics SDK replacement (outside code, written here): the activation of an install. */
package com.fl.gamehelper.protocol.game;

import android.net.Uri;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.standard.kit.protocolbase.RequestData;

public class ActiveUserRequest extends RequestData {
	private final DataCollection mDataCollection;

	public ActiveUserRequest(DataCollection dataCollection) {
		mDataCollection = dataCollection;
	}

	@Override
	public String getData() {
		GameInfo gameInfo = mDataCollection.getmGameInfo();
		return new Uri.Builder().appendQueryParameter("cmd", "active")
				.appendQueryParameter("package", gameInfo.getmPackageName())
				.appendQueryParameter("version", gameInfo.getmVersionName())
				.build().getEncodedQuery();
	}
}
