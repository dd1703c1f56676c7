/* Channel SDK stand-in (sign-in and billing are not rebuilt): login screen kinds. */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
