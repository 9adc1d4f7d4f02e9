package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.umeng.message.PushAgent;
import com.video.ditorandroids.R;
import com.obsavel.billing.IabManager;
import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.AppStartConfigLoader;
import com.obsavel.videoeditor.file.MaterialUpdater;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.home.AppStoreFragment;
import com.obsavel.videoeditor.home.HomeItemFragment;
import com.obsavel.videoeditor.home.RecommendVideosFragment;
import com.obsavel.videoeditor.tool.ConfigHelper;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.MediaFolder;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.view.DownloadProgressBar;

import org.dradelor.videoeditor.database.ConfigServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 启动检查, 首页标签 (首页, 精选视频, 应用推荐), 设置和专业版按钮.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	static final String SKU_WATERMARK = "android.xvideostdio.billing.wipeoffwatermark";

	/** Set by screens that changed the media; the next resume drops the folder list. */
	public static boolean isFirstRun = false;
	public static List<MediaFolder> itemList = new ArrayList<MediaFolder>();
	public static Uri outputUri;
	/** 选择界面的加载类型: "image/video", "image" 或 "video" */
	public static String sharedText = "image/video";
	public static Handler uiHandler;
	public static Activity currentActivity;

	Context context;
	Handler startHandler;
	Handler exportHandler;
	PushAgent pushAgent;
	boolean hasPurchased;
	MediaScannerConnection mediaScanner;
	HomeItemFragment mainFragment;
	DownloadProgressBar downloadProgressBar;
	int soDownloadProgress;

	private AppStoreFragment appStoreFragment;
	private RecommendVideosFragment featuredFragment;
	private LanguageChangeReceiver languageReceiver;
	private ViewPager viewPager;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentActivity = this;
		uiHandler = new Handler();
		ConfigHelper.loadConfig(this);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			// The guide starts first so the splash covers it until the splash finishes.
			if (!PrefsHelper.isGuideShown(this)) {
				Intent guide = new Intent(this, GuideActivity.class);
				guide.putExtra("launchFlag", true);
				startActivity(guide);
			}
			startActivity(new Intent(this, LogoActivity.class));
		}
		initViews();
		mediaScanner = new MediaScannerConnection(this, new MediaScanListener(this));
		languageReceiver = new LanguageChangeReceiver(this);
		registerReceiver(languageReceiver, new IntentFilter("SETTING_LANGUAGE_BROADER"), RECEIVER_NOT_EXPORTED);
		new FacebookActivateHandler(this).sendEmptyMessage(0);
		startHandler = new MainInitHandler(this);
		startHandler.sendEmptyMessage(0);
	}

	private void initViews() {
		findViewById(R.id.bt_main_setting).setOnClickListener(new SettingClickListener(this));
		View proButton = findViewById(R.id.bt_main_pro);
		proButton.setOnClickListener(new ProClickListener(this));
		proButton.setVisibility(VideoEditorApplication.isProVersion() ? View.GONE : View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.vp_main);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int index = (getTabCount() == 2 && position == 1) ? 2 : position;
				tabGroup.check(tabGroup.getChildAt(index).getId());
			}
		});
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_tab);
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.rb_main_home);
		((CompoundButton) findViewById(R.id.rb_main_appstore))
				.setOnCheckedChangeListener(new AppStoreCheckListener(this));
		if (getTabCount() == 2) {
			findViewById(R.id.rb_main_featured).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (getTabCount() == 2 && index == 2) {
			index = 1;
		}
		viewPager.setCurrentItem(index);
	}

	/** 中文环境下第二个标签就是应用推荐, 只有两个标签 */
	int getTabCount() {
		return DeviceUtil.getLanguageCountry(context).equals("zh-CN") ? 2 : 3;
	}

	BaseFragment getAppStoreFragment() {
		if (appStoreFragment == null) {
			appStoreFragment = new AppStoreFragment();
		}
		return appStoreFragment;
	}

	BaseFragment getFeaturedFragment() {
		if (featuredFragment == null) {
			featuredFragment = new RecommendVideosFragment();
			featuredFragment.setRequestType(ConfigServer.REQUEST_TYPE_RECOMMENT);
		}
		return featuredFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
		if (isFirstRun) {
			isFirstRun = false;
			itemList.clear();
			if (!mediaScanner.isConnected()) {
				mediaScanner.connect();
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(languageReceiver);
		if (mediaScanner.isConnected()) {
			mediaScanner.disconnect();
		}
		PrefsHelper.setAppRunningFlag(context, "false");
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences sp = getSharedPreferences("watermark_tip", MODE_PRIVATE);
			if (!VideoEditorApplication.isWatermarkRemoved && VideoEditorApplication.inAppBillingEnabled
					&& !sp.getBoolean("removeWaterMark_tipnologer", false)) {
				showWaterMarkTipDialog(sp, true);
			} else {
				DialogUtil.showTipsDialog(this, "", getString(R.string.exit_app_tip), false,
						new FinishClickListener(this));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Dialog showLayoutDialog(int layoutId) {
		Dialog dialog = new Dialog(this, R.style.fade_dialog_style);
		dialog.setContentView(layoutId);
		dialog.show();
		return dialog;
	}

	void showWaterMarkTipDialog(SharedPreferences sp, boolean exitOnConfirm) {
		Dialog dialog = showLayoutDialog(R.layout.dialog_watermark_tip);
		dialog.findViewById(R.id.bt_watermark_buy).setOnClickListener(
				new WatermarkPurchaseClickListener(this, dialog));
		dialog.findViewById(R.id.bt_watermark_later).setOnClickListener(
				new WaterMarkTipLaterListener(this, sp, dialog, exitOnConfirm));
		dialog.findViewById(R.id.bt_watermark_nologer).setOnClickListener(
				new WaterMarkTipNologerListener(this, sp, dialog, exitOnConfirm));
	}

	void showProVersionDialog() {
		Dialog dialog = showLayoutDialog(R.layout.dialog_pro_version);
		dialog.findViewById(R.id.bt_dialog_ok).setOnClickListener(new ProBuyClickListener(this));
		dialog.findViewById(R.id.bt_dialog_cancel).setOnClickListener(
				new DismissDialogListener(this, dialog));
	}

	void showSoDownloadPrompt(int soType) {
		DialogUtil.showTipsDialogWithCancel(this, "", getString(R.string.so_download_tip), false,
				false, new NetworkCheckClickListener(this, soType), new FinishClickListener(this));
	}

	void showDownloadSoDialog(int soType) {
		Dialog dialog = showLayoutDialog(R.layout.dialog_so_download);
		dialog.setCancelable(false);
		downloadProgressBar = (DownloadProgressBar) dialog.findViewById(R.id.pb_so_download);
		soDownloadProgress = 0;
		new Thread(new SoDownloadTask(this, soType, dialog)).start();
	}

	void showDebugModeTip() {
		EdToast.showToast(getString(R.string.debug_mode_tip), -1, 1);
	}

	// ---- start-up checks, called in order by MainInitHandler ----

	/** 检测sdcard写权限 */
	boolean checkSdCard() {
		return Environment.getExternalStorageDirectory().canWrite();
	}

	boolean initEnvironment() {
		DeviceUtil.initScreenSize(this);
		return true;
	}

	/** 渠道号来自 UMENG_CHANNEL meta-data */
	boolean checkUmengChannel() {
		String channel = FileUtil.getMetaDataValue(context, "UMENG_CHANNEL", "GOOGLEPLAY");
		return channel != null && channel.length() > 0;
	}

	/** 未解锁的用户查询解锁状态, 未解锁时显示广告 */
	void checkAdConfig() {
		if (!PrefsHelper.getUnlockerAdFlag(context)) {
			new Thread(new UnlockerInitTask(this)).start();
		}
	}

	void initAdMode() {
		com.obsavel.videoeditor.ads.InterstitialAdManager.getInstance(context);
	}

	void initHandler() {
		exportHandler = new LogUploadHandler(this);
	}

	/** 可用空间需大于20M */
	boolean checkStorageSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace() > 20L * 1024 * 1024;
	}

	void checkPurchase() {
		hasPurchased = IabManager.getInstance().loadSkuValue(this, SKU_WATERMARK).equals(SKU_WATERMARK);
		if (hasPurchased) {
			VideoEditorApplication.isWatermarkRemoved = true;
		} else if (VideoEditorApplication.inAppBillingEnabled) {
			IabManager.getInstance().initBilling(this, new WatermarkBillingHandler(this), 0);
		}
	}

	/** 上次导出未正常结束时打包导出的文件和日志并上传, 否则开始记录日志 */
	void checkExportState() {
		SharedPreferences sp = getSharedPreferences("export", MODE_PRIVATE);
		if ("exporting".equals(sp.getString("export_flag", "idle")) && LogCatHelper.isLoggable(this)) {
			sp.edit().putString("export_flag", "idle").commit();
			String count = PrefsHelper.getPreferenceString(this, "export_bg_music_size");
			// The upload reads the device info through the helper's context.
			LogCatHelper.getInstance(this);
			new Thread(new ExportFileBackupTask(this, sp.getString("export_pre_image_path", null),
					LogCatHelper.getLogPackDir(this), sp.getString("export_jni_image_path", null),
					count.length() > 0 ? Integer.parseInt(count) : 0,
					getSharedPreferences("VideoEditor", MODE_PRIVATE))).start();
		} else {
			new Thread(new MainActivityLogUploadTask(this)).start();
		}
	}

	void initDirectories() {
		String[] dirs = { PathUtils.getWorkspaceDir(), PathUtils.getTmpDir(), PathUtils.getMaterialDir(),
				PathUtils.getVoiceDir(), PathUtils.getImageCacheDir() };
		for (String dir : dirs) {
			new File(dir).mkdirs();
		}
	}

	/** 启动配置和版本更新 */
	void checkTemplateUpdate() {
		AppStartConfigLoader.load(context, new MainUpdateInfoCallback(this));
	}

	void checkMaterialUpdate() {
		MaterialUpdater.checkUpdate(context, new MainMaterialUpdateCallback(this,
				getSharedPreferences("material_update_info", MODE_PRIVATE)));
	}

	/** 上报设备信息 */
	void startSyncThread() {
		new Thread(new DeviceReportTask(this)).start();
	}

	/** armv6 和 x86 设备需要下载对应的 ffmpeg 库 */
	void checkArmCompatibility() {
		int soType = 0;
		if (!DeviceUtil.getCpuArchitecture().toUpperCase().contains("ARM")) {
			soType = 2;
		} else if (Tools.getCpuArchVersion() == 6) {
			soType = 1;
		}
		if (soType > 0 && !getSharedPreferences("so_info", MODE_PRIVATE).getBoolean("is_download", false)) {
			showSoDownloadPrompt(soType);
		}
	}

	String buildInfoJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", DeviceUtil.getImei(context));
			json.put("android_id", DeviceUtil.getAndroidId(context));
			json.put("model", DeviceUtil.getModel());
			json.put("cpu_abi", DeviceUtil.getCpuAbi());
			json.put("os_version", DeviceUtil.getSdkVersion());
			json.put("app_version", DeviceUtil.getVersionName(context));
			json.put("package_name", getPackageName());
			json.put("lang", DeviceUtil.getLanguageCountry(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
