package com.obsavel.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;

import org.dradelor.videoeditor.database.ConfigServer;

@SuppressLint("JavascriptInterface")
public class InsLoginActivity extends Activity {
	WebView webView;
	private InsLoginWebViewClient loginWebViewClient;
	private Handler handler;
	String url;

	/** 获取保存的 Instagram access token */
	public static String getAccessToken(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("instagram",
				Context.MODE_PRIVATE);
		return sp.getString("access_token", null);
	}

	public static void applyStoredToken(Context context) {
		ConfigServer.token = getAccessToken(context);
	}

	public void initWebView() {
		handler = new Handler();
		webView = (WebView) findViewById(R.id.webview);
		webView.setInitialScale(100);
		// 取消滚动条
		webView.setScrollBarStyle(0);
		webView.setVerticalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

		webView.addJavascriptInterface(new InsLoginRef(this),
				"login_interface");
		loginWebViewClient = new InsLoginWebViewClient(this);
		webView.setWebViewClient(loginWebViewClient);
		webView.setWebChromeClient(new InsLoginChromeClient(this));

		WebSettings webSettings = webView.getSettings();
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLightTouchEnabled(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		 url = this.getIntent().getStringExtra("url");
		 EdLog.logInfo("cxs", "url=" + url);
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (url != null) {
					webView.loadUrl(url);

				}

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inslogin);
		initWebView();

	}

}
