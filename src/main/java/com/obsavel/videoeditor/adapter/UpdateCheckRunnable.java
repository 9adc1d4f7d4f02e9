/*
 * Runs on a worker thread for an update download, in the same way as DownloadRunnable. The
 * installed version code passed in from onClick goes into the URL's verCode and the message
 * bundle, so startDownload asks for the change from that version to the item's current one.
 */
package com.obsavel.videoeditor.adapter;

import android.os.Bundle;
import android.os.Message;

import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * 升级检查的线程
 * 
 */
class UpdateCheckRunnable implements Runnable
{
	 final MaterialListAdapter adapter;
	private final ViewHolder holder;
	private final int oldVerCode;

	 UpdateCheckRunnable(MaterialListAdapter adapter, ViewHolder holder, int oldVerCode)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.oldVerCode = oldVerCode;
	}

	@Override
	public void run()
	{
		try
		{
			holder.downloadUrl = adapter.materialUrl+"&lang="+VideoEditorApplication.language+"&osType=1&materialId="+ holder.item.getId() + "&verCode=" + oldVerCode + "&newVerCode=" + holder.item.getVer_code();
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = holder;
			Bundle data = new Bundle();
			// The handler reads this key with default 0, so without it an update would be
			// requested with verCode 0, as for a fresh download.
			data.putInt("oldVerCode", oldVerCode);
			msg.setData(data);
			adapter.messageHandler.sendMessage(msg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
