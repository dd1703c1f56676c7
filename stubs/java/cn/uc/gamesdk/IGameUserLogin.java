/* Channel SDK stand-in (sign-in and billing are not rebuilt): the game's own user check. */
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String uid, String encrypttedData);
}
