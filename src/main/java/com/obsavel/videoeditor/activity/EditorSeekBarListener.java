/*
 * Turns seek bar drags into messages on the activity's event handler, each with what 5, the float
 * position in obj and a state string in its bundle.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.SeekBarChangeListener;

class EditorSeekBarListener implements SeekBarChangeListener {

    final EditorActivity activity;

    EditorSeekBarListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Starting a seek sends nothing; only movement and release post messages.
     */
    @Override
    public void onSeekStart(float value) {
    }

    @Override
    public void onSeekMove(float value) {
        EdLog.logInfo("cxs", "OnSeekBarChange value=" + value);
        Message msg = new Message();
        msg.what = 5;
        Bundle bundle = new Bundle();
        // state move marks an in-progress drag; onSeekEnd sends the same what with state up.
        bundle.putString("state", "move");
        msg.setData(bundle);
        // The float is autoboxed to a Float for obj.
        msg.obj = value;
        activity.eventHandler.sendMessage(msg);
    }

    @Override
    public void onSeekEnd(float value) {
        Message msg = new Message();
        msg.what = 5;
        Bundle bundle = new Bundle();
        bundle.putString("state", "up");
        msg.setData(bundle);
        msg.obj = value;
        activity.eventHandler.sendMessage(msg);
    }
}
