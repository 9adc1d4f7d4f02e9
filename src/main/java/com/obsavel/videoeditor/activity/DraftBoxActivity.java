/*
 * Shows the draft box: a ViewPager filled by DraftBoxPagerAdapter, a tab strip bound to the pager,
 * and a back button whose listener gets this activity.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.emoji.PagerSlidingTabStrip;
import com.obsavel.videoeditor.transform.ZoomPageTransformer;

/**
 * 草稿箱
 */
public class DraftBoxActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private Button bt_back;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;

    private DraftBoxPagerAdapter mPagerAdapter;



    /**
     * 初始化pager
     */
    private void initPager() {

        // The page-change callbacks below are empty.
        mViewPager.setOnPageChangeListener(this);

        mPagerAdapter = new DraftBoxPagerAdapter(this, getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);

        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);

        // Passing true draws pages in reverse order while ZoomPageTransformer runs.
        mViewPager.setPageTransformer(true, new ZoomPageTransformer());

        tabs.setViewPager(mViewPager);

    }


    private void initPlaceholder() {




    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draftbox_activity);
        // Pager and tabs must be found before initPager uses them.
        mViewPager = (ViewPager) findViewById(R.id.draftbox_viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.draftbox_tabs);

        initPager();
        initPlaceholder();


        bt_back = (Button) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new DraftBoxCloseListener(this));

    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


}
