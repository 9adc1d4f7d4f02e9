/*
 * Runs the text-overlay editing screen of a video project: it takes a MediaDatabase and GL view
 * size from the launching Intent, builds a VideoPreviewView in glContainer on first window focus,
 * and draws each TextEntity as a TextSticker on the FreePuzzleView above it. The TextTimelineView
 * reports scrubs, presses, handle drags and selections through TimelineListener, and these
 * callbacks keep currentText, currentToken and the preview render time in step. Audio and voice
 * services are bound, paused and unbound alongside preview playback. exitEdit returns the database
 * to EditorActivity with result code 8, first setting textEntities back as the text list when
 * edits are discarded.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.FreePuzzleView;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.SlidingLayout;
import com.obsavel.videoeditor.tool.TextSticker;
import com.obsavel.videoeditor.tool.TextTimelineView;
import com.obsavel.videoeditor.tool.TextTimelineView.TimelineListener;
import com.obsavel.videoeditor.util2.DialogUtil;
import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoPreviewView;
import text.measure.util.TextMeasureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.TextEntity;
import org.dradelor.videoeditor.database.VideoEditData;

public class ConfigTextActivity extends Activity implements TimelineListener
{
    /**
     * Set to this activity in onCreate and used wherever a Context is needed for service intents
     * and dialogs.
     */
    ConfigTextActivity context;
    /**
     * Maps a render time in seconds to a clip index and gives the effect-side clip list; it stays
     * null until createPreviewView builds it after the preview view exists.
     */
    TimelineDataManager clipController;
    /**
     * ConfigTextHandler created in initViews, so it exists before onWindowFocusChanged builds the
     * preview; messages 8 and 12 and most Runnables of this screen are queued on it.
     */
    Handler handler;
    /**
     * Sticker tied to the text last found by a timeline touch; set to null when a touch finds no
     * text, and handle drags move its time range in milliseconds.
     */
    private TextSticker currentToken;
    /**
     * The timeline's current selection, updated by onTextSelected, addTextEntity and
     * deleteCurrentText.
     */
    TextEntity selectedText;
    /**
     * Text being edited: target of title changes, deletion, the scale fix and the colour and font
     * sliders; null when the render time falls outside every text.
     */
    TextEntity currentText;
    private final String tag = "ConfigTextActivity";
    /**
     * Set by onRestart so that onResume skips the first-run tip after returning from another
     * screen.
     */
    private boolean restarted;
    FreePuzzleView puzzleView; // 特效预览的view
    VideoPreviewView previewView;
    private FrameLayout previewContainer;

    private FrameLayout commonPreviewContainer;
    private RelativeLayout glContainer;
    // glview宽高
    private static int glViewWidth = 0;
    /**
     * Static, so the size read in onCreate is shared by all instances; it sizes the preview and
     * FxManager, centres new texts and is sent back in exitEdit.
     */
    private static int glViewHeight = 0;

    private RelativeLayout backLayout;
    private RelativeLayout nextLayout;
    ImageButton deleteTextButton;
    private ImageButton addTextButton;
    Button previewButton;
    TextView seekTimeView;
    TextView lengthView;
    TextTimelineView timelineView;

    private TextView titleView;

    /**
     * Text list that exitEdit(false) writes back into mediaDatabase, dropping the changes made
     * here.
     */
    ArrayList<TextEntity> textEntities;

    private Button fontTypeButton; // 切换字体的Button
    private SlidingLayout fontTypeSliding; // 选择字体的控件
    private FontTypeAdapter fontTypeAdapter; // 字体适配器
    private Button fontButton;
    private Button colorButton;
    private SeekBar fontSeekBar; // 调整字体的SeekBar
    private ColorSlidingAdapter colorAdapter; // 颜色适配器
    private SlidingLayout colorSliding; // 选择颜色的控件
    // 是否居中
    boolean centerInitialized;
    LinearLayout textColorPanel;
    LinearLayout colorHsView;
    LinearLayout fontTypeHsView;
    LinearLayout fontHsView;
    MediaDatabase mediaDatabase;
    List<HashMap<String, String>> colorItems;
    List<HashMap<String, String>> fontItems;
    // 屏幕宽高
    private static int screenWidth;
    /**
     * Filled from the display metrics in onCreate; used only as defaults when the Intent has no GL
     * size.
     */
    private static int screenHeight;
    public static boolean enabled = true;

    /**
     * Index into ColorTable.colors given to new texts and shown by colorSliding; loaded from the
     * text picked on the timeline.
     */
    int textColorIndex;
    int lastSeekIndex = -1;
    int lastClipIndex = -1;
    /**
     * Font type index given to new texts and shown by fontTypeSliding; the font list offers
     * indices 0 to 9.
     */
    int textFontIndex;
    /**
     * Null means not bound; the bind, pause and unbind helpers below test these two fields before
     * each call.
     */
    AudioClipService audioClipService = null;
    VoiceClipService voiceClipService = null;
    /**
     * Project length in seconds; new text end times and the first-frame nudge are kept within it.
     */
    float totalDuration = 0;
    /**
     * Project length in milliseconds; while it is 0 seekEditorToTime ignores every seek.
     */
    int durationMs;
    // 当前字体大小
    float textSize = 50;
    /**
     * Size used to re-measure stored texts whose border does not start at 0,0 when the overlay is
     * rebuilt.
     */
    private float defaultTextSize = 50f;
    // 字体资源数组
    int[] fontDrawableIds = new int[]
    {
            R.drawable.aa_normal,
            R.drawable.birth_of_a_hero, R.drawable.cyrillic_font_lobster, R.drawable.didot,
            R.drawable.futura_md_bt, R.drawable.helvetica_neue_lt_pro_bd, R.drawable.impact,
            R.drawable.sketchetik, R.drawable.un_finished, R.drawable.pointy
    };
    // 字体字符串数组
    String[] fontNames = new String[]
    {
            "AA_NORMAL",
            "BIRTH_OF_A_HERO", "CYILLIC_FONT_LOBSTER", "DIDOT", "FUTURA_MD_BT",
            "HELVETICA_NEUE_LT_PRO_BD", "IMPACT", "SKETCHETIK", "UN_FINISHED", "POINTY"
    };
    /**
     * Read from resources at the end of onCreate; delay before tip popups are shown over the
     * timeline.
     */
    private int popupDelayMs = 0;

    /**
     * Ten labels, "0" to "9", each becoming one font_type item, so font indices run 0 to 9 to
     * match the ten fonts listed above.
     */
    String[] digitLabels = new String[]
    {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
    };

    /**
     * Render time in seconds handed over by the editor; the preview starts here and
     * findTextEntityForRenderTime may shift it by 1 ms.
     */
    float editorRenderTime = 0;
    float unusedOffset = 0;
    /**
     * Clip index handed over by the editor; the preview seek range is set to this clip and the
     * next index.
     */
    int editorClipIndex = 0;

    /**
     * Only the first findTextEntityForRenderTime call uses the timeline's selection; later calls
     * look up by time.
     */
    private boolean firstRenderFrame = true;

    // 恢复的播放状态
    boolean resumeAfterPause = false;

    boolean isPlay = false;

    /**
     * The same connection object has to be passed to bindService and to unbindService, so each is
     * created once per activity.
     */
    private ServiceConnection audioConnection = new TextMusicConnection(
            this);
    private ServiceConnection voiceConnection = new TextVoiceConnection(
            this);
    /**
     * Text time range in seconds computed by addText and read by addTextEntity when the entity is
     * created.
     */
    private float startTime;
    private float endTime;

    /**
     * Starts playback on each bound service and asks for a bind for each missing one; binding
     * completes later, so a newly bound service is not started by this call.
     */
    final synchronized void ensureServicesBound()
    {
        if (audioClipService != null) {
            audioClipService.startPlay();
        }
        else {
            bindAudioClipService();
        }
        if (null != voiceClipService) {
            voiceClipService.startPlay();
        }
        else {
            bindVoiceClipService();
        }
    }

    /**
     * When the service is already bound this only resumes its playback; otherwise it requests a
     * bind with BIND_AUTO_CREATE, which creates the service if it is not running, and leaves the
     * field untouched.
     */
    private synchronized void bindAudioClipService()
    {
        if (audioClipService != null) {
            audioClipService.startPlay();
        }
        else {
            Intent playIntent = new Intent(context, AudioClipService.class);
            bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same steps as bindAudioClipService, for the voice service and voiceConnection.
     */
    private synchronized void bindVoiceClipService()
    {
        if (voiceClipService != null) {
            voiceClipService.startPlay();
        }
        else {
            Intent playIntent = new Intent(context, VoiceClipService.class);
            bindService(playIntent, voiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Stops playback before unbinding and clears the field, so the next bind call requests a fresh
     * bind; an exception from unbindService, such as the IllegalArgumentException it throws for an
     * unregistered connection, is logged and swallowed.
     */
    private synchronized void unbindAudioClipService()
    {
        try {
            if (audioClipService != null) {
                audioClipService.stopPlay();
                unbindService(audioConnection);
                audioClipService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as unbindAudioClipService, for the voice service.
     */
    private synchronized void unbindVoiceClipService()
    {
        try
        {
            if (voiceClipService != null)
            {
                voiceClipService.stopPlay();
                unbindService(voiceConnection);
                voiceClipService = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds audio first, then voice; each helper resumes playback instead if its service is
     * already bound.
     */
    final synchronized void bindServices()
    {
        bindAudioClipService();
        bindVoiceClipService();
    }

    /*
     * 解绑对应Service
     */
    private synchronized void unbindServices()
    {
        // Called from exitEdit so no service stays bound after this screen finishes.
        unbindAudioClipService();
        unbindVoiceClipService();
    }

    /**
     * Pauses without unbinding, so onPause can hold the services and a later resume can continue
     * from the same point.
     */
    final synchronized void pauseServices()
    {
        if (null != audioClipService)
        {
            audioClipService.pausePlay();
        }
        if (null != voiceClipService)
        {
            voiceClipService.pausePlay();
        }
    }

    /**
     * Needs glContainer, puzzleView and handler from initViews and the GL size from onCreate; any
     * earlier preview is removed first and FxManager is re-initialised before the new view is
     * built.
     */
    private void createPreviewView()
    {
        if (previewView != null)
        {
            glContainer.removeView(previewView);
            previewView = null;
        }
        FxManager.init();
        clipController = null;
        previewView = new VideoPreviewView(this, handler);
        RelativeLayout.LayoutParams playerParam = new RelativeLayout.LayoutParams(
                glViewWidth, glViewHeight);
        previewView.setLayoutParams(playerParam);
        // Gives FxManager the same size as the view's layout params, so effects render at the
        // preview's pixel size.
        FxManager.setSize(glViewWidth, glViewHeight);
        previewView.setVisibility(View.VISIBLE);
        glContainer.removeAllViews();
        glContainer.addView(previewView);
        glContainer.setVisibility(View.VISIBLE);
        puzzleView.setVisibility(View.VISIBLE);
        // The shared container is set to the GL size and centred, so the overlay lines up with the
        // video it sits on.
        commonPreviewContainer.setLayoutParams(new FrameLayout.LayoutParams(
                glViewWidth, glViewHeight, Gravity.CENTER));
        // clipController was cleared above, so this branch is always taken here.
        if (clipController == null)
        {
            // Render time and seek range are set before TimelineDataManager is built, so it starts
            // from the editor's position and clip.
            previewView.setRenderTime(editorRenderTime);
            previewView.setSeekRange(editorClipIndex, (editorClipIndex + 1));
            clipController = new TimelineDataManager(this, previewView,
                    handler);
            // Message 8 and the duration runnable run later on the handler, after this method has
            // returned.
            Message msg = new Message();
            msg.what = 8;
            handler.sendMessage(msg);
            handler.post(new TextDurationRunnable(this));
        }
    }

    /**
     * Only acts once both the preview and clipController exist; an image clip leaves the position
     * as it is.
     */
    void refreshPreviewAtTime(float time)
    {
        if (previewView != null && clipController != null)
        {
            // 获取当前显示素材的index
            int tmp_cur_clip_index = clipController
                    .getMediaClipIndexByTime(time);
            ArrayList<MediaClipEntity> clipArr = clipController.getFxMediaDatabase().getClipList();
            if (clipArr == null)
            {
                return;
            }
            EdLog.logInfo("ClearVideoPath",
                    "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:"
                            + tmp_cur_clip_index);
            // The clip is chosen from the time argument, while the seek offset below uses the
            // preview's own render time.
            MediaClipEntity tmpmediaItem = clipArr.get(tmp_cur_clip_index);
            if (tmpmediaItem.type != MediaType.Image)
            {
                // 定位播放
                float tmp_tmpreCurretingTimePonVej = 0;
                tmp_tmpreCurretingTimePonVej = previewView.getRenderTime();
                float tmp_curClipStartTime = tmpmediaItem.gVideoClipStartTime;
                float tmp_curTrimStartTime = tmpmediaItem.trimStartTime;
                // Offset into the source file: render time minus the clip's global start plus its
                // trim start; for example 5.0 - 3.0 + 1.5 gives a seek to 3.5 s.
                tmp_tmpreCurretingTimePonVej = (tmp_tmpreCurretingTimePonVej
                        - tmp_curClipStartTime + tmp_curTrimStartTime);
                EdLog.logInfo(tag,
                        "prepared===" + previewView.getRenderTime() + "===" + tmp_curClipStartTime
                                + "===" + tmp_curTrimStartTime);
                // Positions within 0.1 s of the source start are not seeked; resume is still
                // posted with the same 250 ms delay.
                if (tmp_tmpreCurretingTimePonVej > 0.1)
                {
                    handler.postDelayed(
                            new TextSeekRunnable(this, tmp_tmpreCurretingTimePonVej),
                            250);
                }
                //恢复播放
                handler.postDelayed(new TextResumeRunnable(this), 250);
            }
        }
    }

    /**
     * 退出编辑，返回编辑页
     *
     * @param isSaveMedia true keeps the edits, false puts back the texts copied on entry
     */
    void exitEdit(boolean isSaveMedia)
    {
        // False (back, the back key) puts back the text list copied on entry, dropping the
        // edits; true (confirm) keeps the texts edited in the project.
        if (!isSaveMedia)
        {
            // 提交编辑后数据库入库操作
            mediaDatabase.setTextList(textEntities);
        }
        // Stops the preview before the GL view is removed from its container.
        if (previewView != null)
        {
            previewView.stopPins();
        }
        glContainer.removeAllViews();

        // 保存时释放player与service
        unbindServices();
        Intent intent = new Intent(ConfigTextActivity.this, EditorActivity.class);
        // "isConfigTextEditor" carries isSaveMedia. The other two flags are always true.
        intent.putExtra("isConfigTextEditor", isSaveMedia);
        intent.putExtra("isConfigStickerEditor", true);
        intent.putExtra("isConfigDrawEditor", true);
        intent.putExtra("serializableData", mediaDatabase);
        intent.putExtra("glWidthConfig", glViewWidth);
        intent.putExtra("glHeightConfig", glViewHeight);
        // Result code 8; the intent carries the database, edited or with the list restored, and
        // the GL size this screen was given.
        setResult(8, intent);
        finish();
    }

    /**
     * 查找当前渲染时间对应的字幕
     *
     * @return
     */
    TextEntity findTextEntityForRenderTime(float renderTime)
    {
        // The first call uses the timeline's selection, later calls look up the text covering
        // renderTime in whole milliseconds, truncated.
        Log.i("ConfigTextActivity", "====>findTextEntityForRenderTime");
        if (firstRenderFrame)
        {
            firstRenderFrame = false;
            TextEntity textEntity = timelineView.updateSelection(true);
            // When the editor's time sits exactly on the selected text's end, the preview is moved
            // 1 ms: forward while time remains, then looked up again; at the very end it moves 1
            // ms back and returns the original selection. For example, time 4.0 on a 2.0 to 4.0
            // text in a 10 s project becomes 4.001.
            if (textEntity != null && editorRenderTime == textEntity.endTime)
            {
                if (editorRenderTime < totalDuration)
                {
                    editorRenderTime = editorRenderTime + 0.001F;
                    previewView.setRenderTime(editorRenderTime);
                    Log.i("ConfigTextActivity", "editorRenderTime=" + editorRenderTime);
                    return timelineView.getTextAtTime((int) (editorRenderTime * 1000));
                }
                else
                {
                    editorRenderTime = editorRenderTime - 0.001F;
                    Log.i("ConfigTextActivity", "editorRenderTime=" + editorRenderTime);
                    previewView.setRenderTime(editorRenderTime);
                }
            }
            return textEntity;
        }
        else
        {
            return timelineView.getTextAtTime((int) (renderTime * 1000));
        }
    }

    final void initTextFreePuzzleView()
    {
        // A centre of 0,0 means the overlay has not been placed yet, so it takes the last centre
        // stored on FreePuzzleView.
        if (puzzleView.centerX == 0 && puzzleView.centerY == 0)
        {
            EdLog.logDebug("xxw2", "initTextFreePuzzleView centerX:" + puzzleView.centerX + "  | centerY:" + puzzleView.centerY);
            EdLog.logDebug("xxw2", "initTextFreePuzzleView centerTmpX:" + FreePuzzleView.lastCenterX + "  | centerTmpY:" + FreePuzzleView.lastCenterY);
            puzzleView.setCenter(FreePuzzleView.lastCenterX, FreePuzzleView.lastCenterY);
            centerInitialized = true;
        }
        // Only texts with a stored matrix get an overlay cell here; texts without one are left for
        // the token-view runnable.
        if (mediaDatabase.getTextList().size() > 0)
        {
            puzzleView.setTokenList("FreePuzzleViewFxTextEntity");
            for (TextEntity findText : mediaDatabase.getTextList())
            {
                if (findText.matrix_value != null)
                {
                    // A border not starting at 0,0 is replaced by 0,0,width,height, with the size
                    // measured at defaultTextSize and the text's font.
                    if (findText.border[0] != 0 || findText.border[1] != 0)
                    {
                        int[] textWidthHeight = TextMeasureUtil.measureText(findText.title,
                                defaultTextSize, findText.font_type);
                        int[] findTestBorder = new int[]
                        {
                                0, 0, textWidthHeight[0], textWidthHeight[1]
                        };
                        findText.setBorder(findTestBorder);
                    }
                    TextSticker textCell = puzzleView.addTextCell(findText.title,
                            findText.border,
                            false);
                    puzzleView.setCellListener(new TextRefreshCallback(this));
                    // textSize is left at the size of the last text handled in this loop.
                    textSize = findText.size;
                    textCell.setLocation((int) (findText.startTime * 1000),
                            (int) (findText.endTime * 1000));
                    textCell.setTransformCallback(
                            new TextEmptyMatrixListener(this));
                    puzzleView.setResetLayout(false);
                    puzzleView.setBorder(findText.border);
                    textCell.setHidden(false);
                    textCell.setTextSize(findText.freeTextSize);
                    textCell.setTextColor(ColorTable.colors[findText.color]);
                    textCell.setFont(null, findText.font_type);
                    textCell.setLocation((int) (findText.startTime * 1000),
                            (int) (findText.endTime * 1000));
                    // A non-zero rotate_init is copied to the cell's translateY and the cell is
                    // marked inactive.
                    if (findText.rotate_init != 0)
                    {
                        textCell.translateY = findText.rotate_init;
                        textCell.active = false;
                    }
                    // The stored nine-value matrix restores the cell's position, scale and
                    // rotation as last saved.
                    Matrix matrix = new Matrix();
                    matrix.setValues(findText.matrix_value);
                    textCell.setMatrix(matrix);
                    textCell.setOffset(findText.bmp_w, findText.bmp_h);
                }
            }
            // After the cells are built, the text under the current render time becomes
            // currentText and the sliders follow its colour and font.
            float renderTime = previewView.getRenderTime();
            currentText = findTextEntityForRenderTime(renderTime);
            if (currentText != null)
            {
                // Without a stored matrix the cell is laid out by TextInitThread; otherwise the
                // token covering the render time is selected and TextShowThread is posted.
                if (currentText.matrix_value == null)
                {
                    puzzleView.setIsDrawShow(true);
                    refreshTokenView();
                }
                else
                {
                    puzzleView.getTokenList()
                            .selectTokenAt(0, (int) (renderTime * 1000));
                    handler.post(new TextShowThread(this));
                }
                textColorIndex = currentText.color;
                colorSliding.showOnlyItem(textColorIndex);
                textFontIndex = currentText.font_type;
                fontTypeSliding.showOnlyItem(textFontIndex);
            }
        }
        // Runs even for an empty list, so the add and delete buttons always match currentText.
        updateTextControls(currentText);
    }

    /**
     * 刷新字幕tokenview
     */
    private void refreshTokenView()
    {
        // Posted rather than run inline, so the cell layout happens after the current message is
        // handled.
        handler.post(new TextInitThread(this));
    }

    /**
     * 时间轴滑动seek相关操作
     */
    @Override
    public void onTimelineSeek(int position)
    {
        // The timeline position is turned into milliseconds, shown as minutes and seconds, then
        // used for the seek.
        int time = timelineView.positionToMsec(position);
        EdLog.logInfo(tag, "================>" + time);
        seekTimeView.setText(SystemUtility.getTimeMinSecFormt(time));
        seekEditorToTime(time);
    }

    /**
     * This does nothing while isPlaying() is true or before durationMs is known, since a zero
     * duration leaves nothing to seek in.
     */
    private void seekEditorToTime(int time)
    {
        // A seek exactly at durationMs is pulled back 1 ms, so the clip lookup stays within the
        // last clip.
        if (previewView.isPlaying() || durationMs == 0)
        {
            return;
        }
        if (time == durationMs)
        {
            time -= 1;
        }
        // Milliseconds to seconds, for example 11999 ms gives 11.999 s.
        float editorTime = 1.0f * time / 1000;
        previewView.setRenderTime(editorTime);
        ArrayList<MediaClipEntity> clipArr = clipController.getFxMediaDatabase().getClipList();
        if (clipArr != null)
        {
            int clipIndex = clipController.getMediaClipIndexByTime(editorTime);
            MediaClipEntity mediaClip = clipArr.get(clipIndex);
            // Only video clips seek the decoder; other clip types only get the new render time.
            if (mediaClip.type == MediaType.Video)
            {
                //The time in preview compared to the start time of the video clip.
                float clipTime = editorTime - mediaClip.gVideoClipStartTime;
                //定位的时间应该是裁剪开始时间加上相对于定位前的时间
                float startClipTime = clipTime + mediaClip.trimStartTime;
                // Example: 11.999 s in a clip that starts at 10.0 s with 0.5 s trimmed gives 2.499
                // s, sent as (int)(2.499 * 1000) + 10, about 2509 ms.
                if (startClipTime > 0.1)
                {
                    //拖动进度条seek
                    previewView.seekVideo((int) (startClipTime * 1000) + 10);
                }
            }
        }
    }

    /**
     * 更新字幕显示。
     *
     * @param text
     */
    void updateTextControls(TextEntity text)
    {
        // With a text the colour panel and delete button show and the add button hides; with null
        // the reverse.
        if (text != null)
        {
            textColorPanel.setVisibility(View.VISIBLE);
            addTextButton.setVisibility(View.GONE);
            deleteTextButton.setVisibility(View.VISIBLE);
        }
        else
        {
            textColorPanel.setVisibility(View.GONE);
            addTextButton.setVisibility(View.VISIBLE);
            deleteTextButton.setVisibility(View.GONE);
        }
        // initViews disables the add button; the first call here enables it and it stays enabled
        // afterwards.
        if (addTextButton.isEnabled() == false)
        {
            addTextButton.setEnabled(true);
        }
    }

    /**
     * 删除当前选中的字幕，findToken为false时同时移除选中的token
     */
    void deleteCurrentText(boolean findToken)
    {
        // Does nothing when no text is current; otherwise the text is removed from the database
        // and cleared before the timeline and controls are refreshed.
        if (currentText != null)
        {
            mediaDatabase.deleteText(currentText);
            currentText = null;
            // With findToken true the overlay token is left in place; with false the current token
            // is removed and all cells stop drawing.
            if (!findToken)
            {
                if (puzzleView.getTokenList() != null)
                {
                    TextSticker token = puzzleView.getTokenList().getCurrentToken();
                    if (token != null)
                    {
                        puzzleView.getTokenList().removeToken(token);
                        puzzleView.setIsDrawShowAll(false);
                    }
                }
            }
            // The old selection's touch state is reset before the timeline picks a new selection,
            // which then drives the buttons.
            timelineView.resetTouchState(selectedText);
            selectedText = timelineView.updateSelection(false);
            updateTextControls(selectedText);
            Message message = new Message();
            message.what = 12;
            handler.sendMessage(message);
        }
    }

    /**
     * 添加字幕
     */

    private boolean addTextEntity(String title)
    {
        // Cleared first, so if the database refuses the text no stale entity stays current.
        currentText = null;
        puzzleView.setVisibility(View.VISIBLE);
        textColorPanel.setVisibility(View.VISIBLE);
        puzzleView.setIsDrawShow(true);
        // New texts are centred in the GL view, for example at 540,960 for a 1080 by 1920 view.
        int[] centerPoint = new int[]
                {
                        glViewWidth / 2, glViewHeight / 2
                };
        int[] view_cfg = new int[]
                {
                        glViewWidth, glViewHeight,
                        1080,
                        1920
                };
        int[] GLViewSize = new int[]
                {
                        glViewWidth, glViewHeight
                };
        // Uses the startTime and endTime set by addText together with the current size, colour and
        // font indices.
        currentText = mediaDatabase.addText(
                title, textSize, textColorIndex, centerPoint[0],
                centerPoint[1], 0, view_cfg[0], view_cfg[1],
                view_cfg[2], view_cfg[3], GLViewSize[0], GLViewSize[1],
                startTime, endTime, textFontIndex, previewView.getX(), previewView.getY(), glViewWidth, glViewHeight);
        // A null result means the database refused the text; a toast is shown and the method
        // returns false.
        if (currentText == null)
        {
            EdToast.showToast(R.string.editor_text_info2, -1, 0);
            return false;
        }
        else
        {
            puzzleView.setTokenList("FreePuzzleViewFxTextEntity");
            // The new cell's border is the measured text box with its origin at 0,0.
            int[] border = new int[]
                    {
                            0, 0, currentText.text_width, currentText.text_height
                    };
            EdLog.logInfo("xxw", "findText.text_width:" + currentText.text_width + " | findText.text_height:" + currentText.text_height);
            EdLog.logInfo("xxw", "glViewWidth:" + glViewWidth + " | glViewHeight:" + glViewHeight);
            TextSticker textCell = puzzleView.addTextCell(title, border, false);
            puzzleView.setCellListener(new TextSelectCallback(this));
            // Line layout worked out by the cell is copied back onto the entity, and freeTextSize
            // starts equal to size.
            currentText.texts = textCell.lines;
            currentText.tempH = textCell.boxHeight;
            currentText.hightLines = textCell.lineCount;
            currentText.setBorder(border);
            currentText.freeTextSize = currentText.size;
            textCell.setTextSize(currentText.size);
            textCell.setTextColor(ColorTable.colors[currentText.color]);
            textCell.setFont(null, currentText.font_type);
            textCell.setLocation((int) (startTime * 1000),
                    (int) (endTime * 1000));
            textCell.setTransformCallback(
                    new NewTextCellMatrixListener(this, textCell));
            // If the timeline cannot fit the new text it shows a toast, but the entity stays in
            // the database and the method still returns true.
            if (timelineView.selectText(currentText))
            {
                selectedText = currentText;
                updateTextControls(currentText);
                if (PrefsHelper.shouldShowPreviewSubtitleDragAxisTip(this))
                {
                    timelineView.postDelayed(new TapClipTipsRunnable(this),
                            popupDelayMs);
                }
            }
            else
            {
                EdToast.showToast(R.string.timeline_not_space);
            }
            return true;
        }
    }

    /**
     * 在当前渲染时间添加字幕，先计算字幕的起止时间
     *
     * @param title
     */
    void addText(String title)
    {
        // A new text starts at the render time; it gets 2 s when room allows, must be at least 0.5
        // s long and is cut 1 ms before the next text or at totalDuration.
        startTime = previewView.getRenderTime();
        if (mediaDatabase.getTextList().size() != 0)
        {
            int size = mediaDatabase.getTextList().size();
            int i = 0;
            // The walk treats the list as ordered by time. For texts 1 to 3 s and 6 to 8 s, a
            // start at 4 s gives 4 to 6 s less 1 ms; a start at 5.8 s leaves 0.2 s, under 0.5, and
            // is refused.
            while (i < size)
            {
                TextEntity text = mediaDatabase.getTextList().get(i);
                // Starting exactly at a text's end, or inside a text, fails this test and is
                // refused below because the gap to that text's start is negative.
                if (startTime > text.endTime)
                {
                    // 已是最后一条字幕，结束时间不超过总时长
                    if (i + 1 == size)
                    {
                        endTime = startTime + 2.0F;
                        if (endTime > totalDuration)
                        {
                            endTime = totalDuration;
                        }
                        if (endTime - startTime < 0.5F)
                        {
                            EdToast.showToast(R.string.timeline_not_space);
                            return;
                        }
                        break;
                    }
                    TextEntity nextText = mediaDatabase.getTextList().get(i + 1);
                    // The start lies past the next text too, so the walk moves on to that text.
                    if (startTime > nextText.endTime)
                    {
                        i++;
                        continue;
                    }
                    // 结束时间不超过下一条字幕的开始时间
                    if (nextText.startTime - startTime < 0.5F)
                    {
                        EdToast.showToast(R.string.timeline_not_space);
                        return;
                    }
                    endTime = startTime + 2.0F;
                    if (endTime > nextText.startTime)
                    {
                        endTime = nextText.startTime - 0.001F;
                    }
                    break;
                }
                // The start is before this text; for example a start at 0.5 s before a text at 1 s
                // gives 0.5 to 0.999 s.
                if (text.startTime - startTime < 0.5F)
                {
                    EdToast.showToast(R.string.timeline_not_space);
                    return;
                }
                endTime = startTime + 2.0F;
                if (endTime > text.startTime)
                {
                    endTime = text.startTime - 0.001F;
                }
                break;
            }
        }
        else
        {
            // With no texts and a project of 2 s or less the end is the project end whatever the
            // start, so for 1.8 s starting at 1.5 s the 0.3 s length is refused.
            if (totalDuration <= 2.0F)
            {
                endTime = totalDuration;
            }
            else
            {
                endTime = startTime + 2.0F;
                if (endTime > totalDuration)
                {
                    endTime = totalDuration;
                }
            }
            if (endTime - startTime < 0.5F)
            {
                EdToast.showToast(R.string.timeline_not_space);
                return;
            }
            puzzleView.setTokenList("FreePuzzleViewFxTextEntity");
            EdLog.logInfo("FreeCell", "RenderTime=" + endTime);
        }
        // The overlay must have a centre before addTextEntity places the new cell in it.
        if (puzzleView.centerX == 0 && puzzleView.centerY == 0)
        {
            EdLog.logDebug("xxw2", "addTextMethod centerX:" + puzzleView.centerX + "  | centerY:" + puzzleView.centerY);
            EdLog.logDebug("xxw2", "addtextMethod centerTmpX:" + FreePuzzleView.lastCenterX + "  | centerTmpY:" + FreePuzzleView.lastCenterY);
            puzzleView.setCenter(FreePuzzleView.lastCenterX, FreePuzzleView.lastCenterY);
            centerInitialized = true;
        }
        addTextEntity(title);
    }

    /**
     * 定位预览到指定时间
     *
     * @param time
     */
    private void setPreviewTime(float time)
    {
        // Sets the render time, then for a video clip seeks the decoder to the offset inside the
        // clip plus the clip's trim start.
        previewView.setRenderTime(time);
        int selectedIndex = clipController.getMediaClipIndexByTime(time);
        MediaClip clip = mediaDatabase.getClip(selectedIndex);
        if (clip != null && clip.mediaType == VideoEditData.VIDEO_TYPE)
        {
            float clipStart = clipController.getDisplayClipStartTime(selectedIndex);
            float position = time - clipStart;
            float clipTime = position;
            // The trim start is added unchanged to the millisecond offset; for 7.25 s in a clip
            // displayed from 5.0 s the offset is 2250 ms.
            previewView.seekVideo((int) (clipTime * 1000) + clip.getTrimStartTime());
        }
    }

    /**
     * 时间轴拖动事件
     *
     * @param position 0为左边，否则为右边
     * @param text     拖动的字幕
     */
    @Override
    public void onTextTimeChanged(int position, TextEntity text)
    {
        // Position 0 is the left handle and moves startTime; any other value moves endTime. The ms
        // range is also given to the current token; for example 2500 ms becomes 2.5 s.
        if (position == 0)
        {
            // 更改token
            if (currentToken != null)
            {
                currentToken.setLocation(text.gVideoStartTime, text.gVideoEndTime);
            }
            text.startTime = text.gVideoStartTime / 1000f;
        }
        else
        {
            // 更改token
            if (currentToken != null)
            {
                currentToken.setLocation(text.gVideoStartTime, text.gVideoEndTime);
            }
            text.endTime = text.gVideoEndTime / 1000f;
        }
    }

    /**
     * 时间轴按下事件
     */
    @Override
    public void onTimelinePressed(TextTimelineView timeline)
    {// 触摸时间轴时暂停播放
        // Playback is paused along with both audio services, and the preview button shows again so
        // playback can be restarted.
        if (previewView.isPlaying())
        {
            previewView.pausePlayback();
            previewView.setAllTransOnlyShowIndex(-1);
            //停止播放实时调整的音频
            if (null != voiceClipService)
            {
                voiceClipService.pausePlay();
            }
            if (null != audioClipService)
            {
                audioClipService.pausePlay();
            }
            previewButton.setVisibility(View.VISIBLE);
            puzzleView.setVisibility(View.VISIBLE);
        }
        // Done on every press, playing or not: all cells stop drawing and the colour panel hides.
        puzzleView.setIsDrawShowAll(false);
        textColorPanel.setVisibility(View.GONE);
    }

    /**
     * 刷新字幕tokenview
     */
    public void updateTokenView(TextSticker newToken)
    {
        // Posted so the new cell's state is applied after the current callback has finished.
        handler.post(new CellStateRunnable(this, newToken));
    }

    /**
     * 更新文字标题
     *
     * @param title
     */
    public void updateTextTitle(String title)
    {
        // Does nothing without a current text; otherwise the box is re-measured at the text's own
        // size and the entity is saved before the overlay cell is rebuilt.
        if (currentText != null)
        {
            currentText.title = title;
            int[] textWidthHeight = TextMeasureUtil.measureText(
                    currentText.title, currentText.size,
                    currentText.font_type);
            int[] findTestBorder = new int[]
                    {
                            0, 0, textWidthHeight[0], textWidthHeight[1]
                    };
            currentText.setBorder(findTestBorder);
            textSize = currentText.size;
            mediaDatabase.updateText(currentText);
            if (puzzleView != null)
            {
                if (puzzleView.getTokenList() != null)
                {
                    float lastAngle = 0;
                    TextSticker oldcell = puzzleView.getTokenList()
                            .getCurrentToken();
                    // The old cell's angle is kept only when the text has a non-zero rotate_rest,
                    // and is handed to the new cell's transform callback.
                    if (currentText.rotate_rest != 0 && oldcell != null)
                    {
                        lastAngle = puzzleView.computeCellAngle(oldcell);
                    }
                    if (oldcell != null)
                    {
                        puzzleView.getTokenList().removeToken(oldcell);
                    }
                    TextSticker textCell = puzzleView.addTextCell(
                            currentText.title,
                            currentText.border, false);
                    puzzleView.setCellListener(new CellSelectListener(this));
                    textCell.setLocation((int) (currentText.startTime * 1000),
                            (int) (currentText.endTime * 1000));
                    puzzleView.setResetLayout(false);
                    puzzleView.setBorder(currentText.border);
                    // The rebuilt cell starts hidden, with the text's size, colour, font and time
                    // range.
                    textCell.setHidden(true);
                    textCell.setTextSize(textSize);
                    textCell.setTextColor(ColorTable.colors[currentText.color]);
                    textCell.setFont(null, currentText.font_type);
                    textCell.setTransformCallback(new FreeCellTransformListener(this, textCell, lastAngle));
                }
            }
        }
    }

    /**
     * 选择字幕
     */
    @Override
    public void onTextSelected(TextEntity selectedText)
    {
        // The parameter shadows the field, hence the explicit this.
        this.selectedText = selectedText;
        updateTextControls(this.selectedText);
    }

    /**
     * 时间轴滑动起来事件
     */
    @Override
    public void onTouchTimelineUp(boolean findText, float time)
    {
        // With findText true the text at the touch time becomes current; otherwise currentToken is
        // cleared and the text under the render time is used.
        EdLog.logInfo("xxw2", "onTouchTimelineUp:" + findText);
        if (findText)
        {
            currentText = findTextEntityForRenderTime(time);
            if (currentText != null)
            {
                // Entity times in seconds are refreshed from the timeline's millisecond values
                // before the seek point is chosen.
                currentText.startTime = currentText.gVideoStartTime / 1000f;
                currentText.endTime = currentText.gVideoEndTime / 1000f;
                float seekTime = 0;
                // The preview seeks 1 ms inside the nearer end: for a 2.0 to 6.0 s text a touch at
                // 4.5 s lands at 5.999 s, one at 3.0 s at 2.001 s.
                if (time >= (currentText.startTime
                        + currentText.endTime) / 2)
                {
                    seekTime = currentText.endTime - 0.001f;
                }
                else
                {
                    seekTime = currentText.startTime + 0.001f;
                }
                setPreviewTime(seekTime);
                timelineView.setTimelinePosition((int) (seekTime * 1000), false);
                seekTimeView.setText(SystemUtility.getTimeMinSecFormt((int) (seekTime * 1000)));
                currentToken = puzzleView.getTokenList().findTokenAtTime(0, (int) (time * 1000));
                Message msg = new Message();
                msg.what = 12;
                handler.sendMessage(msg);
            }
        }
        else
        {
            currentToken = null;
            float editorTime = previewView.getRenderTime();
            currentText = timelineView.getTextAtPosition(editorTime);
        }
        if (currentText != null)
        {
            updateTextControls(currentText);
            // Selects the token at the text's midpoint in milliseconds, which lies inside the text
            // whichever end was seeked.
            puzzleView.getTokenList().selectTokenAt(0, (currentText.gVideoEndTime + currentText.gVideoStartTime) / 2);
            puzzleView.setIsDrawShow(true);
            // A text without a stored matrix gets its cell laid out by the posted runnable; one
            // with a matrix gets the GL size correction.
            if (currentText.matrix_value == null)
            {
                refreshTokenView();
            }
            else
            {
                currentToken = puzzleView.getTokenList().getCurrentToken();
                if (currentToken != null)
                {
                    currentToken.getMappedCenter();
                    applyTextModifyScale();
                }
            }
            textColorIndex = currentText.color;
            colorSliding.showOnlyItem(textColorIndex);

            textFontIndex = currentText.font_type;
            fontTypeSliding.showOnlyItem(textFontIndex);
        }
        // Also runs when no text was found, so the buttons reflect a null currentText.
        updateTextControls(currentText);
    }

    /**
     * 修正文字添加时导入视频，文字位置不正确
     **/
    final void applyTextModifyScale()
    {
        // Moves and scales the current cell when the text was laid out in a view of another size;
        // a stored size of 0 counts as the current GL size, giving a scale of 1.
        TextSticker currentToken = puzzleView.getTokenList().getCurrentToken();
        if (null != currentToken && null != currentText)
        {
            float textModifyViewWidth = (currentText.textModifyViewWidth == 0) ? glViewWidth : currentText.textModifyViewWidth;
            float textModifyViewHeight = (currentText.textModifyViewHeight == 0) ? glViewHeight : currentText.textModifyViewHeight;
            float scaleHorizontal = glViewWidth / textModifyViewWidth;
            float scaleMinVertical = glViewHeight / textModifyViewHeight;
            // The smaller of the two ratios keeps the aspect: stored 540 by 960 with a current
            // 1080 by 1920 gives 2, and offsets 270,480 map to 540,960.
            float scaleFactory = Math.min(scaleHorizontal, scaleMinVertical);
            float xPositionFactory = glViewWidth * currentText.offset_x / textModifyViewWidth;
            float yPositionFactory = glViewHeight * currentText.offset_y / textModifyViewHeight;
            PointF point = currentToken.getMappedCenter();

            boolean isModified = false;

            // Only whole-pixel differences between the cell centre and the mapped offset cause a
            // move.
            if ((int) point.x != (int) xPositionFactory || (int) point.y != (int) yPositionFactory)
            {
                puzzleView.moveCellTo(xPositionFactory, yPositionFactory);
                isModified = true;
            }

            if (scaleFactory != 1)
            {
                puzzleView.scaleAndRotateCell(scaleFactory, scaleFactory, 0);
                isModified = true;
            }

            if (isModified)
            {

                // The stored size, view size and offsets are rewritten only when the view size
                // differs, so repeated calls at the same size do not scale again.
                if (currentText.textModifyViewWidth != glViewWidth || currentText.textModifyViewHeight != glViewHeight)
                {
                    currentText.size *= scaleFactory;
                    currentText.textModifyViewWidth = glViewWidth;
                    currentText.textModifyViewHeight = glViewHeight;
                    currentText.offset_x = xPositionFactory;
                    currentText.offset_y = yPositionFactory;
                }
                // getValues writes into the existing matrix_value array, which has to be non-null
                // with at least nine entries; onTouchTimelineUp calls this only for such texts.
                currentToken.getMatrix().getValues(currentText.matrix_value);
            }
        }
    }

    /**
     * 添加，编辑字幕
     */
    public void showEditTextDialog()
    {
        // Adding the text is left to TextConfirmClickListener on OK; the cancel button is only
        // recoloured here.
        Dialog dialog = DialogUtil.showInputDialog(context,
                null, null);
        EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
        Button okBtn = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okBtn.setOnClickListener(new TextConfirmClickListener(this, editText, dialog));
        Button cancelBtn = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancelBtn.setTextColor(getResources().getColor(R.color.bt_dialog_cancel_color));
    }

    /**
     * 时间轴拖动
     */
    @Override
    public void onTextHandleDragged(int position, TextEntity text)
    {
        // Like onTextTimeChanged, but it also seeks the preview to 1 ms inside the moved edge and
        // selects the token by the edge that did not move.
        float seekTime = 0;
        if (position == 0)
        {
            // 更改token
            if (currentToken != null)
            {
                currentToken.setLocation(text.gVideoStartTime, text.gVideoEndTime);
            }
            text.startTime = text.gVideoStartTime / 1000f;
            // Left drag selects the token at the text's end time in ms; right drag selects at its
            // start time.
            puzzleView.getTokenList().selectTokenAt(0, text.gVideoEndTime);
            seekTime = text.startTime + 0.001f;
        }
        else
        {
            // 更改token
            if (currentToken != null)
            {
                currentToken.setLocation(text.gVideoStartTime, text.gVideoEndTime);
            }
            text.endTime = text.gVideoEndTime / 1000f;
            puzzleView.getTokenList().selectTokenAt(0, text.gVideoStartTime);
            seekTime = text.endTime - 0.001f;
        }
        setPreviewTime(seekTime);

        timelineView.setTimelinePosition((int) (seekTime * 1000), false);
        seekTimeView.setText(SystemUtility.getTimeMinSecFormt((int) (seekTime * 1000)));
        updateTextControls(text);
        // This local shadows the field; the field currentToken is not changed here.
        TextSticker currentToken = puzzleView.getTokenList().getCurrentToken();
        if (currentToken != null)
        {
            currentToken.setLocation(text.gVideoStartTime, text.gVideoEndTime);
        }
        puzzleView.setIsDrawShow(true);
        Message msg = new Message();
        msg.what = 12;
        handler.sendMessage(msg);
    }

    /**
     * 添加，编辑字幕
     */
    public void showChangeTextDialog()
    {
        // Falls back to the text under the render time and returns without a dialog when there is
        // none.
        if (currentText == null)
        {
            currentText = timelineView.getTextAtPosition(previewView.getRenderTime());
            if (currentText == null)
            {
                return;
            }
        }
        Dialog dialog = DialogUtil.showInputDialog(context,
                null, null);
        EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
        editText.setText(currentText.title);
        Button okBtn = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okBtn.setOnClickListener(new TextSaveClickListener(this, dialog, editText));
        Button cancelBtn = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancelBtn.setTextColor(getResources().getColor(R.color.bt_dialog_cancel_color));
    }

    /**
     * Screen metrics are read before the Intent since they are the default GL size; initViews must
     * run before bindListeners and the adapters, which use its views. The preview itself waits for
     * the first window focus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        // 获得屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.activity_conf_text);
        Intent intent = getIntent();
        mediaDatabase = (MediaDatabase) intent.getSerializableExtra("serializableData");
        glViewWidth = intent.getIntExtra("glWidthEditor", screenWidth);
        glViewHeight = intent.getIntExtra("glHeightEditor", screenHeight);
        editorRenderTime = intent.getFloatExtra("editorRenderTime", 0);
        editorClipIndex = intent.getIntExtra("editorClipIndex", 0);
        // TextListLoadThread is started before the views are set up.
        TextListLoadThread loadThread = new TextListLoadThread(this);
        loadThread.start();
        initViews();
        bindListeners();
        initFontAndColorAdapters();
        // Read last, so the tip delay is known before onResume may post a tip.
        popupDelayMs = getResources().getInteger(R.integer.popup_delay_time);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The back key discards the edits, the same as exitEdit(false), and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitEdit(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化对应字体和色彩状态
     */
    public void initFontAndColorAdapters()
    {
        // 初始化color数组
        colorItems = new ArrayList<HashMap<String, String>>();
        // One item per ColorTable entry, storing the colour value as a decimal string under
        // "drawable" with type "1"; the first colour is shown by default.
        for (int i = 0; i < ColorTable.colors.length; i++)
        {
            HashMap<String, String> itemHashMap = new HashMap<String, String>();
            itemHashMap.put("drawable", String.valueOf(ColorTable.colors[i]));
            itemHashMap.put("type", "1");
            colorItems.add(itemHashMap);
        }
        // 初始化colorSliding
        colorAdapter = new ColorSlidingAdapter(this, context);
        colorAdapter.setItems(colorItems);
        colorSliding.removeAllViews();
        colorSliding.setpadding(3);
        colorSliding.setAdapter(colorAdapter);
        colorSliding.showOnlyItem(0);

        // 初始化font数组
        fontItems = new ArrayList<HashMap<String, String>>();
        // One item per label, "0" to "9", used as the font_type value; the slider starts on item
        // 2.
        for (int i = 0; i < digitLabels.length; i++)
        {
            HashMap<String, String> itemHashMap = new HashMap<String, String>();
            itemHashMap.put("font_type", digitLabels[i]);
            fontItems.add(itemHashMap);
        }
        // 初始化FontSliding
        fontTypeAdapter = new FontTypeAdapter(this, context);
        fontTypeAdapter.setItems(fontItems);
        fontTypeSliding.removeAllViews();
        fontTypeSliding.setpadding(3);
        fontTypeSliding.setAdapter(fontTypeAdapter);
        fontTypeSliding.showOnlyItem(2);
    }

    /**
     * Finds the views, routes the back, next, preview area, preview button, add and delete clicks
     * to one shared TextToolbarClickListener, and creates the handler and overlay touch listener.
     */
    private void initViews()
    {
        previewContainer = (FrameLayout)
                findViewById(R.id.fl_preview_container_conf_text);
        previewButton = (Button) findViewById(R.id.btn_preview_conf_text);
        lengthView = (TextView) findViewById(R.id.tv_length_conf_text);
        seekTimeView = (TextView) findViewById(R.id.tv_seek_conf_text);
        timelineView = (TextTimelineView) findViewById(R.id.timeline_view_conf_text);
        addTextButton = (ImageButton) findViewById(R.id.ib_add_text_conf_text);
        deleteTextButton = (ImageButton) findViewById(R.id.ib_del_text_conf_text);
        glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview_conf_text);
        commonPreviewContainer = (FrameLayout) findViewById(R.id.fl_preview_container_common);
        textColorPanel = (LinearLayout) findViewById(R.id.ln_editor_color_conf_text);
        colorHsView = (LinearLayout) findViewById(R.id.ln_editor_color_hsview);
        colorButton = (Button) findViewById(R.id.bt_editor_color);
        fontHsView = (LinearLayout) findViewById(R.id.ln_editor_font_hsview);
        fontButton = (Button) findViewById(R.id.bt_editor_font);
        colorSliding = (SlidingLayout) findViewById(R.id.ln_color_sliding);
        fontTypeSliding = (SlidingLayout) findViewById(R.id.ln_fonttype_sliding);
        fontTypeButton = (Button) findViewById(R.id.bt_editor_fonttype);
        fontTypeHsView = (LinearLayout) findViewById(R.id.ln_editor_fonttype_hsview);
        fontSeekBar = (SeekBar) findViewById(R.id.font_seekBar);
        // Progress 50 matches the default text size of 50.
        fontSeekBar.setProgress(50);

        TextToolbarClickListener textListener = new TextToolbarClickListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(textListener);
        View backImg = findViewById(R.id.iv_back_cross);
        backImg.setVisibility(View.VISIBLE);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
        nextLayout.setOnClickListener(textListener);
        View nextImg = findViewById(R.id.iv_next_tick);
        nextImg.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.editor_text));

        previewContainer.setOnClickListener(textListener);
        previewButton.setOnClickListener(textListener);
        deleteTextButton.setOnClickListener(textListener);
        addTextButton.setOnClickListener(textListener);

        // Both buttons start disabled; updateTextControls enables the add button once a text state
        // is known.
        deleteTextButton.setEnabled(false);
        addTextButton.setEnabled(false);
        handler = new ConfigTextHandler(this);
        timelineView.setOnTimelineListener(this);
        seekTimeView.setText("" + SystemUtility
                .getTimeMinSecFormt(0));
        puzzleView = (FreePuzzleView) this.findViewById(R.id.freepuzzleview_conf_text);
        puzzleView.setTouchListener(new TextTransformListener(this));
    }

    /**
     * 给字幕编辑界面各个button绑定事件
     */
    private void bindListeners()
    {
        // 切换颜色的Button
        colorButton.setOnClickListener(new PreviewPanelToggleListener(this));
        // 切换字体的Button
        fontButton.setOnClickListener(new ToolbarToggleListener(this));
        // 切换字体类型的Button
        fontTypeButton.setOnClickListener(new BottomBarToggleListener(this));
        // 切换字体颜色的控件
        colorSliding.setOnSelectOnclickListener(new TextColorSelectListener(this));
        // 切换字体的控件
        fontTypeSliding.setOnSelectOnclickListener(new FontTypeSelectListener(this));
    }

    /**
     * Only playback running at pause time is recorded; the preview, its pins and both services are
     * paused together.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        // Playback state is recorded here only when isPlaying() is true. In that case onResume
        // resumes it after 800 ms.
        if (previewView != null && previewView.isPlaying())
        {
            resumeAfterPause = true;
            previewView.pausePlayback();
            previewView.pausePins();
            pauseServices();
        }
        else
        {
            resumeAfterPause = false;
        }
    }

    /**
     * Marks a return from another screen, which onResume uses to skip the tip.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        restarted = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // The flag is cleared before posting, so a second onResume does not post the runnable
        // again.
        if (resumeAfterPause)
        {
            resumeAfterPause = false;
            handler.postDelayed(new TextStopRunnable(this), 800);
        }

        // 跳转到别的activity时，不必执行弹窗逻辑
        if (restarted)
        {
            return;
        }
        // 需要时弹出提示
        if (PrefsHelper.shouldShowPreviewSubtitleAxisTip(this))
        {
            // 界面刚刚显示的时候需要延时显示
            timelineView.postDelayed(new TextPopMsgRunnable(this), popupDelayMs);
        }
    }

    // 首次获得焦点时创建预览
    boolean needsLayoutInit = true;
    /**
     * Set true once the preview has been built on the first window focus.
     */
    boolean fxReady = false;

    /**
     * The preview is built on the first focus change only, once the layout exists;
     * TextSeekClipRunnable is queued after it so it runs after the preview and clipController
     * exist.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (needsLayoutInit)
        {
            needsLayoutInit = false;
            createPreviewView();
            handler.post(new TextSeekClipRunnable(this));
            fxReady = true;

        }
    }

}
