/* Channel SDK stand-in (sign-in and billing are not rebuilt): thrown for a null listener. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
