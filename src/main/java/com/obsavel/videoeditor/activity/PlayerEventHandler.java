package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.video.ditorandroids.R;

import org.melvetor.danmaku.helper.SystemUtility;
import org.melvetor.danmaku.player.AbsMediaPlayer;

/**
 * Player events of SplitActivity (16385 to 16391, see its listener methods), on the UI thread.
 */
class PlayerEventHandler extends Handler {

    final SplitActivity activity;

    PlayerEventHandler(SplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 16386:
            activity.mediaPlayer.seekTo(0);
            activity.videoButton.setBackgroundResource(R.drawable.btn_preview_play_select);
            break;
        case 16387:
            // The default player failed: try the VLC surface.
            if (SplitActivity.isDefMediaPlayer(msg.obj)) {
                activity.updateSurfaceVisibility(activity.playlist.get(activity.selectedIndex), true);
            }
            break;
        case 16389:
            activity.prepared = true;
            activity.resumePlayback();
            break;
        case 16390:
            // The whole video is the second part's end; the split point comes from the seek bar.
            if (msg.arg2 > 0) {
                activity.endTime = msg.arg2;
                activity.bar2Text.setText(SystemUtility.getTimeString(msg.arg2));
                activity.progressSeekBar.setMax(msg.arg2);
            }
            if (msg.arg1 >= 0) {
                activity.bar1Text.setText(SystemUtility.getTimeString(msg.arg1));
                activity.progressSeekBar.setProgress(msg.arg1);
            }
            break;
        case 16391:
            AbsMediaPlayer player = (AbsMediaPlayer) msg.obj;
            SurfaceView view = SplitActivity.isDefMediaPlayer(player) ? activity.defSurface : activity.vlcSurface;
            activity.adjustVideoLayout(player, view, 0);
            break;
        }
    }
}
