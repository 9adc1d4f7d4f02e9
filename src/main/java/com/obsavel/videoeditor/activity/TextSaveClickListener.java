/*
 * Save button of the text-edit dialog. It renames the current text through updateTextTitle only
 * when the entry is non-empty and differs from the text's title. With no current text, it falls
 * back to the text under the preview's render time and stops if none is there.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class TextSaveClickListener implements View.OnClickListener{

    final ConfigTextActivity activity;
    private final Dialog   dialog;
    private final EditText   textInput;
    TextSaveClickListener(ConfigTextActivity configTextActivity, Dialog dl, EditText editText){
        activity        = configTextActivity;
        dialog          = dl;
        textInput       = editText;
    }

    // 保存输入文字
    @Override
    public void onClick(View v) {
        // The dialog closes first, so an empty entry or a missing preview drops the edit rather
        // than leaving the dialog open.
        dialog.dismiss();
        if (activity.previewView == null)
            return;
        String newTitle= textInput.getText().toString();
        if (newTitle == null || newTitle.equals(""))
        {
            EdToast.showToast(R.string.editor_text_info2, -1, 0);
            return;
        }
        if (activity.currentText == null)
        {
            activity.currentText = activity.timelineView.findTextAt(activity.previewView.getRenderTime());
            if (activity.currentText == null)
                return;
        }
        if (!newTitle.equals( activity.currentText.title))
        {
            activity.updateTextTitle(newTitle);
        }
    }
}
