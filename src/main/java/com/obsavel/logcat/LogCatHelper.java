/*
 * Runs one process-wide logcat capture: getInstance builds the single helper, which fixes a dated
 * log folder and the process id, and start launches a LogcatThread that writes this process's
 * lines there. start also schedules memory reports every 8 s, plus a rotation every 30 min and a
 * size check every 10 s; the last two reach the thread through the logcatThread field. Static
 * helpers build device and memory reports and log paths, and hand a file to LogUploadTask on its
 * own thread.
 */
package com.obsavel.logcat;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.MathUtil;

import java.io.File;
import java.util.Timer;

public class LogCatHelper {

	/**
	 * Created lazily by getInstance; logDir stays null until that first call runs initLogDir.
	 */
	private static LogCatHelper instance = null;
	private static String logDir = null;

	/**
	 * Set by the constructor and read statically by LogcatThread, LogUploadTask and
	 * MemInfoTimerTask, so those rely on getInstance having run first.
	 */
	static Context appContext = null;
	/**
	 * The rotate and size-check timer tasks read this on each run; stop sets it to null, which
	 * makes those tasks do nothing.
	 */
	LogcatThread logcatThread = null;

	private final String tag = "Logcat";
	private final String prefix = "";

	private int pid;

	private LogCatHelper(Context context) {
		LogCatHelper.appContext = context;
		initLogDir(context);
		pid = android.os.Process.myPid();
	}
	
	public static String getLogDir() {
		return logDir;
	}
	
	/**
	 * Returns at once because the upload runs on a new thread; success is reported through the
	 * handler only when one is given.
	 */
	public static void uploadLog(Handler handler, String logFile) {
		Thread uploadingThread = new Thread(new LogUploadTask(logFile, handler));
		uploadingThread.start();
	}
	
	/**
	 * check if app should print logs
	 */
	public static boolean isLoggable(Context context) {
		// Logging is on only with a non-null context and either a debuggable build or the
		// application's debug mode.
		if (context != null) {
			if (Tools.isDebuggable(context) || VideoEditorApplication.isDebugMode()) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isValidFile(String filePath) {
		return filePath != null && FileUtil.exists(filePath) && FileUtil.getFileSize(filePath) > 0;
	}
	
	/**
	 * get zip log file path
	 */
	public static String getLogZipPath(Context context) {
		String zipLog;
		String storeState = Environment.getExternalStorageState();
		// Makes the same storage choice as initLogDir, so the zip lands inside the pack folder
		// that holds the dated log folders.
		if (storeState.equals(Environment.MEDIA_MOUNTED)) {
			// sdcard is avaiable
			zipLog = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator 
					+ "VideoShowLogPack" + File.separator + "VideoShowLog.zip";

		} else {
			// sdcard is not avaiable
			zipLog = context.getFilesDir().getAbsolutePath() + File.separator 
					+ "VideoShowLogPack" + File.separator + "VideoShowLog.zip";
		}
		return zipLog;
	}
	
	/**
	 * get zip log pack dir
	 */
	public static String getLogPackDir(Context context) {
		String zipLogDir;
		String storeState = Environment.getExternalStorageState();
		// Returns the parent of the dated folder built by initLogDir, ending in a separator.
		if (storeState.equals(Environment.MEDIA_MOUNTED)) {
			// sdcard is avaiable
			zipLogDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator 
					+ "VideoShowLogPack" + File.separator;

		} else {
			// sdcard is not avaiable
			zipLogDir = context.getFilesDir().getAbsolutePath() + File.separator 
					+ "VideoShowLogPack" + File.separator;
		}
		return zipLogDir;
	}

	public static LogCatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogCatHelper(context);
		}
		return instance;
	}

