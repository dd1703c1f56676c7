/* Statistics SDK replacement (outside code, written here): how NetDataEngine reports, on the main thread. */
package com.standard.kit.protocolbase;

public interface NetDataCallBack {
	void onResult(ResponseData object);

	void onError(ResponseErrorInfo error);

	void onProtocolError(ResponseData object);
}
