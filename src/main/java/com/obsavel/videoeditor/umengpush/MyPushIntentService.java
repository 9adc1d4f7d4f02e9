/*
 * Turns each incoming push message into a status bar notification unless the user has switched
 * push off. onMessage parses the JSON body and picks a numeric customType (0 main screen, 1
 * material page, 2 URL, 3 app activity) plus a title and text. It then builds click and dismiss
 * intents for MyOpenNotificationService that carry the same body. It sets the notificationId field
 * before calling showNotification, which uses it both as the notification id and as the click
 * PendingIntent request code. URL messages use 1002 and the rest use 1001, so a new message
 * replaces an older notification with the same id.
 */
package com.obsavel.videoeditor.umengpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PrefsHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

	private static final String TAG = MyPushIntentService.class.getName();
	
	/**
	 * Maps the customType string found in a message's extra to the code that
	 * MyOpenNotificationService switches on; material and emoji both lead to the material page.
	 */
	private static Map<String, Integer> customTypes = new HashMap<String, Integer>();
	
	private int notificationId = 1001;
	
	/**
	 * Time in milliseconds of the last notification that got sound and lights; starting at 0 lets
	 * the first one qualify.
	 */
	private long lastNotifyTime = 0;
	
	static {
		customTypes.put("main", 0);
		customTypes.put("material", 1);// 进入素材 图片 下载页
		customTypes.put("emoji", 1);
		customTypes.put("url", 2);
		customTypes.put("activity", 3);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		EdLog.logDebug(TAG, "onMessage()");
		try {
			MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_SUCCESS");
			String isOpenUmPush = PrefsHelper.getPushMessageFlag(context);
			// Only the stored string false suppresses notifications, and the event records that
			// suppression; null or any other value lets them be shown.
			if(isOpenUmPush != null && isOpenUmPush.equals("false")) {
				MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_SEETING_CLOSE");
			} else {
				String body = intent.getStringExtra("body");
				UMessage message = new UMessage(new JSONObject(body));
				EdLog.logDebug(TAG, "message=" + body);
				EdLog.logDebug(TAG, "custom=" + message.custom);
				
				
				int customType = 0;
				String targetStr = null;
				
				Map customs = message.extra;
				if(customs == null) {
					customs = new HashMap<String, Object>();
				}
				if(message.url != null && (message.url.toLowerCase().startsWith("http://")
						|| message.url.toLowerCase().startsWith("https://"))) {
					customType = 2;
					targetStr = message.url;
				} else if(message.activity != null && message.activity.startsWith("com.obsavel.videoeditor.activity")) {
					customType = 3;
					targetStr = message.activity;
				} else if(customs.containsKey("customType") && customTypes.containsKey(customs.get("customType"))){
					customType = customTypes.get(customs.get("customType"));
				}
				
				String title, content;
				// The title falls back from message.title to the extra's title, which must be a
				// String or the cast throws into the catch, and then to an empty string.
				if(message.title != null && !message.title.equals("")) {
					title = message.title;
				} else if(customs.get("title") != null) {
					title = (String) customs.get("title");
				} else {
					title = "";
				}
				// The text falls back to the custom payload, then to an empty string.
				if(message.text != null && !message.text.equals("")) {
					content = message.text;
				} else if(message.custom != null){
					content = message.custom;
				} else {
					content = "";
				}
				
				Intent dismissIntent = new Intent(context,
						MyOpenNotificationService.class);
				dismissIntent.putExtra("uCustomType", customType);
				dismissIntent.putExtra("uActionType", 0);// 消息被移除
				// The raw body travels with both intents so the receiving service can rebuild the
				// UMessage for tracking.
				dismissIntent.putExtra("uMessage", body);
				
				switch(customType) {
				case 1:
				{
					notificationId = 1001;
					Intent intent1 = new Intent(context,
							MyOpenNotificationService.class);
					intent1.putExtra("uCustomType", customType);
					intent1.putExtra("uActionType", 1);// 消息点击
					intent1.putExtra("uMessage", body);
					showNotification(intent1, dismissIntent, title, content);
				}
				break;
				case 2:
				{
					// targetStr is null when code 2 came from the extra customType url, so the
					// address is then read from the extra's url key.
					String url;
					if(targetStr != null) {
						url = targetStr;
					} else {
						url = (String) customs.get("url");
					}
					
					notificationId = 1002;
					Intent intent1 = new Intent(context,
							MyOpenNotificationService.class);
					intent1.putExtra("uCustomType", customType);
					intent1.putExtra("uActionType", 1);// 消息点击
					intent1.putExtra("uMessage", body);
					intent1.putExtra("browserUrl", url);
					showNotification(intent1, dismissIntent, title, content);
				}
				break;
				case 3:
				{
					String activityStr;
					if(targetStr != null) {
						activityStr = targetStr;
					} else {
						activityStr = (String) customs.get("activity");
					}
					
					notificationId = 1001;
					Intent intent1 = new Intent(context,
							MyOpenNotificationService.class);
					intent1.putExtra("uCustomType", customType);
					intent1.putExtra("uActionType", 1);// 消息点击
					intent1.putExtra("uMessage", body);
					intent1.putExtra("activity", activityStr);
					showNotification(intent1, dismissIntent, title, content);
				}
				break;
				default:
				{
					notificationId = 1001;
					Intent intent1 = new Intent(context,
							MyOpenNotificationService.class);
					intent1.putExtra("uCustomType", customType);
					intent1.putExtra("uActionType", 1);// 消息点击
					intent1.putExtra("uMessage", body);
					showNotification(intent1, dismissIntent, title, content);
				}
				}
				
				
				MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_SUCCESS_NOTIFICATION");
			}
		} catch (Exception e) {
			// Any failure, such as invalid JSON or a wrong extra type, is only logged, and no
			// notification is shown.
			EdLog.logError(TAG, e.getMessage());
		}
	}
	
	private Notification buildNotification(final Context context, Intent intent, Intent dismissIntent, 
			final String tickerText, final String msg) {
		String content = msg;
		if (content == null) {
			content = "";
		}
		long when = System.currentTimeMillis();
		int icon = R.drawable.ic_launcher;
		final Notification notification = new Notification(icon, content, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = tickerText;
		Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        
		// Sound and lights are added only between 09:00 and 20:59 local time, and only if more
		// than 1000 ms have passed since the last alerting notification. For example, a second
		// message 500 ms after one at 10:00 is shown silently and does not move lastNotifyTime.
		if(hour >= 9 && hour <= 20 && when - lastNotifyTime > 1000) {
			lastNotifyTime = when;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
		}
		

		// With FLAG_UPDATE_CURRENT and the notificationId request code, a later message with the
		// same id updates the extras of the pending click intent, and FLAG_ONE_SHOT lets it fire
		// once.
		final PendingIntent contentIntent = PendingIntent.getService(context,
				notificationId, intent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK),
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, tickerText, content,
				contentIntent);

		// 当用户在消息栏删除消息时触发
		final PendingIntent deleteIntent = PendingIntent.getService(context, 1,
				dismissIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
										| Intent.FLAG_ACTIVITY_MULTIPLE_TASK),
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		notification.deleteIntent = deleteIntent;

		return notification;
	}
	
	public void showNotification(final Intent intent1, Intent dismissIntent,final String tickerText,
			final String content) {
		final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = buildNotification(MyPushIntentService.this, intent1, dismissIntent,
				tickerText, content);

		nm.notify(notificationId, notification);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
