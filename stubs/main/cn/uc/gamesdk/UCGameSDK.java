/*
 * Stand-in for UC's game SDK (cn.uc.gamesdk), a sign-in and billing service that can't be had here:
 * own code written from the calls of GameActivity and GameNativeActivity, with only what they call.
 * It signs in at once with a new session id, and its pay answers unpaid (-500) unless a test's own
 * call to setPayResult asks for another answer.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.UUID;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {

	private static UCGameSDK sdk;

	private boolean inited = false;
	private String sid = null;
	private UCOrientation orientation;
	private Button floatButton;
	private int payResult = -500;

	public static UCGameSDK defaultSDK() {
		if (sdk == null)
			sdk = new UCGameSDK();
		return sdk;
	}

	public void initSDK(Context ctx, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) {
		if (info.getCpId() > 0 && info.getGameId() > 0) {
			inited = true;
			listener.callback(0, "");
		} else {
			listener.callback(-100, "");
		}
	}

	public void login(Activity activity, UCCallbackListener<String> listener) {
		if (!inited) {
			listener.callback(-10, "");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		sid = null;
	}

	public void enterUserCenter(Context ctx, UCCallbackListener<String> listener) {
		listener.callback(sid == null ? -11 : 0, "");
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener) {
		floatButton = new Button(activity);
		floatButton.setText("UC");
		floatButton.setVisibility(View.GONE);
		activity.addContentView(floatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		floatButton.setX((float) x);
		floatButton.setY((float) y);
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		if (floatButton != null)
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
		floatButton = null;
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗?")
				.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "");
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "");
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.callback(-703, "");
					}
				}).show();
	}

	/** For tests only: the answer that pay gives once the SDK is initialised (0, -2 or -500). */
	public void setPayResult(int code) {
		payResult = code;
	}

	public void pay(Context ctx, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException("pay listener is null");
		if (!inited)
			listener.callback(-10, null);
		else if (payResult == 0)
			listener.callback(0, new OrderInfo());
		else
			listener.callback(payResult, null);
	}
}
