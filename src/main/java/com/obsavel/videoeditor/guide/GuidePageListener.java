/*
 * Handles guide-page swipes. Each selected page sends an analytics event numbered from one, so
 * position 0 reports GUIDE_PAGE_1, and then the CustomIndicator moves to that position. Scroll
 * progress and scroll-state changes are ignored.
 */
package com.obsavel.videoeditor.guide;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.view.CustomIndicator;

/**
 * 引导页滑动监听器
 */
public class GuidePageListener implements ViewPager.OnPageChangeListener {
    private Context context; //建立一个上下文
    private CustomIndicator indicator;//一个小指示器

    /**
     * Both references are kept for the listener's lifetime; indicator must be non-null before the
     * first selection, because onPageSelected calls it without a check.
     */
    public GuidePageListener (Context context, CustomIndicator indicator) {
        super();
        this.context = context;
        this.indicator = indicator;
    }

    //当一个新的页面被选中时调用。
    @Override
    public void onPageSelected (int position) {
        //使用了友盟统计
        MobclickAgent.onEvent(context, "GUIDE_PAGE_" + (position + 1));
        indicator.setCurrentPosition(position);
    }

    /*当页面正在滚动。
    positionOffset：位移偏移量，浮点数，表示正在滚动的页面所移动的位置大小的百分比。
    positionOffsetPixels：位移偏移量，积分表示正在滚动的页面所移动的位置大小。*/
    @Override
    public void onPageScrolled (int position, float positionOffset,
            int positionOffsetPixels) {
        // Empty implementation

    }

    /* 在滚动状态改变时调用。
    state：新的滚动状态。  0： 空闲状态  1：拖动页面状态  2：通过代码触发android.support.v4.view.ViewPager.setCurrentItem(int)或android.support.v4.view.ViewPager.setCurrentItem(int, boolean)或滚动到下一个或上一个页面被使用者释放*/
    @Override
    public void onPageScrollStateChanged (int state) {
        // Empty implementation

    }

}
