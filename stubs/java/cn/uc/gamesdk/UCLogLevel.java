/* Channel SDK stand-in (sign-in and billing are not rebuilt): log levels. */
package cn.uc.gamesdk;

public enum UCLogLevel {
	ERROR
}
