/*
 * Decides what happens when a material download is requested, and starts the download service for
 * it. getDownloadStatusMessage checks storage through checkTaskState, then the network, then the
 * state of any task already in the application's task list. It returns a two-item array of message
 * text and code, and it calls addDownloadTask unless it judges the task already present (taskstate
 * 0). addDownloadTask resets the bean, sends it to FileDownloaderService by intent and saves it to
 * the database.
 */
package com.obsavel.videoeditor.materialdownload;

import android.content.Context;
import android.content.Intent;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.SdCardChecker;

public class DownloadUtils {
	/**
	 *
	 * 用于判断点击的下载任务的状态，任务是否已经存在
	 *
	 * @param bean
	 *            状态信息
	 * @param context
	 *            上下文
	 */
	public static String[] getDownloadStatusMessage(SiteInfoBean bean, Context context) {
		String message[] = null;
		int taskstate = checkTaskState(bean, context);
		EdLog.logError("DownloadUtils", "taskState" + taskstate);
		// checkTaskState has already run by this point, so an offline call can still load the task
		// list from the database and set place 0 on a new bean.
		if (!ServiceUtils.isNetworkAvailable(context)) {

			message = new String[] { "网络错误，请检查网络状态", "-1" };
		} else if (taskstate == -3) {
			message = new String[] { "您的SD不存在，或插入不正确", "-3" };
		} else if (taskstate == -6) {
			message = new String[] { "SD卡空间已满", "-6" };
		} else if (taskstate == -7) {
			message = new String[] { "内存空间已满", "-7" };
		} else if (taskstate == -8) {
			message = new String[] { "存储空间已满", "-8" };
		} else {
			// The task is looked up again because checkTaskState swaps beans only in its own local
			// variable. A stored task in state 3 is replaced by the caller's bean; any other
			// stored task is used from here on.
			SiteInfoBean daodaBean = VideoEditorApplication.getInstance().getTaskList().get(bean.materialID);
			if (daodaBean != null) {
				if (daodaBean.state == 3) {
					VideoEditorApplication.getInstance().getTaskList().remove(bean.materialID);
					VideoEditorApplication.getInstance().getTaskList().put(bean.materialID, bean);
				} else {
					bean = daodaBean;
				}
				EdLog.logError("DownloadUtils", "bean.state" + bean.state);
				// States 0 and -1 count as already present. State 1 is sent again. State 2 is sent
				// again only when the finished file is missing. Any other state keeps -2 from
				// checkTaskState.
				if (bean.state != 0 && bean.state != -1) {
					if (bean.state == 1) {
						VideoEditorApplication.getInstance().getMaterialStateMap().put(bean.materialID, 1);
						taskstate = 1;
					} else if (bean.state == 2) {
						// Example: sFilePath "/a" and sFileName "x.zip" give "/a/x.zip", and
						// "/a/x" is checked. On a miss, downloadLength is set to 0 before the task
						// is sent again.
						String _path = daodaBean.sFilePath + "/" + bean.sFileName;
						if (ServiceUtils.fileExists(_path.substring(0, _path.length() - 4))) {
							VideoEditorApplication.getInstance().getMaterialStateMap().put(bean.materialID, 1);
							taskstate = 0;
						} else {
							taskstate = 2;
							daodaBean.downloadLength = 0;
						}
					}

				} else {
					VideoEditorApplication.getInstance().getMaterialStateMap().put(bean.materialID, 1);
					taskstate = 0;// 已下载完成
				}
				// Any state other than 0 sends the task to the service again; -2 is sent once below.
				if (taskstate != 0 && taskstate != -2) {
					addDownloadTask(bean, context);
				}
			}

			// -2 means the task was absent from the list or its state matched none of the checks
			// above. The service is started before the material is marked 1.
			if (taskstate == -2) {
				EdLog.logInfo("DownloadUtils",
						"bean.materialID" + bean.materialID + "bean.sFilePath" + bean.sFilePath);
				addDownloadTask(bean, context);
				VideoEditorApplication.getInstance().getMaterialStateMap().put(bean.materialID, 1);
			}
			if (taskstate == 0) {
				message = new String[] { bean.materialName + "下载已存在!", "0" };
			} else {
				message = new String[] { bean.materialName + "已开始下载!", "0" };
			}
		}
		return message;
	}

	/**
	 * 添加一个Service下载任务
	 *
	 * @param bean
	 *            素材信息
	 * @param context
	 *            上下文
	 */
	public static void addDownloadTask(SiteInfoBean bean, Context context) {
		EdLog.logError("DownloadUtils",
				"taskstate == -2addDownloadTaskbean" + bean.state + "," + bean.materialID + "," + bean.materialIcon
						+ "," + bean.materialName + "," + bean.downloadLength + "," + bean.downloadstateHeader + ","
						+ bean.fileSize + "," + bean.nSplitter + "," + bean.place + "," + bean.sFileName + ","
						+ bean.sFilePath);
		// State -1 and header 2 are set, and the live notification, listener and fetch references
		// are cleared, before the bean goes into the intent. The database update at the end stores
		// the same values. The service sets those references again in onStart.
		bean.state = -1;
		bean.downloadstateHeader = 2;
		Intent intent = new Intent();
		intent.setClass(context, FileDownloaderService.class);
		bean.notification = null;
		bean.listener = null;
		bean.siteFileFecth = null;
		intent.putExtra("download_bean", bean);
		context.startService(intent); // 启动后台的下载线程
		VideoEditorApplication.getInstance().getDownloadTaskManager().database.updateDownloadProgress(bean);
	}

	/**
	 *
	 * 判断下载任务的状态
	 *
	 * @param bean
	 *            素材信息
	 * @param context
	 *            上下文
	 */
	public static int checkTaskState(SiteInfoBean bean, Context context) {
		SiteInfoBean daodaBean = null;
		if (VideoEditorApplication.getInstance().getTaskList().size() == 0) {
			VideoEditorApplication.getInstance().getDownloadTaskManager().loadTasksFromDatabase();
		}
		daodaBean = VideoEditorApplication.getInstance().getTaskList().get(bean.materialID);
		int taskstate = -2;// 第一次
		if (daodaBean != null) {
			if (daodaBean.state == 3) {
				VideoEditorApplication.getInstance().getTaskList().remove(bean.materialID);
				VideoEditorApplication.getInstance().getTaskList().put(bean.materialID, bean);
			} else {
				bean = daodaBean;
			}
			if (bean.place == 0) {// 存放到内置SDCard中
				boolean isSDCardExist = SdCardChecker.isSdCardAvailable();
				if (!isSDCardExist) {// SDCard不存在,或插入不正确
					return -3;
				}
				if (ServiceUtils.getExternalAvailableBytes() < bean.fileSize) {
					return -6;
				}
			} else if (ServiceUtils.getDataAvailableBytes() < bean.fileSize) {
				return -7;
			}
		} else {
			// A new task goes to external storage (place 0 on the caller's bean) only if free
			// bytes exceed fileSize. When storage isn't mounted, getExternalAvailableBytes gives
			// 1. Then this branch returns -8, and the existing-task check returns -6, for any
			// fileSize above 1.
			if (ServiceUtils.getExternalAvailableBytes() > bean.fileSize) {
				bean.place = 0;
			} else {
				return -8;
			}

		}
		return taskstate;
	}
}
