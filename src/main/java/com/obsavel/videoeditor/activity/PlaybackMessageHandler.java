package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.video.ditorandroids.R;

import org.melvetor.danmaku.helper.SystemUtility;
import org.melvetor.danmaku.player.AbsMediaPlayer;

/**
 * Player events of TrimActivity (16385 to 16391, see its listener methods), on the UI thread.
 */
class PlaybackMessageHandler extends Handler {

    final TrimActivity activity;

    PlaybackMessageHandler(TrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 16386:
            // Playback complete: back to the start, paused.
            activity.mediaPlayer.seekTo(0);
            activity.progressBar.setProgress(0);
            activity.previewButton.setBackgroundResource(R.drawable.btn_preview_play_select);
            break;
        case 16387:
            // The default player failed: try the VLC surface.
            if (TrimActivity.isDefPlayer(msg.obj)) {
                activity.updateSurfaceVisibility(activity.playlist.get(activity.selectedIndex), true);
            }
            break;
        case 16389:
            activity.isPrepared = true;
            activity.startPlayback();
            break;
        case 16390:
            if (msg.arg2 > 0) {
                activity.maxDuration = msg.arg2;
                activity.rightBarText.setText(SystemUtility.getTimeString(msg.arg2));
                activity.progressBar.setMax(msg.arg2);
                if (activity.trimEnd == 0) {
                    activity.trimEndText.setText(SystemUtility.getTimeString(msg.arg2));
                }
            }
            if (msg.arg1 >= 0) {
                activity.currentPosition = msg.arg1;
                activity.leftBarText.setText(SystemUtility.getTimeString(msg.arg1));
                activity.progressBar.setProgress(msg.arg1);
            }
            break;
        case 16391:
            AbsMediaPlayer player = (AbsMediaPlayer) msg.obj;
            SurfaceView view = TrimActivity.isDefPlayer(player) ? activity.defSurfaceView : activity.vlcSurfaceView;
            activity.fitVideoToView(player, view, 0);
            break;
        }
    }
}
