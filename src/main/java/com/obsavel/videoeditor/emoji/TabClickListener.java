/*
 * Handles a tap on one tab of the sliding strip, either switching the pager or opening a settings
 * screen.
 */
package com.obsavel.videoeditor.emoji;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EmojiSettingActivity;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    private final int position;

    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
        this.strip = pagerSlidingTabStrip;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The last tab opens EmojiSettingActivity instead of a page, and the pager stays where it
        // is.
        if (this.position == this.strip.tabCount - 1) {
            MobclickAgent.onEvent(VideoEditorApplication.getAppContext(), "CLICK_CONFIGSTICKER_MATERIALDOWNLOAD_BUTTON");
            strip.context.startActivity(new Intent(strip.context, EmojiSettingActivity.class));
            return;
        }
        // Jumps without smooth scrolling; only tabs 0 and 1 also log an analytics event.
        strip.pager.setCurrentItem(this.position, false);
        if (this.position == 0) {
            MobclickAgent.onEvent(VideoEditorApplication.getAppContext(), "CLICK_CONFIGSTICKER_TAKE_PHOTO_BUTTON");
        } else if (this.position == 1) {
            MobclickAgent.onEvent(VideoEditorApplication.getAppContext(), "CLICK_CONFIGSTICKER_HISTORY_BUTTON");
        }
    }
}
