/*
 * Shows a four-page swipeable feature guide in a ViewPager fed by FuncGuidePagerAdapter, with
 * GuidePageListener passing page changes to an indicator that is then hidden; closing plays zoom
 * animations.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.guide.GuidePageListener;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.view.CustomIndicator;

public class FuncGuideActivity extends FragmentActivity {
	/** 滑动引导页面的ViewPager */
	private ViewPager viewPager;
	/** 滑动引导页面的指示器 */
	private CustomIndicator indicator;
	
	private void initViews() {
		indicator = (CustomIndicator) findViewById(R.id.func_guide_indicator);									
		viewPager = (ViewPager) findViewById(R.id.func_guide_viewpager);
		if ("zh-CN".equals(DeviceUtil.getLanguageCountry(this))){
		}
		viewPager.setAdapter(new FuncGuidePagerAdapter(this, this, getSupportFragmentManager(), 4));
		viewPager.setOnPageChangeListener(new GuidePageListener(this, indicator));
		// The indicator stays wired to the page listener but is hidden from view.
		indicator.setVisibility(View.GONE);
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Called after super.finish() so the zoom animations replace the default exit transition.
		overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_func_guide);
		initViews();
	}
}
