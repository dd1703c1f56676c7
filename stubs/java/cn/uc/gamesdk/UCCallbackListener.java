/* Channel SDK stand-in (sign-in and billing are not rebuilt): the answer listener. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
