/*
 * Robolectric tests drive GameActivity through its lifecycle, keys and SDK-facing methods, then
 * check what reached the player and the game's scripts by reading Android log entries under the
 * "Unity" tag. UnityPlayer's callbacks and UnitySendMessage write those entries. Before each test
 * the UCGameSDK singleton is cleared, so init, session and pay-result state start fresh. The
 * helpers unity, assertStarted and lifecycle are static so that GameNativeActivityTest can reuse
 * them.
 */
package com.dorvevex.sanguoq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * UnitySendMessage logs gameObject + "." + method + "(" + message + ")", so this is the
	 * GameManager object's init method with an empty message.
	 */
	static final String INIT = "GameManager.kNdCPInitDidFinishNotification()";
	static final String LOGIN = "GameManager.kNdCPLoginNotification()";

	/** The SDK's single instance outlives a test in Robolectric: each test starts with a new one. */
	@Before
	public void newSDK() {
		// Nulling the private static field makes the next defaultSDK call build a new instance:
		// inited false, no sid, payResult -500.
		ReflectionHelpers.setStaticField(UCGameSDK.class, "sdk", null);
	}

	/** What reached the player and the game's scripts, in order. */
	static List<String> unity() {
		List<String> messages = new ArrayList<>();
		// Holds every Log call under the tag since the last ShadowLog.reset, and item.msg drops
		// the tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	static void assertStarted(Activity activity) {
		assertSame(activity, UnityPlayer.currentActivity);
		// Masks the window's flags with FLAG_FULLSCREEN, so the check passes whatever other flags
		// are set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// UnityPlayer.init logs "init " plus its glesMode, so the first entry must be init with
		// mode 1.
		assertEquals("init 1", unity().get(0));
		// The first child of the content frame is the view the activity made its content.
		View player = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player instanceof UnityPlayer);
		assertTrue(player.isFocused());
	}

	/** Pauses and resumes the started activity, turns it to landscape, takes its focus, hands it keys and finishes it. */
	static <T extends Activity> List<String> lifecycle(Class<T> type, Consumer<T> keys) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		// Clearing the log after setup drops setup's "init 1" entry, so the returned list starts
		// at the first pause.
		ShadowLog.reset();
		controller.pause().resume();
		// Copying the current configuration keeps its other fields; only the orientation changes,
		// and ORIENTATION_LANDSCAPE is 2, which gives "configurationChanged 2".
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		controller.windowFocusChanged(false);
		keys.accept(controller.get());
		// Finishing before pause makes that pause the last one; the expected lists end with
		// "pause" then "quit".
		controller.get().finish();
		controller.pause();
		return unity();
	}

	private GameActivity start() {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private GameActivity loggedIn() {
		GameActivity activity = start();
		// A nonzero second id lets init succeed, and ndLogin needs that init first.
		activity.initSDK(31876, 534749, 2585, 0);
		activity.ndLogin();
		return activity;
	}

	@Test
	public void startShowsTheFocusedPlayerFullscreen() {
		assertStarted(start());
	}

	@Test
	public void lifecycleAndKeysReachThePlayer() {
		// KEYCODE_A is 29 and the repeat count is 3, which gives "onKeyMultiple 29 3"; every step
		// must show up in this exact order.
		assertEquals(List.of("pause", "resume", "configurationChanged 2", "windowFocusChanged false",
				"onKeyDown 29", "onKeyUp 29", "onKeyMultiple 29 3", "pause", "quit"),
				lifecycle(GameActivity.class, activity -> {
					KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
					assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key));
					assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, key));
					assertTrue(activity.onKeyMultiple(KeyEvent.KEYCODE_A, 3, key));
				}));
	}

	@Test
	public void checkNetworkAsksForSettingsWithoutNetwork() {
		GameActivity activity = start();
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Robolectric's default active network is connected, so no dialog appears.
		assertTrue(activity.checkNetwork());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(activity.checkNetwork());
		shadowOf(cm).setActiveNetworkInfo(null);
		// A disconnected network and no network at all are both expected to fail, and the dialog
		// is checked only after the null case.
		assertFalse(activity.checkNetwork());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button handling goes through the main looper, so idling it runs the click
		// listener before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void initSDKTellsUnityOrFailsOnBadIds() {
		GameActivity activity = start();
		// A zero second id makes init fail: the test expects the failure toast and no INIT
		// message. A full set of ids afterwards sends INIT.
		activity.initSDK(31876, 0, 2585, 0);
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		assertFalse(unity().contains(INIT));
		activity.initSDK(31876, 534749, 2585, 0);
		assertTrue(unity().contains(INIT));
	}

	@Test
	public void loginNeedsInitThenTellsUnity() {
		GameActivity activity = start();
		// Before init the SDK answers login with -10, so the test expects the toast and no login.
		activity.ndLogin();
		assertEquals("没有初始化就进行登录调用", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isLogined());

		activity.initSDK(31876, 534749, 2585, 0);
		activity.ndLogin();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(unity().contains(LOGIN));
		assertTrue(activity.isLogined());
		assertNotNull(activity.getSessionId());
		// The session id must be the SDK's own sid, a random UUID made at login, and the uin is
		// expected to be empty.
		assertEquals(UCGameSDK.defaultSDK().getSid(), activity.getSessionId());
		assertEquals("", activity.getLoginUin());
	}

	@Test
	public void logoutEndsTheSession() {
		GameActivity activity = loggedIn();
		activity.ndLogout();
		assertFalse(activity.isLogined());
		assertNull(activity.getSessionId());
	}

	@Test
	public void userCentreLogsOutWhenTheSDKHasNobody() throws Exception {
		GameActivity activity = loggedIn();
		// enterUserCenter answers 0 while the SDK holds a sid and -11 after its logout, so only
		// the second call is expected to log the activity out.
		activity.ndEnterPlatform();
		assertTrue(activity.isLogined());
		UCGameSDK.defaultSDK().logout();
		activity.ndEnterPlatform();
		assertFalse(activity.isLogined());
	}

	@Test
	public void screensAreLandscape() {
		start().ndSetScreenOrientation(0);
		// The SDK has no getter for orientation, so the private field is read by reflection.
		assertEquals(UCOrientation.LANDSCAPE, ReflectionHelpers.getField(UCGameSDK.defaultSDK(), "orientation"));
	}

	@Test
	public void toolbarShowsOnZeroOnly() {
		GameActivity activity = start();
		activity.ndCreateToolbar();
		// The float button is added after the player, so it is the content frame's second child,
		// and it starts GONE.
		View button = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.GONE, button.getVisibility());
		activity.ndShowToolbar(0);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Only 0 shows the button; 1 must hide it again.
		activity.ndShowToolbar(1);
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void exitDialogShowsOnceAndContinueGoesOn() {
		GameActivity activity = start();
		activity.ndExit();
		activity.ndExit();
		// Two calls while the dialog is open must still show one dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button answers -703, so the dialog closes and the activity must not finish.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.ndExit();
		// Once the first dialog is gone, exit builds a new dialog and shows it.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void payInitsFirstThenAnswersUnity() {
		GameActivity activity = start();
		// A pay before init must trigger init, so INIT shows up in the log.
		activity.ndUniPayForCoin("order", "http://localhost/pay", 6);
		assertTrue(unity().contains(INIT));

		activity.ndUniPayForCoin("order", "http://localhost/pay", 6);
		// The default pay answer, -500, is expected to log the user-exit line rather than a buy
		// result.
		assertTrue(unity().contains("====>>>PAY_USER_EXIT"));
		UCGameSDK.defaultSDK().setPayResult(0);
		activity.ndUniPayForCoin("order", "http://localhost/pay", 6);
		UCGameSDK.defaultSDK().setPayResult(-2);
		activity.ndUniPayForCoin("order", "http://localhost/pay", 6);
		// The filter keeps only buy results, so the first two pay calls must have sent none:
		// answer 0 maps to (0) and -2 maps to (1).
		assertEquals(List.of("GameManager.kNdCPBuyResultNotification(0)", "GameManager.kNdCPBuyResultNotification(1)"),
				unity().stream().filter(m -> m.contains("kNdCPBuyResultNotification")).toList());
	}
}
