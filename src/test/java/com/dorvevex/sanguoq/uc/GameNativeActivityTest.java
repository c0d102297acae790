/*
 * Runs GameActivityTest's checks against GameNativeActivity and reuses its helpers and message
 * constants. It differs in how keys arrive: one ACTION_MULTIPLE event goes through
 * dispatchKeyEvent, and only onKeyMultiple is expected to reach the player. The SDK singleton is
 * cleared before each test, as in GameActivityTest.
 */
package com.dorvevex.sanguoq.uc;

import static com.dorvevex.sanguoq.uc.GameActivityTest.INIT;
import static com.dorvevex.sanguoq.uc.GameActivityTest.LOGIN;
import static com.dorvevex.sanguoq.uc.GameActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.uc.gamesdk.UCGameSDK;

@RunWith(RobolectricTestRunner.class)
public class GameNativeActivityTest {

	@Before
	public void newSDK() {
		// Gives each test a new SDK instance, so init, sid and pay result don't carry over.
		ReflectionHelpers.setStaticField(UCGameSDK.class, "sdk", null);
	}

	@Test
	public void startShowsTheFocusedPlayerFullscreen() {
		GameActivityTest.assertStarted(Robolectric.buildActivity(GameNativeActivity.class).setup().get());
	}

	@Test
	public void lifecycleAndKeysReachThePlayer() {
		// The event's down and event times are both now, and its repeat count of 3 shows up in
		// "onKeyMultiple 29 3" with no down or up entries.
		long now = SystemClock.uptimeMillis();
		assertEquals(List.of("pause", "resume", "configurationChanged 2", "windowFocusChanged false",
				"onKeyMultiple 29 3", "pause", "quit"),
				GameActivityTest.lifecycle(GameNativeActivity.class, activity -> assertTrue(activity.dispatchKeyEvent(
						new KeyEvent(now, now, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)))));
	}

	@Test
	public void initLoginAndPayReachUnity() {
		GameNativeActivity activity = Robolectric.buildActivity(GameNativeActivity.class).setup().get();
		activity.initSDK(31876, 534749, 2585, 0);
		activity.ndLogin();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isLogined());
		// Set after init, so the next pay answers 0 and the buy result is expected with (0).
		UCGameSDK.defaultSDK().setPayResult(0);
		activity.ndUniPayForCoin("order", "http://localhost/pay", 6);
		assertTrue(unity().containsAll(List.of(INIT, LOGIN, "GameManager.kNdCPBuyResultNotification(0)")));
	}
}
