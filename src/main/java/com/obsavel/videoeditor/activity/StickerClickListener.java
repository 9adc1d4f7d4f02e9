/*
 * Routes clicks on the sticker screen's buttons and preview area to the activity. Clicks start and
 * pause preview playback, select the sticker under the playhead, toggle the emoji popup, or leave
 * through exitToEditor. Every branch reads and writes the activity's shared view and sticker
 * fields directly. The GL view's playing state decides most branches: some do nothing and others
 * show a toast when the state does not match.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.TextSticker;

/**
 * 点击事件
 */
class StickerClickListener implements View.OnClickListener {
    private final ConfigStickerActivity activity;

    StickerClickListener(ConfigStickerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_preview_conf_sticker:
                // Preview only starts from a paused state, and a tap while playing is ignored. The
                // overlays are hidden and the services bound before playback starts.
                if (!activity.glView.isPlaying()) {
                    activity.previewButton.setVisibility(View.GONE);
                    activity.freePuzzleView.setVisibility(View.GONE);
                    activity.freePuzzleView.setIsDrawShowAll(false);
                    activity.bindServices();
                    activity.glView.startPlayback();
                    activity.timelineView.clearSelection();
                    // An index of -1 clears the single-transition restriction, and it is only
                    // written when the current value differs.
                    if (activity.glView.getAllTransOnlyShowIndex() != -1) {
                        activity.glView.setAllTransOnlyShowIndex(-1);
                    }
                }
                break;

            // 删除贴纸
            case R.id.ib_del_sticker_conf_sticker:
                // While playing, a toast is shown and no sticker is selected.
                if (activity.glView.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1);
                    break;
                }
                // Despite the button, this branch selects rather than removes. It takes the
                // sticker covering the current render time and selects its token at the midpoint
                // of the sticker's start and end times, e.g. 2000 and 4000 give 3000.
                float renderTime = activity.glView.getRenderTime();
                activity.selectedSticker = activity.findStickerForRenderTime(renderTime);
                if (activity.selectedSticker != null) {
                    activity.freePuzzleView.getTokenList().selectTokenAt(1,
                        (activity.selectedSticker.gVideoStartTime + activity.selectedSticker.gVideoEndTime) / 2);
                    TextSticker tempToken = activity.freePuzzleView.getTokenList().getCurrentToken();
                    if (tempToken != null) {
                        activity.onTokenSelected(tempToken);
                    }
                }
                break;

            // 添加贴纸：popup 选表情
            case R.id.ib_add_sticker_conf_sticker:
                if (activity.glView.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1);
                } else {
                    // The button toggles the popup: a visible popup is dismissed, otherwise it is
                    // shown anchored to the clicked view.
                    if (activity.emojiPopup != null && activity.emojiPopup.isShowing()) {
                        activity.emojiPopup.dismiss();
                    } else {
                        activity.showEmojiPopup(v);
                    }
                }
                break;

            case R.id.fl_preview_container_conf_sticker:
                // Tapping the preview pauses it only while playing; taps while paused do nothing.
                if (activity.glView.isPlaying()) {
                    activity.previewButton.setVisibility(View.VISIBLE);
                    activity.freePuzzleView.setVisibility(View.VISIBLE);

                    // 暂停
                    activity.glView.pausePlayback();
                    activity.pauseServices();
                    
                    float timelineTime = activity.glView.getRenderTime();
                    activity.selectedSticker = activity.timelineView.selectStickerAt(true, timelineTime);
                    if (activity.selectedSticker != null) {
                        // The render time in seconds is cut to whole milliseconds for the token
                        // lookup, e.g. 3.25 becomes 3250.
                        activity.freePuzzleView.getTokenList()
                            .selectTokenAt(1, (int) (timelineTime * 1000));
                        activity.freePuzzleView.setIsDrawShow(true);
                        activity.updateStickerLayout();
                    }
                }
                break;

            case R.id.rl_back:
                // Back passes false and next passes true to exitToEditor.
                activity.exitToEditor(false);
                break;
            case R.id.rl_next:
                activity.exitToEditor(true);
                break;
        }
    }
}
