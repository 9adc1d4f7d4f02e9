/*
 * Routes clicks on the draw-config screen to the owning activity. Back and next leave the screen,
 * and the add and delete sticker buttons work only while the preview is paused. The preview button
 * starts playback, and tapping the preview area pauses it. The playing state is read from the
 * activity's renderer on every click. The listener writes the activity's current sticker and the
 * puzzle view's current token directly, so those fields must exist before clicks arrive.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.TextSticker;
import hl.productor.render.VideoPreviewView;

class ConfigDrawClickListener implements View.OnClickListener {
    final ConfigDrawActivity activity;

    ConfigDrawClickListener(ConfigDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Back and next are handled by this first switch, and their ids reach the default case of
        // the second switch.
        switch (v.getId()) {
            case R.id.rl_back:
                activity.exitToEditor(false);
                break;
            case R.id.rl_next:
                activity.exitToEditor(true);
                break;
            default:
                break;
        }

        switch (v.getId()) {
            case R.id.ib_add_sticker_conf_draw:
                // Sticker editing is refused during playback, and a toast is shown instead.
                if (activity.renderer.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1);
                } else {
                    // Only a static flag is set here, and the loading toast is shown while that
                    // request is pending.
                    VideoPreviewView.captureRequested = true;
                    EdToast.showToast(activity
                            .getResources().getString(R.string.loading));
                }
                break;
            case R.id.ib_del_sticker_conf_draw:
                if (activity.renderer.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1);
                } else {
                    float sec = activity.renderer.getRenderTime();
                    activity.currentSticker = activity.findStickerForRenderTime(sec);
                    if (activity.currentSticker != null) {
                        // The sticker's token is picked by the midpoint of its start and end
                        // times. For example, 2000 and 5000 give 3500, and integer division makes
                        // 2000 and 5001 give 3500 as well.
                        int currentSTime = (activity.currentSticker.gVideoStartTime + activity.currentSticker.gVideoEndTime) / 2;
                        activity.freePuzzleView.getTokenList().updateCurrentToken(2, currentSTime);//更新获取链表中当前图片所属对象
                        TextSticker imgShow = activity.freePuzzleView.getTokenList().getCurrentToken();
                        // No refresh happens when no token is current.
                        if (imgShow != null) {
                            activity.refreshToken(imgShow);

                        }
                    }
                }
                break;
            case R.id.btn_preview_conf_draw:
                if (!activity.renderer.isPlaying()) {
                    // Before playback starts, the play button and sticker overlay are hidden and
                    // draw-show-all is turned off.
                    activity.previewButton.setVisibility(View.GONE);
                    activity.freePuzzleView.setVisibility(View.GONE);
                    activity.freePuzzleView.setIsDrawShowAll(false);
                    activity.bindAllServices();
                    activity.renderer.startPlayback();
                    // Any index other than -1 is put back to -1 once playback has started.
                    if (activity.renderer.getAllTransOnlyShowIndex() != (-1)) {
                        activity.renderer.setAllTransOnlyShowIndex(-1);
                    }
                    activity.timelineView.clearSelection();
                }
                break;
            case R.id.fl_preview_container_conf_draw:
                // A tap while playing restores the play button and overlay, pauses video and
                // audio, and then selects the sticker under the playhead.
                if (activity.renderer.isPlaying()) {
                    activity.previewButton.setVisibility(View.VISIBLE);
                    activity.freePuzzleView.setVisibility(View.VISIBLE);
                    activity.renderer.pausePlayback();
                    activity.pauseAudio();

                    // The render time is read after pausing, so it matches the frame left on
                    // screen.
                    float sec = activity.renderer.getRenderTime();
                    activity.currentSticker = activity.timelineView.selectStickerAtPlayhead(true);
                    if (activity.currentSticker != null) {
                        // Here the token comes from the render time scaled to thousandths. For
                        // example, 2.5 becomes 2500, and the cast truncates any remainder.
                        activity.freePuzzleView.getTokenList().updateCurrentToken(2, (int) (sec * 1000));
                        activity.updateStickerPosition();
                        activity.freePuzzleView.setIsDrawShow(true);
                    }
                }
                break;
            default:
                break;
        }
    }
}
