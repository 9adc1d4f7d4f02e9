/*
 * Asks the server about a material version before downloading and reports the result to the detail
 * screen. It adds language, material ID, old and new version codes to activity.downloadUrl and
 * opens a URLConnection. It stores the reported content length as the material's file size;
 * URLConnection gives -1 when the length is unknown. It then sends message 1, with the old code
 * under "oldVerCode", which is the what and key that MaterialDetailHandler's case 1 reads. Any
 * exception skips the message.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;

import java.net.URL;
import java.net.URLConnection;

/**
 * 检查版本
 */
class MaterialVersionChecker implements Runnable {

	final MaterialDetailActivity activity;

	private final int verCode;

	MaterialVersionChecker(MaterialDetailActivity activity, int verCode) {
		this.activity = activity;
		this.verCode = verCode;
	}

	@Override
	public void run() {
		try {
			String zipUrl = activity.downloadUrl + "&lang="
					+ VideoEditorApplication.lang + "&osType=1&materialId="
					+ activity.material.getId() + "&verCode=" + verCode
					+ "&newVerCode=" + activity.material.getVer_code(); 
			EdLog.logError("MaterialDetailActivity", "zipUrl" + zipUrl);
			EdLog.logError("MaterialDetailActivity", "oldVerCode_trans" + verCode);
			URL url = new URL(zipUrl);// 取得资源对象
			URLConnection uc = url.openConnection();// 生成连接对象
			uc.connect(); // 发出连接
			int fileSize = uc.getContentLength();
			// The size is written before the message is sent, so the handler's download step sees
			// it.
			activity.material.setFile_size(fileSize);
			EdLog.logError("MaterialDetailActivity", "fileSize" + fileSize);
			Message message = Message.obtain();
			message.what = 1;
			Bundle bundleData = new Bundle();
			bundleData.putInt("oldVerCode", verCode);
			message.setData(bundleData);
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// No download starts, so the user is told on the UI thread that it failed.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					EdToast.showToast(R.string.download_fail_try_again, -1, Toast.LENGTH_SHORT);
				}
			});
		}
	}
}
