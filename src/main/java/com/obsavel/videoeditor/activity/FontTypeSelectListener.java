/*
 * On a font pick, the index selects a digit label, which is parsed into textFontIndex, and an
 * analytics event named after the font is sent. The current text is retitled through
 * updateTextTitle only when its font_type actually changes, so picking the same font again skips
 * that call.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.ItemSelectCallback;

class FontTypeSelectListener implements ItemSelectCallback{
    final ConfigTextActivity activity;

    FontTypeSelectListener(ConfigTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item,int index) {
        activity.textFontIndex = Integer.valueOf(activity.digitLabels[index]);
        com.umeng.analytics.MobclickAgent.onEvent(activity.context, "CLICK_CONFIGTEXT_FONT_TYPE_" + activity.fontNames[index]);
        if (activity.currentText != null && activity.textFontIndex != activity.currentText.font_type)
        {
            activity.currentText.font_type = activity.textFontIndex;
            activity.updateTextTitle(activity.currentText.title);
        }
    }
}
