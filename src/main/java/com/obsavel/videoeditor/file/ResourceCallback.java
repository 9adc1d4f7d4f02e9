package com.obsavel.videoeditor.file;

/**
 * 资源回调接口
 */
public interface ResourceCallback {

	/**
	 * 结果回调
	 */
	void onResult(String path);

	/**
	 * 错误回调
	 */
	void onError(int responseCode, String msg);
}
