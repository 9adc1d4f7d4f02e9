/*
 * Handles the PendingIntents that MyPushIntentService attaches to its notifications. The
 * uActionType extra picks the path: 0 means the notification was dismissed and is reported through
 * PushHelper.handleDismiss. 1 means it was tapped: the uMessage JSON is rebuilt, uCustomType
 * chooses the screen or URL to open, and the click is recorded with UTrack and a MobclickAgent
 * event. The service stops itself after each start.
 */
package com.obsavel.videoeditor.umengpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialActivity;
import com.obsavel.videoeditor.tool.EdLog;

import org.json.JSONObject;

/**
 * 友盟推送接收消息 Service
 */
public class MyOpenNotificationService extends Service {

	private static final String TAG = MyOpenNotificationService.class.getName();
	
	/**
	 * Set in onCreate, so it can only be used once the service has been created; onStart relies on
	 * that order.
	 */
	private Context context;

	@Override
	public IBinder onBind(Intent intent) {
		
		EdLog.logDebug(TAG, "onBind()");
		
		return null;
	}

	@Override
	public void onCreate() {
		EdLog.logDebug(TAG, "onCreate()");
		context = this;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		
		EdLog.logDebug(TAG, "onDestroy()");
		
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		EdLog.logDebug(TAG, "onStart()");
		super.onStart(intent, startId);
		// A missing uActionType reads as 0 and is handled as a dismissal.
		switch (intent.getIntExtra("uActionType", 0)) {
		case 0: {// 消息被移除
			PushHelper.handleDismiss(this, intent);
		}
			break;
		case 1: {// 点击跳转页面
			String message = intent.getStringExtra("uMessage");
			try {
				UMessage umessage = new UMessage(new JSONObject(message));
				int customType = intent.getIntExtra("uCustomType", 0);
				
				EdLog.logDebug(TAG, "custom=" + umessage.custom);
				// Each branch starts its activity before tracking. If starting fails, for example
				// when no activity can open the URL or the class name is unknown, the click is not
				// tracked and the catch records the error event instead.
				switch (customType) {
				case 1:// 进入素材 图片 下载页
				{
					Intent mainIntent = new Intent(context, MaterialActivity.class);
					mainIntent.putExtra("uCustomType", customType);
					// Needed because the activity is started from a service, not from an activity.
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					
					UTrack.getInstance(context).trackMsgClick(umessage);
					MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_MATERIALACTIVTY");
				}
				break;
				case 2:// 进入浏览器
				{
					String browserUrl = intent.getStringExtra("browserUrl");
					Intent mainIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(browserUrl));
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					
					UTrack.getInstance(context).trackMsgClick(umessage);
					MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_BROWSERURL");
				}
				break;
				case 3://进入某一个页面
				{
					// The class name comes from the notification intent; a missing or unknown name
					// makes Class.forName throw, which ends in the catch.
					Class<?> activityClass = Class.forName(intent.getStringExtra("activity"));
					Intent mainIntent = new Intent(context, activityClass);
					mainIntent.putExtra("uCustomType", customType);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					
					UTrack.getInstance(context).trackMsgClick(umessage);
					MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_OTHERACTIVITY");
				}
				break;
				default:// 进入软件主页
				{
					Intent mainIntent = new Intent(context, MainActivity.class);
					mainIntent.putExtra("uCustomType", customType);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					
					UTrack.getInstance(context).trackMsgClick(umessage);
					MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_MAINACTIVITY");
				}
				
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				MobclickAgent.onEvent(context, "CLICK_PUSH_MESSAGE_INTO_ERROR");
			}
		}
			break;
		default:
			
			break;
		}
		// The intent targets this service, so this stops the service once the action has been
		// handled.
		super.stopService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		EdLog.logDebug(TAG, "onStartCommand()");
		
		// The default implementation calls onStart, which is where the work is done.
		return super.onStartCommand(intent, flags, startId);
	}
	
}
