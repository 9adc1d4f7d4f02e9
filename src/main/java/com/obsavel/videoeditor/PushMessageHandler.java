/*
 * Customizes how push messages are shown. A custom message is not handled directly: it only posts
 * a click-tracking runnable to the application's main looper. A notification with builder_id 1
 * uses a RemoteViews layout filled with the message's title, text and icons. Every other id gets
 * the library's default notification.
 */
package com.obsavel.videoeditor;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.video.ditorandroids.R;

class PushMessageHandler extends UmengMessageHandler {
	final VideoEditorApplication app;

	PushMessageHandler(VideoEditorApplication app) {
		this.app = app;
    }

	@Override
	public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage msg) {
		// The handler is bound to the main looper, so the tracking call runs on the UI thread
		// whatever thread delivered the message.
		Handler handler = new Handler(app.getMainLooper());
		handler.post(new PushClickTrackRunnable
				(this,msg));
	}
		
	@Override
	public Notification getNotification(Context context, com.umeng.message.entity.UMessage msg) {
		Notification notification;
		int builderId;
		// Only msg.builder_id equal to 1 selects the custom layout; every other value falls back to builder
		// 0.
		switch (msg.builder_id) {
			case 1:
				builderId = 1;	
				break;
			default:
				// 默认为0，若填写的builder_id并不存在，也使用默认。
				builderId = 0;
		}
		// This switch acts on the normalized id. With only two outcomes, adding a new layout means
		// adding a case to both switches.
		switch (builderId) {
			case 1:
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_title, msg.title);
				myNotificationView.setTextViewText(R.id.notification_text, msg.text);
				myNotificationView.setImageViewBitmap(R.id.notification_large_icon,getLargeIcon(context, msg));
				myNotificationView.setImageViewResource(
						R.id.notification_small_icon,
						getSmallIconId(context, msg));
				builder.setContent(myNotificationView);
				notification = builder.build();
				// The flag is assigned rather than OR-ed, so it replaces any flags the builder
				// set. The notification is dismissed when tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// The built notification gets the same RemoteViews as its contentView, in addition
				// to the one passed to the builder.
				notification.contentView = myNotificationView;
				break;
			default:
				//默认为0，若填写的builder_id并不存在，也使用默认。
				notification = super.getNotification(context, msg);
		}
		return notification;
	}
}
