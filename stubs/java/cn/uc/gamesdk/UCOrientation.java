/* Channel SDK stand-in (sign-in and billing are not rebuilt): screen orientations. */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
