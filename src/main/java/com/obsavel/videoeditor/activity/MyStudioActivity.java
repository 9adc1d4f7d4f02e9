/*
 * Hosts a two-tab studio screen where a ViewPager and a RadioGroup tab bar drive each other: a
 * page change checks the matching radio button, and a checked change moves the pager and slides an
 * underline indicator to that button's left edge. initViews runs from onCreate after the layout is
 * set, wires both listeners and sizes the indicator to one tab's share of the screen width. The
 * back area either just closes the screen or, when a stored running flag reads "false", starts
 * MainActivity first. A static restartPending flag lets onStart replace this instance with a fresh
 * one.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MyStudioActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so it outlives any one instance; when true, the next onStart with a context set
     * launches a new MyStudioActivity, finishes this one and resets the flag.
     */
    public static boolean restartPending = false;

    /**
     * 顶部导航条内组件
     */
    private RelativeLayout backLayout;
    private TextView titleView;
    private RadioGroup navBar;
    private RadioButton myVideoButton;
    private RadioButton draftButton;

    private ImageView indicatorView;
    /**
     * Left edge, in pixels, where the indicator last came to rest, used as the start X of the next
     * slide; it starts at 0, matching the first tab.
     */
    private int indicatorOffset = 0;

    private ViewPager viewPager;
    private List<Fragment> fragments;

    String[] tabTitles;
    Context context;
    public int requestCode = 101;

    private void initViews() {

        // The array must hold at least two entries, since indexes 0 and 1 are read for the button
        // labels below.
        tabTitles = getResources().getStringArray(R.array.studio_tab_title);
        fragments = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);

        // 设置顶部导航条
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_next).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.home_my_studio));

        indicatorView = (ImageView) findViewById(R.id.studio_nav_indicator);

        navBar = (RadioGroup) findViewById(R.id.studio_nav_bar);
        myVideoButton = (RadioButton) findViewById(R.id.studio_nav_myvideo);
        draftButton = (RadioButton) findViewById(R.id.studio_nav_draft);

        myVideoButton.setText(tabTitles[1]);
        draftButton.setText(tabTitles[0]);

        navBar.setOnCheckedChangeListener(this);

        // 设置顶部导航条下标栏的宽度
        int screenWidth = (int) Tools.getScreenMetrics(this)[0];
        // Each child gets an equal share: a 1080-pixel-wide screen with two radio buttons gives a
        // 540-pixel indicator. The first element of the returned metrics array is taken as the
        // width, and the group must have at least one child.
        int sliderLen = screenWidth / navBar.getChildCount();

        ViewGroup.LayoutParams sliderParams = indicatorView.getLayoutParams();
        sliderParams.width = sliderLen;
        indicatorView.setLayoutParams(sliderParams);

        // 设置ViewPager
        MyStudioPagerAdapter studioPagerAdapter = new MyStudioPagerAdapter(this, getSupportFragmentManager());
        fragments = new ArrayList<Fragment>();
        viewPager.setAdapter(studioPagerAdapter);

        // Starting on page 0 lines up with indicatorOffset 0, so the indicator needs no initial
        // move.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 map to a tab; checking a button fires onCheckedChanged, which
        // sets the pager to the same page again.
        switch (position) {
            case 0:
                navBar.check(R.id.studio_nav_myvideo);
                break;
            case 1:
                navBar.check(R.id.studio_nav_draft);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id falls back to index 0, the first page.
        int index = 0;
        switch (checkedId) {
            case R.id.studio_nav_myvideo:
                index = 0;
                break;
            case R.id.studio_nav_draft:
                index = 1;
                break;
            default:
                break;
        }
        viewPager.setCurrentItem(index, true);

        // Slides from the previous resting X to the chosen button's left edge; moving from tab 0
        // to a tab 1 that starts at 540 pixels animates 0 to 540. setFillAfter keeps the indicator
        // drawn at the end point, because the animation does not change its layout position.
        TranslateAnimation anim = new TranslateAnimation(indicatorOffset, navBar.getChildAt(index).getLeft(), 0, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(getResources().getInteger(R.integer.slider_anim_duration));
        anim.setFillAfter(true);

        indicatorView.startAnimation(anim);
        // Recording the new rest position makes the next slide start where this one ended.
        indicatorOffset = navBar.getChildAt(index).getLeft();
    }

    @Override
    public void onClick(View view) {
        // When the stored app-running flag is the string "false", MainActivity is started before
        // this screen finishes; any other value just finishes.
        if (PrefsHelper.getAppRunningFlag(context).equals("false")) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag is set before the content view is attached.
        if (VideoEditorApplication.isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.act_mystudio);
        // context is assigned before initViews and is the value onClick and onStart read.
        context = this;
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home/up item closes the screen; any other item returns false so default handling
            // continues.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // The extras describe how the new instance is opened; finish removes this instance, and
        // the flag is cleared here on the main thread before the new instance's onStart can run,
        // so it does not restart again.
        if (restartPending && context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MyStudioActivity.class);
            intent.putExtra("type", "input");
            intent.putExtra("load_type", "image/video");
            intent.putExtra("bottom_show", "true");
            intent.putExtra("editortype", "editor");
            context.startActivity(intent);
            finish();
            restartPending = false;
        }
        super.onStart();
    }

}
