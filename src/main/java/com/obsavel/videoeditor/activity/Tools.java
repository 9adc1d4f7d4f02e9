/*
 * Collects static helpers for the video editor and a per-export progress monitor. The static side
 * chooses and loads the ffmpeg native library by reading /proc/cpuinfo, then calls native
 * snapshot, trim and compress entry points. It also provides path and extension helpers, storage
 * capacity figures from StatFs, and startEdit, which packs trim, split or merge parameters into a
 * SerializeEditData and hands it to ShareActivity. An instance is built for one export: the
 * constructor starts a worker thread, a handler and a one-second timer. showExportDialog must run
 * before handleFinish or stopExport, because it creates the dialog and progress bar they use;
 * handleFinish cancels the timer and reports the output path to the listener.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.bean.SdCardInfoBean;
import com.obsavel.videoeditor.file.NotificationHelper;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.ExportDialog;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.SdCardChecker;
import com.obsavel.videoeditor.util2.TimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.dradelor.videoeditor.database.AppInfo;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.ProjectDatabase;
import org.dradelor.videoeditor.database.SerializeEditData;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * Mixes process-wide static state, shared by every caller, with per-instance export state that
 * belongs to a single export run.
 */
public class Tools {

	public static int previewWidth = 480;
	public static int previewHeight = 320;
	public static int thumbSize = 40;
	public static int scaleFactor = 1;
	public static boolean enableFlag = false;
	/**
	 * Projection columns for video queries against videoContentUri; it combines Video.Media
	 * columns with generic Files columns for modification date and size.
	 */
	public static final String[] videoColumns = new String[] { 
		MediaStore.Video.Media._ID,
		MediaStore.Video.Media.DATA,
		MediaStore.Video.Media.DATE_TAKEN,
		MediaStore.Video.Media.TITLE,
		MediaStore.Video.Media.MINI_THUMB_MAGIC,
		MediaStore.Video.Media.MIME_TYPE,
		MediaStore.Files.FileColumns.DATE_MODIFIED,
		MediaStore.Files.FileColumns.SIZE,
		MediaStore.Video.Media.DURATION
	};
	public static boolean loadingFlag = false;
	public static boolean exportingFlag = false;
	/**
	 * Resolved once, when the class is initialized, against whatever external storage directory
	 * exists at that moment.
	 */
	public static final String RGB565_PATH = Environment
			.getExternalStorageDirectory() + "/rgb565.dat";
	public static boolean waitingFlag = false;
	public static boolean useNativeFlag = true;
	public static int retryCount = 0;
	public static boolean autoSave = true;
	public static final Uri videoContentUri = MediaStore.Video.Media.getContentUri("external");	
	/**
	 * -1 means not yet probed; getCpuArchVersion replaces it with the detected version, or 6, and
	 * later calls return the cached value without reading /proc/cpuinfo again.
	 */
	private static int cachedCpuArch = -1;
	public static Paint paint = new Paint();

	String fileName;
	/**
	 * Checked by stopExport: while false, a stop request only shows a toast and starts a
	 * StopExportThread instead of aborting.
	 */
	boolean canStop;
	Handler handler;
	boolean showNotification;
	private Activity hostActivity;
	public long elapsedTime;
	public long totalTime;
	public double progress;
	public Dialog exportDialog;
	ExportListener exportListener;
	public boolean ready = true;
	int exportType = 0;
	SerializeEditData editData = null;
	private TimerTask progressTimerTask = null;
	/**
	 * Runs as a daemon thread. cancelProgressTimer cancels the whole Timer, and a cancelled Timer
	 * cannot schedule again, so each instance can drive only one progress task.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Cleared by abortExport so that code polling this flag can see that the export was stopped.
	 */
	public boolean exportRunning = true;
	/**
	 * Two-int array sized for nativeGetTranscodingRunningInfo to fill.
	 */
	int[] sizeBuffer = new int[2];
	/**
	 * -1 until a notification is assigned; showExportDialog resets it to -1 along with
	 * showNotification and fileName.
	 */
	int notificationId = -1;
	public int exportProgress = 0;
	SeekBar progressBar = null;
	String outputPath = null;
	MediaDatabase mediaDatabase = null;
	TextView progressText = null;
	Activity activity;

	/**
	 * A null activity leaves the instance inert. At least one of database or data must be non-null
	 * for exportType and the data to be stored and for monitoring to start. With both null, no
	 * thread or timer exists and handleFinish does nothing.
	 */
	public Tools(Activity activity, int exportType, MediaDatabase database, SerializeEditData data) {
		if (activity != null) {
			EdLog.logInfo("dev", "正在导出");
			this.activity = activity;
			if (database != null || data != null) {
				ready = true;
				this.exportType = exportType;
				editData = data;
				mediaDatabase = database;
				startExportMonitor();
			}
		}
	}

	public static void setReserved(int reserved) {
	}

	public static void clearBitmap(Bitmap bitmap, int color) {
	}

