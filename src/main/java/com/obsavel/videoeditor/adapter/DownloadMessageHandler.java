/*
 * Turns a message with what 1, whose obj is a row's ViewHolder, into a startDownload call on the
 * adapter, on the thread whose looper the handler was bound to. When the start succeeds the row is
 * switched to downloading at 0%; any other message is ignored.
 */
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
				ViewHolder holder = (ViewHolder) msg.obj;
				EdLog.logError("MaterialListViewAdapter","msg.getData().getIntoldVerCode"+msg.getData().getInt("oldVerCode",0));
				EdLog.logError("MaterialListViewAdapter","holder1.state"+holder.state);
				// The old version code comes from the message bundle and is 0 when absent.
				// DownloadRunnable always sends 0, and UpdateCheckRunnable sends the installed
				// version.
				boolean state1 = adapter.startDownload(holder.item, holder.item.getMaterial_name(), holder.state,msg.getData().getInt("oldVerCode",0));
				if(state1)
				{
					if(adapter.fromPush){
						com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "MATERIAL_DOWNLOAD_FROM_PUSH_MESSAGE");
					}
					// State 1 makes the next click on this row take the pause branch in onClick.
					holder.state = 1;

					holder.stateButton.setVisibility(View.VISIBLE);
					holder.processText.setVisibility(View.VISIBLE);
					holder.processText.setText("0%");
				}
				break;
			default :
				break;
		}
	}
}
