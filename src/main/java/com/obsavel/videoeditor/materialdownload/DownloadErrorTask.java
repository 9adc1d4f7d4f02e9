/*
 * Marks a material's download as failed (state 6) and passes its name, id and error text to the
 * service's handler as a message with what 3. It runs on its own thread, started by the service's
 * error callback, and does nothing while the service's static stopped flag is set.
 */
package com.obsavel.videoeditor.materialdownload;

import android.os.Message;

import com.obsavel.videoeditor.gsonentity.SiteInfoBean;

/**
 * 
 * 错误任务
 * 
 */
class DownloadErrorTask implements Runnable {
	final FileDownloaderService service;
	private final Object bean;
	private final String message;

	DownloadErrorTask(FileDownloaderService service, Object bean, String message) {
		this.service = service;
		this.bean = bean;
		this.message = message;
	}

	@Override
	public void run() {
		if (FileDownloaderService.stopped) {
			return;
		}
		// The cast requires the bean to be a SiteInfoBean; any other object throws
		// ClassCastException here.
		SiteInfoBean bean = (SiteInfoBean) this.bean;
		bean.state = 6;// 不是暂停，是修改为下载失败的状态
		Message msg = new Message();
		msg.what = 3;
		msg.getData().putString("materialName", bean.materialName);
		msg.getData().putInt("materialID", bean.materialID);
		msg.getData().putString("msg", message);
		service.handler.sendMessage(msg);
	}
}
