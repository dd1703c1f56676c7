/*
 * Answers UCGameSDK user-login checks by delegating to XGameSdk.verifyGameUser.
 */
package com.lorronor.xiyouji.x;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;

// 游戏用户登录校验
class XGameSdkUserLogin implements IGameUserLogin {

	@Override
	public GameUserLoginResult process(String uid, String encrypttedData) {
		GameUserLoginResult gulr = new GameUserLoginResult();
		String sid = XGameSdk.verifyGameUser(uid, encrypttedData);
		// An empty sid becomes result -201 with an empty sid; any other value is returned with
		// result 0.
		if(sid==null || sid=="" || sid.length()<=0){
			gulr.setLoginResult(-201);
			gulr.setSid("");
		}else{
			gulr.setLoginResult(0);
			gulr.setSid(sid);
		}
		return gulr;
	}
}
