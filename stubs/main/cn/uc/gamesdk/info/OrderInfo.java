/*
 * Stand-in for UC's game SDK (cn.uc.gamesdk), a sign-in and billing service that can't be had here:
 * own code written from the calls of GameActivity and GameNativeActivity, with only what they call.
 */
package cn.uc.gamesdk.info;

public class OrderInfo {
}
