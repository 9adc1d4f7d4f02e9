package com.obsavel.videoeditor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsavel.videoeditor.database.DatabaseHelper;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadListener;
import com.obsavel.videoeditor.materialdownload.DownloadTaskManager;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.CrashHandler;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.ImageLoaderConfig;
import com.obsavel.videoeditor.util2.SdCardChecker;
import com.umeng.message.PushAgent;

import org.dradelor.videoeditor.database.PaintDraftHandler;
import org.dradelor.videoeditor.draft.DraftBoxManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The application: start-up work, shared state (screen, language, version, storage, downloads,
 * drafts) and the build and purchase flags. Every flag starts unpaid and as the normal build.
 */
public class VideoEditorApplication extends Application {
	private static VideoEditorApplication instance;
	public static Context appContext;

	public static int screenWidth;
	public static int screenHeight;
	public static int screenWidthPixels;
	/** "language-COUNTRY" of the UI, e.g. "zh-CN"; the same value under each name callers use. */
	public static String language = "en-US";
	public static String lang = language;
	public static String languageCode = language;
	public static String currentLanguage = language;
	public static String packageName;
	public static int versionCode;
	public static String versionName = "";
	/** Title fonts indexed by font type (ten of them). */
	public static Typeface[] typefaces = new Typeface[10];

	/** Whether a second (removable) storage exists. */
	public static boolean hasSecondaryStorage;
	public static boolean hasTwoStorages;
	public static boolean hasTwoSdCards;
	private static boolean sdCardSelected;
	private static String outputPath;

	// Purchase result: set only where a purchase or a stored purchase is confirmed.
	public static boolean isWatermarkRemoved;
	/** Build flag of a full (paid) build; this is the normal build. */
	public static final boolean isFullVersion = false;
	public static boolean inAppBillingEnabled = true;

	public static String storeUrlPrefix = "https://play.google.com/store/";
	public static String googlePlayUrl;
	public static String appDownloadUrl;
	public static String webUrl;
	public static String proBuyUrl;
	public static String primaryLinkUrl;
	public static String secondaryLinkUrl;

	public static int exportState;
	public static boolean muteSupported = true;
	public static boolean fixedImageDuration;
	public static boolean captureRequested;

	private static final Map<String, Map<String, String>> presetMusicMap = new HashMap<String, Map<String, String>>();

	public Hashtable<Integer, SiteInfoBean> taskList = new Hashtable<Integer, SiteInfoBean>();
	private final Map<Integer, Integer> materialStateMap = new Hashtable<Integer, Integer>();
	private final List<Integer> materialIdList = new ArrayList<Integer>();
	public DownloadListener downloadListener;
	private DownloadTaskManager downloadTaskManager;
	private DraftBoxManager draftBoxManager;
	private PaintDraftHandler paintDraftHandler;
	private AppMessageHandler handler;

	public static VideoEditorApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Context getContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		handler = new AppMessageHandler(this);
		CrashHandler.getInstance().init(appContext);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
		screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
		screenWidthPixels = dm.widthPixels;
		language = lang = languageCode = currentLanguage = DeviceUtil.getAppLanguage();
		packageName = getPackageName();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		googlePlayUrl = storeUrlPrefix + "apps/details?id=" + packageName;
		appDownloadUrl = webUrl = proBuyUrl = primaryLinkUrl = secondaryLinkUrl = googlePlayUrl;
		for (int i = 0; i < typefaces.length; i++) {
			typefaces[i] = Typeface.DEFAULT;
		}

		initStoragePaths();
		for (String dir : new String[] { PathUtils.getAppRootDir(), PathUtils.getTmpDir(),
				PathUtils.getWorkspaceDir(), PathUtils.getImageCacheDir(), PathUtils.getMaterialDir(),
				PathUtils.getDatabasesDir(), PathUtils.getPreloadMusicDir(), PathUtils.getThemeDir() }) {
			new File(dir).mkdirs();
		}
		// Tables are made "IF NOT EXISTS": a fresh install gets them, an existing database keeps its own.
		DatabaseHelper helper = new DatabaseHelper(this);
		helper.onCreate(helper.openDatabase());
		ImageLoaderConfig.initImageLoader(appContext, PathUtils.getCacheRelativePath());
		loadPresetMusicMap();
		preparePresetMusic(false, false);

