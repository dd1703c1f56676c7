/*
 * Static bridge between the native game code and UCGameSDK for init, login, logout, payment and
 * the float button, with results handed back through XGameSdkCallback. setCurrentActivity must run
 * before any other call, because nearly every method uses the stored activity to read strings or
 * to run on the UI thread. That call also starts the mini SDK activation check. Login state lives
 * in static fields: sid comes from the SDK after a successful login, while uid and nickname are
 * set only through setKeyValue. Payment success and a later exit from the pay screen are linked
 * through payEnterFlag and payOrderId.
 */
package com.lorronor.xiyouji.x;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.lanvobex.minisdk.MiniSDKManager;

import renvolia.example.uc.R;

public class XGameSdk {

	private static final String TAG = "JNI_XGameSdk";
	public static final int LOGLEVEL_ERROR = 0;
	public static final int LOGLEVEL_WARN = 1;
	public static final int LOGLEVEL_DEBUG = 2;

	/**
	 * Null or empty means not logged in, and loginEX uses that to decide whether to open the login
	 * screen.
	 */
	public static String sid = null;
	public static String uid = null;
	public static String nickname = null;
	/**
	 * Cleared at the start of each pay call and set once an order id comes back. This lets a
	 * following exit code still report success with that order.
	 */
	public static Boolean payEnterFlag = false;
	public static String payOrderId = null;
	private static Activity _gameActivity = null;

	public static void toolBar(boolean isVisible) {
		Log.d(TAG, "toolBar... isVisible:" + isVisible);
	}

	public static String getNickName() {
		Log.d(TAG, "getNickName...");
		// Null or empty values are reported as notlogin instead of being passed through.
		if (nickname == null || nickname == "" || nickname.length() <= 0) {
			return "notlogin";
		}
		return nickname;
	}

	public static String getSid() {
		Log.d(TAG, "getSid...");
		if (sid == null || sid == "" || sid.length() <= 0) {
			return "notlogin";
		}
		return sid;
	}

	public static String getUid() {
		Log.d(TAG, "getUid...");
		if (uid == null || uid == "" || uid.length() <= 0) {
			return "notlogin";
		}
		return uid;
	}

	public static String getValueByKey(String key) {
		Log.d(TAG, "getValueByKey... key:" + key);
		return null;
	}

