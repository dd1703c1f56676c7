/* Statistics SDK replacement (outside code, written here): a request, sent by POST to its URL as form data. */
package com.standard.kit.protocolbase;

public abstract class RequestData {
	private String mUrl;

	public void setmUrl(String url) {
		mUrl = url;
	}

	public String getmUrl() {
		return mUrl;
	}

	public abstract String getData();
}
