/*
 * Reacts to two system broadcasts: on each minute tick it scans the running services for
 * MyPushIntentService and logs whether it was found, and once boot completes it starts that
 * service.
 */
package com.obsavel.videoeditor.umengpush;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsavel.videoeditor.tool.EdLog;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private boolean serviceRunning = false;
	@Override
	public void onReceive(final Context context, Intent intent) {
		EdLog.logError("MyBroadcastReceiver", "onReceive:"+intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			// Reset before each scan so a match from an earlier tick cannot carry over.
			serviceRunning = false;
			ActivityManager manager = (ActivityManager) context
					.getApplicationContext().getSystemService(
							Context.ACTIVITY_SERVICE);
			// 获取一个进程开启后的服务
			for (RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				// The service is matched by its fully qualified class name as a literal string, so
				// moving or renaming that class stops it from being found.
				if ("com.obsavel.videoeditor.umengpush.MyPushIntentService"
						.equals(service.service.getClassName())) {
					serviceRunning = true;
					break;
				}
			}
			EdLog.logError("MyBroadcastReceiver", "isServiceRunning:"+serviceRunning);
		}else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			context.startService(new Intent(context,
					MyPushIntentService.class));
		}
	}

}