	public static void login() {
		Log.d(TAG, "login...");
		// The login call is posted to the activity's UI thread, so this method returns before the
		// listener fires.
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCCallbackListener<String> loginListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int statusCode, String data) {
							Log.d("UCGameSDK", "UCGameSdk登录接口返回数据:" + "code=" + statusCode + ",msg=" + data);
							// 登录成功
							if (statusCode == 0) {
								// On code 0, the session id is read back from the SDK and the
								// float button is queued for creation and display. The game is
								// then told of a half login (code 4) with that sid.
								sid = UCGameSDK.defaultSDK().getSid();
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
								Log.d(TAG, "half login ready. sid:" + sid);
								XGameSdkCallback.nativeLoginResultCallback(4, sid);
							}
							// 登录失败
							if(statusCode == -10){
								XGameSdkCallback.nativeLoginResultCallback(6, "login fail!");
							}
							// 退出登录界面
							if(statusCode == -600){
								String sid = UCGameSDK.defaultSDK().getSid();
								Log.d(TAG, "UCGameSDKStatusCode.LOGIN_EXIT  defaultSDK().getSid: " + sid);
								if (sid == null || sid == "" || sid.length() <= 0) {
									XGameSdkCallback.nativeLoginResultCallback(6, "login fail!");
								}
							}
						}
					};
					UCGameSDK.defaultSDK().login(_gameActivity, loginListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void loginEX() {
		Log.d(TAG, "loginEX...");
		// When a sid is already held, this reports success code 1 without calling the SDK again.
		if (sid == null || sid == "" || sid.length() <= 0) {
			login();
		} else {
			XGameSdkCallback.nativeLoginResultCallback(1, "loginEX success...");
		}
	}

	public static void logout() {
		Log.d(TAG, "logout...");
		try {
			UCGameSDK.defaultSDK().logout();
			// The game receives logout code 3 right after the SDK call returns. If the SDK throws,
			// no callback is sent.
			XGameSdkCallback.nativeLogoutCallback(3, "logout test...");
		} catch (UCCallbackListenerNullException e) {
		}
	}

	public static void setKeyValue(String key, String value) {
		Log.d(TAG, "setKeyValue..." + key + value);
		// Only the keys uid and nickname are stored, and any other key is ignored. key must not be
		// null, since equals is called on it.
		if (key.equals("uid")) {
			uid = value;
		} else if (key.equals("nickname")) {
			nickname = value;
		}
	}

	public static void initSDK(boolean isDebug, int resId, int resId2,
			int orientation) {
		Log.d(TAG, "initSDK calling...");

		// The ids are read as strings on the calling thread and captured by the runnable. Each
		// must parse as an int for the configuration below to go ahead.
		String AuthCompanyIdStr = _gameActivity.getString(R.string.AuthCompanyId);
		String AuthAppIdStr = _gameActivity.getString(R.string.SrcAppId);
		String serverIdStr = _gameActivity.getString(R.string.serverid);

		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog cannot be cancelled and stays up until the init listener dismisses
				// it.
				final ProgressDialog pd = ProgressDialog.show(_gameActivity, "", "正在初始化", true);// 进度条视图
				pd.setCancelable(false);
				try {
					UCGameSDK.defaultSDK().setLogoutNotifyListener(
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String msg) {
									Log.e("UCGameSDK","游戏接收到用户退出通知。" + msg + statuscode);
									// Logout notices with code -11 or 0 reopen login, and code -2
									// runs a full logout that reports code 3 to the game.
									if(statuscode==-11){
										login();
									}
									if(statuscode==0){
										//容错性登录
										login();
									}
									if(statuscode==-2){
										//注销
										logout();
									}
								}
							});
				} catch (UCCallbackListenerNullException e1) {
				}
				try {
					GameParamInfo gpi = new GameParamInfo();
					// A NumberFormatException here is caught by the generic handler below, so the
					// dialog stays up and no init result is sent.
					gpi.setCpId(Integer.parseInt(AuthCompanyIdStr)); // 设置CPID
					gpi.setGameId(Integer.parseInt(AuthAppIdStr)); // 设置游戏ID
					gpi.setServerId(Integer.parseInt(serverIdStr)); // 设置服务器ID

					FeatureSwitch fs = new FeatureSwitch(
							true , false);
					gpi.setFeatureSwitch(fs);

					UCGameSDK.defaultSDK().setOrientation(
							UCOrientation.PORTRAIT);
					UCGameSDK.defaultSDK().setLoginUISwitch(
							UCLoginFaceType.USE_WIDGET);

					UCGameSDK.defaultSDK().initSDK(
							_gameActivity.getApplicationContext(),
							UCLogLevel.ERROR, isDebug, gpi,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {
									pd.dismiss();// 取消进度条视图
									Log.e("UCGameSDK",
											"UCGameSDK初始化接口返回数据 msg:"
													+ msg + ",code:" + code
													+ ",debug:" + isDebug
													+ "\n");
									// Only codes 0 and -100 reach the game: 0 is sent as success
									// and -100 passes its own code through. Any other code just
									// closes the dialog.
									switch (code) {
									case 0:
										XGameSdkCallback.nativeInitResultCallback(0, "initSDK success!");
										break;
									case -100:
										Log.d(TAG, "initSDK fail!");
										XGameSdkCallback.nativeInitResultCallback(code, "initSDK fail!");
										break;
									default:
										break;
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private static void ucSdkExit() {
		// 退出SDK
		UCGameSDK.defaultSDK().exitSDK();
	}

	private static void ucSdkCreateFloatButton() {
		// 创建浮点入口,建议在创建了UC浮点入口，在游戏逻辑处于暂停的时候，通过
		// UCGameSDK.defaultSDK().showFloatButton / UCGameSDK.defaultSDK().hideFloatButton (
		//true/false)来控制浮点按钮。
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(_gameActivity,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statusCode, String data) {
									Log.d("SelectServerActivity`floatButton Callback", "statusCode == "
											+ statusCode + "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void ucSdkShowFloatButton() {
		// 设置浮点窗口在屏幕的显示位置在(100px,50px)处,并显示悬浮按钮,动画特效，渐显出监听调用,显示浮点窗口
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(_gameActivity,
							100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Package-private so that XGameSdkUserLogin can call it. It returns a fixed non-empty sid only
	 * when both arguments are equal, and otherwise an empty string that the caller maps to a
	 * failed login.
	 */
	static String verifyGameUser(String uid, String encrypttedData) {
		if (uid.equals(encrypttedData)) {
			return "YOUR_GAME_USER_SID";
		}
		return "";
	}

	public static void enterUserCenter() {
		Log.d(TAG, "enterUserCenter...");
		XGameSdkCallback.nativeUserCenterCallback(1, "enterUserCenter test...");
	}
	
	public static void getUserInfoByToken(String url) {
		XGameSdkCallback.nativeLoginResultCallback(1, "login success...");
	}

	/**
	 * Must be called before any other method here. It also triggers the mini SDK activation check,
	 * using this activity as the context.
	 */
	public static void setCurrentActivity(Activity activity) {
		Log.d(TAG, "setCurrentActivity calling...");
		_gameActivity = activity;
		MiniSDKManager.getInstance().initMiniSDK(_gameActivity);
	}

	public static void onResume() {

	}

	public static void onStop() {

	}

	/**
	 * Exits the SDK when the game is destroyed.
	 */
	public static void onDestroy() {
		ucSdkExit();
	}

	/**
	 * The ints become strings by concatenation, so playerid 1024 and level 7 are sent as "1024"
	 * and "7".
	 */
	public static void startUserLogin(String guid, int playerid, int level,
			String nickname, int serverid) {
		Log.d(TAG, "startUserLogin..." + guid + playerid + level + nickname
				+ serverid);
		MiniSDKManager.getInstance().statUserLogin(guid,
				playerid + "", level + "", nickname, serverid + "");
	}

	public static void pay(String productId, String productName,
			float price, String productDescription,
			String payDescription, int cnt, int exchange_ratio,
			String cpUserInfo) {
		Log.d(TAG, "pay... productId:" + productId + " productName: "
				+ productName + " productPrice: " + price
				+ " productDescription: " + productDescription
				+ " payDescription: " + payDescription + " productCnt: " + cnt
				+ " exchange_ratio: " + exchange_ratio
				+ " cpUserInfo: " + cpUserInfo);

		PaymentInfo info = new PaymentInfo();
		//通知给游戏服务器商品信息
		info.setCustomInfo(payDescription);
		// serverid must parse as an int; otherwise a NumberFormatException leaves this method
		// before any payment starts.
		info.setServerId(Integer.parseInt(_gameActivity.getString(R.string.serverid)));//指定服务器时必填
		info.setNotifyUrl(_gameActivity.getString(R.string.notify_url));//可选参数

		info.setAmount(price);

		payEnterFlag = false;
		try {
			UCCallbackListener<OrderInfo> payCallBack = new UCCallbackListener<OrderInfo>() {

				@Override
				public void callback(int code, OrderInfo msg) {
					// 下单成功
					if (code == 0) {
						if (msg != null) {
							String mOrderId = msg.getOrderId(); //网游SDK订单号
							float mOrderAmount = msg.getOrderAmount(); //订单交易金额，单位为元。
							int mPayWay = msg.getPayWay(); //支付方式
							String mPayWayDesc = msg.getPayWayName(); //支付方式名称
							XGameSdkCallback.nativeSaveTransactionIdentifierToLogForBackup(mOrderId);
							payEnterFlag = true;
							payOrderId = mOrderId;
							System.out.print(mOrderId + "," + mOrderAmount
									+ "," + mPayWay + "," + mPayWayDesc);
							// Milliseconds are divided down to seconds, so 1500000 ms becomes
							// 1500.
							long currentTimeSeconds = System.currentTimeMillis() / 1000;
							Log.d(TAG, "currentTimeSeconds: " + currentTimeSeconds);
							XGameSdkCallback.nativePayCallback(10, mOrderId, productId, currentTimeSeconds, "receiptData" , 11, payDescription);
						}
					}
					// On exit (-500), an order placed earlier in this same pay call is still
					// reported as success with its id. Otherwise, failure code 11 is sent with
					// fixed order text.
					if (code == -500) {
						//用户退出充值提示
						long currentTimeSeconds = System.currentTimeMillis() / 1000;
						Log.d(TAG, "currentTimeSeconds: " + currentTimeSeconds);
						if (payEnterFlag) {
							XGameSdkCallback.nativePayCallback(10, payOrderId, productId, currentTimeSeconds, "receiptData" , 11, payDescription);							
						} else {
							XGameSdkCallback.nativePayCallback(11, "ordereId", productId, currentTimeSeconds, "receiptData" , 11, payDescription);
						}
					}
				}
			};
			UCGameSDK.defaultSDK().pay(_gameActivity.getApplicationContext(), info, payCallBack);
		} catch (UCCallbackListenerNullException e) {
		}
	}
}
