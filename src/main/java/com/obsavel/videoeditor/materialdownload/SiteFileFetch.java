package com.obsavel.videoeditor.materialdownload;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.util2.ZipUtil;
import com.obsavel.videoeditor.database.FileDownloadDB;
import com.obsavel.videoeditor.event.ActionBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个素材包到素材目录, 已下载长度存于 "<文件>.size", 暂停后从该位置续传;
 * 完成后解压到 "<素材目录>/<id>material/".
 */
public class SiteFileFetch implements Runnable {
	private final SiteInfoBean bean;
	public boolean isPause = false;

	public SiteFileFetch(SiteInfoBean bean) {
		this.bean = bean;
	}

	public void pauseDownload() {
		isPause = true;
	}

	@Override
	public void run() {
		File file = new File(bean.sFilePath, bean.sFileName);
		File sizeFile = new File(file.getPath() + ".size");
		FileDownloadDB database = VideoEditorApplication.getInstance().getDownloadTaskManager().database;
		try {
			bean.downloadLength = file.exists() && sizeFile.exists() ? ServiceUtils.readSavedSize(file.getPath()) : 0;
			bean.state = 2;
			HttpURLConnection conn = (HttpURLConnection) new URL(bean.zipUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (bean.downloadLength > 0) {
				conn.setRequestProperty("Range", "bytes=" + bean.downloadLength + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				bean.downloadLength = 0;
			}
			if (conn.getContentLength() > 0) {
				bean.fileSize = bean.downloadLength + conn.getContentLength();
			}
			InputStream in = conn.getInputStream();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			out.seek(bean.downloadLength);
			byte[] buffer = new byte[8192];
			int n;
			while (!isPause && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				bean.downloadLength += n;
				saveSize(sizeFile);
				if (bean.notification != null) {
					bean.notification.onDownloadProgress(bean);
				}
				if (bean.listener != null) {
					bean.listener.onDownloadProgress(bean);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			if (isPause) {
				database.updateDownloadProgress(bean);
				return;
			}
			ZipUtil.unzipFile(file.getPath(), bean.sFilePath + File.separator + bean.materialID + "material", true);
			file.delete();
			sizeFile.delete();
			bean.state = 3;
			database.updateDownloadProgress(bean);
			database.updateDownloadState(3, bean.materialID);
			VideoEditorApplication.getInstance().getMaterialStateMap().put(bean.materialID, 3);
			ActionBus.getInstance().dispatch(bean.materialOldVerCode > 0 ? "ACTION_ID_EMOJI_UPDATE" : "ACTION_ID_EMOJI_ADD", bean);
			if (bean.notification != null) {
				bean.notification.onDownloadFinish(bean);
			}
			if (bean.listener != null) {
				bean.listener.onDownloadFinish(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean.state = 6;
			database.updateDownloadProgress(bean);
			if (bean.notification != null) {
				bean.notification.onDownloadError(e, e.getMessage(), bean);
			}
			if (bean.listener != null) {
				bean.listener.onDownloadError(e, e.getMessage(), bean);
			}
		}
	}

	private void saveSize(File sizeFile) throws IOException {
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(sizeFile));
		dos.writeInt(bean.downloadLength);
		dos.close();
	}
}
