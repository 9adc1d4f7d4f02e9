/*
 * Static helpers for the download flow: the saved progress size of a partial file, free space on
 * the data partition and on external storage, network availability, and task lookup in the
 * application's task list. refreshMaterialStates turns stored task states into display codes in
 * the per-material state map. Codes: 2 for state 2; 3 or 4 for state 3, depending on version; 5
 * for states 6 and 1; 4 for state 4; 1 for states 0, -1 and any other.
 */
package com.obsavel.videoeditor.materialdownload;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 *
 * Service工作类
 *
 */
public class ServiceUtils {
	/**
	 * Static: holds the last value read; reset to 0 if a later read throws.
	 */
	private static int cachedSize;
	public static int[] taskIds = null;
	private static AlertDialog dialog = null;
	private static boolean loaded = false;
	/**
	 * Set to -1 once refreshMaterialStates has loaded tasks from the database; 0 until then.
	 */
	private static int initFlag = 0;

	/**
	 *
	 * 读取下载过的文件的大小
	 * 
	 * @param sFilePath
	 *            素材路径
	 */
	public static int readSavedSize(String sFilePath) {
		try {
			// The size sits in a companion file named by appending ".size" to the path, e.g.
			// "/a/x.zip.size", and is read as one big-endian int.
			File cacheFile = new File(sFilePath + ".size");
			DataInputStream dis = new DataInputStream(new FileInputStream(cacheFile));
			// An empty size file gives 0. If opening or reading the file throws, 0 is
			// returned.
			if (dis.available() != 0 && dis != null) {
				cachedSize = dis.readInt();
				dis.close();
			} else {
				cachedSize = 0;
			}

		} catch (IOException e) {
			e.printStackTrace();
			cachedSize = 0;
		}
		return cachedSize;
	}

	/**
	 * @return Number of free bytes in the data partition.
	 */
	public static long getDataAvailableBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Example: 1000 free blocks of 4096 bytes give 4,096,000. Both values are longs, so the
		// product is computed in long.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/*
	 * This searches the task list for a task (from its id)
	 * 当前下载任务信息
	 */
	public static synchronized SiteInfoBean getTask(int id) {
		// Returns null when the task list is null or has no entry for the id.
		SiteInfoBean downloadTask = null;

		if (VideoEditorApplication.getInstance().taskList != null) {
			downloadTask = VideoEditorApplication.getInstance().taskList.get(id);
		}
		return downloadTask;
	}

