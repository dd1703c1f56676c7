/* Channel SDK stand-in (sign-in and billing are not rebuilt): thrown when no float button can be made. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
