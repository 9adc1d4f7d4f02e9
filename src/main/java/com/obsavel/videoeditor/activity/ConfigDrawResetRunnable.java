/*
 * Runnable that restarts pin playback on the activity's renderer, and does nothing while that
 * renderer is still null.
 */
package com.obsavel.videoeditor.activity;

class ConfigDrawResetRunnable implements Runnable
{
    final ConfigDrawActivity activity;
    ConfigDrawResetRunnable(ConfigDrawActivity configdrawactivity){
        super();
        activity = configdrawactivity;
    }

    public void run(){
        if(activity.renderer != null)
            activity.renderer.playPins();
    }
}
