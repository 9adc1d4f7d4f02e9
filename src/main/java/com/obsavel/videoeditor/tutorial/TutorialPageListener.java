/*
 * Keeps TutorialView's dot indicator in step with the pager. On each page selection it writes the
 * new index into the owner and then redraws, an order that matters because updateIndicator reads
 * selectedIndex.
 */
package com.obsavel.videoeditor.tutorial;

import android.support.v4.view.ViewPager;

//------- 分享教程页卡监听器 ---------//
class TutorialPageListener implements ViewPager.OnPageChangeListener {

    // -------- 变量 ---------//
    final TutorialView owner;

    // -------- 构造函数 ---------//
    TutorialPageListener (TutorialView tutorialView) {
        owner = tutorialView;
    }
    
    @Override
    public void onPageSelected (int position) {
        owner.selectedIndex = position;
        owner.updateIndicator();
    }

    @Override
    public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
        // Empty implementation

    }

    @Override
    public void onPageScrollStateChanged (int state) {
        // Empty implementation

    }

}
