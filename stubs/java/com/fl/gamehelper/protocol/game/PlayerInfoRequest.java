/* Statistics SDK replacement (outside code, written here): a player's login, with the install's uid. */
package com.fl.gamehelper.protocol.game;

import android.net.Uri;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.standard.kit.protocolbase.RequestData;

public class PlayerInfoRequest extends RequestData {
	private final DataCollection mDataCollection;
	public String guid;
	public String playerid;
	public String level;
	public String nickname;
	public String serverid;

	public PlayerInfoRequest(DataCollection dataCollection) {
		mDataCollection = dataCollection;
	}

	@Override
	public String getData() {
		return new Uri.Builder().appendQueryParameter("cmd", "login")
				.appendQueryParameter("uid", ServiceInfo.getUid(mDataCollection.getmContext()))
				.appendQueryParameter("guid", guid)
				.appendQueryParameter("playerid", playerid)
				.appendQueryParameter("level", level)
				.appendQueryParameter("nickname", nickname)
				.appendQueryParameter("serverid", serverid)
				.build().getEncodedQuery();
	}
}
