/*
 * Replaces activity.textEntities with a new list holding a copy of the media database's texts. The
 * list stays empty when the database has no text list.
 */
package com.obsavel.videoeditor.activity;

import java.util.ArrayList;

import com.obsavel.videoeditor.util2.ClipUtils;

class TextListLoadThread extends Thread{

    final ConfigTextActivity activity;
    TextListLoadThread(ConfigTextActivity configTextActivity){
        activity  = configTextActivity;
    }

    @Override
    public void run() {
        activity.textEntities = new ArrayList<>();
        if (activity.mediaDatabase.getTextList()!= null) {
            activity.textEntities.addAll(ClipUtils.copyTextList(activity.mediaDatabase.getTextList()));
        }
    }
}
