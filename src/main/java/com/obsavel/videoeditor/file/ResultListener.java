/*
 * Used by the config and material fetch tasks to deliver a result or message.
 */
package com.obsavel.videoeditor.file;

/**
 * 异步数据获取回调接口
 */
public interface ResultListener {
	void onSuccess(Object obj);

	void onFailed(String msg);
}
