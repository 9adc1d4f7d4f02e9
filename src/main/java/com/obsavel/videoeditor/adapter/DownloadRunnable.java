/*
 * Runs on a worker thread for a fresh download. It stores the request URL on the row's holder and
 * posts message 1 with old version code 0 to the adapter's handler, which then starts the
 * download.
 */
package com.obsavel.videoeditor.adapter;

import android.os.Bundle;
import android.os.Message;

import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * 下载的线程
 * 
 */
class DownloadRunnable implements Runnable
{
	 final MaterialListAdapter adapter;
	private final ViewHolder holder;

	 DownloadRunnable(MaterialListAdapter adapter, ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run()
	{
		try
		{
			// verCode is always 0 because this runnable is only started from onClick for a row in
			// state 0.
			holder.downloadUrl = adapter.materialUrl+"&lang="+VideoEditorApplication.language+"&osType=1&materialId="+ holder.item.getId() + "&verCode=" + 0 + "&newVerCode=" + holder.item.getVer_code();
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = holder;
			Bundle data = new Bundle();
			data.putInt("oldVerCode", 0);
			msg.setData(data);
			adapter.messageHandler.sendMessage(msg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
