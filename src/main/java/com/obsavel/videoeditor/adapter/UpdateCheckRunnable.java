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
	private final int oldVerCode;

	 UpdateCheckRunnable(MaterialListAdapter adapter, int oldVerCode)
	{
		this.adapter = adapter;
		this.oldVerCode = oldVerCode;
	}

	@Override
	public void run()
	{
		try
		{
			adapter.currentHolder.downloadUrl = adapter.materialUrl+"&lang="+VideoEditorApplication.language+"&osType=1&materialId="+ adapter.currentHolder.item.getId() + "&verCode=" + oldVerCode + "&newVerCode=" + adapter.currentHolder.item.getVer_code();
			Message msg = Message.obtain();
			msg.what = 1;
			Bundle data = new Bundle();
			// The handler reads this key, falling back to 0.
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
