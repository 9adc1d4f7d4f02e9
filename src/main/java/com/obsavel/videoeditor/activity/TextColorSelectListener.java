/*
 * On a color pick, the index is stored as textColorIndex. Only when it differs from the current
 * text's color is it written to the text, applied to the selected sticker through ColorTable, and
 * sent to the handler as message 12. With no current text, a pick only updates textColorIndex.
 */
package com.obsavel.videoeditor.activity;

import android.os.Message;
import android.view.View;

import com.obsavel.videoeditor.tool.ItemSelectCallback;

/**
 * 颜色选择监听器
 *
 */
class TextColorSelectListener implements ItemSelectCallback{

    final ConfigTextActivity activity;

    TextColorSelectListener(ConfigTextActivity configTextActivity){
        activity  = configTextActivity;
    }

    @Override
    public void onItemSelected(View item,int index) {
        activity.textColorIndex = index;
        if (activity.currentText != null && activity.currentText.color != activity.textColorIndex)
        {
            activity.currentText.color = activity.textColorIndex;
            if (activity.puzzleView.getTokenList()!=null&&activity.puzzleView.getTokenList().getCurrentToken()!= null)
            {
                // The stored index maps into ColorTable.colors, so it must stay within that
                // array.
                activity.puzzleView.getTokenList().getCurrentToken().setTextColor(ColorTable.colors[activity.currentText.color]);
                activity.puzzleView.postInvalidate();
            }
            // Message 12 is posted even when no sticker is selected, so the database still
            // receives the new color.
            Message msg = new Message();
            msg.what = 12;
            activity.handler.sendMessage(msg);
        }
    }
}