	public static void clearBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
	}

	/**
	 * Loads the ffmpeg library before calling nativeSnapshot, which needs it present.
	 * TimeUtil.startTimer is reset after each logged phase, so every log line reports only the
	 * time spent since the previous one: the gap before this call, then the library load, then the
	 * native snapshot itself.
	 */
	public static int takeSnapshot(ProjectDatabase _editorData) {
		EdLog.logInfo("DoSnapshotNew","shotGapTime 1111 --- "+ TimeUtil.getElapsedMillis());
		TimeUtil.startTimer();
		int rc = -1;
		if (6 == getCpuArchVersion()) {
			// On a version-6 CPU the v6 build is tried first, and the generic library is loaded if
			// that attempt throws an Exception.
			try {
				System.loadLibrary("ffmpegv6");
			} catch (Exception e) {
				System.loadLibrary("ffmpeg");
			}
		} else {
			System.loadLibrary("ffmpeg");
		}
		EdLog.logInfo("DoSnapshotNew","shotGapTime 2222 --- "+ TimeUtil.getElapsedMillis());
		TimeUtil.startTimer();
		rc = Tools.nativeSnapshot(_editorData);
		EdLog.logInfo("DoSnapshotNew","shotGapTime 33333 --- "+ TimeUtil.getElapsedMillis());
		TimeUtil.startTimer();
		return rc;
	}

	public native static int nativeSnapshot(ProjectDatabase _editData);
	public native static int nativeAVTrim(SerializeEditData trimData);
	public native static int nativeVideoCompress(SerializeEditData mpeData);

	/**
	 * Calls the native trim directly and loads no library, so loadNativeLibrary or takeSnapshot
	 * must already have loaded it.
	 */
	public static int trimVideo(SerializeEditData data) {
		return nativeAVTrim(data);
	}

	/**
	 * Scans /proc/cpuinfo line by line and stops at the "CPU architecture" line, taking only its
	 * first character. Example: a "Features : ... neon" line followed by "CPU architecture: 7"
	 * yields 7. The same lines in the opposite order yield 6, since neon is only noticed before
	 * the break. "neon" at index 0 of a line does not count because the test is indexOf > 0. Any
	 * failure falls to the catch and yields 6, including running out of lines before an
	 * architecture line appears, or a non-digit first character.
	 */
	public static int getCpuArchVersion() {
		if (cachedCpuArch != -1) {
			return cachedCpuArch;
		}
		boolean hasNeon = false;
		try {
			FileInputStream fis = new FileInputStream("/proc/cpuinfo");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String text = "";
			try {
				while (true) {
					text = br.readLine();
					String[] array = text.split(":");
					if (text.indexOf("neon") > 0) {
						hasNeon = true;
					}
					if (array.length == 2) {
						String key = array[0].trim();
						String val = array[1].trim();
						if (0 == key.compareToIgnoreCase("CPU architecture")) {
							cachedCpuArch = Integer.parseInt(val.substring(0,
									1));
							if (!hasNeon) {
								cachedCpuArch = 6;
							}
							break;
						}
					}
				}
			} finally {
				// The finally block closes all three readers. If no version was parsed, it
				// defaults the cache to 6, which also selects the v6 library in takeSnapshot and
				// loadNativeLibrary.
				br.close();
				isr.close();
				fis.close();
				if (cachedCpuArch == -1)
					cachedCpuArch = 6;
			}
		} catch (Exception e) {
			cachedCpuArch = 6;
		}
		return cachedCpuArch;
	}
	
	public static native float getVideoFPS(String srcPath);
	public static native int[] getVideoRealWidthHeight(String srcPath);
	
	/**
	 * Scales a font size by a factor, e.g. 14 × 1.5 = 21, and logs both values.
	 */
	public static float scaleFont(float defaultFontSize, float spaceScale)
	{
		float newFontSize=0;
		newFontSize =defaultFontSize*spaceScale;
		EdLog.logInfo("dev", "字体改变了  0 ="+ defaultFontSize);
		EdLog.logInfo("dev", "字体改变了  1 ="+ newFontSize);
		return newFontSize;
	}

	/**
	 * 4个点数值的距离
	 */
	public static int spanOf(int a, int b, int c, int d) {
		// Returns max minus min of the four values, e.g. (3, 10, -2, 5) gives 10 - (-2) = 12.
		int max = 0;
		int min = 0;
		int[] nums = new int[] { a, b, c, d };
		max = nums[0];
		min = nums[0];
		int ret = 0;
		int count = nums.length;
		for (int i = 0; i < count; i++) {
			ret += nums[i];
			if (nums[i] > max) {
				max = nums[i];
			}
			if (nums[i] < min) {
				min = nums[i];
			}
		}
		return max - min;
	}

	/**
	 * Returns the smallest of the four values, starting from the first.
	 */
	public static int minOf(int a, int b, int c, int d) {
		int min = 0;
		int[] nums = new int[] { a, b, c, d };
		min = nums[0];
		int ret = 0;
		int count = nums.length;
		for (int i = 0; i < count; i++) {
			ret += nums[i];
			if (nums[i] < min) {
				min = nums[i];
			}
		}
		return min;
	}

	/** Returns the screen width, height and density. */
	public static float[] getScreenMetrics(Activity act) {
		// Filled in the order width pixels, height pixels, density.
		float[] metrics = new float[3];
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		metrics[0] = dm.widthPixels;
		metrics[1] = dm.heightPixels;
		metrics[2] = dm.density;
		return metrics;
	}

	/**
	 * 计算范围
	 */
	public static int[] computeSpans(float[] corner) {
		if (corner == null)
			return null;
		int[] range = new int[] {
				spanOf((int) corner[0], (int) corner[2], (int) corner[4],
						(int) corner[6]),
				spanOf((int) corner[1], (int) corner[3], (int) corner[5],
						(int) corner[7]) };
		return range;
	}

	/**
	 * 最小值
	 */
	public static int[] computeMins(float[] corner) {
		if (corner == null)
			return null;
		int[] mins = new int[] {
				minOf((int) corner[0], (int) corner[2], (int) corner[4],
						(int) corner[6]),
				minOf((int) corner[1], (int) corner[3], (int) corner[5],
						(int) corner[7]) };
		return mins;
	}
	

	/**
	 * Decoded lazily on the first getDefaultPreview call and then reused for every caller.
	 */
	private static Bitmap defaultBitmap = null;
	private static Bitmap previewBitmap = null;
	public static Bitmap getDefaultPreview(Context context) {
		if(defaultBitmap == null){
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_preview);
		}
		return defaultBitmap;
	}
	

	/**
	 * Falls back to "/" whenever external storage is not in the mounted state, including mounted
	 * read-only.
	 */
	public static String getExternalRoot() {
		String sDStateString = Environment.getExternalStorageState();
		if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return "/";
		}
	}

	/**
	 * Returns the text after the last slash, e.g. "/sdcard/v/clip.mp4" gives "clip.mp4". split
	 * drops trailing empty pieces, so "/sdcard/v/" gives "v", and "/" yields an empty array, which
	 * logs and returns "".
	 */
	public static String getFileName(String path) {
		String name = "";
		String[] array = path.split("/");
		if (array.length > 0) {
			name = array[array.length - 1];
		} else {
			EdLog.logInfo("UNIPLAYER", "Path formar error???????");
		}
		return name;
	}

	/** Lower-cased extension of the file name in the path, or null. */
	public static String getFileExtension(String path) {
		String ext = null;
		if (path != null && path.length() > 0) {
			String name = getFileName(path).toLowerCase();
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && dot != name.length() - 1) {
				ext = name.substring(dot + 1).toLowerCase();
			}
		}
		return ext;
	}

	/**
	 * Cuts at the last dot: "a.b.mp4" gives "a.b" and "name." gives "name". A name with no dot, an
	 * empty string or null is returned unchanged.
	 */
	public static String removeExtension(String fileName) {
		if (fileName != null && fileName.length() > 0) {
			int dot = fileName.lastIndexOf('.');
			if (dot > -1 && dot < (fileName.length())) {
				return fileName.substring(0, dot);
			}
		}
		return fileName;
	}

	/** Name without extension, or null if there is no extension. */
	public static String getBaseName(String fileName) {
		fileName.toLowerCase();
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0 && dot != fileName.length() - 1) {
			return fileName.substring(0, dot);
		}
		return null;
	}

	/**
	 * Writes the bitmap at JPEG quality 100 into the photo directory, named after the base name of
	 * fileName. Returns the written path, or null if opening, compressing or closing throws.
	 */
	public static String saveBitmapAsJpg(Bitmap bitmap, String fileName) {
		String name = getBaseName(fileName);
		String path = VideoEditorApplication.getPhotoDir() + name + ".jpg";
		try {
			FileOutputStream stream = new FileOutputStream(path);
			if (stream != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.close();
				return path;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Appends "\n" after every line read, so non-empty results always end in a newline. A missing
	 * asset or read error is printed and yields whatever text was read so far, or "".
	 */
	public static String readAssetText(Context context, String fileName) {
		String text = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			String line;
			while ((line = reader.readLine()) != null) {
				text = text + line + "\n";
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/**
	 * ARM devices load a named library through loadLibrary, chosen by getCpuArchVersion as in
	 * takeSnapshot. Other architectures load the file at an absolute path from PathUtils with
	 * System.load, which needs a full path rather than a library name.
	 */
	public static void loadNativeLibrary() {
		String cpuArchitecture = DeviceUtil.getCpuArchitecture();
		if (cpuArchitecture.toUpperCase().contains("ARM")) {
			if (6 == getCpuArchVersion()) {
				EdLog.logInfo("Tools", "loadLibrary ffmpegv6");
				System.loadLibrary("ffmpegv6");
			}else{
				EdLog.logInfo("Tools", "loadLibrary ffmpeg");
				System.loadLibrary("ffmpeg");
			}
		} else {
			EdLog.logInfo("Tools", "loadLibrary ffmpegx86");
			System.load(PathUtils.getFfmpegLibPath(2));
		}
	}
	

	/**
	 * Tests bit value 2 of the application info flags; any exception leaves the result false.
	 */
	public static boolean isDebuggable(Context context)
	{
		boolean isDebug=false;
	    try {  
	        isDebug = (0 != (context.getApplicationInfo().flags & 2));              
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return isDebug;
	}

	/**
	 * 获取指定sd卡的总容量信息
	 * @param pathIndex
	 *            ：sd卡编号 （1 为内置sd卡，2 为外置sd卡（可热拔插））
	 * @return 指定sd卡的总容量字节
	 */
	public static long getTotalBytes(int pathIndex) {
		// Without a break, a later entry with the same number would override an earlier one.
		// Returns 0 when the list is null, empty or has no entry for pathIndex.
		long totalBytes = 0;
		ArrayList<SdCardInfoBean> sdCardInfos = getSdCardInfos();
		if (sdCardInfos != null && sdCardInfos.size() > 0) {
			for (SdCardInfoBean sdCardInfo : sdCardInfos) {
				if (sdCardInfo.sdCardNum == pathIndex) {
					totalBytes = sdCardInfo.totalSize;
				}
			}
		}
		return totalBytes;
	}

	/**
	 * 获取指定sd卡的可用容量信息
	 * @param pathIndex
	 *            ：sd卡编号 （1 为内置sd卡，2 为外置sd卡（可热拔插））
	 * @return 指定sd卡的可用容量字节
	 */
	public static long getAvailableBytes(int pathIndex) {
		long availableBytes = 0;
		ArrayList<SdCardInfoBean> sdCardInfos = getSdCardInfos();
		if (sdCardInfos != null && sdCardInfos.size() > 0) {
			// 如果找到指定sd卡的信息（通过选择相应的sd卡编号），赋值指定sd卡的容量信息，否则取第一个sd卡的容量信息
			for (SdCardInfoBean sdCardInfo : sdCardInfos) {
				if (sdCardInfo.sdCardNum == pathIndex) {
					availableBytes = sdCardInfo.freeSize;
					break;
				}
			}
			// A card that is found but reports exactly 0 free bytes also triggers this fallback.
			// Example: asking for card 2 when only card 1 is listed returns card 1's free bytes.
			if (availableBytes == 0) {
				for (SdCardInfoBean sdCardInfo : sdCardInfos) {
					availableBytes = sdCardInfo.freeSize;
					break;
				}
			}
		}
		return availableBytes;
	}

	/**
	 * 获取指定sd卡的总容量信息（转换成KB）
	 * @param pathIndex
	 *            ：sd卡编号 （1 为内置sd卡，2 为外置sd卡（可热拔插））
	 * @return 指定sd卡的总容量KB
	 */
	public static long getTotalKb(int pathIndex) {
		// Integer division truncates, e.g. 1536 bytes reports 1 KB.
		return getTotalBytes(pathIndex) / 1024;
	}

	/**
	 * 获取指定sd卡的可用容量信息
	 * @param pathIndex
	 *            ：sd卡编号 （1 为内置sd卡，2 为外置sd卡（可热拔插））
	 * @return 指定sd卡的可用容量KB
	 */
	public static long getAvailableKb(int pathIndex) {
		return getAvailableBytes(pathIndex) / 1024;
	}

	/**
	 * Returns an empty list when storage is not mounted, and null if anything throws, so callers
	 * check both cases. Entry 1 comes from the map's "sdCard" key and entry 2 from
	 * "externalSdCard".
	 */
	private static ArrayList<SdCardInfoBean> getSdCardInfos() {
		ArrayList<SdCardInfoBean> sdCardInfos = new ArrayList<SdCardInfoBean>();
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			// 有存储的SDCard
			try
			{
				Map<String, File> map = SdCardChecker.getSdCardMap();
				File file = map.get("sdCard");
				File externalFile = map.get("externalSdCard");
				if (file != null) {
					StatFs stat = new StatFs(file.getPath());
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					long availableBlocks = stat.getAvailableBlocks();
					SdCardInfoBean sdCardInfo = new SdCardInfoBean();
					// Block count and block size are multiplied as longs. 3,000,000 blocks × 4096
					// bytes = 12,288,000,000, which would overflow int arithmetic.
					sdCardInfo.totalSize = totalBlocks * blockSize;
					sdCardInfo.freeSize = availableBlocks * blockSize;
					// 使用sd卡编号1标识内置sd卡
					sdCardInfo.sdCardNum = 1;
					sdCardInfo.sdCardPath = file.getPath();
					sdCardInfos.add(sdCardInfo);
				}
				if (externalFile != null) {
					StatFs stat = new StatFs(externalFile.getPath());
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					long availableBlocks = stat.getAvailableBlocks();
					SdCardInfoBean sdCardInfo = new SdCardInfoBean();
					sdCardInfo.totalSize = totalBlocks * blockSize;
					sdCardInfo.freeSize = availableBlocks * blockSize;
					// 使用sd卡编号2标识外置sd卡（可热拔插）
					sdCardInfo.sdCardNum = 2;
					sdCardInfo.sdCardPath=externalFile.getPath();
					sdCardInfos.add(sdCardInfo);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				sdCardInfos = null;
			}
		}
		return sdCardInfos;
	}

    /**
     * Looks for mounted storage in /proc/mounts.
     *
     * @return external SD card path or null
     */
    public static String getExternalSdCardPath() {
        ArrayList<String> mountedPath = new ArrayList<String>();
        Scanner scanner = null;
        try {
            scanner = new Scanner(new File("/proc/mounts"));
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.contains("secure") || line.contains("asec")) {
                    continue;
                }
                if (line.startsWith("/dev/block/vold/")) {
                    String[] lineElements = line.split(" ");
                    if (lineElements != null && lineElements.length > 1) {
                        mountedPath.add(lineElements[1]);
                    }
                    continue;
                }
                if (line.startsWith("/dev/fuse")) {
                    String[] lineElements = line.split(" ");
                    if (lineElements != null && lineElements.length > 1) {
                        mountedPath.add(lineElements[1]);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) scanner.close();
        }
        String internalPath = Environment.getExternalStorageDirectory().getPath();
        EdLog.logInfo("VIDEOEDIT", "Environment.getExternalStorageDirectory " + internalPath);
        for (int i = 0; i < mountedPath.size(); i++) {
            EdLog.logInfo("VIDEOEDIT", "sdcard info_" + i + ":" + mountedPath.get(i));
        }
        String externalPath = null;
        if (mountedPath.size() > 1) {
            externalPath = mountedPath.get(1);
            if (internalPath.equals(externalPath)) {
                externalPath = null;
            }
        } else if (mountedPath.size() > 0) {
            // a single entry is external only if it is not the internal storage
            if (!mountedPath.get(0).equals(internalPath)) {
                externalPath = mountedPath.get(0);
            }
        }
        return externalPath;
    }
	/**
	 * 
	 * For Export/Preview
	 */
	public static boolean exporting = false;
	/**
	 * Updated only when the app is debuggable, because the assignment sits inside that check.
	 */
	public static long needSizeKb = 0l;

	/**
	 * Shows a toast only in debuggable builds. The message form depends on the arguments: a
	 * non-zero outPutWidth shows dimensions, otherwise a non-zero orignSize shows the source size,
	 * otherwise only free and needed sizes. Sizes are labelled KB as passed in.
	 */
	public static void showExportInfo(long freeSize, long needSize,
			int outPutWidth, int outPutHeight, long orignSize) {
		if (isDebuggable(VideoEditorApplication.getInstance())) {
			needSizeKb = needSize;
			String outPutStr = "";
			if (0 != outPutWidth) {
				outPutStr = "Export Video Info:" + "\noutPutWidth:"
						+ outPutWidth + "\noutPutHeight:" + outPutHeight
						+ "\nfreeSize:" + freeSize + "KB" + "\nneedSize:"
						+ needSize + "KB";
			} else if (0 != orignSize) {
				outPutStr = "Export Video Info:" + "\norignSize:" + orignSize
						+ "KB" + "\nfreeSize:" + freeSize + "KB" + "\nneedSize:"
						+ needSize + "KB";
			} else {
				outPutStr = "Export Video Info:" + "\nfreeSize:" + freeSize
						+ "KB" + "\nneedSize:" + needSize + "KB";
			}			
			Toast.makeText(VideoEditorApplication.getInstance(), outPutStr,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sets exporting before starting the thread; while it stays true, later calls start nothing.
	 */
	public static void startExportThread(Context appContext,
			ArrayList<MediaInfo> infos, Handler handler, VideoCacheDbHelper dbHelper) {
		if(!exporting)
		{
			exporting = true;
			new Thread(new ExportRunnable(appContext, infos, dbHelper,handler)).start();
		}
	}

	/**
	 * This method is used to start video edit.
	 * @param activity
	 * @param mark Indicate the type of edit, 0 is trim, 1 is split, 2 is merge.
	 * @param filePath 0 trim need one video path, 1 split need one video path, 2 merge need two video paths at least.
	 * @param outFilePath1 0 trim are the video path after trim, 1 split are the first split video path, 2 merge are the merged video path.
	 * @param outFilePath2 1 split are the second split video path, 0 or 2 are just the same with outFilePath1
	 * @param startTime 0 trim indicates the start time of trim, 1 split indicates the start time of the second split video, 2 merge just indicates 0 
	 * @param stopTime 0 trim indicates the end time of trim, 1 split indicates the end time of the second split video, 2 merge just indicates video duration.
	 * @param trimWidth The trimmed output width.
	 * @param trimHeight The trimmed output height.
	 */
	public static void startEdit(Activity activity, int mark, ArrayList<String> filePath, String outFilePath1, String outFilePath2, int startTime, int stopTime, int trimWidth, int trimHeight) {
		// isOK becomes false only in the split and fallback-trim branches for their degenerate
		// times. Merge and trim by mark 0 always pass this check.
		boolean isOK = true;
		SerializeEditData editData = new SerializeEditData();
		if (mark == 0) {
			editData.editType = 0;
			editData.inputFileTotalNum = 1;
			editData.trimTotalNum = 1;
			
			editData.compressWidth = trimWidth;
			editData.compressHeight = trimHeight;
			
			// The audio-only flag depends on the output path's type: an output ending in .mp3, for
			// instance, gives 1.
			if (getMediaType(outFilePath1) == 1) {
				editData.trimOnlyAudioOrNot = 1;
			}
			else {
				editData.trimOnlyAudioOrNot = 0;
			}
			
			// Arrays hold five slots, but a single trim fills only index 0. The duration is the
			// difference, e.g. start 2000 and stop 9000 give 7000.
			editData.trimStartTime = new int[5];
			editData.trimStartTime[0] = startTime;

			editData.trimDuration = new int[5];
			editData.trimDuration[0] = stopTime - startTime;
			
			editData.inputFilePath = new ArrayList<String>();
			editData.inputFilePath.add(filePath.get(0));
			editData.trimFilePath = new ArrayList<String>();
			editData.trimFilePath.add(outFilePath1);
			// generate mencoder Tmp FilePath
			String path = PathUtils.getTmpDir();
			File f1 = new File(path);
			if (!f1.exists()) {
				f1.mkdirs();
			}

			String ext0 = FileUtil.getExtension(filePath.get(0));
			String mencoderTmpFilePath0 = path + "trimtmpfile0." + ext0;
			String mencoderTmpFilePath1 = path + "trimtmpfile1." + ext0;
			editData.trimTmpFilePath =new ArrayList<String>();
			editData.trimTmpFilePath.add(mencoderTmpFilePath0);
			editData.trimTmpFilePath.add(mencoderTmpFilePath1);
			
			// generate mencoder Tmp Ts FilePath
			String mencoderTmpTsFilePath0 = path + "trimtmpfile0." + "ts";
			String mencoderTmpTsFilePath1 = path + "trimtmpfile1." + "ts";
			editData.trimTsFilePath =new ArrayList<String>();
			editData.trimTsFilePath.add(mencoderTmpTsFilePath0);
			editData.trimTsFilePath.add(mencoderTmpTsFilePath1);
			
			// generate ffmpeg Tmp List Input txt FilePath
			String ffmpegTmpTxtListFilePath0 = path + "trimtmpfile0." + "txt";
			String ffmpegTmpTxtListFilePath1 = path + "trimtmpfile1." + "txt";
			editData.trimTmpInputListFilePath =new ArrayList<String>();
			editData.trimTmpInputListFilePath.add(mencoderTmpTsFilePath0);
			editData.trimTmpInputListFilePath.add(mencoderTmpTsFilePath1);
		}
		else if (mark == 1) {
			editData.editType = 1;
			editData.inputFileTotalNum = 1;
			editData.splitTotalNum = 2;
			
			editData.compressWidth = trimWidth;
			// Every mode sets compress width to trimWidth and compress height to trimHeight.
			editData.compressHeight = trimHeight;
			
			editData.splitStartTime = new int[5];
			editData.splitDuration = new int[5];
			// Piece one runs from 0 for startTime, and piece two from startTime for stopTime -
			// startTime. Example: start 3000 and stop 10000 give durations 3000 and 7000. A
			// startTime of 0 would leave the first piece empty, so it is rejected.
			editData.splitStartTime[0] = 0;
			editData.splitStartTime[1] = startTime;
			editData.splitDuration[0] = startTime; 
			editData.splitDuration[1] = stopTime - startTime;
			if (startTime == 0) {
				isOK = false;
			}
			
			editData.inputFilePath = new ArrayList<String>();
			editData.inputFilePath.add(filePath.get(0));
			editData.splitOutputFilePath = new ArrayList<String>();
			editData.splitOutputFilePath.add(outFilePath1);
			editData.splitOutputFilePath.add(outFilePath2);
		}
		else if (mark == 2){
			editData.editType = 2;
			editData.inputFileTotalNum = 0;
			editData.mergeTotalNum = 0;
			
			editData.compressWidth = trimWidth;
			editData.compressHeight = trimHeight;
			
			editData.inputFilePath = new ArrayList<String>();
			// Both counters start at 0 and rise once per input, so three inputs give
			// inputFileTotalNum = mergeTotalNum = 3.
			for (String string : filePath) {
				editData.inputFilePath.add(string);
				editData.inputFileTotalNum++;
				editData.mergeTotalNum++;
			} 
			editData.mergeOutputFilePath = new ArrayList<String>();
			editData.mergeOutputFilePath.add(outFilePath1);
			// generate Tmp FilePath
			editData.mergeTmpFilePath = new ArrayList<String>();
			int index = 0;
			// One temporary .ts file per input, named input0.ts, input1.ts and so on, under the
			// application temp directory rather than PathUtils.getTmpDir.
			for (String string : filePath) {
				String path = VideoEditorApplication.getTempDir();
				path = path + "input" + index + "." + "ts";
				editData.mergeTmpFilePath.add(path);
				index ++;
			} 
			
		}
		else {
			// Any mark other than 0, 1 or 2 builds a trim with trimMode 1 and a forced non-audio
			// flag. A start and stop both equal to 0 count as invalid.
			editData.editType = 0;
			editData.inputFileTotalNum = 1;
			editData.trimTotalNum = 1;
			
			editData.compressWidth = trimWidth;
			editData.compressHeight = trimHeight;
			
			editData.trimMode = 1;
			if (startTime == 0 && stopTime == 0) {
				isOK = false;
			}
			editData.trimOnlyAudioOrNot = 0;
			
			editData.trimStartTime = new int[5];
			editData.trimStartTime[0] = startTime;

			editData.trimDuration = new int[5];
			editData.trimDuration[0] = stopTime - startTime;
			
			editData.inputFilePath = new ArrayList<String>();
			editData.inputFilePath.add(filePath.get(0));
			editData.trimFilePath = new ArrayList<String>();
			editData.trimFilePath.add(outFilePath1);
			// generate mencoder Tmp FilePath
			String path = PathUtils.getTmpDir();
			File f1 = new File(path);
			if (!f1.exists()) {
				f1.mkdirs();
			}
			String ext0 = FileUtil.getExtension(filePath.get(0));
			String mencoderTmpFilePath0 = path + "trimtmpfile0." + ext0;
			String mencoderTmpFilePath1 = path + "trimtmpfile1." + ext0;
			editData.trimTmpFilePath =new ArrayList<String>();
			editData.trimTmpFilePath.add(mencoderTmpFilePath0);
			editData.trimTmpFilePath.add(mencoderTmpFilePath1);
			
			// generate mencoder Tmp Ts FilePath
			String mencoderTmpTsFilePath0 = path + "trimtmpfile0." + "ts";
			String mencoderTmpTsFilePath1 = path + "trimtmpfile1." + "ts";
			editData.trimTsFilePath =new ArrayList<String>();
			editData.trimTsFilePath.add(mencoderTmpTsFilePath0);
			editData.trimTsFilePath.add(mencoderTmpTsFilePath1);
			
			// generate ffmpeg Tmp List Input txt FilePath
			String ffmpegTmpTxtListFilePath0 = path + "trimtmpfile0." + "txt";
			String ffmpegTmpTxtListFilePath1 = path + "trimtmpfile1." + "txt";
			editData.trimTmpInputListFilePath =new ArrayList<String>();
			editData.trimTmpInputListFilePath.add(mencoderTmpTsFilePath0);
			editData.trimTmpInputListFilePath.add(mencoderTmpTsFilePath1);
		}
		// Only the merge branch can exceed the limit, since the other branches set the count to 1.
		// In every outcome the calling activity is finished.
		if (editData.inputFileTotalNum > VideoEditData.MAX_MERGE_VIDEO_NUM) {
			EdToast.showToast(activity.getResources().getString(
					R.string.merge_toomany), -1, 1);
			activity.finish();
		} else {
			// Call for finish all old activity, and change activity to export view.
			if (isOK) {
				// The edit data travels to ShareActivity as the "date" extra with exporttype "1".
				// exportState is reset to 0 first.
				Intent intent = new Intent();
				intent.setClass(activity, ShareActivity.class);
				intent.putExtra("path", "");
				intent.putExtra("exporttype", "1");
				intent.putExtra("date", editData);
				VideoEditorApplication.exportState = 0;
				activity.startActivity(intent);
				activity.finish();
			}
			else {
				EdToast.showToast(activity.getResources().getString(R.string.invalid_param), -1, 1);
				activity.finish();
			}
		}
	}
	public static int unusedInfo(int s, int e, MediaInfo mediaInfo) {
	       
		return 0;
	}
	public static int getUnusedCount() {
		
		return 0;
	}
	public static int getUnusedLevel() {
		
		return 0;
	}
	public static int getUnusedIndex() {
		return 0;
	}
	public static int getUnusedMode() {
		return 0;
	}

	/** 0 for video, 1 for audio, 2 for image, -1 otherwise. */
	public static int getMediaType(String filePath) {
		int type = -1;
		String temp = filePath.toLowerCase();
		if((temp.indexOf(".3gp") >= 0)||(temp.indexOf(".mp4") >= 0)
				||(temp.indexOf(".avi") >= 0)||(temp.indexOf(".flv") >= 0)
				||(temp.indexOf(".rmvb") >= 0)||(temp.indexOf(".mov") >= 0)||(temp.indexOf(".mkv")>=0)){
			type = 0;
		}else
		if((temp.indexOf(".mp3") >= 0)||(temp.indexOf(".aac") >= 0)
				||(temp.indexOf(".wma") >= 0)||(temp.indexOf(".amr") >= 0)){
			type = 1;
		}else
		if(temp.indexOf(".jpg") >= 0){
			type = 2;
		}
		return type;
	}

	/**
	 * Opens ShareActivity for an existing file; unlike startEdit it leaves the calling activity
	 * running.
	 */
	public static void shareVideo(String filePath, Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, ShareActivity.class);
		intent.putExtra("path", filePath);
		intent.putExtra("type", "");
		VideoEditorApplication.exportState = 0;
		activity.startActivity(intent);
	}
	
    /**
     * change file size to KB,MB,GB
     */
	public static String formatSize(Context context, long size) {
		// Delegates to the platform formatter, which picks B, KB, MB or GB and a locale-dependent
		// unit style.
		return android.text.format.Formatter.formatFileSize(context, size);
	}
	
	/**
	 * Returns false when webviewCache.db can be opened or created and closed. Returns true only
	 * when opening throws, or in the unlikely case the call returns null.
	 */
	public static final boolean checkWebViewCache(Context context) {
		try
		{
			SQLiteDatabase createOrOpenDatabase = context.openOrCreateDatabase(
					"webviewCache.db", Context.MODE_PRIVATE, null);
			if (createOrOpenDatabase != null) {
				createOrOpenDatabase.close();
				return false;
			}
		}catch (Throwable e) {
			EdLog.logInfo("UniPlayer", e.getMessage());
		}
		return true;
	}
	
    /**
     * Splits on blank lines, so each block is one app. Example: "A\nx\ny\n\nB\nz" gives titles A
     * and B with infos "x\ny\n" and "z\n". An empty block, such as for input "", adds a null
     * element.
     */
    public static ArrayList<AppInfo> parseAppInfos(String text) {
        ArrayList<AppInfo> appinfos = new ArrayList<AppInfo>();
        String[] applist = text.split("\n\n");
        for (String app : applist) {
            appinfos.add(parseAppInfo(app));
        }
        return appinfos;
    }

    /**
     * The first line becomes the title and every later line is appended to info followed by a
     * newline.
     */
    private static AppInfo parseAppInfo(String appinfo) {
        if (appinfo.equals("")) {
            return null;
        }
        String[] apptxts = appinfo.split("\n");
        AppInfo app = new AppInfo();
        app.title = apptxts[0];
        app.info = "";
        for (int i = 0; i < apptxts.length; i++) {
            if (i != 0) {
                app.info += apptxts[i] + "\n";
            }
        }
        return app;
    }

	/**
	 * The timer fires first after one second, then once a second. Because cancelProgressTimer
	 * cancels the Timer itself, this may run only once per instance.
	 */
	private void startExportMonitor() {
		new Thread(new ProgressRunnable(this)).start();
		handler = new ToolsExportHandler(this);
		progressTimerTask = new ProgressTimerTask(this);
		timer.schedule(progressTimerTask, 1000L, 1000L);
	}

	/**
	 * Runs its body only while a progress task exists. cancelProgressTimer clears it, so a
	 * repeated call after completion does nothing. progressBar and exportDialog come from
	 * showExportDialog, which must have run first. The output path comes from mediaDatabase when
	 * there is no edit data, otherwise from the first trim, split or merge output by editType.
	 */
	final void handleFinish() {
		if (progressTimerTask != null) {
			if (showNotification) {
				NotificationHelper.updateProgress(fileName, notificationId, 100);
			}
			progressBar.setProgress(100);
			cancelProgressTimer();
			if (editData == null) {
				outputPath = mediaDatabase.getResultFilePath();
			} else if (editData.editType == 0) {
				outputPath = editData.trimFilePath.get(0);
			} else if (editData.editType == 1) {
				outputPath = editData.splitOutputFilePath.get(0);
			} else {
				outputPath = editData.mergeOutputFilePath.get(0);
			}
			try {
				if (activity != null && !activity.isFinishing() && exportDialog.isShowing()) {
					exportDialog.dismiss();
				}
			} catch (Exception e) {
				// A failure while dismissing is reported with the out-of-memory message, and the
				// listener is still notified afterwards.
				EdToast.showToast(activity.getResources().getString(R.string.export_outofmemory), -1, 1);
			}
			EdLog.logInfo("dev", "dialog.dismiss handleFinish");
			if (exportListener != null) {
				exportListener.onExportFinished(outputPath, mediaDatabase);
			}
		}
	}

	public void setDimAmount(Dialog dialog, float dimAmount) {
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.dimAmount = dimAmount;
		dialog.getWindow().setAttributes(attributes);
	}

	public void setExportListener(ExportListener exportListener) {
		this.exportListener = exportListener;
	}

	/**
	 * Does nothing unless data has at least one input path. All five file slots are blanked before
	 * up to five inputs are written. An earlier export with four inputs followed by one with two
	 * therefore leaves slots 2 to 4 empty rather than stale. commit writes synchronously.
	 */
	void saveExportState(SerializeEditData data) {
		if (data != null && data.inputFilePath != null && data.inputFilePath.size() >= 1) {
			SharedPreferences.Editor editor = activity.getSharedPreferences("export", Context.MODE_PRIVATE).edit();
			editor.putString("export_flag", "exporting");
			editor.putString("export_type", String.valueOf(exportType));
			editor.putString("debug_log_path", LogCatHelper.getLogDir());
			int size = data.inputFilePath.size();
			for (int i = 0; i < 5; i++) {
				editor.putString("export_file_" + i, "");
			}
			for (int i = 0; i < size && i < 5; i++) {
				String inputPath = data.inputFilePath.get(i);
				editor.putString("export_file_" + i, inputPath);
			}
			editor.commit();
		}
	}

	/**
	 * The dialog can be dismissed only through its buttons or key listener: outside touches and
	 * cancel are disabled, and the progress bar is disabled so it cannot be dragged. The layout is
	 * inflated from the constructor's activity, while the argument is stored as the activity that
	 * stopExport finishes.
	 */
	public void showExportDialog(Activity hostActivity) {
		showNotification = false;
		fileName = "";
		notificationId = -1;
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_export, null);
		exportDialog = new ExportDialog(activity, R.style.fade_dialog_style);
		exportDialog.setContentView(view);
		setDimAmount(exportDialog, 0.7F);
		progressBar = (SeekBar) view.findViewById(R.id.progressBar1);
		progressBar.setClickable(false);
		progressBar.setEnabled(false);
		exportDialog.setCanceledOnTouchOutside(false);
		progressBar.setFocusableInTouchMode(false);
		progressText = (TextView) view.findViewById(R.id.textView1);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		this.hostActivity = hostActivity;
		((Button) view.findViewById(R.id.bt_export_stop)).setOnClickListener(new StopClickListener(this));
		((Button) view.findViewById(R.id.bt_export_background)).setOnClickListener(new BackgroundClickListener(this));
		exportDialog.setOnKeyListener(new ExportKeyListener(this));
		exportDialog.setCancelable(false);
		exportDialog.show();
	}

	/**
	 * Marks the export preference as idle; it overwrites only the flag key, so saved file paths
	 * stay.
	 */
	void setExportIdle() {
		SharedPreferences.Editor editor = activity.getSharedPreferences("export", Context.MODE_PRIVATE).edit();
		editor.putString("export_flag", "idle");
		editor.commit();
	}

	/**
	 * Repeats cancel until the task reports success, then cancels the whole Timer and clears the
	 * task. That makes handleFinish a no-op afterwards.
	 */
	public void cancelProgressTimer() {
		if (progressTimerTask != null) {
			while (!progressTimerTask.cancel()) {
			}
			timer.cancel();
			progressTimerTask = null;
		}
	}

	/**
	 * The preference is marked idle and the running flag cleared before native transcoding is told
	 * to abort.
	 */
	public void abortExport() {
		setExportIdle();
		exportRunning = false;
		nativeAbortTranscoding();
	}

	/**
	 * Stopping takes two steps: while canStop is false, a toast asks the user to press again and a
	 * StopExportThread is started. Once allowed, it cancels progress, aborts, dismisses the
	 * dialog, finishes the host activity, cancels any notification and deletes the partial output.
	 * The output is chosen from mediaDatabase when exportType is 0, otherwise from editData by
	 * editType.
	 */
	public void stopExport() {
		if (canStop) {
			cancelProgressTimer();
			abortExport();
			com.umeng.analytics.MobclickAgent.onEvent(activity, "OUTPUT_STOP_EXPORTING");
			exportDialog.dismiss();
			hostActivity.finish();
			if (showNotification) {
				NotificationHelper.cancel(notificationId);
			}
			String deleteFilePath;
			if (exportType == 0) {
				deleteFilePath = mediaDatabase.getResultFilePath();
			} else if (editData.editType == 0) {
				deleteFilePath = editData.trimFilePath.get(0);
			} else if (editData.editType == 1) {
				deleteFilePath = editData.splitOutputFilePath.get(0);
			} else {
				deleteFilePath = editData.mergeOutputFilePath.get(0);
			}
			if (deleteFilePath != null) {
				File file = new File(deleteFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
		} else {
			EdToast.showToast(activity.getResources().getString(
					R.string.pressagain_stopexport), -1, 1);
			new StopExportThread(this).start();
		}
	}

	public void cancelNotification() {
		if (showNotification) {
			NotificationHelper.cancel(notificationId);
		}
	}

	public native void nativeAbortTranscoding();

	public native void nativeGetTranscodingRunningInfo(int[] sizeBuffer);
	
}
