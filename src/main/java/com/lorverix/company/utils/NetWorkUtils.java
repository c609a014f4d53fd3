package com.lorverix.company.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and how.
 */
public class NetWorkUtils {
	public enum NetWorkState {
		WIFI, MOBILE, NONE
	}

	private Context context;

	public NetWorkUtils(Context context) {
		this.context = context;
	}

	public NetWorkState getConnectState() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetWorkState.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE;
	}
}
