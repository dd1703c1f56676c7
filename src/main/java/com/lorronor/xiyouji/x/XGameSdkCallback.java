/*
 * Declares the native entry points that the Java SDK bridge calls to hand init, login, logout,
 * payment, order backup and user-center results back to the game library.
 */
package com.lorronor.xiyouji.x;

public class XGameSdkCallback {
	
	//登录 1：success；4：半登陆；6：fail
	//支付 10：success；11：fail
	public static native void nativeLoginResultCallback(int resultcode, String resultstr);//登录结果回调
	public static native void nativeLogoutCallback(int resultcode, String resultstr);//退出结果回调
	/**
	 * transactionDate arrives in whole seconds, as XGameSdk passes it.
	 */
	public static native void nativePayCallback(int code,String transactionIdentifier,String productIdentifier,long transactionDate,String transactionReceipt,int errorCode,String errorString);//支付结果回调
	public static native void nativeInitResultCallback(int resultcode, String resultstr);//初始化回调
	public static native void nativeSaveTransactionIdentifierToLogForBackup(String transactionIdentifier);//订单号备份回调
	public static native void nativeUserCenterCallback(int resultcode, String resultstr);//用户中心回调
}
