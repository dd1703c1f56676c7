/*
 * Stand-in for the channel's sign-in and billing SDK (not rebuilt here). Init fails (-100) without a
 * network. Sign-in makes a new session id; payment answers unpaid (-500, no order) unless a test's
 * own call sets it paid. Every answer comes later on the main thread, as from the SDK's own
 * screens. The methods ending in "ForTest" are called by tests only.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.UUID;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {

	private static final UCGameSDK sdk = new UCGameSDK();

	private String sid;
	private int nextLoginCode = 0;
	private boolean paid = false;
	private UCCallbackListener<String> logoutNotifyListener;
	private Button floatButton;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private <T> void answer(UCCallbackListener<T> listener, int code, T data) {
		new Handler(Looper.getMainLooper()).post(() -> listener.callback(code, data));
	}

	private static void checkListener(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	/**
	 * Only the network state picks the answer in this stub, and logLevel, debugMode and
	 * gameParamInfo are ignored, while the channel SDK sends the game's ids to its servers during
	 * init.
	 */
	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			answer(listener, 0, "init success");
		} else {
			answer(listener, -100, "init failed: no network");
		}
	}

	/**
	 * Does nothing in this stub, while the channel SDK uses the orientation for its own screens.
	 */
	public void setOrientation(UCOrientation orientation) {
	}

	/**
	 * Does nothing in this stub, while the channel SDK uses it to pick its login screen.
	 */
	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		logoutNotifyListener = listener;
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		int code = nextLoginCode;
		nextLoginCode = 0;
		if (code == 0) {
			sid = UUID.randomUUID().toString();
			answer(listener, 0, "login success");
		} else {
			answer(listener, code, "login not done");
		}
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		sid = null;
	}

	public void exitSDK() {
		sid = null;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		floatButton = new Button(activity);
		floatButton.setText("UC");
		floatButton.setTextColor(Color.WHITE);
		floatButton.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
		if (floatButton.getParent() == null) {
			activity.addContentView(floatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		floatButton.setX(x);
		floatButton.setY(y);
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		if (paid) {
			answer(listener, 0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 1, "card"));
		}
		answer(listener, -500, null);
	}

	public void setNextLoginCodeForTest(int code) {
		nextLoginCode = code;
	}

	public void setPaidForTest(boolean paid) {
		this.paid = paid;
	}

	public void notifyLogoutForTest(int code, String msg) {
		answer(logoutNotifyListener, code, msg);
	}
}
