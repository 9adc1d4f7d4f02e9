/*
 * Sends one log file through HttpUploadUtils along with the URL-encoded app version, OS version
 * and phone model, then tells the caller's handler when the upload returns a result.
 */
package com.obsavel.logcat;

import android.os.Handler;
import android.os.Message;

import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.HttpUploadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

class LogUploadTask implements Runnable {
	private final String logFile;
	private final Handler handler;
	
	LogUploadTask(String logFile, Handler handler) {
		this.logFile = logFile;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			File file = new File(logFile);
			InputStream fis = new FileInputStream(file);
			StringBuffer postInfo = new StringBuffer();
			postInfo.append(URLEncoder.encode(DeviceUtil.getVersionName(LogCatHelper.appContext),"UTF-8"));
			postInfo.append("&os_version="+ URLEncoder.encode(DeviceUtil.getSdkVersion(),"UTF-8"));
			postInfo.append("&phone_model="+ URLEncoder.encode(DeviceUtil.getModel(), "UTF-8"));
			// The file goes up under the field name logfile with the file name logfile.zip,
			// whatever its real name.
			String result = HttpUploadUtils.uploadFile(postInfo.toString(), fis, "logfile", "logfile.zip");
			fis.close();
			// A null result or any exception sends no message, so the handler hears only of
			// success.
			if(result!=null && handler!=null){
				Message msg = new Message();
				// message code for a finished log upload
				msg.what = 8;
				msg.obj = logFile;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
