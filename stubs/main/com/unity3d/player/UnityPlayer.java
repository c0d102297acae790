/*
 * Stand-in for Unity's engine player (com.unity3d.player.UnityPlayer), which can't be had here.
 * Only what the activities call; it renders nothing and writes what reaches it,
 * and each UnitySendMessage to the game's scripts, to android.util.Log under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	private final Bundle settings = new Bundle();

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		Log.i("Unity", "init " + glesMode);
	}

	public View getView() {
		return this;
	}

	public void pause() {
		Log.i("Unity", "pause");
	}

	public void resume() {
		Log.i("Unity", "resume");
	}

	public void quit() {
		Log.i("Unity", "quit");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i("Unity", "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i("Unity", "windowFocusChanged " + hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("Unity", "onKeyDown " + keyCode);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Unity", "onKeyUp " + keyCode);
		return true;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		Log.i("Unity", "onKeyMultiple " + keyCode + " " + repeatCount);
		return true;
	}
}
