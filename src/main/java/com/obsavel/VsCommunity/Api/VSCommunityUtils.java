package com.obsavel.VsCommunity.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class VSCommunityUtils {

	public static boolean isConnectNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 每个请求一个新的ID */
	public static String getRequestID(Context context) {
		return UUID.randomUUID().toString();
	}
}
