/*
 * Starts the app as the launcher would, using the manifest's launch intent, or the activity named
 * by the "activity" system property. It then calls initSDK and ndLogin by name, the way the game's
 * scripts reach the activity, and prints the Unity log, the latest toast, the login state and the
 * session id.
 */
package com.dorvevex.sanguoq.uc;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.unity3d.player.UnityPlayer;

/**
 *   启动游戏: mvn test -Dtest=GameStart (加 -Dactivity=GameNativeActivity 启动NativeActivity)
 *   Android starts the launcher activity, then the calls that the game's Unity scripts make first.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The manifest's launcher activity decides which class starts unless the property
		// overrides it.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		if (System.getProperty("activity") != null)
			intent.setClassName(pkg, pkg + "." + System.getProperty("activity"));
		// The class is loaded from the intent's component, and the intent is passed along so the
		// activity sees the launch intent.
		Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		System.out.println("started " + UnityPlayer.currentActivity.getClass().getName());

		call("initSDK", 31876, 534749, 2585, 0);
		call("ndLogin");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("Unity: " + item.msg);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("isLogined: " + call("isLogined") + ", sessionId: " + call("getSessionId"));
	}

	/** As Unity's scripts call the activity: by the method's name. */
	private static Object call(String name, Object... args) throws Exception {
		// getMethods includes inherited public methods, and the first one whose name matches is
		// invoked; overloads aren't told apart by their arguments.
		for (Method method : UnityPlayer.currentActivity.getClass().getMethods())
			if (method.getName().equals(name))
				return method.invoke(UnityPlayer.currentActivity, args);
		// Reached only when no public method has the name.
		throw new NoSuchMethodException(name);
	}
}