		PushAgent pushAgent = PushAgent.getInstance(appContext);
		pushAgent.setMessageHandler(new PushMessageHandler(this));
		pushAgent.setNotificationClickHandler(new PushNotificationClickHandler(this));
	}

	/** Output path and storage state from the stored output-path choice. */
	public void initStoragePaths() {
		hasSecondaryStorage = hasTwoStorages = hasTwoSdCards = SdCardChecker.getStorageMap()
				.get("externalSdCard") != null;
		refreshOutputPath();
	}

	public void refreshOutputPath() {
		sdCardSelected = hasSecondaryStorage && PrefsHelper.getOutputPathType(this, 0) == 1;
		outputPath = PathUtils.getExportDirectory(3);
	}

	/** Selects the SD card (true) or the primary storage for output; initStoragePaths follows. */
	public static void updateStoragePath(boolean sdCard) {
		PrefsHelper.setOutputPathType(appContext, sdCard ? 1 : 0);
	}

	public static boolean isSdCardPreferred() {
		return sdCardSelected;
	}

	public static boolean isSecondStorageSelected() {
		return sdCardSelected;
	}

	public static boolean isUsingExternalStorage() {
		return sdCardSelected;
	}

	public static String getVideoOutputDir() {
		return outputPath;
	}

	public static String getPhotoDir() {
		return PathUtils.getCaptureDirectory(3);
	}

	public static String getTempDir() {
		return PathUtils.getTmpDir();
	}

	public static String getTempDirPath() {
		return getTempDir();
	}

	public static String getVideoCacheDir() {
		String dir = PathUtils.getStorageRoot() + File.separator + PathUtils.getCacheRelativePath()
				+ File.separator;
		new File(dir).mkdirs();
		return dir;
	}

	/** Working folder of a new project. */
	public static String getWorkspaceName() {
		return PathUtils.getWorkspaceDir();
	}

	public static String getProjectName() {
		return getWorkspaceName();
	}

	public static String getXmlPath() {
		return getWorkspaceName();
	}

	public static String getSavePath() {
		return getWorkspaceName();
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public static SharedPreferences getPrefs() {
		return getPreferences();
	}

	public static SharedPreferences getSharedPrefs() {
		return getPreferences();
	}

	public static SharedPreferences getAppPreferences() {
		return getPreferences();
	}

	/**
	 * Preset music from the properties: keys "music.<fileName>.<attribute>" (musicName, artist,
	 * duration, lang, isShow); each file is a raw resource named as the file without extension.
	 */
	private static void loadPresetMusicMap() {
		Properties properties = new Properties();
		try {
			properties.load(VideoEditorApplication.class.getResourceAsStream("/videoeditor.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Enumeration<?> keys = properties.propertyNames(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			int dot = key.lastIndexOf('.');
			if (!key.startsWith("music.") || dot <= 6) {
				continue;
			}
			String fileName = key.substring(6, dot);
			Map<String, String> music = presetMusicMap.get(fileName);
			if (music == null) {
				music = new HashMap<String, String>();
				music.put("fileName", fileName);
				presetMusicMap.put(fileName, music);
			}
			music.put(key.substring(dot + 1), properties.getProperty(key));
		}
	}

	public static Map<String, Map<String, String>> getPresetMusicMap() {
		return presetMusicMap;
	}

	public static Map<String, Map<String, String>> getPreloadMusicMap() {
		return presetMusicMap;
	}

	public static Map<String, Map<String, String>> getBuiltinMusicMap() {
		return presetMusicMap;
	}

	public static Map<String, Map<String, String>> getMusicMap() {
		return presetMusicMap;
	}

	public static Map<String, Map<String, String>> getThemeMusicMap() {
		return presetMusicMap;
	}

	/**
	 * Copies the preset music raw files to the preload folder through the handler, once per
	 * version unless force is set.
	 */
	public void preparePresetMusic(boolean force, boolean isZip) {
		if (!force && PrefsHelper.getSaveMusicThemeRawFlag(this, versionCode)) {
			return;
		}
		for (String fileName : presetMusicMap.keySet()) {
			int rawId = getResources().getIdentifier(fileName.replaceAll("\\..*$", ""), "raw",
					getPackageName());
			if (rawId == 0) {
				continue;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("rawId", rawId);
			bundle.putString("rawFilePath", PathUtils.getPreloadMusicDir() + fileName);
			bundle.putBoolean("isZip", isZip);
			Message msg = handler.obtainMessage(1);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		PrefsHelper.setSaveMusicThemeRawFlag(this, true, versionCode);
	}

	public void restoreMusic(boolean force, boolean isZip) {
		preparePresetMusic(force, isZip);
	}

	public void saveThemeMusicRaw(boolean force, boolean isZip) {
		preparePresetMusic(force, isZip);
	}

	final void collectGarbage() {
		System.gc();
	}

	public static int getResIdByName(String name) {
		return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
	}

	public static String getResNameById(int resId) {
		return appContext.getResources().getResourceEntryName(resId);
	}

	public static int getEmojiResId(String name) {
		return getResIdByName(name);
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	public Hashtable<Integer, SiteInfoBean> getTaskList() {
		return taskList;
	}

	/** Download state of each material by id. */
	public Map<Integer, Integer> getMaterialStateMap() {
		return materialStateMap;
	}

	public Map<Integer, Integer> getMaterialMap() {
		return materialStateMap;
	}

	public Map<Integer, SiteInfoBean> getMaterialIdMap() {
		return taskList;
	}

	public List<Integer> getDownloadIdList() {
		return materialIdList;
	}

	public synchronized DownloadTaskManager getDownloadTaskManager() {
		if (downloadTaskManager == null) {
			downloadTaskManager = new DownloadTaskManager(this);
		}
		return downloadTaskManager;
	}

	public synchronized DraftBoxManager getDraftBoxManager() {
		if (draftBoxManager == null) {
			draftBoxManager = new DraftBoxManager(this);
		}
		return draftBoxManager;
	}

	public DraftBoxManager getDraftManager() {
		return getDraftBoxManager();
	}

	public DraftBoxManager getDraftBoxHandler() {
		return getDraftBoxManager();
	}

	public synchronized PaintDraftHandler getPaintDraftHandler() {
		if (paintDraftHandler == null) {
			paintDraftHandler = new PaintDraftHandler(this);
		}
		return paintDraftHandler;
	}

	public PaintDraftHandler getDatabase() {
		return getPaintDraftHandler();
	}

	// Build and purchase flags: this is the normal build and nothing is bought until a purchase
	// result says so.
	public static boolean isProVersion() {
		return false;
	}

	public static boolean isProUser() {
		return isProVersion();
	}

	public static boolean isNormalVersion() {
		return true;
	}

	public static boolean isBetaVersion() {
		return false;
	}

	public static boolean isLiteVersion() {
		return false;
	}

	public static boolean isMasterVersion() {
		return false;
	}

	public static boolean isMasterChannel() {
		return false;
	}

	public static boolean isOtherVersion() {
		return false;
	}

	public static boolean isSpecialBuild() {
		return false;
	}

	public static boolean isProPurchaseEnabled() {
		return true;
	}

	public static boolean isAdsEnabled() {
		return !isProUser();
	}

	public static boolean isDebugMode() {
		return false;
	}

	public static boolean isLogcatEnabled() {
		return isDebugMode();
	}

	public static boolean isFullScreen() {
		return false;
	}

	public static boolean isFullScreenMode() {
		return isFullScreen();
	}

	public static boolean shouldShowEvaluate() {
		return true;
	}

	public static boolean isEvaluateTipEnabled() {
		return shouldShowEvaluate();
	}
}
