package com.obsavel.videoeditor.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;

/**
 * 下载的handler
 * 
 */
class DownloadMessageHandler extends Handler
{
	 final MaterialListAdapter adapter;

	 DownloadMessageHandler(MaterialListAdapter adapter)
	{
		 super();
		 this.adapter = adapter;
	}


	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1 :
				EdLog.logError("MaterialListViewAdapter","msg.getData().getIntoldVerCode"+msg.getData().getInt("oldVerCode",0));
				EdLog.logError("MaterialListViewAdapter","holder1.state"+adapter.currentHolder.state);
				// Passes the holder's current state, so an update click (4) builds an update task;
				// oldVerCode defaults to 0 when it is missing.
				boolean state1 = adapter.startDownload(adapter.currentHolder.item, adapter.currentHolder.item.getMaterial_name(), adapter.currentHolder.state,msg.getData().getInt("oldVerCode",0));
				if(state1)
				{
					if(adapter.fromPush){
						com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "MATERIAL_DOWNLOAD_FROM_PUSH_MESSAGE");
					}
					// The row switches to downloading at 0% only when the task was actually
					// queued.
					adapter.currentHolder.state = 1;

					adapter.currentHolder.stateButton.setVisibility(View.VISIBLE);
					adapter.currentHolder.processText.setVisibility(View.VISIBLE);
					adapter.currentHolder.processText.setText("0%");
				}
				break;
			default :
				break;
		}
	}
}
