/*
 * Reports whether the device has an active network that is connected.
 */
package com.dorvevex.sanguoq.uc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *   网络状态工具
 */
public class APNUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network and one that exists but isn't connected both count as unavailable.
		return info != null && info.isConnected();
	}
}
