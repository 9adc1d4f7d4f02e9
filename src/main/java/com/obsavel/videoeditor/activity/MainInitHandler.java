/*
 * Runs the main screen's startup whenever a message arrives, ignoring its contents: a chain of
 * checks in which any failure finishes the activity, then config loading, ad check, temp cleanup,
 * storage checks, purchase and export checks, directory setup, update checks, analytics and push
 * setup. Each later step runs only once the sd-card, environment and channel checks pass, and the
 * mount and space checks gate everything after them. The last step posts a draft sync on the
 * activity's startHandler with a 10 ms delay.
 */
package com.obsavel.videoeditor.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.message.PushAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.database.PictureUrlStore;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.ConfigHelper;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.umengpush.MyPushIntentService;

class MainInitHandler extends Handler {
	final MainActivity activity;

	MainInitHandler(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * msg.what is not read; any message runs the full sequence, so a second message repeats every
	 * step.
	 */
	@Override
	public void handleMessage(Message msg) {
		// 检测sdcard权限
		if (!activity.checkSdCard()) {
			activity.finish();
		} else // 初始化App环境
		if (!activity.initEnvironment()) {
			activity.finish();
		} else // 检测系统渠道
		if (!activity.checkUmengChannel()) {
			activity.finish();
		} else {
			// 总配置文件加载
			ConfigHelper.loadConfig(activity.context);

			activity.checkAdConfig();

			activity.initHandler();
			// 删除tmp文件
			PathUtils.startTmpCleanup();

			// 查看sdcard是都可用
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);
			// Finishing here still leaves the config load, ad check, handler setup and temp
			// cleanup already done.
			if (!sdCardExist) {
				EdToast.showToast(activity
						.getResources()
						.getString(R.string.error_sd),
						-1, 1);
				activity.finish();
			} else // 检查磁盘空间是否大于20M
			if (!activity.checkStorageSpace()) {
				EdToast.showToast(
						activity.getResources().getString(
								R.string.noenough_space_20m),
						-1, 6000);
				activity.finish();
			} else {
				activity.checkPurchase();
				activity.checkExportState();
				// 设置网络图片缓存目录
				PictureUrlStore.initCacheDir(activity);
				// 初始化文件结构
				activity.initDirectories();
				// 检查Template更新，如果有新的内容则下载
				activity.checkTemplateUpdate();
				// 检查音频,字幕,Fx,转场等文件的更新，如果有新的内容则下载
				activity.checkMaterialUpdate();
				// Only beta builds start the sync thread and the ARM compatibility check.
				if (VideoEditorApplication.isBetaVersion()) {
					activity.startSyncThread();
					activity.checkArmCompatibility();
				}

				// Picks the tracker config in the order beta, lite, pro; if none of them matches,
				// the normal config stays.
				int resId = R.xml.ga_tracker_config_normal;
				if (VideoEditorApplication.isBetaVersion()) {
					// 专业版Beta
					resId = R.xml.ga_tracker_config_beta;
				} else if (VideoEditorApplication.isLiteVersion()) {
					// 精简版
					resId = R.xml.ga_tracker_config_lite;
				} else if (VideoEditorApplication.isProVersion()) {
					// 专业版
					resId = R.xml.ga_tracker_config_pro;
				}

				// A new tracker is created each time this runs and sends one app-view hit.
				Tracker tracker = GoogleAnalytics.getInstance(activity)
						.newTracker(resId);
				tracker.setScreenName("MainActivity_V4_VideoShow");
				tracker.send(new HitBuilders.AppViewBuilder().build());

				// Push setup failures are caught and printed so startup continues; the running
				// flag is written only if every push call before it succeeded.
				try {
					activity.pushAgent = PushAgent
							.getInstance(activity.context);
					activity.pushAgent.onAppStart();
					activity.pushAgent.enable();
					activity.pushAgent
							.setPushIntentServiceClass(MyPushIntentService.class);
					PrefsHelper.setAppRunningFlag(activity.context,
							"true");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 检测草稿箱是否要手动写入json数据
				activity.startHandler.postDelayed(new MainDraftSaveRunnable(this),
						10);

			}
		}
	}
}
