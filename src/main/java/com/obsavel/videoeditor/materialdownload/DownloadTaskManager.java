/*
 * Owns the download database and links it to the application's in-memory task list. Loading
 * replaces that list with every stored record. Pausing sets state 1, stops the bean's running
 * fetch if there is one, and writes the state back; a null bean is ignored.
 */
package com.obsavel.videoeditor.materialdownload;

import android.content.Context;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.database.FileDownloadDB;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;

/**
 * 
 * 下载管理器
 * 
 */
public class DownloadTaskManager {
	private final int threadCount = 1;
	public FileDownloadDB database;

	/**
	 * 
	 * 初始化构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public DownloadTaskManager(Context context) {
		database = new FileDownloadDB(context);
	}

	/**
	 * 
	 * 加载任务
	 */
	public void loadTasksFromDatabase() {
		VideoEditorApplication.getInstance().taskList = database.getAllSiteInfos();
	}

	/**
	 * 
	 * 设置状态为1暂停状态
	 * 
	 * @param bean
	 *            下载信息
	 */
	public void pauseTask(SiteInfoBean bean) {

		if (bean != null) {
			bean.state = 1;
			if (bean.siteFileFecth != null) {
				bean.siteFileFecth.pauseDownload();
			}
			database.updateDownloadProgress(bean);
		}
	}
}
