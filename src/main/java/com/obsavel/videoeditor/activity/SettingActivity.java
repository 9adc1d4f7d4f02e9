/*
 * Builds the settings screen. onCreate reads the channel name from the manifest metadata and,
 * while the watermark is not marked removed, checks the stored billing state; then initViews finds
 * the rows and shows or hides them by app language, region, version and channel, and attaches
 * listener objects to them. Several option rows share one menu listener. Option choices go through
 * showSettingOptionsDialog, which uses the static settingType to pick the stored preference and
 * label list for one single-choice dialog. A receiver is registered on each resume for the
 * language broadcast, and onKeyDown reopens the main screen when the app-running flag reads
 * "false".
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.billing.IabManager;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.ConfigHelper;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.DialogUtil;

import java.util.Locale;

import org.dradelor.videoeditor.database.ConfigServer;

public class SettingActivity extends Activity implements
		android.view.View.OnClickListener {
	final String tag = "SettingActivity";

	/**
	 * Created in onCreate before billing setup, which receives it, so it must exist before
	 * initBilling is called.
	 */
	private Handler handler;
	Context context;
	TextView titleView = null;

	private Button colorEggButton;

	private LinearLayout buyProBetaLayout;
	private TextView proBetaText;

	LinearLayout wipeoffWatermarkLayout;
	private LinearLayout editorLayout;
	private LinearLayout squareModeLayout;
	private LinearLayout pathLayout;
	private LinearLayout pushLayout;
	private LinearLayout languageLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout rateLayout;
	private RelativeLayout updateLayout;
	private LinearLayout aboutLayout;
	private LinearLayout guideLayout;
	private LinearLayout watermarkLayout;
	private LinearLayout videoBackgroundLayout;

	private LinearLayout tipsLayout;
	private LinearLayout helpLayout;
	private LinearLayout changelogLayout;

	private Button followFacebookButton;
	private Button followTwitterButton;
	private Button followInstagramButton;
	private Button followYoutubeButton;
	private Button followQqButton;
	private Button followWechatButton;
	private Button followSinaButton;
	private Button followYoukuButton;

	private RelativeLayout backLayout;
	private TextView titleText;
	private ImageView updateImage;

	boolean dialogShown = false;

	/**
	 * Static, so it is shared across instances and outlives any one screen.
	 * showSettingOptionsDialog branches on it for values 1 to 7; any other value reaches default
	 * and shows a dialog with an empty title and no items.
	 */
	static int settingType = 1;
	
	/**
	 * Set in onCreate from the manifest metadata key UMENG_CHANNEL. initViews compares it against
	 * a fixed channel value, so onCreate must set it before initViews runs.
	 */
	String channelName;

	/**
	 * Uses an implicit VIEW intent, so whichever installed app handles the address shows the page.
	 * A null address does nothing.
	 */
	final void openUrl(String str) {
		if (str != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(str);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	/**
	 * Purchase state codes held in proState. initViews sets them from the version checks.
	 * showProDialog fills its texts only for typePro and typeMaster and leaves title, content and
	 * button label empty for the other two.
	 */
	final int typeNone = 0;
	final int typePro = 1;
	final int typeMaster = 2;
	final int typeOther = 3;
	int proState = typeNone;

	/**
	 * Builds the asset path of the changelog for the default or the current language. Examples:
	 * default gives changelog/changelog.txt, a zh locale in CN gives
	 * changelog/changelog_zh_CN.txt, and fr gives changelog/changelog_fr.txt.
	 */
	static String getChangelogFileName(Context c, boolean isDefaultLang) {
		String fileName;
		if (isDefaultLang) {
			fileName = String.format("%s%s", "changelog/changelog", ".txt");
		} else {
			Locale locale = c.getResources().getConfiguration().locale;
			String isoLang = locale.getLanguage();

			// Only Chinese adds the country, so different zh regions get separate files while
			// every other language uses the language code alone.
			if (isoLang.equals("zh")) {
				String isoCountry = locale.getCountry();

				fileName = String.format("%s_%s_%s%s",
						"changelog/changelog", isoLang, isoCountry, ".txt");
			} else {
				fileName = String.format("%s_%s%s",
						"changelog/changelog", isoLang, ".txt");
			}
		}

		return fileName;
	}

	/**
	 * Shows the shared tips dialog with a listener that receives the same type, then relabels OK
	 * and recolours Cancel.
	 */
	final void showProDialog(int type) {
		Dialog dialog;
		String title = "";
		String content = "";
		String okstr = "";
		switch (type) {
		case typePro:
			okstr = getString(R.string.setting_purchase);
			title = getString(R.string.app_pro_version);
			content = getString(R.string.buy_pro_tip_content);
			break;
		case typeMaster:
			okstr = getString(R.string.setting_master);
			title = getString(R.string.setting_master);
			content = getString(R.string.setting_master_content);
			break;
		}
		dialog = DialogUtil.showTipsDialog(SettingActivity.this, title,
				content, true, new SettingOptionClickListener(SettingActivity.this,
						type));

		// The lookups need the dialog returned by showTipsDialog to contain views with the
		// bt_dialog_ok and bt_dialog_cancel ids.
		Button okBtn = ((Button) dialog.findViewById(R.id.bt_dialog_ok));
		okBtn.setText(okstr);

		Button cancelBtn = ((Button) dialog.findViewById(R.id.bt_dialog_cancel));
		cancelBtn.setTextColor(this.getResources().getColor(
				R.color.bt_dialog_cancel_color));

	}

	/**
	 * Collects the title, labels and current row index for the option chosen by settingType and
	 * shows one single-choice dialog. Both the radio listener and the language click listener
	 * receive this activity.
	 */
	final void showSettingOptionsDialog() {
		SettingRadioCheckListener listenerRadioChecked = new SettingRadioCheckListener(
				this);
		SettingLanguageClickListener listener = new SettingLanguageClickListener(this);
		String dialogTitle = "";
		String[] array = new String[] {};
		int selectItem = 0;
		switch (settingType) {
		case 1:
			// The stored export type is used directly as the row index, so it follows the label
			// order below: manual, fast, HD.
			selectItem = PrefsHelper.getExportType(this, 0);
			dialogTitle = getString(R.string.set_quality_info1);
			array = new String[] {
					getString(R.string.export_mode_manual),
					getString(R.string.export_mode_fast),
					getString(R.string.export_mode_hd) };
			break;
		case 2:
			selectItem = PrefsHelper.getOutputPathType(this, 0);
			dialogTitle = getString(R.string.export_output_set);
			array = getResources().getStringArray(R.array.set_path_list);
			break;
		case 3:
			selectItem = ConfigHelper.getLanguageIndex(this);
			dialogTitle = getString(R.string.setting_language);
			array = new String[] {
					getString(R.string.setting_language_auto),
					getString(R.string.setting_language_english) };
			break;
		case 4:
			// The flag is stored as a string. When it equals "false", row 1 (close) is selected;
			// any other value, including one never set, selects row 0 (open).
			boolean pushMessage = "false".equals(PrefsHelper.getPushMessageFlag(this));
			selectItem = pushMessage ? 1 : 0;
			dialogTitle = getString(R.string.setting_push_message);
			array = new String[] {
					getString(R.string.setting_push_message_open),
					getString(R.string.setting_push_message_close) };
			break;
		case 5:
			selectItem = PrefsHelper.getSquareModeChooseFlag(this);
			dialogTitle = getString(R.string.setting_edit_mode);
			array = new String[] {
					getString(R.string.setting_edit_mode_manually),
					getString(R.string.setting_edit_mode_crop),
					getString(R.string.setting_edit_mode_fit) };
			break;
		case 6:
			selectItem = PrefsHelper.getWatermarkOpenFlag(this);
			dialogTitle = getString(R.string.set_watermark);
			array = new String[] {
					getString(R.string.setting_watermark_open),
					getString(R.string.setting_watermark_close) };
			break;
		case 7:
			// Stored values are 1-based: 1 selects row 0 (white) and 2 selects row 1 (black). The
			// 1 passed in maps to the white row.
			int flag = PrefsHelper.getVideoBackground(this, 1);
			selectItem = flag-1;
			dialogTitle = getString(R.string.set_video_background);
			array = new String[] {
					getString(R.string.setting_video_background_white),
					getString(R.string.setting_video_background_black) };
		default:
			break;
		}
		DialogUtil.showSingleChoiceDialog(this, dialogTitle, array,
				selectItem, listenerRadioChecked, listener);
	}

	/**
	 * Sends an analytics event whose value is the system locale joined as language_country, for
	 * example en_US.
	 */
	final void recordDefaultLanguage() {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		com.umeng.analytics.MobclickAgent.onEvent(context,
				"SETTING_LANGUAGE_DEFAULT", language + "_" + country);
	}

	/**
	 * Registered in onResume on every resume and unregistered in onDestroy, so the screen still
	 * closes on the broadcast while it is paused.
	 */
	private BroadcastReceiver languageReceiver = new SettingFinishReceiver(this);

	/**
	 * Must run after setContentView and after context and channelName are set. It looks up views,
	 * reads shared preferences through context and compares channelName.
	 */
	public void initViews() {
		SettingBackClickListener backListener = new SettingBackClickListener(this);
		backLayout = (RelativeLayout)this.findViewById(R.id.rl_back);
		backLayout.setOnClickListener(backListener);
		this.findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
		this.findViewById(R.id.rl_next).setVisibility(View.GONE);
		titleText = (TextView)this.findViewById(R.id.tv_title);
		titleText.setText(getResources().getText(R.string.setting));
		colorEggButton = ((Button) findViewById(R.id.btn_color_egg));
		colorEggButton.setVisibility(View.VISIBLE);
		colorEggButton.setOnClickListener(new SettingChannelClickListener(this));

		buyProBetaLayout = ((LinearLayout) findViewById(R.id.ln_setting_buyprobeta));
		proBetaText = ((TextView) findViewById(R.id.tex_setting_probeta));
		wipeoffWatermarkLayout = ((LinearLayout) findViewById(R.id.ln_wipeoff_watermark));
		watermarkLayout = ((LinearLayout) findViewById(R.id.ln_setting_watermark));
		videoBackgroundLayout = ((LinearLayout) findViewById(R.id.ln_setting_video_background));

		// An app language of exactly zh-CN shows the watermark row. Further down, it also hides
		// the purchase row in the pro case and selects the server download path as the update
		// fallback.
		String lang = DeviceUtil.getAppLanguage();
		if (lang.equals("zh-CN")) {
			watermarkLayout.setVisibility(View.VISIBLE);
		} else {
			watermarkLayout.setVisibility(View.GONE);
		}
		// The first matching case wins: pro purchase, then master version or channel, then other
		// version. With none of them, proState stays typeNone. Every case hides the purchase row
		// except pro purchase in a language other than zh-CN.
		if (VideoEditorApplication.isProPurchaseEnabled()) {
			proState = typePro;
			proBetaText.setText(R.string.setting_pay);
			if (lang.equals("zh-CN")) {
				buyProBetaLayout.setVisibility(View.GONE);
			}else{
				buyProBetaLayout.setVisibility(View.VISIBLE);
			}
			

		} else if (VideoEditorApplication.isMasterVersion()
				|| VideoEditorApplication.isMasterChannel()) {
			proState = typeMaster;
			proBetaText.setText(R.string.setting_master);
			buyProBetaLayout.setVisibility(View.GONE);

		} else if (VideoEditorApplication.isOtherVersion()) {
			proState = typeOther;
			buyProBetaLayout.setVisibility(View.GONE);
		} else {
			buyProBetaLayout.setVisibility(View.GONE);
		}
		// Hidden regardless of the branch above. Later steps in this method only hide it again or
		// attach a listener, so nothing here shows it again.
		wipeoffWatermarkLayout.setVisibility(View.GONE);

		editorLayout = ((LinearLayout) findViewById(R.id.ln_setting_editor));
		pathLayout = ((LinearLayout) findViewById(R.id.ln_setting_path));
		languageLayout = ((LinearLayout) findViewById(R.id.ln_setting_language));
		rateLayout = ((LinearLayout) findViewById(R.id.ln_setting_rate));
		updateLayout = ((RelativeLayout) findViewById(R.id.ln_setting_update));
		updateImage = ((ImageView) findViewById(R.id.iv_need_update_setting));
		aboutLayout = ((LinearLayout) findViewById(R.id.ln_setting_about));
		squareModeLayout = ((LinearLayout) findViewById(R.id.ln_square_mode));
		pushLayout = ((LinearLayout) findViewById(R.id.ln_setting_push_z));

		followFacebookButton = ((Button) findViewById(R.id.setting_follow_facebook));
		followTwitterButton = ((Button) findViewById(R.id.setting_follow_twitter));
		followInstagramButton = ((Button) findViewById(R.id.setting_follow_instagram));
		followYoutubeButton = ((Button) findViewById(R.id.setting_follow_youtube));
		followQqButton = ((Button) findViewById(R.id.setting_follow_qq));
		followWechatButton = ((Button) findViewById(R.id.setting_follow_wechat));
		followSinaButton = ((Button) findViewById(R.id.setting_follow_sina));
		followYoukuButton = ((Button) findViewById(R.id.setting_follow_youku));

		// Region zh-CN shows the four regional follow buttons and hides the three international
		// ones. Any other value, including a null one, does the reverse.
		String country = DeviceUtil.getLanguageCountry(this);
		boolean isChinaArea = "zh-CN".equals(country);
		if (isChinaArea) {
			followFacebookButton.setVisibility(View.GONE);
			followTwitterButton.setVisibility(View.GONE);
			followInstagramButton.setVisibility(View.GONE);

			followQqButton.setVisibility(View.VISIBLE);
			followWechatButton.setVisibility(View.VISIBLE);
			followSinaButton.setVisibility(View.VISIBLE);
			followYoukuButton.setVisibility(View.VISIBLE);
		} else {

			followFacebookButton.setVisibility(View.VISIBLE);
			followTwitterButton.setVisibility(View.VISIBLE);
			followInstagramButton.setVisibility(View.VISIBLE);

			followQqButton.setVisibility(View.GONE);
			followWechatButton.setVisibility(View.GONE);
			followSinaButton.setVisibility(View.GONE);
			followYoukuButton.setVisibility(View.GONE);

		}

		guideLayout = ((LinearLayout) findViewById(R.id.ln_setting_guide));
		feedbackLayout = ((LinearLayout) findViewById(R.id.ln_setting_feekback));
		tipsLayout = ((LinearLayout) findViewById(R.id.ln_setting_tips));
		helpLayout = ((LinearLayout) findViewById(R.id.ln_setting_help));
		changelogLayout = ((LinearLayout) findViewById(R.id.ln_setting_changelog));
		// While the watermark is not marked removed, the stored value for the watermark SKU
		// decides the setup. If it equals the SKU id, the row is hidden. Otherwise, with in-app
		// billing enabled, the row gets the purchase listener; without billing, the purchase row
		// gets a second option listener instead.
		if (!VideoEditorApplication.isWatermarkRemoved) {
			String value = IabManager.getInstance().loadSkuValue(SettingActivity.this,"android.xvideostdio.billing.wipeoffwatermark");
			if (value.equals("android.xvideostdio.billing.wipeoffwatermark")) {
				wipeoffWatermarkLayout.setVisibility(View.GONE);

			} else if (VideoEditorApplication.inAppBillingEnabled) {

				wipeoffWatermarkLayout
						.setOnClickListener(new SettingWipeWatermarkClickListener(this));
			} else {

				buyProBetaLayout
						.setOnClickListener(new SettingOptionClickListener2(this));
			}
		} else {

			wipeoffWatermarkLayout.setVisibility(View.GONE);
		}
		feedbackLayout.setVisibility(View.GONE);

		// One shared listener serves the five option rows here and the language row below.
		SettingMenuClickListener menuListener = new SettingMenuClickListener(this);
		editorLayout.setOnClickListener(menuListener);
		watermarkLayout.setOnClickListener(menuListener);
		videoBackgroundLayout.setOnClickListener(menuListener);
		pathLayout.setOnClickListener(menuListener);
		pushLayout.setOnClickListener(menuListener);
		squareModeLayout.setOnClickListener(menuListener);

		// When language setting is disabled, the language row is hidden and gets no listener.
		if (ConfigHelper.isLanguageSettingEnabled()) {
			languageLayout.setOnClickListener(menuListener);
		} else {
			languageLayout.setVisibility(View.GONE);
		}

		rateLayout.setOnClickListener(new SettingShareClickListener(this));
		// In update_info, a stored app_down_url always wins. If none is stored, zh-CN falls back
		// to the server's latest-APK path and other languages fall back to the application
		// download URL. A true need_update shows the badge, and both values are passed to the
		// update row's listener.
		SharedPreferences mySharePre = context.getSharedPreferences("update_info",
				Activity.MODE_PRIVATE);
		String app_down_url = ConfigServer.SERVER_URL
				+ "/download/X-VideoEditor_latest.apk";
		if (lang.equals("zh-CN")) {
			app_down_url = mySharePre.getString("app_down_url", app_down_url);
		} else {
			app_down_url = mySharePre.getString("app_down_url",
					VideoEditorApplication.appDownloadUrl);
		}
		Boolean needUpdate = mySharePre.getBoolean("need_update", false);
		if (needUpdate) {
			updateImage.setVisibility(View.VISIBLE);
		}
		updateLayout.setOnClickListener(new SettingVersionClickListener(this,
				needUpdate, app_down_url));
		aboutLayout.setOnClickListener(new SettingDialogClickListener(this));
		followFacebookButton.setOnClickListener(this);
		followTwitterButton.setOnClickListener(this);
		followInstagramButton.setOnClickListener(this);
		followYoutubeButton.setOnClickListener(this);
		followQqButton.setOnClickListener(this);
		followWechatButton.setOnClickListener(this);
		followSinaButton.setOnClickListener(this);
		followYoukuButton.setOnClickListener(this);

		guideLayout.setOnClickListener(new SettingEmptyClickListener(this));
		tipsLayout.setOnClickListener(new SettingRestoreMenusClickListener(this));
		// The tips row gets a listener but is then hidden, so it cannot be clicked.
		tipsLayout.setVisibility(View.GONE);
		changelogLayout.setOnClickListener(new SettingChangelogClickListener(this));
		helpLayout.setOnClickListener(new SettingFaqClickListener(this));

		// Both branches hide the YouTube button, so it is hidden for every language.
		if(lang.equals("zh-CN")){
			youtubeHide();
		}else{
			youtubeHide();
		}
		
		// This channel value hides both purchase rows, whatever the earlier checks set.
		if(channelName.equals("CHUANYIN")){
			wipeoffWatermarkLayout.setVisibility(View.GONE);
			buyProBetaLayout.setVisibility(View.GONE);
		}
		
		
	}

	private void youtubeHide() {
		followYoutubeButton.setVisibility(View.GONE);
		
	}


	/**
	 * A result is offered to the billing helper only while the watermark is not removed and
	 * IabManager.isPremium() is true. The superclass sees it only when that helper returns false;
	 * in every other case this method does nothing further.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		EdLog.logDebug("onActivityResult", "onActivityResult" + "(" + requestCode + ","
				+ resultCode + "," + data);
		// Pass on the activity result to the helper for handling

		if (!VideoEditorApplication.isWatermarkRemoved) {
			if (IabManager.isPremium()) {
				if (!IabManager.getInstance().getIabHelper()
						.handleActivityResult(requestCode, resultCode, data)) {
					// not handled by the billing helper
					super.onActivityResult(requestCode, resultCode, data);
				}
			}

		}

	}

	/**
	 * Handles the follow buttons registered in initViews. The web buttons open fixed pages. The
	 * two messaging buttons format the stored account into a string resource and show it in a
	 * cancelable message. The YouTube button has no case, so its click does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_follow_facebook:
			openUrl("https://www.facebook.com/videoshowapp");
			break;
		case R.id.setting_follow_instagram:
			openUrl("https://www.instagram.com/videoshowapp");
			break;
		case R.id.setting_follow_twitter:
			openUrl("https://twitter.com/videoshowapp");
			break;
		case R.id.setting_follow_sina:
			openUrl("http://www.weibo.com/u/3946714889");
			break;
		case R.id.setting_follow_qq:
			String qqs = PrefsHelper.getAccountQqs();
			String qqAccount = String.format(getString(R.string.join_qq_group_way), qqs);
			DialogUtil.showCancelableMessageDialog(context, qqAccount, true);
			break;
		case R.id.setting_follow_wechat:
			String wechat = PrefsHelper.getAccountWechat();
			String wechatAccount = String.format(getString(R.string.join_wechat_way), wechat);
			DialogUtil.showCancelableMessageDialog(context, wechatAccount, true);
			break;
		case R.id.setting_follow_youku:
			openUrl("http://i.youku.com/videoshowapp");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		handler = new Handler();
		context = this;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// Must come before initViews, which compares this name.
			channelName = appInfo.metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the stored SKU value matches, the global isWatermarkRemoved flag is set before
		// initViews runs. Otherwise billing starts with this handler when it is enabled.
		if (!VideoEditorApplication.isWatermarkRemoved) {
			if (IabManager.isPremium()) {				
				String value = IabManager.getInstance().loadSkuValue(SettingActivity.this,"android.xvideostdio.billing.wipeoffwatermark");
				if (value.equals("android.xvideostdio.billing.wipeoffwatermark")) {
					VideoEditorApplication.isWatermarkRemoved = true;
				} else if (VideoEditorApplication.inAppBillingEnabled) {
					IabManager.getInstance().initBilling(this,handler, 4);
				}
			}
		}
		// Runs last so that it sees channelName and the watermark flag set above.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(languageReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When back arrives while the app-running flag reads "false", the main screen is started
		// first. The key is still passed on, so the default back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& PrefsHelper.getAppRunningFlag(context).equals("false")) {
			Intent intent = new Intent();
			intent.setClass(SettingActivity.this, MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking needs its onPause and onResume calls paired.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("SETTING_LANGUAGE_BROADER");
		registerReceiver(languageReceiver, filter);
	}
}
