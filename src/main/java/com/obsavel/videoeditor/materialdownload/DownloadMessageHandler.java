/*
 * Shows download errors on the handler's thread: a what-3 message posted by DownloadErrorTask
 * becomes a toast of the material name followed by the error text. Other codes, and a null or
 * empty text, show nothing.
 */
package com.obsavel.videoeditor.materialdownload;

import android.os.Handler;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdToast;

/**
 * 
 * 用于显示下载素材时的提示信息
 * 
 */

class DownloadMessageHandler extends Handler {
	final FileDownloaderService service;

	DownloadMessageHandler(FileDownloaderService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			String name = msg.getData().getString("materialName");
			String message = msg.getData().getString("msg");
			if (message != null && !message.equals("")) {
				EdToast.showToast(name + message, -1, 0);
			}
			break;
		default:
			break;
		}
	}
}
