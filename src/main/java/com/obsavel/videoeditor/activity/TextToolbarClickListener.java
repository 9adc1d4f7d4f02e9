/*
 * Routes clicks from the text screen's toolbar and preview area by view id. The preview button
 * starts playback with the text overlay hidden. Tapping the preview container pauses and reselects
 * the text at the current time. The add and delete buttons open the edit dialog or select the text
 * under the playhead, and both are refused with a toast during playback. Back and next leave the
 * screen through exitEdit.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.TextSticker;

class TextToolbarClickListener implements View.OnClickListener {

    final ConfigTextActivity activity;

    TextToolbarClickListener(ConfigTextActivity configTextActivity) {
        this.activity = configTextActivity;
    }

    // 界面点击事件
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_preview_conf_text:
                // Start is ignored while already playing. The overlay and color panel are hidden
                // and the audio services bound before playback begins.
                if (!activity.previewView.isPlaying()) {
                    activity.previewButton.setVisibility(View.GONE);
                    activity.puzzleView.setVisibility(View.GONE);
                    activity.puzzleView.setIsDrawShowAll(false);
                    activity.textColorPanel.setVisibility(View.GONE);
                    activity.bindServices();
                    activity.previewView.startPlayback();
                    // Clears the show-only index, which message 8 sets to 1, back to -1 before
                    // playback.
                    if (activity.previewView.getAllTransOnlyShowIndex() != -1) {
                        activity.previewView.setAllTransOnlyShowIndex(-1);
                    }
                    activity.timelineView.onPlayStart();
                }
                break;
            case R.id.fl_preview_container_conf_text:
                if (activity.previewView.isPlaying()) {
                    activity.previewButton.setVisibility(View.VISIBLE);
                    activity.puzzleView.setVisibility(View.VISIBLE);
                    activity.previewView.pausePlayback();
                    activity. pauseServices();

                    // The render time is read after pausing. It is in seconds and is multiplied by
                    // 1000 below, so 3.2 s selects the token at 3200 ms.
                    float time = activity.previewView.getRenderTime();
                    activity.currentText = activity.timelineView.getCurrentText(true); // 获取当前字幕
                    activity.updateTextControls( activity.currentText);
                    if (activity.currentText != null) {
                        activity.puzzleView.getTokenList().selectTokenAt(0,
                                (int) (time * 1000));
                        activity.applyTextModifyScale();
                        activity.puzzleView.setIsDrawShow(true);
                    }
                }
                break;
            case R.id.ib_add_text_conf_text: // 添加新字幕
                if (activity.previewView.isPlaying() == true) {
                    EdToast.showToast(R.string.voice_info1);
                    break;
                }
                activity.showEditTextDialog();
                break;
            case R.id.ib_del_text_conf_text: { // 删除字幕
                if (activity.previewView.isPlaying() == true) {
                    EdToast.showToast(R.string.voice_info1);
                    break;
                }
                float time = activity.previewView.getRenderTime();
                activity.currentText = activity.findTextEntityForRenderTime(time);
                if (activity.currentText != null) {
                    // The token is selected at the text's midpoint, so the lookup falls inside its
                    // span rather than on an edge. For example, start 2000 and end 6000 give 4000.
                    activity.puzzleView.getTokenList().selectTokenAt(
                            0,
                            (activity.currentText.gVideoEndTime + activity.currentText.gVideoStartTime) / 2);

                    final TextSticker sticker = activity.puzzleView.getTokenList().getCurrentToken();
                    if (sticker != null) {
                        activity.updateTokenView(sticker);
                    }
                }
                break;
            }
            case R.id.rl_back: // cancel: the texts backed up on entry are restored
                activity.exitEdit(false);

                break;
            case R.id.rl_next: // confirm: the edited texts are kept
                activity.exitEdit(true);
                break;
            default:
                break;
        }
    }
}
