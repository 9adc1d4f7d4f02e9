package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.util2.DeviceUtil;

/** logo界面 */
public class LogoActivity extends Activity {

	// 延迟多长时间
	private long delayMillis = 1500;
	private ImageView logoImage;
	private Handler handler;

	public void navigateAfterDelay() {

		// 使用Handler
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();

			}
		}, delayMillis);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_logo);
		logoImage = (ImageView) this.findViewById(R.id.iv_logo_image);
		String languageCountry = DeviceUtil.getLanguageCountry(this);
		if (languageCountry.equals("zh-CN")) {
			logoImage.setBackgroundResource(R.drawable.logo_cn);
		} else {
			logoImage.setBackgroundResource(R.drawable.logo_en);
		}
		handler = new Handler();
		navigateAfterDelay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
