/*
 * Background service that takes download beans from start intents and runs each one as a
 * SiteFileFetch on a single-thread executor, so downloads run one at a time in the order they
 * arrive. It acts as the listener the beans report to. Errors start a DownloadErrorTask thread,
 * which toasts through this service's handler, and finishes lower the static runningCount. The
 * static stopped flag silences error reports. Each started task is saved to the database and added
 * to the application's task list and download id list.
 */
package com.obsavel.videoeditor.materialdownload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 文件下载服务
 *
 */
public class FileDownloaderService extends Service implements DownloadListener {
	private ExecutorService executor = Executors.newFixedThreadPool(1); // 创建一个大小为1的线程池
	public static int runningCount = -1;
	public static boolean stopped = false;
	Handler handler = new DownloadMessageHandler(this);

	@Override
	public synchronized void onDownloadError(Exception exception, String errorMessage, Object bean) {
		// A new thread is started for each error. synchronized only orders the thread starts, not
		// the work each task does.
		new Thread(new DownloadErrorTask(this, bean, errorMessage)).start();
	}

	@Override
	public void onDownloadProgress(Object bean) {
	}

	@Override
	public void onDownloadFinish(Object bean) {
		EdLog.logInfo("FileDownloaderService", "updateFinish");
		runningCount--;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 接收下载任务并开始下载
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// 获得传过来的额参数
		if (intent != null) {
			Object obj = intent.getSerializableExtra("download_bean");
			SiteInfoBean bean = (SiteInfoBean) obj;
			EdLog.logInfo("FileDownloaderService",
					"bean" + bean.state + bean.materialID + bean.materialIcon + bean.materialName + bean.downloadLength
							+ "  " + bean.downloadstateHeader + "  " + bean.fileSize + "  " + bean.nSplitter + "  "
							+ bean.place + "  " + bean.sFileName + "  " + bean.sFilePath);

			// This replaces the notification and listener that addDownloadTask cleared. The
			// listener stays null when the application has none.
			bean.notification = this;
			bean.state = -1;
			if (VideoEditorApplication.getInstance().downloadListener != null) {
				bean.listener = VideoEditorApplication.getInstance().downloadListener;
			}
			SiteFileFetch siteFileFecth = new SiteFileFetch(bean);
			// 通过 isPause判断点击的任务
			if (siteFileFecth.isPause) {
				// A fetch that reports isPause when built is dropped here: it is not stored on the
				// bean, run, saved or listed.
				return;
			}
			bean.siteFileFecth = siteFileFecth;
			executor.execute(siteFileFecth);// 使用线程池
			com.umeng.analytics.MobclickAgent.onEvent(this, "MATERIAL_DOWNLOAD_START"); // 友盟统计事件-开始下载任务；
			VideoEditorApplication.getInstance().getDownloadTaskManager().database.saveSiteInfo(bean); // 将下载素材的信息写入数据库
			VideoEditorApplication.getInstance().getTaskList().put(bean.materialID, bean);
			if (!VideoEditorApplication.getInstance().getDownloadIdList().contains(bean.materialID)) {
				VideoEditorApplication.getInstance().getDownloadIdList().add(bean.materialID);
			}
		}
		super.onStart(intent, startId);
	}

}
