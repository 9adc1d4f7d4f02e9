/*
 * Confirm button of the new-text dialog. An empty entry shows a toast and leaves the dialog open
 * for another try. Otherwise the dialog closes and the entry is passed to activity.addText.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

class TextConfirmClickListener implements View.OnClickListener{

    final ConfigTextActivity activity;
    private final EditText textInput ;
    private final Dialog dialog;
    TextConfirmClickListener(ConfigTextActivity configTextActivity, EditText editText,Dialog dl){
        activity=configTextActivity;
        this.textInput = editText;
        dialog=dl;
    }

    @Override
    public void onClick(View v) {
        String text_s = textInput.getText().toString();
        if (text_s == null || text_s.equals(""))
        {
            EdToast.showToast(R.string.editor_text_info2, -1, 0);
            return;
        }
        dialog.dismiss();

        activity.addText(text_s);
    }
}
