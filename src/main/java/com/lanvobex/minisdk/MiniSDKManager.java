/*
 * Sends device-activation and player-login statistics over the network. A single shared instance
 * is created lazily by getInstance. initMiniSDK must run first because it stores the Context that
 * both requests read. Each request builds its own NetDataEngine with a fresh DataCollection, pairs
 * a request object with its matching response object, and then starts the connection. This
 * instance is registered as the engine's callback for results and errors.
 */
package com.lanvobex.minisdk;

import android.content.Context;
import android.text.TextUtils;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.protocol.game.ActiveUserRequest;
import com.fl.gamehelper.protocol.game.ActiveUserResponse;
import com.fl.gamehelper.protocol.game.PlayerInfoRequest;
import com.fl.gamehelper.protocol.game.PlayerInfoResponse;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

public class MiniSDKManager implements NetDataCallBack {

	/**
	 * Created on the first call to getInstance and reused by every later call.
	 */
	private static MiniSDKManager miniSDKManager;

	/**
	 * Set only by initMiniSDK, which must therefore run before statUserLogin, since that method
	 * also reads this field.
	 */
	private Context mContext;

	private MiniSDKManager() {

	}

	/**
	 * 初始化单例
	 * 
	 * @return 本类实例对象
	 */
	public static MiniSDKManager getInstance() {
		if (miniSDKManager == null) {
			miniSDKManager = new MiniSDKManager();
		}
		return miniSDKManager;
	}

	/**
	 * 初始化minisdk
	 */
	public void initMiniSDK(Context context) {
		mContext = context;
		// Activation is requested only when ServiceInfo returns no uid for this context; any
		// non-empty uid skips the request.
		String uid = ServiceInfo.getUid(context);
		if (TextUtils.isEmpty(uid)) {
			// 执行激活请求
			requestActive();
		}

	}

	/**
	 * 激活请求
	 */
	private void requestActive() {

		// 获取游戏信息
		GameInfo gameinfo = new GameInfo(mContext);

		// 创建引擎对象
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);

		// 获取请求返回的数据集合
		DataCollection mDataCollection = new DataCollection(mContext);
		// The activation request carries the game details through this collection, which the
		// response object below also wraps.
		mDataCollection.setmGameInfo(gameinfo);

		// 创建用户激活
		ActiveUserRequest mActiveUserRequest = new ActiveUserRequest(mDataCollection);
		mActiveUserRequest.setmUrl("http://app.statsdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(mActiveUserRequest);

		ActiveUserResponse mActiveUserResponse = new ActiveUserResponse(mDataCollection);
		mDataEngine.setmResponse(mActiveUserResponse);

		// 开始连接
		mDataEngine.connection();
	}

	/**
	 * Sends one player-login record. The numeric fields arrive already turned into strings by
	 * XGameSdk.startUserLogin. Unlike activation, no GameInfo is attached to the collection.
	 */
	public void statUserLogin(String guid, String playerid, String level, String nickname, String serverid) {

		// 创建引擎对象
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);

		// 获取请求返回的数据集合
		DataCollection mDataCollection = new DataCollection(mContext);


		// 登录游戏
		PlayerInfoRequest mPlayerInfoRequest = new PlayerInfoRequest(mDataCollection);
		mPlayerInfoRequest.guid = guid;
		mPlayerInfoRequest.playerid = playerid;
		mPlayerInfoRequest.level = level;
		mPlayerInfoRequest.nickname = nickname;
		mPlayerInfoRequest.serverid = serverid;
		mPlayerInfoRequest.setmUrl("http://app.statsdk.example/gamesdk/portal01");
		mDataEngine.setmRequest(mPlayerInfoRequest);

		PlayerInfoResponse mPlayerInfoResponse = new PlayerInfoResponse(mDataCollection);
		mDataEngine.setmResponse(mPlayerInfoResponse);

		// 开始连接
		mDataEngine.connection();
	}

	@Override
	public void onResult(ResponseData object) {
		
	}

	@Override
	public void onError(ResponseErrorInfo error) {
		
	}

	@Override
	public void onProtocolError(ResponseData object) {
		
	}

}
