/*
 * Shows and updates an export-progress notification with a custom layout. show must run first,
 * because it stores the context, manager and notification in static fields that updateProgress and
 * cancel reuse. Each later update rebuilds the RemoteViews and re-posts the notification under the
 * given id. Only one notification object is held, so a second show replaces the one that later
 * updates act on.
 */
package com.obsavel.videoeditor.file;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;

public class NotificationHelper {
	private static Notification notification;
	private static NotificationManager notificationManager;
	private static Context context;

	public static void cancel(int id) {
		notificationManager.cancel(id);
	}

	/**
	 * A progress of 100 or more shows the success text and save icon, -1 shows the failure text,
	 * and any other value shows as a percentage such as "42%"; the bar is drawn against a maximum
	 * of 100.
	 */
	public static void updateProgress(String appName, int id, int progress) {
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.export_notification_layout);

		contentView.setProgressBar(R.id.notification_progress, 100, progress,
				false);

		contentView.setTextViewText(R.id.notification_app_name, appName);
		if (progress >= 100) {
			contentView.setTextViewText(
					R.id.notification_textview,
					context.getResources().getString(
							R.string.export_output_success));
			notification.icon = R.drawable.main_title_save;
		} else if (progress == -1) {
			contentView.setTextViewText(
					R.id.notification_textview,
					context.getResources().getString(
							R.string.export_output_faild));
		} else {
			contentView.setTextViewText(R.id.notification_textview, progress
					+ "%");

			EdLog.logInfo("cxs", "progress update=" + progress);
		}

		notification.contentView = contentView;

		notificationManager.notify(id, notification);
	}

	public static void show(String title, int id, Context context) {
		NotificationHelper.context = context;

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		notification.icon = R.drawable.main_title_save;

		// Auto-cancel removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.export_notification_layout);

		// 设置之一：个性化视图中的进度条
		contentView.setProgressBar(R.id.notification_progress, 100, 0, false);
		contentView.setTextViewText(R.id.notification_textview, context
				.getResources().getString(R.string.export_output_init));
		contentView.setTextViewText(R.id.notification_app_name, title);

		notification.contentView = contentView;

		EdLog.logInfo("cxs", "class name = " + context.getClass());
		// Tapping relaunches the calling context's class through a launcher MAIN intent; the id
		// serves as both the PendingIntent request code and the "app_id" extra, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing intent with that code.
		Intent intent = new Intent(NotificationHelper.context,
				context.getClass());
		intent.setData(Uri.parse("package:"));
		intent.putExtra("app_id", "" + id);
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		notification.contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationManager.notify(id, notification);
	}

}
