/*
 * Applies player events to ScreenshotActivity on the handler's thread, keyed by msg.what. One case
 * handles the end of playback, one copies duration and position from arg2 and arg1 into the labels
 * and seek bar, one attaches a new player to the VLC or default surface, and two react to player
 * objects by reopening, switching flags and refreshing the UI. The handler keeps no state;
 * everything it reads or changes is an activity field such as loopPlayback, currentPosition,
 * duration or useDefaultPlayer.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.video.ditorandroids.R;

import org.melvetor.danmaku.helper.SystemUtility;
import org.melvetor.danmaku.player.AbsMediaPlayer;

import com.obsavel.videoeditor.tool.EdToast;

/**
 * Handler for ScreenshotActivity player messages.
 */
class ScreenshotPlayerHandler extends Handler {

    final ScreenshotActivity activity;

    ScreenshotPlayerHandler(ScreenshotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // playback reached the end
            case 16386: {
                // Without loop mode the player rewinds, the UI resets to zero and the activity
                // closes after a toast; when mediaPlayer is null nothing happens here.
                if (activity.loopPlayback == false) {
                    if (null != activity.mediaPlayer) {
                        activity.mediaPlayer.seekTo(0);

                        activity.currentPosition = 0;
                        activity.currentTimeText.setText(SystemUtility
                                .getTimeString(activity.currentPosition));
                        activity.seekBar.setProgress(activity.currentPosition);

                        activity.playPauseButton
                                .setBackgroundResource(R.drawable.btn_preview_play_select);

                        EdToast.showToast("播放完成", -1, 1);
                        activity.finish();
                    }
                } else {
                    // In loop mode the player is paused at the start and the flag is cleared, so
                    // the next end of playback takes the closing branch.
                    if (null != activity.mediaPlayer) {
                        activity.mediaPlayer.pause();
                        activity.mediaPlayer.seekTo(0);
                    }

                    activity.currentPosition = 0;
                    activity.currentTimeText.setText(SystemUtility
                            .getTimeString(activity.currentPosition));
                    activity.seekBar.setProgress(activity.currentPosition);

                    activity.playPauseButton
                            .setBackgroundResource(R.drawable.btn_preview_play_select);

                    activity.loopPlayback = false;
                }
            }
                break;

            // duration and position update
            case 16390: {
                // Updates are dropped once no player exists.
                if (activity.mediaPlayer == null) {
                    break;
                }
                int duration = msg.arg2;
                // Negative values are skipped, so one message can update only one field, e.g. arg2
                // = -1 with arg1 = 5000 moves just the position to 5000.
                if (duration >= 0) {
                    activity.duration = duration;
                    activity.durationText.setText(SystemUtility.getTimeString(activity.duration));
                    activity.seekBar.setMax(activity.duration);
                }
                int currentPosition = msg.arg1;
                if (currentPosition >= 0) {
                    activity.currentPosition = currentPosition;
                    activity.currentTimeText
                            .setText(SystemUtility.getTimeString(activity.currentPosition));
                    activity.seekBar.setProgress(activity.currentPosition);
                }
            }
                break;

            // attach a new player to its surface
            case 16391: {
                AbsMediaPlayer newPlayer = (AbsMediaPlayer) msg.obj;
                // A VLC player draws on vlcSurfaceView and any other on defaultSurfaceView; the
                // type passed on is the activity's current playerType.
                SurfaceView view = ScreenshotActivity.isVlcPlayer(newPlayer) ? activity.vlcSurfaceView
                        : activity.defaultSurfaceView;
                int newPlayerType = activity.playerType;
                activity.setupPlayer(newPlayer, view, newPlayerType);
            }
                break;

            case 16387:
                // For a VLC player the current path is reopened with true and the case ends before
                // refreshUi; a default player instead sets useDefaultPlayer and hides its surface.
                if (ScreenshotActivity.isVlcPlayer(msg.obj)) {
                    activity.openVideo(activity.pathList.get(activity.currentIndex), true);
                    break;
                } else if (ScreenshotActivity.isDefaultPlayer(msg.obj)) {
                    activity.useDefaultPlayer = true;
                    activity.defaultSurfaceView.setVisibility(View.GONE);
                }
                activity.refreshUi();
                break;

            case 16389:
                // Either known player kind sets useDefaultPlayer; the UI is refreshed in every
                // case, including unknown objects.
                if (ScreenshotActivity.isVlcPlayer(msg.obj) || ScreenshotActivity.isDefaultPlayer(msg.obj)) {
                    activity.useDefaultPlayer = true;
                }
                activity.refreshUi();
                break;
        }
    }
}
