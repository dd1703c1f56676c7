/* Statistics SDK replacement (outside code, written here): a response, read from the server's JSON answer. */
package com.standard.kit.protocolbase;

import org.json.JSONException;

public abstract class ResponseData {
	public abstract void parse(String data) throws JSONException;
}
