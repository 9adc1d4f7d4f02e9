/*
 * Drives hold-to-record voice input on ConfigVoiceActivity: pressing down adds a sound at the
 * timeline cursor and starts recording, and releasing or cancelling stops it. A started recording
 * sets soundMode to 2458. That keeps VoiceRecordLoop ticking on its own thread while VoiceMuteTask
 * mutes the video on the handler; the up path switches the mode to 2459 and sends 2459 to
 * myHandler.
 */
package com.obsavel.videoeditor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.RecordUtil;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final ConfigVoiceActivity activity;

    VoiceRecordTouchListener(ConfigVoiceActivity activity) {
        this.activity = activity;
    }

    // soundMode 2458: recording, 2459: recording finished
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording is refused while the preview is playing, and the press is still
                // consumed.
                if (activity.mGLSurfaceView.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1);
                } else if (activity.soundMode != 2458) {
                    activity.currentSound = activity.timelineView.addSoundAtCursor();

                    // With no room at the cursor, a toast is shown and the event is consumed
                    // without recording.
                    if (activity.currentSound == null) {
                        EdToast.showToast(R.string.timeline_not_space);
                        return true;
                    }
                    // The timeline position from getMsecForTimeline is saved before recording
                    // begins.
                    activity.lastSelectedIndex = activity.timelineView.getMsecForTimeline();

                    int result = RecordUtil.startRecording(activity);
                    // Results 0 to 3 are failures, and each one removes the placeholder sound just
                    // added (0, 2 and 3 also show a toast). Any other value means recording
                    // started.
                    switch (result) {
                        case 0:
                            EdToast.showToast(R.string.unvailable_sd);
                            activity.timelineView.deleteSound(activity.currentSound, true);
                            break;
                        case 1:
                            activity.timelineView.deleteSound(activity.currentSound, true);
                            break;
                        case 2:
                            EdToast.showToast(R.string.disallow_record_tips);
                            activity.timelineView.deleteSound(activity.currentSound, true);
                            break;
                        case 3:
                            EdToast.showToast(R.string.audio_exception);
                            activity.timelineView.deleteSound(activity.currentSound, true);
                            break;
                        default:
                            // On success: record the start time, enter mode 2458, start the
                            // timeline recording and editor state 7, then launch the timer thread
                            // and the mute task.
                            activity.lastTouchTime = System.currentTimeMillis();
                            activity.soundMode = 2458;
                            activity.timelineView.startRecord();
                            activity.mGLSurfaceView.setEditorState(7);
                            new Thread(new VoiceRecordLoop(this)).start();
                            activity.myHandler.post(new VoiceMuteTask(this));
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel are handled alike: editor state 4 and the touch-up runnable run
                // every time, but 2459 is set and sent only if a recording was running.
                activity.mGLSurfaceView.setEditorState(4);
                activity.myHandler.post(new VoiceTouchUpRunnable(this));
                if (activity.soundMode == 2458) {
                    activity.soundMode = 2459;
                    activity.myHandler.sendEmptyMessage(2459);
                }
                break;
        }
        return true;
    }
}
