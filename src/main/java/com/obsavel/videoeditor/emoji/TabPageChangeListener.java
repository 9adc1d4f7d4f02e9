/*
 * Keeps the tab strip in step with the pager. It records scroll progress, scrolls the strip,
 * updates tab selection and forwards every event to the strip's own listener when one is set.
 */
package com.obsavel.videoeditor.emoji;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        this.strip = pagerSlidingTabStrip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.strip.currentPosition = position;
        this.strip.currentPositionOffset = positionOffset;
        // The offset is the scrolled fraction of the current tab's width; a 200 pixel tab at 0.25
        // gives 50 pixels.
        PagerSlidingTabStrip.scrollToChild(this.strip, position, (int) (((float) this.strip.tabsContainer.getChildAt(position).getWidth()) * positionOffset));
        this.strip.invalidate();
        if (this.strip.pageListener != null) {
            this.strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int i = this.strip.pager.getCurrentItem();
        // State 0 is ViewPager's idle state, so once a scroll settles the strip snaps to the
        // current tab with no offset.
        if (state == 0) {
            PagerSlidingTabStrip.scrollToChild(this.strip, i, 0);
        }
        if (this.strip.pageListener != null) {
            this.strip.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (this.strip.pageListener != null) {
            this.strip.pageListener.onPageSelected(position);
        }
        for (int i = 0; i < this.strip.tabsContainer.getChildCount(); i++) {
            this.strip.tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
