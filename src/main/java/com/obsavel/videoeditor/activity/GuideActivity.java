/*
 * Shows a six-page swipeable guide with a page indicator and three buttons. onCreate reads the
 * launchFlag extra before initViews, which uses it to pick the start button's label. The changelog
 * button opens a changelog dialog, while the close and start buttons both finish the activity with
 * zoom animations.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.MainPagerAdapter;
import com.obsavel.videoeditor.guide.GuidePageListener;
import com.obsavel.videoeditor.util2.ChangelogDialog;
import com.obsavel.videoeditor.view.CustomIndicator;

public class GuideActivity extends FragmentActivity implements OnClickListener {
	/** 滑动引导页面的ViewPager */
	private ViewPager viewPager;
	/** 滑动引导页面的指示器 */
	private CustomIndicator indicator;
	/**
	 * Defaults to false when the extra is absent, which gives the start button the plain ok label.
	 */
	private boolean launchFlag;
	
	private void initViews() {
		indicator = (CustomIndicator) findViewById(R.id.guide_indicator);									
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), 6));
		viewPager.setOnPageChangeListener(new GuidePageListener(this, indicator));
		
		Button btncl = (Button) findViewById(R.id.guide_btn_close);
		btncl.setOnClickListener(this);
		
		Button btn = (Button) findViewById(R.id.guide_changelog);
		btn.setOnClickListener(this);
		
		Button start = (Button) findViewById(R.id.guide_start);
		if(!launchFlag){
			start.setText(R.string.ok);
		}else{
			start.setText(R.string.guide_start);
		}
		start.setOnClickListener(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Called after super.finish() so the zoom animations replace the default exit transition.
		overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_changelog:
			ChangelogDialog.showChangelog(this);
			break;
		// Close and start share one branch; clicks from any other view are ignored.
		case R.id.guide_btn_close:
		case R.id.guide_start:
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_guide);
		launchFlag = getIntent().getBooleanExtra("launchFlag", false);
		initViews();
	}
}
