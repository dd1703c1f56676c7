/* Statistics SDK replacement (outside code, written here): the player login's answer. */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.standard.kit.protocolbase.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfoResponse extends ResponseData {
	public PlayerInfoResponse(DataCollection dataCollection) {
	}

	@Override
	public void parse(String data) throws JSONException {
		// Nothing reads the result; an answer without one is a protocol error.
		new JSONObject(data).getInt("result");
	}
}