	/**
	 * Reuses the existing thread unless stop has cleared it; a new thread logs into logDir and
	 * filters on this process's pid.
	 */
	public void start() {
		if (logcatThread == null) {
			logcatThread = new LogcatThread(this, String.valueOf(pid), logDir);
		}

		try {
			// A thread that has already finished is not alive, so start throws
			// IllegalThreadStateException, and the catch absorbs it.
			if (!logcatThread.isAlive()) {
				logcatThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		scheduleMemoryLogging();
		scheduleTimers();
	}

	/**
	 * Only sets the thread's stop flag; the thread sees it after its next input line, then closes
	 * its process and files.
	 */
	public void stop() {
		if (logcatThread != null) {
			logcatThread.stopLogging();
			logcatThread = null;
		}
	}

	/**
	 * get device info
	 */
	public static String getDeviceInfo(Context context){
		String devicesInfo;
		try {
			devicesInfo = "\n*************************************************************"+
					"\nCurrent device info:"+
					"\n"+
					"\nosVer="+DeviceUtil.getSdkVersion();
			devicesInfo += "\nappVerCode="+DeviceUtil.getVersionCode(context);
			devicesInfo += "\nappVerName="+DeviceUtil.getVersionName(context);
			devicesInfo += "\nphoneModel:"+DeviceUtil.getModel();
			devicesInfo += "\nProduct:"+DeviceUtil.getProduct();
			// Screen size is measured lazily, the first time either dimension is still zero.
			if(DeviceUtil.screenHeight == 0 || DeviceUtil.screenWidth == 0){
				DeviceUtil.initScreenSizeByWindow(context);
			}
			devicesInfo += "\nwidthHeight="+DeviceUtil.screenWidth+"*"+
					DeviceUtil.screenHeight;
			devicesInfo += "\ncurCpuName:"+DeviceUtil.getCpuName()+
					"\ncoreNum:"+DeviceUtil.getCpuCoreCount();
			devicesInfo += "\ncommand="+DeviceUtil.getCpuArchitecture()+
					"\nmaxCpu:"+DeviceUtil.getMaxCpuFreq()+
					"\nminCpu:"+DeviceUtil.getMinCpuFreq()+
					"\ncurCpu:"+DeviceUtil.getCurrentCpuFreq();
			devicesInfo += getMemoryInfo(context);
			devicesInfo += "\nphoneNet="+DeviceUtil.getNetworkInfo(context)+"\n";
			devicesInfo += "\n*************************************************************\n";
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure replaces the whole report with this fixed text instead of returning a
			// partial one.
			devicesInfo = "LogCatHelper.getDevicesInfo has exception.";
		}
		return devicesInfo;

	}
	
	/**
	 * get memory info
	 */
	public static String getMemoryInfo(Context context) {
		String memoryInfo = "";
		// Calc total memory
		String totalMemory = DeviceUtil.getTotalMemory(context);
		// Calc avaiable memory
		String avaiMemory = DeviceUtil.getAvailMemory(context);

		memoryInfo += "\nRamAllMem:" + totalMemory;
		memoryInfo += "\nRamAvaiMem:" + avaiMemory;

		// Calc max memory
		long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
		// Values are in KB: over 1024 KB shows as MB and over 1024*1024 KB as GB; for example
		// 262144 KB gives 262144/1024 = 256 MB.
		if(maxMemory > 1024){
			if(maxMemory > 1024*1024){
				memoryInfo += "\nAppMaxRam:"+ MathUtil.roundDouble(maxMemory*1.0/(1024*1024), 2, 4) +"GB";
			}else{
				memoryInfo += "\nAppMaxRam:"+ MathUtil.roundDouble(maxMemory*1.0/1024, 2, 4) +"MB";
			}
		}else{
			memoryInfo += "\nAppMaxRam:" + maxMemory + "KB";
		}
		
		int type;
		// storage type: 2 = external, 1 = internal
		if (VideoEditorApplication.isSdCardPreferred()) {
			type = 2;
			memoryInfo += "\nRomType:External Storage";
		} else {
			type = 1;
			memoryInfo += "\nRomType:Internal Storage";
		}

		// Storage sizes use the same KB, MB and GB thresholds as the heap figure.
		long totalRom = Tools.getTotalKb(type);
		if(totalRom > 1024){
			if(totalRom > 1024*1024){
				memoryInfo += "\nRomTotalSize:"+ MathUtil.roundDouble(totalRom*1.0/(1024*1024), 2, 4) +"GB";
			}else{
				memoryInfo += "\nRomTotalSize:"+ MathUtil.roundDouble(totalRom*1.0/1024, 2, 4) +"MB";
			}
		}else{
			memoryInfo += "\nRomTotalSize:" + totalRom +"KB";
		}
		long romFreeSize = Tools.getAvailableKb(type);
		if(romFreeSize > 1024){
			if(romFreeSize > 1024*1024){
				memoryInfo += "\nRomFreeSize:"+ MathUtil.roundDouble(romFreeSize*1.0/(1024*1024), 2, 4) +"GB";
			}else{
				memoryInfo += "\nRomFreeSize:"+ MathUtil.roundDouble(romFreeSize*1.0/1024, 2, 4) +"MB";
			}
		}else{
			memoryInfo += "\nRomFreeSize:" + romFreeSize +"KB";
		}
		return memoryInfo;
	}

	/**
	 * Schedule at every eight seconds
	 */
	public void scheduleMemoryLogging() {
		Timer memoryTimer = new Timer();
		memoryTimer.schedule(new MemInfoTimerTask(this), 0, 8000);
	}

	public void initLogDir(Context context) {
		String storeState = Environment.getExternalStorageState();
		if (storeState.equals(Environment.MEDIA_MOUNTED)) {
			// sdcard is avaiable
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VideoShowLogPack";

		} else {
			// sdcard is not avaiable
			logDir = context.getFilesDir().getAbsolutePath() + File.separator + "VideoShowLogPack";
		}
		// create by date folder
		logDir += (File.separator + DateUtils.getDateString() + File.separator);
		// The path gets a per-date subfolder from DateUtils and ends in a separator; mkdirs
		// creates any missing parents.
		File file = new File(logDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * schedule timers
	 */
	public void scheduleTimers() {
		Timer timer = new Timer();
		// Rotation every 30 min (1,800,000 ms) and size checks every 10 s share one Timer thread,
		// and both start immediately.
		timer.schedule(new LogRotateTask(this), 0, 30 * 60 * 1000);
		timer.schedule(new LogSizeCheckTask(this), 0, 10 * 1000);
	}
}
