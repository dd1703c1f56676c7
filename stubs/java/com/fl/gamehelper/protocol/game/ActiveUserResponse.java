/* Statistics SDK replacement (outside code, written here): the activation's answer; keeps the uid. */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.standard.kit.protocolbase.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveUserResponse extends ResponseData {
	private final DataCollection mDataCollection;

	public ActiveUserResponse(DataCollection dataCollection) {
		mDataCollection = dataCollection;
	}

	@Override
	public void parse(String data) throws JSONException {
		ServiceInfo.setUid(mDataCollection.getmContext(), new JSONObject(data).getString("uid"));
	}
}
