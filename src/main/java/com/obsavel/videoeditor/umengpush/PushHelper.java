/*
 * Static helpers around the extras that push notifications carry: a uCustomType of 0 or more marks
 * an intent as coming from a push, and uMessage holds the message JSON used to report a dismissal.
 * toBundle copies a string map into a Bundle.
 */
package com.obsavel.videoeditor.umengpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.Map;

import org.json.JSONObject;

public class PushHelper {
	public static Bundle toBundle(Map<String, String> map) {
		Bundle bundle = new Bundle();
		// A null map gives an empty Bundle.
		if (map != null) {
			for (String key : map.keySet()) {
				bundle.putString(key, map.get(key));
			}
			return bundle;
		}
		return bundle;
	}

	/**
	 * <p>
	 * 当消息没有被打开，直接在通知栏中被移除时被调用,点击或移动除外
	 * </p>
	 * <p>
	 * 在这里可以统计消息的关闭数
	 * </p>
	 */
	public static boolean handleDismiss(Context context, Intent intent) {
		try {
			int custom_type = intent.getIntExtra("uCustomType", -1);
			EdLog.logDebug("MyPushIntentService", "content Dismissed | " + custom_type);
			if (custom_type >= 0) {
				String message = intent.getStringExtra("uMessage");
				// Without uMessage nothing is tracked and false is returned.
				if (message != null) {
					EdLog.logDebug("MyPushIntentService", "content Dismissed | " + message);
					UMessage umessage = new UMessage(new JSONObject(message));
					UTrack.getInstance(context).trackMsgDismissed(umessage);
					return true;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * @return boolean   是否由推送消息打开  true 是  false 否
	 */
	public static boolean isPushOpen(Intent intent)
	{
		try {
			// A missing extra reads as -1, so only intents with a code of 0 or more count as
			// opened from a push.
			int custom_type = intent.getIntExtra("uCustomType", -1);
			EdLog.logDebug("MyPushIntentService", "isUmPushOpen | " + custom_type);
			if (custom_type >= 0) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
