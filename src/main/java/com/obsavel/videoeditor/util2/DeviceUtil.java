/*
 * Static helpers that report device, CPU, memory, network, screen and app-version details. Several
 * lookups cache their first result in static fields (IMEI, Android ID, version code and name, the
 * CPU info array and the ARM version), and later calls return the cached value. For most of these,
 * a null, 0 or -1 in the field means not yet found. CPU data comes from /proc/cpuinfo and from
 * cpufreq files under /sys, parsed line by line, with fallbacks to Build values or fixed defaults.
 * An export counter lives in the private "export" SharedPreferences and is seeded from saved video
 * file names on first use.
 */
package com.obsavel.videoeditor.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {
	private static String cachedCpuName = null;
	private static String cachedMaxFreq = null;
	private static String imei = null;
	private static String cachedCurFreq = null;
	private static String androidId = null;
	private static int versionCode = 0;// 程序版本号
	private static String versionName = null;// 程序版本名
	private static Object[] cpuInfoArray = null;// 0:processor;
												// 1:architecture;2:armversion3:neon/atom
												// 4:processorCount
	public static int screenWidth = 0;
	/**
	 * screenWidth and screenHeight stay 0 until initScreenSize or initScreenSizeByWindow runs, and
	 * both of those store the longer side as the width.
	 */
	public static int screenHeight = 0;
	/**
	 * Holds -1 until getArmVersion resolves it, and the resolved value after that.
	 */
	private static int cpuArchVersion = -1;
	private static String cachedNetworkName = null;

	// 机型型号
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	// 手机的imei号Imei
	public static String getImei(Context context) {
		// A null from getDeviceId is not cached, so the next call queries the telephony service
		// again.
		if (imei == null) {
			TelephonyManager telephonemanage = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonemanage.getDeviceId();
		}

		return imei;
	}

	/**
	 * Turns a kHz reading into a label. 800000 becomes 800.0 and then "800MHZ". 1512000 becomes
	 * 1512.0, which is at least 1000, so 1.512 goes to MathUtil.roundDouble and gets a "GHZ"
	 * suffix. "N/A" in any letter case, and text that is not a number, come back unchanged.
	 */
	private static String formatFrequency(String fStr) {
		if (!fStr.equalsIgnoreCase("N/A")) {
			try {
				double fDouble = Double.valueOf(fStr.trim()) / 1000;
				if (fDouble >= 1000) {
					fDouble = MathUtil.roundDouble(fDouble / 1000, 1, 4);
					fStr = String.valueOf(fDouble) + "GHZ";
				} else {
					// The int cast truncates, so 799999 gives 799.999 and then "799MHZ".
					fStr = String.valueOf((int) fDouble) + "MHZ";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return fStr;
	}
	/**
	 * Stores the longer pixel side as the width whatever the orientation, so a 1080x1920 portrait
	 * display gives screenWidth 1920 and screenHeight 1080.
	 */
	public static void initScreenSize(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels < dm.heightPixels) {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		} else {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}

	}
	/**
	 * 网络可用时显示itemView，否则隐藏并可选提示itemId对应的消息
	 */
	public static boolean showIfNetworkAvailable(Context context, boolean showToast, int itemId, View itemView) {
		// Returns true exactly when isNetworkAvailable does. A null itemView only skips the
		// visibility change, and the toast still follows showToast.
		boolean ret = false;
		if (!isNetworkAvailable(context)) {
			if (showToast) {
				EdToast.showToast(itemId);
			}
			if (itemView != null)
				itemView.setVisibility(View.GONE);
		} else {
			if (itemView != null)
				itemView.setVisibility(View.VISIBLE);
			ret = true;
		}
		return ret;
	}
	public static String getBrandHardware() {
		// Brand and hardware strings are joined with no separator.
		return android.os.Build.BRAND + android.os.Build.HARDWARE;
	}

	public static String getAndroidId(Context context) {
		// A null result is not cached, so the content resolver is asked again on the next call.
		if (androidId == null) {
			androidId = android.provider.Settings.System.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}

	/**
	 * 获取当前程序的版本号
	 */
	public static int getVersionCode(Context context) {
		// 0 doubles as "not loaded", so after a NameNotFoundException the lookup repeats on every
		// call and 0 is returned each time.
		if (versionCode == 0) {
			try {
				// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionCode;
	}

	// SDK版本号
	public static String getSdkVersion() {
		// Build.VERSION.SDK is the API level as a String, and getSdkInt returns the same level as
		// an int.
		return android.os.Build.VERSION.SDK;
	}

	// SDK版本号
	public static int getSdkInt() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取当前程序的版本名
	 */
	public static String getVersionName(Context context) {
		// Same caching as getVersionCode, with null as the not-loaded marker, so a failed lookup
		// returns null and is retried.
		if (versionName == null) {
			try {
				// 获取软件版本名，对应AndroidManifest.xml下android:versionName
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	/**
	 * 获取cpu0的最大频率
	 */
	public static String getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		// Runs cat as a child process on the cpufreq file and reads its output in 24-byte chunks.
		// Any IOException turns the result into "N/A".
		try {
			String[] args = {
					"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		// A fresh buffer's unfilled tail is zero bytes, and trim() removes those along with the
		// trailing newline before formatting.
		return formatFrequency(result.trim());
	}

	/***
	 * 剩余内存
	 */
	public static String getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
	}

	/**
	 * 获取cpu0的最小频率
	 */
	public static String getMinCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		// Same process-and-read steps as getMaxCpuFreq, but on cpuinfo_min_freq.
		try {
			String[] args = {
					"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return formatFrequency(result.trim());
	}

	/***
	 * 获得总内存
	 */
	public static String getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		long initial_memory = 0;
		try {

			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			String nextLine = localBufferedReader.readLine();

			// Only the first line is read, and it splits on runs of whitespace. "MemTotal:
			// 2048000 kB" gives three tokens, and 2048000 becomes 2097152000 bytes before
			// formatting.
			String[] arrayOfString = nextLine.split("\\s+");

			for (String num : arrayOfString) {
				EdLog.logInfo(nextLine, num + "\t");
			}

			// 由于最前面一个是标题字符串，所以取值从1开始
			initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;// 获得系统总内存,单位是KB,乘以1024转换为Byte

			localBufferedReader.close();
		} catch (Exception e) {
			// Any failure, such as a missing file, an empty file or a non-numeric token, returns
			// this fixed text instead of a size.
			return "getTotalMemory error~";
		}

		return Formatter.formatFileSize(context, initial_memory);
	}

	/**
	 * 获取cpu0的当前频率
	 */
	public static String getCurrentCpuFreq() {
		// Starts as "N/A", so if opening or reading the file throws, formatFrequency passes "N/A"
		// through unchanged.
		String result = "N/A";
		try {

			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			result = text.trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return formatFrequency(result.trim());
	}
	/**
	 * Applies the same longer-side-as-width rule as initScreenSize, but gets the display from the
	 * WindowManager service, so any Context works, not only an Activity.
	 */
	public static void initScreenSizeByWindow(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display mydisplay = wm.getDefaultDisplay();
		final int screenWidth1 = mydisplay.getWidth();
		final int screenHeight1 = mydisplay.getHeight();
		if (screenWidth1 < screenHeight1) {
			DeviceUtil.screenWidth = screenHeight1;
			DeviceUtil.screenHeight = screenWidth1;
		} else {
			DeviceUtil.screenWidth = screenWidth1;
			DeviceUtil.screenHeight = screenHeight1;
		}

	}

	/**
	 * 获取CPUABI
	 */
	public static String getCpuAbi() {
		EdLog.logInfo("DeviceUtil", "Build.CPU_ABI:" + android.os.Build.CPU_ABI);
		return android.os.Build.CPU_ABI;
	}

	/**
	 * 当前网络是否为wifi
	 */
	public static boolean isWifiConnected(Context context) {
		// Returns false for a null context, a missing ConnectivityManager or a null network list.
		// Otherwise it is true only when an entry whose type name equals "WIFI" exactly is
		// connected.
		boolean flag = false;
		if (context == null)
			return flag;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return flag;
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info == null)
			return flag;
		for (int i = 0; i < info.length; i++) {
			if (info[i].getTypeName().equals("WIFI")
					&& info[i].isConnected()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * @return CPU信息
	 */
	public static String getCpuName() {

		// Prefers the Processor value from getCpuInfoArray, then Build.CPU_ABI. "ARMv7" is
		// returned only when both are null.
		Object[] cpuAitm = getCpuInfoArray();// 0:processor;1:architecture;2:armversion
		String cpuName = "";
		if (cpuAitm == null || cpuAitm[0] == null) {
			cpuName = getCpuAbi();
		} else {
			cpuName = cpuAitm[0].toString();
		}
		if (cpuName == null) {
			cpuName = "ARMv7";
		}
		EdLog.logInfo("DeviceUtil", "DeviceUtil.getCpuName cpuName:" + cpuName);
		return cpuName;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean ret = false;
		// A null context or no active network gives false. Otherwise the active network's
		// isAvailable decides.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo info = cm.getActiveNetworkInfo();  
		    if(info != null) {
		         ret = info.isAvailable();
		    }
		}
		return ret;
	}
	/********************************************************
	 * 获取CPU型号*
	 ********************************************************/
	public static String getCpuModelName() {
		String s = "";
		try {

			// Reads only the first line and splits once on a colon followed by whitespace, so "key
			// : value words" yields "value words". A line without that separator, or an empty
			// file, throws inside the try and gives null.
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader buffrd = new BufferedReader(fileReader);
			String cpuInfo = buffrd.readLine();
			String cpuInfoTemp[] = cpuInfo.split(":\\s+", 2);
			for (int i = 0; i < cpuInfoTemp.length; i++) {
				EdLog.logInfo("DeviceUtil", "DeviceUtil getCpuName[" + i + "]="
						+ cpuInfoTemp[i]);
			}
			s = cpuInfoTemp[1];
		} catch (Exception e2) {
			e2.printStackTrace();
			s = null;
		}
		return s;
	}

		/**
		 * 输出网络信息
		 */
		 public static String getNetworkInfo(Context context) {  
		    //net work info  
		    if(context == null) {  
		        // A null context returns an empty string before any service lookup.
		        return "";  
		    }  
		      
		    // Builds three newline-terminated lines: the operator name (or noSimCard when it is
		    // empty), the network type and the phone type.
		    String info = "";  
		    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		    String opName = manager.getNetworkOperatorName();  
		    if(opName == null || opName.length() == 0) {  
		        info += "opName:noSimCard\n";  
		    } else {  
		        info += "opName:" + opName + "\n";  
		    }  
		    //-1:wifi,其他为TelephonyManager的网络类型
		    int nType = 9;
		    if(isWifiConnected(context)) {
		    	nType = -1;
		    }
		    else {
		    	nType = manager.getNetworkType();
		    }
		    String strNetWorkType = "unknow";

            // Wi-Fi, coded -1, overrides the cellular type. Only the listed 2G and 3G constants
            // get names, so any other code, such as NETWORK_TYPE_LTE, stays "unknow".
            switch(nType) {
	            case -1: {
					strNetWorkType = "wifi";
					break;
				} 
	        	case TelephonyManager.NETWORK_TYPE_1xRTT: {  
	            	strNetWorkType = "1xRTT";  
	            	break;  
	            }
	            case TelephonyManager.NETWORK_TYPE_CDMA: {  
	            	strNetWorkType = "CDMA";  
	            	break;  
	            }  
	            case TelephonyManager.NETWORK_TYPE_EDGE: {  
	            	strNetWorkType = "EDGE";
	            	break;  
	            }  
	            case TelephonyManager.NETWORK_TYPE_EVDO_0: {  
	            	strNetWorkType = "EVDO0";  
	            	break;  
	            }  
	            case TelephonyManager.NETWORK_TYPE_EVDO_A: {  
	            	strNetWorkType = "EVDOA";  
	            	break;  
	            }  
	            case TelephonyManager.NETWORK_TYPE_GPRS: {  
	            	strNetWorkType = "GPRS";  
	            	break;  
	            }  
	            case TelephonyManager.NETWORK_TYPE_HSDPA: {  
	            	strNetWorkType = "HSDPA";  
	            	break;  
	            }
		        case TelephonyManager.NETWORK_TYPE_HSPA: {  
		            strNetWorkType = "HSPA"; 
		            break;  
		        }
		        case TelephonyManager.NETWORK_TYPE_HSUPA: {  
		            strNetWorkType = "HSUPA"; 
		            break;
	        	}
		        case TelephonyManager.NETWORK_TYPE_UMTS: {  
		            strNetWorkType = "UMTS"; 
		            break;
		        }
	            case TelephonyManager.NETWORK_TYPE_IDEN: {  
	              strNetWorkType = "IDEN";  
	              break;
	            }  
	        }  
	      
		    info += "netWork type:" + strNetWorkType + "\n";  
		      
		    //手机制式   
		    nType = manager.getPhoneType();  
		    String strPhoneType = "unknow";     
		    // Phone types other than CDMA and GSM, such as PHONE_TYPE_NONE or PHONE_TYPE_SIP,
		    // report "unknow".
		    switch(nType) {     
		    case TelephonyManager.PHONE_TYPE_CDMA:   
		        strPhoneType = "CDMA";     
		        break;     
		    case TelephonyManager.PHONE_TYPE_GSM:  
		        strPhoneType = "GSM";     
		        break;     
		    }  
		    info += "phone type:" + strPhoneType + "\n";
		    return info; 
	    }
	public static String getCpuArchitecture() {
		String cpuArchiName = null;
		cpuArchiName = getCpuAbi();
		// Build.CPU_ABI is returned unchanged when its upper-cased form contains ARM or X86, so
		// "armeabi-v7a" comes back as is.
		if (cpuArchiName != null
				&& (cpuArchiName.toUpperCase().contains("ARM") || cpuArchiName
						.toUpperCase().contains("X86"))) {
		} else {
			try {
				// Otherwise it tries the architecture slot from getCpuInfoArray, then a model name
				// starting with "ARM". "ARM" is used only if the name is still null after these
				// steps, so an ABI that matched neither check can still be returned.
				Object[] cpuAitm = getCpuInfoArray();// 0:processor;1:architecture;2:armversion
				if (cpuAitm != null && cpuAitm[1] != null)
					cpuArchiName = cpuAitm[1].toString();
				if (cpuArchiName == null
						|| (!cpuArchiName.toUpperCase().contains("ARM"))) {
					String modelName = getCpuModelName();
					if (modelName != null
							&& modelName.startsWith("ARM")) {
						cpuArchiName = modelName;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cpuArchiName == null) {
				cpuArchiName = "ARM";
			}
		}
		EdLog.logInfo("DeviceUtil", "DeviceUtil.getCpuArchi cpuArchiName:"
				+ cpuArchiName);
		return cpuArchiName;
	}
	public static String getLanguageCountry(Context context) {
		// Joins language and country with a hyphen, giving for example "en-US". A locale without a
		// country yields "en-".
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		return language+"-"+locale.getCountry();
	}
	/**
	 * Returned as is by listLocalVideos, and scanned by findMaxIndex when the export counter is
	 * seeded.
	 */
	static List<String> localVideoFiles = new ArrayList<String>();

	/**
	 * Raises the stored export count by one and does nothing for a null context. With no stored
	 * key, the count is seeded from the highest number in saved video names: none stores 1, and a
	 * highest of 7 stores 8. Once the key exists, a stored 4 becomes 5.
	 */
	public static void recordExportCount(Context context) {
		if(context != null){
			SharedPreferences sp=context.getSharedPreferences("export", Context.MODE_PRIVATE);  
		    SharedPreferences.Editor editor = sp.edit();
		    int currentCount = 0;
		    if(!sp.contains("export_LocalVideo_count")) {
		    	List<String> localVideoList = DeviceUtil.listLocalVideos(context);
				currentCount = DeviceUtil.findMaxIndex(localVideoList);
		    }
			if(!sp.contains("export_LocalVideo_count") && currentCount ==0){
				editor.putInt("export_LocalVideo_count",1);
			}else if(!sp.contains("export_LocalVideo_count") && currentCount !=0) {
				currentCount = currentCount + 1;
				editor.putInt("export_LocalVideo_count",currentCount);
			} else if(sp.contains("export_LocalVideo_count")) {
				currentCount = sp.getInt("export_LocalVideo_count", -1);
				currentCount = currentCount + 1;
				editor.putInt("export_LocalVideo_count", currentCount);
			}
			// commit writes synchronously, so getExportCount sees the new value as soon as this
			// returns.
			editor.commit();
		}
	}
	/**
	 * Parses a number from each name starting at index 6. Without '_' the last five characters are
	 * dropped. With '_' the parse stops one character before it, so an underscore at index 10
	 * parses characters 6 to 8. Returns the largest number, or 0 for an empty list. A slice that
	 * is not an integer throws NumberFormatException, which propagates to the caller.
	 */
	private static int findMaxIndex(List<String> fList){
		int currentCount = 0;
		for(int i=0; i<fList.size(); i++) {
			String nameStr = fList.get(i);
			int underlinePos = nameStr.indexOf("_");
			int fileNameCount = 0;
			if(underlinePos == -1) {
				fileNameCount = Integer.valueOf(nameStr.substring(6, nameStr.length()-5));
			} else {
				fileNameCount = Integer.valueOf(nameStr.substring(6, underlinePos-1));
			}
			if(currentCount < fileNameCount) {
				currentCount = fileNameCount;
			}
			
		}
		return currentCount;
	}
    /**
     * Lists the PathUtils save directory for code 3 through a LocalizedFileFilter. It then returns
     * the shared localVideoFiles list rather than the array listFiles returns.
     */
    private static List<String> listLocalVideos(Context context) {
		String videoDirString = PathUtils.getSaveDirectory(3);
		File path = new File(videoDirString);
		path.listFiles(new LocalizedFileFilter(context));
		return localVideoFiles;
	}
	/**
	 * Returns 1 until recordExportCount has stored a value, and the stored count after that.
	 */
	public static int getExportCount(Context context) {
		int currentCount = 1;
		SharedPreferences sp=context.getSharedPreferences("export", Context.MODE_PRIVATE);  
		if(sp.contains("export_LocalVideo_count")){
			currentCount = sp.getInt("export_LocalVideo_count", -1);
		}
		return currentCount;
	}
	/**
	 * 获取CPU详细信息
	 * 
	 * @return Object[] 0:processor; 1:architecture;2:armversion 3:neon/atom
	 *         4:processorCount
	 */
	public static Object[] getCpuInfoArray() {
		// The array is created before parsing and cached even if reading fails, so a failed first
		// read leaves null slots for the life of the process.
		if (cpuInfoArray == null) {
			cpuInfoArray = new Object[5];
			try {
				String statInfo = "";
				InputStream inputStream = new FileInputStream("/proc/cpuinfo");
				InputStreamReader isr = new InputStreamReader(inputStream);
				BufferedReader buffrd = new BufferedReader(isr);
				try {
					String str;
					String[] pair;
					// Slot 4 starts at 0 only after the file has opened. If opening fails it stays
					// null.
					cpuInfoArray[4] = 0;
					while (true) {
						str = buffrd.readLine();
						statInfo = str;
						EdLog.logInfo("getCpuArchitecture", statInfo);
						if (str == null)
							break;
						pair = statInfo.split(":");
						// Lines that do not split into exactly two parts are skipped, including
						// blank lines and values that contain a colon.
						if (pair.length != 2)
							continue;
						String key = pair[0].trim();
						String val = pair[1].trim();
						// compareTo is case-sensitive here, which keeps the capitalized
						// "Processor" name line apart from the lower-case per-core "processor"
						// index lines handled below.
						if (key.compareTo("Processor") == 0) {
							int i = -1;
							String s1 = "";
							try {
								// Collects the digits right after "ARMv", so "ARMv7 Processor"
								// gives 7. If no digit follows, parseInt fails on the empty string
								// and the version is set to 0.
								i = val.indexOf("ARMv");
								i = i + 4;
								while (i < val.length()) {
									String temps = String
											.valueOf(val.charAt(i));
									if (!temps.matches("\\d")) {
										break;
									}
									s1 += temps;
									i = i + 1;
								}
								cpuInfoArray[2] = Integer.parseInt(s1);
							} catch (Exception e) {
								cpuInfoArray[2] = 0;
								e.printStackTrace();
							}
							cpuInfoArray[0] = val;
							cpuInfoArray[1] = "ARM";
						} else if (key.compareToIgnoreCase("Features") == 0) {
							if (val.contains("neon"))
								cpuInfoArray[3] = "neon";
						} else if (key.compareToIgnoreCase("model name") == 0) {
							if (val.contains("Intel")) {
								cpuInfoArray[1] = "INTEL";
								cpuInfoArray[3] = "atom";
							}
						} else if (key.compareTo("processor") == 0) {
							try {
								int i = Integer.parseInt(val);
								i++;
								if (i > ((Integer) cpuInfoArray[4]).intValue())
									cpuInfoArray[4] = i;
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} finally {
					buffrd.close();
					isr.close();
					inputStream.close();
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}

			for (int i = 0; i < cpuInfoArray.length; i++) {
				EdLog.logInfo("DeviceUtil", "DeviceUtil getCpuArchitecture["
						+ i + "]=" + cpuInfoArray[i]);
			}
			return cpuInfoArray;
		} else {
			return cpuInfoArray;
		}

	}

	/** CPU核数 **/
	public static int getCpuCoreCount() {
		int cpuHeartCount = 1;
		try {
			// Get directory containing CPU info
			final File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			final File[] files = dir.listFiles(new CpuDirFilter());

			// The count is the number of entries that CpuDirFilter accepts. A null listing gives
			// 0, while an exception keeps the starting value 1.
			cpuHeartCount = files != null ? files.length : 0;

		} catch (Exception e) {
		}
		return cpuHeartCount;
	}

	/** 系统名称 **/
	public static String getProduct() {
		return android.os.Build.PRODUCT;
	}

	/**
	 * 获取当前包名称
	 */
	public static String getPackageName(Context context) {
		String packageName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			packageName = packageInfo.packageName;
			// Falls back to the fixed package name when the name is empty or the lookup throws.
			if (packageName == null || packageName.length() == 0)
				packageName = "com.obsavel.videoeditor";
		} catch (Exception e) {
			e.printStackTrace();
			packageName = "com.obsavel.videoeditor";
		}
		return packageName;
	}

	/**
	 * 获取系统要求的ARM版本，没有neon时为6
	 */
	public static int getArmVersion() {
		if (DeviceUtil.cpuArchVersion != -1) {
			return DeviceUtil.cpuArchVersion;
		} else {
			try {
				String statInfo = "";
				InputStream inputStream = new FileInputStream("/proc/cpuinfo");
				InputStreamReader isr = new InputStreamReader(inputStream);
				BufferedReader buffrd = new BufferedReader(isr);
				boolean hasNeon = false;
				try {
					while ((statInfo = buffrd.readLine()) != null) {
						String[] pair = statInfo.split(":");
						// neon is checked before the two-part test, so lines with extra colons
						// still count. The loop breaks at the architecture line, so later lines
						// are never seen.
						if (statInfo.indexOf("neon") > 0)
							hasNeon = true;
						if (pair.length != 2)
							continue;
						String key = pair[0].trim();
						String val = pair[1].trim();
						if (key.compareToIgnoreCase("CPU architecture") == 0) {
							DeviceUtil.cpuArchVersion = Integer
									.parseInt(val.substring(0, 1));
							if (hasNeon == false)
								DeviceUtil.cpuArchVersion = 6;
							break;
						}
					}
				} finally {
					buffrd.close();
					isr.close();
					inputStream.close();
					// Runs even when parsing threw, so a file without the key still caches 6.
					if (DeviceUtil.cpuArchVersion == -1)
						DeviceUtil.cpuArchVersion = 6;
				}

			} catch (Exception e) {
				DeviceUtil.cpuArchVersion = 6;
			}
			return DeviceUtil.cpuArchVersion;
		}
	}

	/**
	 * 获取APP当前语言
	 */
	public static String getAppLanguage() {
		// Reads the locale from the application instance rather than from a passed Context, using
		// the same language-country format as getLanguageCountry.
		Locale locale = VideoEditorApplication.getInstance().getResources()
				.getConfiguration().locale;
		String language = locale.getLanguage();
		return language + "-" + locale.getCountry();
	}
}
