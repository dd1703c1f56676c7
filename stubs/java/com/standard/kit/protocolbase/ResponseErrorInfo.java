/* Statistics SDK replacement (outside code, written here): why the server could not be reached. */
package com.standard.kit.protocolbase;

public class ResponseErrorInfo {
	public final String message;

	public ResponseErrorInfo(String message) {
		this.message = message;
	}
}
