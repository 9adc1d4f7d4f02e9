/*
 * Runnable that moves the activity's video renderer to a stored position when it is run.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.EdLog;

class ConfigDrawSeekRunnable implements Runnable
{
    private final float position;
    final ConfigDrawActivity activity;
 
    ConfigDrawSeekRunnable(ConfigDrawActivity configdrawactivity, float f)
    {
        super();
        activity = configdrawactivity;
        position = f;
    }

    public void run()
    {
        EdLog.logDebug("Seek", (new StringBuilder()).append("seekVideo EditorActivity.EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED 2: ~").toString());
        // The position is scaled by 1000 and offset by 10, so 2.5 becomes 2510. The renderer must
        // already exist, because it is used here without a null check.
        activity.renderer.seekVideo(10 + (int)(1000F * position));
    }
}
