package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the sticker picker.
 */
public class MyViewPagerEmoji extends ViewPager {

    public MyViewPagerEmoji(Context context) {
        super(context);
    }

    public MyViewPagerEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
