/*
 * Adds or deletes comma-separated push tags through PushAgent's TagManager on a background thread.
 * It then posts the result text to the given Handler as message 2000 for add or 2001 for delete.
 */
package com.obsavel.videoeditor.umengpush;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 在后台添加或删除推送标签，并把结果发送给 Handler
 */
public class PushTagTask extends AsyncTask<Void, Void, String>{

	private PushAgent pushAgent;
	private String tags;
	private String[] tagArray;
	private Handler handler;
	private boolean add;
	
	public PushTagTask(Handler handler, PushAgent pushAgent, String tags, boolean add) {
		this.pushAgent = pushAgent;
		this.tags = tags;
		// The tags are split once here, so tags must not be null. No trimming is done, so
		// splitting "a, b" gives "a" and " b".
		this.tagArray = this.tags.split(",");
		this.handler = handler;
		this.add = add;
	}
	
	protected String runTagTask(Void... params) {
		String tagRet;
		try {
			TagManager.Result mRet ;
			if(add)
			{
			mRet = pushAgent.getTagManager().add(tagArray);
			}else
			{
			mRet = pushAgent.getTagManager().delete(tagArray);	
			}
			EdLog.logDebug("UMPushAddTagTask", mRet.toString());
			tagRet = mRet.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure yields null, which sendResult still posts, so handlers must accept a null
			// obj.
			tagRet = null;
		}
		return tagRet;
	}
	
	protected void sendResult(String s) {
		try {
			EdLog.logInfo("UMPushAddTagTask", "" + s);
			// With no handler the result is only logged.
			if (handler != null) {
				Message msg = new Message();
				if(add)
				msg.what = 2000;
				else
				msg.what = 2001;
				msg.obj = s;
				handler.sendMessage(msg);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return runTagTask(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		sendResult(result);
	}

}
