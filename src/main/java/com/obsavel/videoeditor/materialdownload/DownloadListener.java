package com.obsavel.videoeditor.materialdownload;

/**
 * 素材下载回调; 参数 bean 为下载任务 (SiteInfoBean).
 */
public interface DownloadListener {
	void onDownloadError(Exception e, String msg, Object bean);

	void onDownloadProgress(Object bean);

	void onDownloadFinish(Object bean);
}
