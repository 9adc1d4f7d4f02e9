/*
 * Handles custom click actions on push notifications. It reads customType from the message's extra
 * map and starts an activity from the application with FLAG_ACTIVITY_NEW_TASK.
 */
package com.obsavel.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialActivity;
import com.obsavel.videoeditor.umengpush.PushHelper;

import java.util.Map;

class PushNotificationClickHandler extends UmengNotificationClickHandler {
	final VideoEditorApplication app;


	PushNotificationClickHandler(VideoEditorApplication app) {
		this.app = app;
	}

	@Override
	public void dealWithCustomAction(Context context, com.umeng.message.entity.UMessage msg) {
		
		Intent intent;
		Map<String,String> extraList = msg.extra;
		// Messages without customType do nothing. Integer.valueOf throws NumberFormatException on
		// non-numeric text.
		if(extraList.containsKey("customType")){
			switch (Integer.valueOf(extraList.get("customType"))) {
				case 1:
					intent = new Intent(context,MaterialActivity.class);
					// NEW_TASK is required because the activity is started from the application,
					// not from an activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("custom", msg.custom);
					// Type 1 opens MaterialActivity and passes both msg.custom and the extra map
					// converted to a Bundle.
					intent.putExtra("extraMsg", PushHelper.toBundle(extraList));
					app.startActivity(intent);
					break;
				default:
					intent = new Intent(context,MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					app.startActivity(intent);
					// Any type other than 1 opens the main screen and shows msg.custom as a long toast.
					Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		}
				
	}
}