	/**
	 *
	 * 更新每个素材的下载状态
	 * 
	 * @param context
	 *            上下文
	 * @param materialDatas
	 *            网络素材信息集合
	 */
	public static void refreshMaterialStates(Context context, List<Material> materialDatas) {
		EdLog.logError("ServiceUtils",
				"VideoEditorApplication.getInstance().taskList.size()" + VideoEditorApplication.getInstance().getTaskList().size());
		// Only the first call that sees an empty list loads from the database. After that, an
		// empty list stays empty here.
		if (VideoEditorApplication.getInstance().getTaskList().size() == 0 && initFlag == 0) {
			initFlag = -1;
			VideoEditorApplication.getInstance().taskList = VideoEditorApplication.getInstance().getDownloadTaskManager().database.getAllSiteInfos();
		}
		// The load above happens even when no materials are passed in.
		if (materialDatas == null || materialDatas.size() <= 0) {
			return;
		}
		Map<Integer, Integer> materialMap = VideoEditorApplication.getInstance().getMaterialStateMap();

		SiteInfoBean bean = null;
		for (Material item : materialDatas) {
			// Materials already marked 1, as DownloadUtils marks them when it starts or finds a
			// download, keep that mark and their task is not consulted.
			if (materialMap.containsKey(item.getId()) && materialMap.get(item.getId()) == 1) {
				continue;
			} else {
				bean = getTask(item.getId());
				if (bean != null) {
					EdLog.logError("ServiceUtils", "bean.materialVerCode" + bean.materialVerCode);
					EdLog.logError("ServiceUtils", "item.getVer_code()" + item.getVer_code());
					EdLog.logError("ServiceUtils", "bean.state" + bean.state);

				}
				EdLog.logError("ServiceUtils", "bean为空");
			}
			// Branches that continue skip the trailing log lines. States 6, 3, 4, 0 and -1 fall
			// through to them.
			if (bean != null && bean.state == 2) {
				materialMap.put(item.getId(), 2);
				continue;
			} else if (bean != null && bean.state == 3) {
				// Example: stored version 3 against server version 5 gives 4, and the task is put
				// back under the same id. A stored version of 0 always gives 3.
				if (bean.materialVerCode != 0 && bean.materialVerCode < item.getVer_code()) {// 存在更新

					materialMap.put(item.getId(), 4);
					VideoEditorApplication.getInstance().taskList.remove(item.getId());
					VideoEditorApplication.getInstance().taskList.put(item.getId(), bean);

				} else {
					materialMap.put(item.getId(), 3);
				}

			} else if (bean != null && bean.state == 6) {// 下载失败
				EdLog.logInfo("ServiceUtils", "bean.state == 6,materialMap.put(item.getId(), 5)");
				materialMap.put(item.getId(), 5);

			} else if (bean != null && bean.state == 1) {// 下载暂停
				materialMap.put(item.getId(), 5);
				continue;

			} else if (bean != null && bean.state == 4) {
				materialMap.put(item.getId(), 4);
			} else if (bean != null && (bean.state == 0 || bean.state == -1)) {
				materialMap.put(item.getId(), 1);
			} else {
				// A null bean writes nothing, so any earlier map entry for the material stays.
				if (bean != null) {
					materialMap.put(item.getId(), 1);
					continue;
				}
			}
			EdLog.logError("ServiceUtils", "Material_name=" + item.getMaterial_name() + "  materialID=" + item.getId()
					+ "   下载materialID=" + materialMap.get(item.getId()));
			if (bean != null) {
				EdLog.logError("ServiceUtils", "  bean.state" + bean.state);
			}
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return 是否可用
	 */
	public static synchronized boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = null;

		if (connectivity == null) {
			connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = null;
		if (connectivity != null)
			info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// A mobile connection whose subtype name is "UNKNOWN" counts as unavailable.
			if (info.getTypeName().equals("mobile") && info.getSubtypeName().equals("UNKNOWN")) {
				return false;
			} else {
				// Otherwise the network counts as available when its state is CONNECTED or
				// isConnected reports true.
				if (NetworkInfo.State.CONNECTED.compareTo(info.getState()) == 0) {
					return true;
				} else {
					if (info.isConnected()) {
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 *
	 * 获得外置SD卡剩余空间大小
	 */
	public static long getExternalAvailableBytes() {
		// Both helpers return -1 when storage isn't mounted, so the product is then 1. When
		// mounted, 500 free blocks of 4096 bytes give 2,048,000.
		return getExternalAvailableBlocks() * getExternalBlockSize();
	}

	/**
	 *
	 * 确认路径下的文件是否存在
	 * 
	 * @param path
	 *            文件路径
	 * 
	 */
	public static boolean fileExists(String path) {
		// Returns true for directories as well as files.
		File file = new File(path);
		return file.exists();
	}

	/**
	 *
	 * 得到外置存储可用的块数
	 * 
	 * @return 得到外置存储可用的块数
	 */
	public static long getExternalAvailableBlocks() {
		long num = -1;
		String status = Environment.getExternalStorageState();
		// Only mounted storage is queried. Any other state, read-only included, returns -1.
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File file = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(file.getPath());
			num = fs.getAvailableBlocks();
		}
		return num;
	}

	/**
	 *
	 * 得到外置存储块大小
	 * 
	 * @return 得到外置存储块大小
	 */
	public static long getExternalBlockSize() {
		long num = -1;

		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File file = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(file.getPath());
			num = fs.getBlockSize();
		}
		return num;
	}
}
