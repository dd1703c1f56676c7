/* Statistics SDK replacement (outside code, written here): sends one request off the main thread,
 * hands the answer to the response and reports to the callback on the main thread. */
package com.standard.kit.protocolbase;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetDataEngine {
	private static final int TIMEOUT = 10 * 1000;

	private final NetDataCallBack mCallBack;
	private final Handler mHandler;
	private RequestData mRequest;
	private ResponseData mResponse;

	public NetDataEngine(NetDataCallBack callBack, Context context) {
		mCallBack = callBack;
		mHandler = new Handler(context.getMainLooper());
	}

	public void setmRequest(RequestData request) {
		mRequest = request;
	}

	public void setmResponse(ResponseData response) {
		mResponse = response;
	}

	public void connection() {
		new Thread(this::exchange).start();
	}

	private void exchange() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mRequest.getmUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(mRequest.getData().getBytes(StandardCharsets.UTF_8));
			}
			String answer;
			try (InputStream in = connection.getInputStream()) {
				answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			try {
				mResponse.parse(answer);
				mHandler.post(() -> mCallBack.onResult(mResponse));
			} catch (JSONException e) {
				mHandler.post(() -> mCallBack.onProtocolError(mResponse));
			}
		} catch (IOException e) {
			mHandler.post(() -> mCallBack.onError(new ResponseErrorInfo(e.toString())));
		}
	}
}
