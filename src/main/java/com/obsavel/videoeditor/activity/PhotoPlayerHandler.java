/*
 * Drives the photo editor's preview from player messages. Message 0 ends playback and shows the
 * photo layout, and 8 loads the media database into the player once GL has rendered. Message 3
 * tracks the current clip so the GL buffers are cleared when playback moves into an image clip,
 * and 25 refreshes the render item. savedIndex is the state shared across messages 3.
 */
package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.tool.EdLog;

import hl.productor.fxlib.MediaType;

import java.util.ArrayList;

/**
 * Player events on the UI thread; every message is dropped until both glView and musicPlayer exist.
 */
class PhotoPlayerHandler extends Handler {
    final EditorPhotoActivity editorPhotoActivity;

    PhotoPlayerHandler(EditorPhotoActivity editorPhotoActivity) {
        this.editorPhotoActivity = editorPhotoActivity;
    }

    public void handleMessage(Message msg) {
        Bundle bl = null;
        if (editorPhotoActivity.glView == null || editorPhotoActivity.musicPlayer == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // Message 0 resets the GL play state and swaps the player layout out for the photo
                // layout.
                editorPhotoActivity.glView.resetPlayState();
                editorPhotoActivity.playerLayout.setVisibility(View.GONE);
                editorPhotoActivity.photoLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                // Message 8 does nothing until glRendered is true; setAllTransOnlyShowIndex(1) is
                // later returned to -1 by PhotoResetTransRunnable.
                if (editorPhotoActivity.glRendered) {
                    editorPhotoActivity.musicPlayer.setMediaDatabase(editorPhotoActivity.mediaDatabase);
                    editorPhotoActivity.musicPlayer.resetData(true, 0);
                    editorPhotoActivity.glView.setAllTransOnlyShowIndex(1);

                }
                break;
            case 3:
                bl = msg.getData();
                float cur_time = bl.getFloat("cur_time");
                float total_time = bl.getFloat("total_time");
                // Seconds become whole milliseconds by truncation.
                int len_s = (int) (cur_time * 1000);
                int end_s = (int) (total_time * 1000);
                // For example, len_s 4999 with end_s 5000 becomes 5000; len_s is used only in the
                // log line.
                if (len_s == end_s - 1) {
                    // one millisecond short of the end counts as the end
                    len_s = end_s;
                }
                EdLog.logInfo(EditorPhotoActivity.logTag, "FX_STATE_PLAY_UPDATE_CURRENT_TIME=======>" + cur_time + "--->" + len_s);

                // The clip index for the current time is compared with savedIndex to detect moving
                // into another clip.
                int currClipIndex = editorPhotoActivity.musicPlayer.getMediaClipIndexByTime(cur_time);
                if (editorPhotoActivity.savedIndex != currClipIndex) {
                    ArrayList<MediaClipEntity> mediaClipList = editorPhotoActivity.musicPlayer.getFxMediaDatabase().getClipList();
                    // Both indexes must lie in 0..size-1 before either clip is read.
                    if (editorPhotoActivity.savedIndex >= 0 && mediaClipList.size() - 1 >= editorPhotoActivity.savedIndex
                            && currClipIndex >= 0 && mediaClipList.size() - 1 >= currClipIndex) {
                        MediaClipEntity preClipEntity = mediaClipList.get(editorPhotoActivity.savedIndex);
                        MediaClipEntity currClipEntity = mediaClipList.get(currClipIndex);
                        // Video to image stops the pins and clears the buffers, image to image
                        // only clears them, and a move into a video clip does neither.
                        if(preClipEntity.type== MediaType.Video && currClipEntity.type==MediaType.Image){
                            editorPhotoActivity.glView.stopPins();
                            editorPhotoActivity.glView.requestClearBuffers();
                        }else if(preClipEntity.type==MediaType.Image &&currClipEntity.type==MediaType.Image){
                            editorPhotoActivity.glView.requestClearBuffers();
                        }
                    }
                    // savedIndex is updated even when an index was out of range, so the next
                    // update compares against the newest clip.
                    editorPhotoActivity.savedIndex = currClipIndex;
                }
                break;
            case 25:
                bl = msg.getData();
                boolean isPlayCompletion = bl.getBoolean("state");
                // Message 25 rebuilds the render item at the GL view's current render time.
                editorPhotoActivity.fillRenderItem(editorPhotoActivity.glView.getRenderTime());
                break;
        }
    }
}
