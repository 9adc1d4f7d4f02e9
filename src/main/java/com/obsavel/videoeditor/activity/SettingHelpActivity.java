/*
 * Shows online help in a WebView. initViews builds the help address from the ads server URL and
 * the app language code, chooses the cache mode by network state, and posts a runnable that does
 * the load. The top-right button gets its own listener. The back key steps back through the
 * WebView's history before leaving the screen.
 */
package com.obsavel.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DeviceUtil;

import org.dradelor.videoeditor.database.ConfigServer;

@SuppressLint("JavascriptInterface")
public class SettingHelpActivity extends Activity {
	Context context;
	private RelativeLayout backLayout;
	private TextView titleText;
	private RelativeLayout nextLayout;
	Handler handler;
	WebView webView;
	ProgressDialog progressDialog = null;
	String helpUrl;

	public void initViews() {
		// Example: a language code of en appends getSettingHelp&lang=en to whatever getAdsUrl
		// returns.
		helpUrl = ConfigServer.getAdsUrl() + "getSettingHelp&lang="
				+ VideoEditorApplication.languageCode;
		SettingHelpBackClickListener backListener = new SettingHelpBackClickListener(this);
		backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
		backLayout.setOnClickListener(backListener);
		this.findViewById(R.id.iv_back_arrow)
				.setVisibility(View.VISIBLE);
		nextLayout = ((RelativeLayout) this.findViewById(R.id.rl_next));
		this.findViewById(R.id.iv_next_help_more)
				.setVisibility(View.VISIBLE);
		titleText = (TextView) this.findViewById(R.id.tv_title);
		titleText.setText(getResources().getText(R.string.setting_help_info));
		// Created here, before the post below. The load therefore runs on this thread's looper
		// after initViews returns.
		handler = new Handler();
		webView = (WebView) findViewById(R.id.webview);

		// online: always reload; offline: use only the cache
		if (DeviceUtil.isNetworkAvailable(context)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		handler.post(new SettingHelpLoadRunnable(this));
		nextLayout.setOnClickListener(new SettingHelpMoreClickListener(this));
		EdLog.logInfo("cxs", "url=" + helpUrl);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_layout);

		// context must be set before initViews, which passes it to the network check.
		context = this;
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// While the WebView has history, back goes to the previous page and consumes the key. Only
		// with no history does the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}
}
