/*
 * Edits voice-over clips against a video's timeline and hands the result back to the editor.
 * onCreate reads a MediaDatabase from the launching Intent, keeps a copy of its voice list, and
 * builds the views and a first preview surface. On the first window focus, changeGlViewSizeDynamic
 * rebuilds the preview at the editor's size, moves text and sticker overlays to match, and creates
 * the TimelineDataManager. After that, timeline drags seek the preview, and the seek bar sets the
 * video/voice volume split. A bound VoiceClipService is started and paused together with the
 * preview. exitEditor returns the database to EditorActivity with result code 6.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.TimelineCallback;
import com.obsavel.videoeditor.tool.VoiceTimelineView;
import com.obsavel.videoeditor.util2.ClipUtils;

import java.util.ArrayList;

import hl.productor.fxlib.EngineState;
import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoPreviewView;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.dradelor.videoeditor.database.TextEntity;

/**
 * 配音编辑
 */
public class ConfigVoiceActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
        TimelineCallback {

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set in changeGlViewSizeDynamic and sent back in exitEditor. Because the field is static,
     * onCreate's intent-extra defaults pick up the value left by an earlier instance, or 0 on
     * first load.
     */
    private static int glWidthConfig;
    private static int glHeightConfig;

    /**
     * Half the gap between the surface size read on first focus and the target size, so the
     * preview sits centred. Each text and sticker gets these values as change_x and change_y.
     */
    public static float glViewWidthChange = 0f;
    public static float glViewHeightChange = 0f;

    /**
     * Target preview size, taken from the editor's glWidthEditor and glHeightEditor extras in
     * onCreate.
     */
    public static int glWidth = 0;
    public static int glHeight = 0;
    /**
     * Top and bottom of the resized preview, measured from the origin of its container's parent.
     */
    public static float glViewTop = 0f;
    public static float glViewBottom = 0f;
    public static boolean isVoiceEnabled = true;

    TextView seekTimeText;
    TextView lengthText;

    com.obsavel.videoeditor.tool.VoiceTimelineView timelineView;
    int originalWidth;
    int originalHeight;
    private ImageButton cancel_voice_btn;
    ImageButton add_voice_btn;
    ImageButton delete_voice_btn;

    private TextView titleText;

    private RelativeLayout backButton;
    private RelativeLayout nextButton;

    private TextView tv_music_label;
    private TextView tv_music_translation;

    int maxDuration;


    /**
     * Makes the one-time sizing in onWindowFocusChanged run only on the first focus.
     */
    boolean flag_first_focus = true;
    Button previewButton;
    Button muteButton;
    private Button confSetAudioButton;
    FrameLayout previewSurfaceView;

    Handler myHandler;
    private final String logTag = "ConfigVoiceActivity"; // 标签

    VideoPreviewView mGLSurfaceView;

    // 配音数据
    private ArrayList<SoundEntity> voiceList;
    /**
     * Copy of the database's voice list taken in onCreate, written back by exitEditor(false).
     */
    private RelativeLayout rl_glsurfaceview;

    TimelineDataManager mPlayer;

    MediaDatabase mediaDatabase;

    private LinearLayout ln_seek_volume;

    SoundEntity currentSound;

    private TextView tv_video_translation;
    int selectedIndex = 0;
    VoiceClipService voiceService = null;

    private final int modeNewSound = 2457;
    private final int modeAddSound = 2458;
    private final int modeEditSound = 2459;
    /**
     * Only modeAddSound changes behaviour in the code shown: it changes which controls
     * updateSoundControls shows and stops seekRenderTime from moving the preview.
     */
    int soundMode = modeNewSound;
    SeekBar translationProgress;
    int maxVolume = 100;

    long lastTouchTime = 0;
    boolean isTouching = false;

    int pendingFocusIndex = -1;

    /**
     * Render time and clip index passed by the editor, used when the TimelineDataManager is first
     * created.
     */
    float startRenderTime = 0;
    int startClipIndex = 0;

    public boolean isSeeking = false;

    int popupDelayTime = 0;
    boolean isFirstLaunch = true;
    private boolean isRestarted;

    private ServiceConnection voiceServiceConnection =
            new ConfigVoiceServiceConnection(this);

    /**
     * Set by onPause when the preview was playing, and consumed by the next onResume.
     */
    boolean b_resume_is_playing = false;


    /**
     * Surface size read on first window focus, before the resize, used to compute the centring
     * offsets.
     */
    int glViewHeight = 0;
    int glViewWidth = 0;

    int glWidthCache = 0;
    int glHeightCache = 0;
    float glOriginY = 0f;
    /**
     * Preview size used by the editor; compared with glWidthConfig/glHeightConfig to decide
     * whether overlays need rescaling.
     */
    private int editorGlWidth = 0;
    private int editorGlHeight = 0;

    float renderTimeOffset = 0f;

    private float last_layoutY;

    int lastSelectedIndex = -1;

    private boolean isSoundModified = false;

    boolean b_glsurfaceview_first = false;


    /**
     * Finds the views and gives the back, next, preview, delete, cancel and mute controls one
     * shared click listener. It also creates the first preview surface; changeGlViewSizeDynamic
     * later replaces it with a correctly sized one.
     */
    private void initViews() {
        previewSurfaceView = (FrameLayout) findViewById(R.id.conf_preview_container);
        // 预览按钮
        previewButton = (Button) findViewById(R.id.conf_btn_preview);
        muteButton = (Button) findViewById(R.id.bt_video_sound_mute);
        muteButton.setVisibility(View.INVISIBLE);
        confSetAudioButton =(Button) findViewById(R.id.conf_set_audio);
        // 变声 声音长度
        lengthText = (TextView) findViewById(R.id.conf_text_length);
        // 变声 定位
        seekTimeText = (TextView) findViewById(R.id.conf_text_seek);

        timelineView = (VoiceTimelineView) findViewById(R.id.conf_timeline_view);

        // 声音按钮  添加和删除的 按钮
        add_voice_btn =  (ImageButton) findViewById(R.id.conf_add_music);
        delete_voice_btn = (ImageButton) findViewById(R.id.conf_del_music);
        cancel_voice_btn = (ImageButton) findViewById(R.id.conf_cancel_music);


        rl_glsurfaceview = (RelativeLayout) findViewById(R.id.conf_rl_fx_openglview);

        ln_seek_volume = (LinearLayout) findViewById(R.id.conf_ln_seek_volume);
        tv_video_translation = (TextView) findViewById(R.id.conf_volume_video);
        tv_music_label = (TextView) findViewById(R.id.conf_volume_music_label);
        tv_music_translation = (TextView) findViewById(R.id.conf_volume_music);
        tv_music_label.setText(R.string.voice);

        translationProgress = (SeekBar) findViewById(R.id.conf_volume_seek);


        ConfigVoiceClickListener clickListener = new ConfigVoiceClickListener(this);

        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);
        nextButton = (RelativeLayout) findViewById(R.id.rl_next);
        nextButton.setOnClickListener(clickListener);
        findViewById(R.id.iv_next_tick).setVisibility(View.VISIBLE);

        // 标题栏
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getText(R.string.voice));

        // 播放
        previewSurfaceView.setOnClickListener(clickListener);
        previewButton.setOnClickListener(clickListener);
        delete_voice_btn.setOnClickListener(clickListener);
        cancel_voice_btn.setOnClickListener(clickListener);

        // 禁音按钮
        muteButton.setOnClickListener(clickListener);

        translationProgress.setOnSeekBarChangeListener(this);

        // The add button stays disabled until the first updateSoundControls call. The volume seek
        // bar and delete button start disabled.
        add_voice_btn.setEnabled(false);
        translationProgress.setEnabled(false);
        delete_voice_btn.setEnabled(false);

        add_voice_btn.setOnTouchListener(new VoiceRecordTouchListener(this));

        // The handler has to exist before the preview view, because the view is constructed with
        // it.
        myHandler = new ConfigVoiceHandler(this);
        mGLSurfaceView = new VideoPreviewView(this, myHandler);
        mGLSurfaceView.setEditorState(7);

        rl_glsurfaceview.addView(mGLSurfaceView);

        timelineView.setOnTimelineListener(this);

        seekTimeText.setText(""
                + SystemUtility.getTimeMinSecFormt(0));

    }


    /**
     * 展示预览效果
     */
    final void seekToRenderTime(float seekTime) {

        // The clip is chosen by seekTime, but the in-clip offset comes from the surface's current
        // render time: render time − clip timeline start + trim start. Example: render 12.0 s,
        // clip starting at 10.0 s, trim 3.0 s gives 5.0 s. That is over the 0.1 s threshold, so a
        // seek is posted after 250 ms. A stop-preview runnable is posted after 250 ms whether or
        // not a seek is. Image clips post nothing.
        if (mGLSurfaceView == null || mPlayer == null) {
            return;
        }

        int tmp_cur_clip_index = mPlayer.getMediaClipIndexByTime(seekTime);
        ArrayList<MediaClipEntity> clipList = mPlayer.getFxMediaDatabase()
                .getClipList();
        if (clipList != null) {
            EdLog.logInfo("ClearVideoPath", "EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:" + tmp_cur_clip_index);
            MediaClipEntity mediaClipEntity = clipList.get(tmp_cur_clip_index);

            if (mediaClipEntity.type != MediaType.Image) {
                float tmpCurSeekStartTime = mGLSurfaceView.getRenderTime()
                        - mediaClipEntity.gVideoClipStartTime
                        + mediaClipEntity.trimStartTime;

                EdLog.logInfo("ConfigVoiceActivity","prepared===" + mGLSurfaceView.getRenderTime() + "===" + mediaClipEntity.gVideoClipStartTime + "===" + mediaClipEntity.trimStartTime);

                if (tmpCurSeekStartTime > 0.1) {
                    myHandler.postDelayed(new SeekVideoRunnable(this, tmpCurSeekStartTime), 250);
                }

                myHandler.postDelayed(new StopPreviewRunnable(this), 250);

            }
        }

    }

    final void updateSoundControls(SoundEntity sound, int mode) {

        // With no sound selected, only the add button is shown; it is marked selected in add mode.
        if (sound == null) {
            add_voice_btn.setVisibility(View.VISIBLE);
            delete_voice_btn.setVisibility(View.GONE);
            ln_seek_volume.setVisibility(View.GONE);

            if(mode == modeAddSound) {
                add_voice_btn.setSelected(true);
            } else {
                add_voice_btn.setSelected(false);
            }

        } else {
            // With a sound selected, add mode keeps the add button and hides delete and volume.
            // Any other mode shows delete and the volume row instead.
            if(mode == modeAddSound) {
                add_voice_btn.setSelected(true);
                add_voice_btn.setVisibility(View.VISIBLE);
                delete_voice_btn.setVisibility(View.GONE);
                ln_seek_volume.setVisibility(View.GONE);

                // The bar holds the video share, and the voice gets the rest. Example:
                // musicset_video 30 shows "30%" for video and "70%" for voice.
                translationProgress.setProgress(sound.musicset_video);
                tv_video_translation.setText(sound.musicset_video + "%");
                tv_music_translation.setText((100 - sound.musicset_video) + "%");
            } else {
                add_voice_btn.setSelected(false);
                add_voice_btn.setVisibility(View.GONE);
                delete_voice_btn.setVisibility(View.VISIBLE);
                ln_seek_volume.setVisibility(View.VISIBLE);

                translationProgress.setProgress(sound.musicset_video);
                tv_video_translation.setText(sound.musicset_video + "%");
                tv_music_translation.setText((100 - sound.musicset_video) + "%");
            }
        }

        // Enables the add button, which initViews disabled.
        if(!add_voice_btn.isEnabled()) {
            add_voice_btn.setEnabled(true);
        }


    }


    /**
     * A true argument pauses preview and voice, then selects the sound under the timeline cursor.
     * A false argument clears the selection, starts the voice service and plays the preview. Both
     * branches disable the preview button and surface, then post a runnable after the
     * delay_response_time resource delay.
     */
    final void setPlayingState(boolean isPlaying) {

        if (isPlaying) {

            previewButton.setEnabled(false);
            previewSurfaceView.setEnabled(false);

            pauseVoicePlayback();
            mGLSurfaceView.pausePlayback();
            previewButton.setVisibility(View.VISIBLE);

            currentSound = timelineView.selectAtCursor(true);
            updateSoundControls(currentSound, soundMode);

            myHandler.postDelayed(new EnableControlsRunnable(this), getResources().getInteger(R.integer.delay_response_time));

        } else {

            previewButton.setEnabled(false);
            previewSurfaceView.setEnabled(false);

            timelineView.clearSelection();

            stopVoicePlayback();
            mGLSurfaceView.startPlayback();

            // Any value other than -1 is put back to -1 before playing; onTimelineChanged does the
            // same.
            if (mGLSurfaceView.getAllTransOnlyShowIndex() != -1) {
                mGLSurfaceView.setAllTransOnlyShowIndex(-1);
            }

            previewButton.setVisibility(View.GONE);

            myHandler.postDelayed(new EnableControlsAltRunnable(this), getResources().getInteger(R.integer.delay_response_time));

        }

    }




    /**
     * Calls startPlay on the service when it is bound. Otherwise it only requests a bind, so
     * nothing is started in this call.
     */
    final synchronized void stopVoicePlayback() {

        if (voiceService != null) {
            voiceService.startPlay();
        } else {
            bindVoiceService();
        }

    }



    /**
     * progress is in milliseconds. Nothing happens while the preview plays or when maxDuration is
     * 0.
     */
    void seekRenderTime(int progress) {

        if (mGLSurfaceView.isPlaying() || maxDuration == 0) {
            return;
        }

        // Pulls a seek to the very end back by 1 ms, so the time stays inside the timeline.
        if (progress == maxDuration) {
            progress = progress - 1;
        }


        // Example: 5000 ms becomes 5.0 s. In add mode the preview is not moved at all.
        float newRenderTime = progress / 1000f;
        if (soundMode != modeAddSound) {
            mGLSurfaceView.setRenderTime(newRenderTime);

            ArrayList<MediaClipEntity> list = mPlayer.getFxMediaDatabase().getClipList();
            if (list != null) {
                MediaClipEntity mediaClipEntity = list.get(mPlayer.getMediaClipIndexByTime(newRenderTime));
                if (mediaClipEntity.type == MediaType.Video) {
                    // Example: render 12.0 s, video clip starting at 10.0 s, trim 0.5 s gives 2.5
                    // s. That becomes (int)(2.5 × 1000) + 10 = 2510 ms for seekVideo. Offsets of
                    // 0.1 s or less are not seeked.
                    float tmpCurSeekStartTime = newRenderTime - mediaClipEntity.gVideoClipStartTime + mediaClipEntity.trimStartTime;
                    if (tmpCurSeekStartTime > 0.1) {
                        int tmpCurSeekStartTimeTmp = (int) ((tmpCurSeekStartTime) * 1000) + 10;
                        mGLSurfaceView.seekVideo(tmpCurSeekStartTimeTmp);
                    }
                }
            }

        }
    }



    /**
     * 退出
     *
     */
    final void exitEditor(boolean isSaveMedia) {
        // Unless the changes are kept, the copy taken on entry replaces the database's voice list.
        if (!isSaveMedia) {
            mediaDatabase.setVoiceList(voiceList);
        }
        // Stops the preview before its container's views are removed.
        if (mGLSurfaceView != null) {
            mGLSurfaceView.stopPins();
        }

        rl_glsurfaceview.removeAllViews();

        unbindVoiceService();

        Intent intent = new Intent(ConfigVoiceActivity.this,
                EditorActivity.class);
        // The database goes back whether or not changes were kept. Only its voice list differs
        // between the two cases.
        intent.putExtra("serializableData", mediaDatabase);

        intent.putExtra("isConfigTextEditor", true);
        intent.putExtra("isConfigStickerEditor", true);
        intent.putExtra("isConfigDrawEditor", true);

        intent.putExtra("glWidthConfig", glWidthConfig);
        intent.putExtra("glHeightConfig", glHeightConfig);
        // The result code 6 and the three editor flags set to true are fixed values.
        setResult(6, intent);
        finish();
    }


    /**
     * Does nothing while the service is unbound.
     */
    final synchronized void pauseVoicePlayback() {

        if (voiceService != null) {
            voiceService.pausePlay();
        }

    }


    private void bindVoiceService() {
        if (voiceService == null) {
            Intent intent = new Intent(this, VoiceClipService.class);

            // BIND_AUTO_CREATE creates the service if it isn't running. voiceService is not set
            // here; the connection object sets it.
            bindService(intent, voiceServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    private void unbindVoiceService() {

        if (voiceService != null) {

            try {
                // The field is cleared before unbinding, so a failed unbind is only logged and
                // still leaves voiceService null.
                voiceService.stopPlay();
                voiceService = null;
                unbindService(voiceServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conf_voice);


        // 得到传入的MediaDatabase
        Intent intent = getIntent();
        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
                "serializableData");

        // Without these extras, the static config size from an earlier instance is the fallback.
        editorGlWidth = intent.getIntExtra("glWidthEditor", glWidthConfig);
        editorGlHeight = intent.getIntExtra("glHeightEditor", glHeightConfig);
        glWidth = editorGlWidth;
        glHeight = editorGlHeight;

        startRenderTime = intent.getFloatExtra("editorRenderTime", 0f);
        startClipIndex = intent.getIntExtra("editorClipIndex", 0);

        // The voice list is copied on entry, so leaving without keeping the changes can put the
        // database's list back as it was.
        voiceList = new ArrayList<>();
        // A null voice list gives an empty copy, which exitEditor(false) would then store as the
        // voice list.
        if(mediaDatabase.getVoiceList() != null) {
            voiceList.addAll(ClipUtils.copySounds(mediaDatabase.getVoiceList()));
        }


        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        initViews();

        // Delay for the tip popup that onResume schedules.
        popupDelayTime = getResources().getInteger(R.integer.popup_delay_time);



    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back drops the changes: it puts back the voice list copied on entry and returns to the
        // editor.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEditor(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Records the playing state only when the preview is actually playing; preview and voice
        // are both paused.
        if (mGLSurfaceView != null && mGLSurfaceView.isPlaying()) {
            b_resume_is_playing = true;
            mGLSurfaceView.pausePlayback();
            mGLSurfaceView.stopPlayback();
            pauseVoicePlayback();
        } else {
            b_resume_is_playing = false;
        }

    }


    /**
     * 音量进度 改变时调用
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The bar is the video share, and the voice gets the rest. Example: progress 40 shows
        // "40%" video and "60%" voice, and sets the service volume to 0.6 on both channels.
        int changedProgress = 100 - progress;

        // 判断音量是否为最大，是则强制减1
        if (progress == 100) {
            // Progress 100 is pushed back to 99. That call re-enters this listener with 99, so the
            // labels never show 100% / 0%.
            translationProgress.setProgress(progress - 1);
        } else {
            tv_video_translation.setText(progress + "%");
            tv_music_translation.setText(changedProgress + "%");
            // In single-sound mode, only the selected sound takes the value. Otherwise every entry
            // in the database's voice and sound lists does. These are the live database lists, not
            // the copy made in onCreate.
            if (EngineState.singleSoundMode) {
                if (currentSound != null) {
                    currentSound.musicset_video = progress;
                }
            } else {
                ArrayList<SoundEntity> tempVoiceList = mediaDatabase.getVoiceList();
                if (tempVoiceList != null) {
                    int tempVoiceListLen = tempVoiceList.size();
                    SoundEntity tempSoundEntity = null;
                    for (int i = 0; i < tempVoiceListLen; i++) {
                        tempSoundEntity = tempVoiceList.get(i);
                        if (tempSoundEntity != null) {
                            tempSoundEntity.musicset_video = progress;
                        }
                    }
                }

                ArrayList<SoundEntity> tempSoundList = mediaDatabase.getSoundList();
                if (tempSoundList != null) {
                    int tempSoundListLen = tempSoundList.size();
                    SoundEntity tempSoundEntity = null;
                    for (int i = 0; i < tempSoundListLen; i++) {
                        tempSoundEntity = tempSoundList.get(i);
                        if (tempSoundEntity != null) {
                            tempSoundEntity.musicset_video = progress;
                        }
                    }
                }
            }

            if(voiceService != null) {
                voiceService.setVolume(changedProgress / 100f, changedProgress / 100f);
            }

            if (progress == 0) {
                EdToast.showToast(R.string.video_mute_tip);
            }

            // Message 43 is sent after every accepted change.
            Message message = new Message();
            message.what = 43;
            myHandler.sendMessage(message);

        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart, onResume no longer offers the voice-axis tip.
        isRestarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (mGLSurfaceView != null) {
            // The preview is unmuted on every resume.
            mGLSurfaceView.setVideoMute(false,true);
        }
        if (b_resume_is_playing) {
            b_resume_is_playing = false;
            // Only a resume following a pause during playback posts this runnable, 800 ms later.
            myHandler.postDelayed(new HidePreviewRunnable(this), 800);
        }

        // The tip is offered only on the first start, and only if the preference allows it.
        if (!isRestarted && PrefsHelper.shouldShowPreviewVoiceAxisTip(this)) {
            timelineView.postDelayed(new VoicePopupRunnable(this), popupDelayTime);
        }
    }


    private void changeGlViewSizeDynamic() {
        // 生成配置界面的gl surfaceview
        if (mGLSurfaceView != null) {
            // Drops the old surface and resets FxManager, so the new surface starts from the
            // target size.
            rl_glsurfaceview.removeView(mGLSurfaceView);
            mGLSurfaceView = null;
        }
        FxManager.init();

        // Clearing mPlayer guarantees that the block at the end creates a new TimelineDataManager
        // bound to the new surface.
        mPlayer = null;

        mGLSurfaceView = new VideoPreviewView(ConfigVoiceActivity.this,
                myHandler);

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(glWidth, glHeight);
        mGLSurfaceView.setLayoutParams(linearParams);

        FxManager.setSize(glWidth, glHeight);

        mGLSurfaceView.setVisibility(View.VISIBLE);

        rl_glsurfaceview.removeAllViews();
        rl_glsurfaceview.addView(mGLSurfaceView);

        EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + glWidth + " height:" + glHeight);

        float oldGlViewInstraX = glViewHeightChange;
        float oldGlViewInstraY = glViewWidthChange;

        // A view that has just been added has not been laid out, so getWidth() and getHeight() are
        // normally 0 and glWidth/glHeight are used.
        glWidthConfig = mGLSurfaceView.getWidth() == 0 ? glWidth :  mGLSurfaceView.getWidth();
        glHeightConfig = mGLSurfaceView.getHeight() == 0 ? glHeight : mGLSurfaceView.getHeight();
        // Example: surface 1080×1080 on first focus, target 1080×608. That gives a width change of
        // 0 and a height change of 236, so glViewTop is 236 + glOriginY and glViewBottom is
        // glViewTop + 608.
        glViewWidthChange = (glViewWidth - glWidth) / 2f;
        glViewHeightChange = (glViewHeight - glHeight) / 2f;

        glViewTop = glViewHeightChange + glOriginY;
        glViewBottom = glViewTop + glHeight;


        EdLog.logInfo("EditorActivity","changeGlViewSizeDynamic oldGlViewWidthChange:" + oldGlViewInstraY + " glViewWidthChange:" + glViewWidthChange + " oldGlViewHeightChange:" + oldGlViewInstraX + " glViewHeightChange:" + glViewHeightChange + " glOriginY:" + glOriginY + " glViewTop:" + glViewTop + " glViewTop:" + glViewBottom);




        // When the view-change flag is set, every overlay takes the new offsets. Any saved config
        // position and size is copied in, and zeroing config_offset_x / configStickerPosX stops it
        // being applied again. The flag is then cleared.
        if (mediaDatabase.isViewChangeEditor) {
            ArrayList<TextEntity> tempTextList = mediaDatabase.getTextList();
            int tempTextListLen = tempTextList.size();
            TextEntity tempTextEntity = null;
            for (int i = 0; i < tempTextListLen; i++) {
                tempTextEntity = tempTextList.get(i);
                tempTextEntity.change_x = glViewWidthChange;
                tempTextEntity.change_y = glViewHeightChange;

                if (tempTextEntity.config_offset_x != 0) {
                    tempTextEntity.offset_x = tempTextEntity.config_offset_x;
                    tempTextEntity.offset_y = tempTextEntity.config_offset_y;
                    tempTextEntity.size = tempTextEntity.config_size;
                    tempTextEntity.config_offset_x=0;
                }
            }

            ArrayList<FxStickerEntity> tempStickerList = mediaDatabase.getStickerList();
            int tempStickerListLen = tempStickerList.size();
            FxStickerEntity tempStickerEntity = null;
            for (int i = 0; i < tempStickerListLen; i++) {
                tempStickerEntity = tempStickerList.get(i);
                tempStickerEntity.change_x = glViewWidthChange;
                tempStickerEntity.change_y = glViewHeightChange;

                if (tempStickerEntity.configStickerPosX != 0) {
                    tempStickerEntity.stickerPosX = tempStickerEntity.configStickerPosX;
                    tempStickerEntity.stickerPosY = tempStickerEntity.configStickerPosY;
                    tempStickerEntity.stickerWidth = tempStickerEntity.configStickerWidth;
                    tempStickerEntity.stickerHeight = tempStickerEntity.configStickerHeight;
                    tempStickerEntity.configStickerPosX=0;
                }
            }

            ArrayList<FxStickerEntity> drawStickerList = mediaDatabase.getDrawStickerList();
            int drawStickerListLen = drawStickerList.size();
            for (int i = 0; i < drawStickerListLen; i++) {
                tempStickerEntity = drawStickerList.get(i);
                tempStickerEntity.change_x = glViewWidthChange;
                tempStickerEntity.change_y = glViewHeightChange;

                if (tempStickerEntity.configStickerPosX != 0) {
                    tempStickerEntity.stickerPosX = tempStickerEntity.configStickerPosX;
                    tempStickerEntity.stickerPosY = tempStickerEntity.configStickerPosY;
                    tempStickerEntity.stickerWidth = tempStickerEntity.configStickerWidth;
                    tempStickerEntity.stickerHeight = tempStickerEntity.configStickerHeight;
                    tempStickerEntity.configStickerPosX=0;
                }
            }
            mediaDatabase.isViewChangeEditor = false;
        } else {
            // Rescales only outside square mode and only when the editor size differs. Example:
            // editor 720×1280 and config 540×960 give scales of 0.75 on each axis.
            if (!mediaDatabase.squareModeEnabled && (editorGlWidth != glWidthConfig || editorGlHeight != glHeightConfig)) {
                float viewScaleX = glWidthConfig / (float) editorGlWidth;
                float viewScaleY = glHeightConfig / (float) editorGlHeight;

                ArrayList<TextEntity> tempTextList = mediaDatabase.getTextList();
                int tempTextListLen = tempTextList.size();
                TextEntity tempTextEntity = null;
                for (int i = 0; i < tempTextListLen; i++) {
                    tempTextEntity = tempTextList.get(i);

                    // Overlays whose change_x and change_y are both 0 are placed at the centre of
                    // the config size.
                    if (tempTextEntity.change_x == 0 && tempTextEntity.change_y == 0) {
                        tempTextEntity.offset_x = glWidthConfig / 2;
                        tempTextEntity.offset_y = glHeightConfig / 2;
                    } else {
                        tempTextEntity.change_x = glViewWidthChange;
                        tempTextEntity.change_y = glViewHeightChange;

                        if (!tempTextEntity.isDraftMultEditor) {

                            // Unless the entry is a draft multi-edit, the config values are
                            // recomputed from the current ones, but only while config_offset_y
                            // still equals offset_y. Size is scaled by the X factor.
                            if (tempTextEntity.config_offset_y == tempTextEntity.offset_y) {
                                tempTextEntity.config_offset_x = tempTextEntity.offset_x * viewScaleX;
                                tempTextEntity.config_offset_y = tempTextEntity.offset_y * viewScaleY;
                                tempTextEntity.config_size = tempTextEntity.size * viewScaleX;
                            }
                        }

                        if (tempTextEntity.config_offset_x != 0) {
                            tempTextEntity.offset_x = tempTextEntity.config_offset_x;
                            tempTextEntity.offset_y = tempTextEntity.config_offset_y;
                            tempTextEntity.size = tempTextEntity.config_size;
                        }
                    }
                }

                ArrayList<FxStickerEntity> tempStickerList = mediaDatabase.getStickerList();
                int tempStickerListLen = tempStickerList.size();
                FxStickerEntity tempStickerEntity = null;
                for (int i = 0; i < tempStickerListLen; i++) {
                    tempStickerEntity = tempStickerList.get(i);

                    if (tempStickerEntity.change_x == 0 && tempStickerEntity.change_y == 0) {
                        tempStickerEntity.stickerPosX = glWidthConfig / 2;
                        tempStickerEntity.stickerPosY = glHeightConfig / 2;
                    } else {
                        tempStickerEntity.change_x = glViewWidthChange;
                        tempStickerEntity.change_y = glViewHeightChange;

                        if (!tempStickerEntity.isDraftMultEditor) {

                            if (tempStickerEntity.stickerPosY == tempStickerEntity.configStickerPosY) {
                                tempStickerEntity.configStickerPosX = tempStickerEntity.stickerPosX * viewScaleX;
                                tempStickerEntity.configStickerPosY = tempStickerEntity.stickerPosY * viewScaleY;
                                tempStickerEntity.configStickerWidth = tempStickerEntity.stickerWidth * viewScaleX;
                                // Sticker height is scaled by viewScaleX, the same factor as
                                // width.
                                tempStickerEntity.configStickerHeight = tempStickerEntity.stickerHeight * viewScaleX;
                            }
                        }

                        if (tempStickerEntity.configStickerPosX != 0) {
                            tempStickerEntity.stickerPosX = tempStickerEntity.configStickerPosX;
                            tempStickerEntity.stickerPosY = tempStickerEntity.configStickerPosY;
                            tempStickerEntity.stickerWidth = tempStickerEntity.configStickerWidth;
                            tempStickerEntity.stickerHeight = tempStickerEntity.configStickerHeight;
                        }
                    }
                }

                ArrayList<FxStickerEntity> drawStickerList = mediaDatabase.getDrawStickerList();
                int drawStickerListLen = drawStickerList.size();
                for (int i = 0; i < drawStickerListLen; i++) {
                    tempStickerEntity = drawStickerList.get(i);

                    // Draw stickers are never recomputed. They are only centred or given their
                    // saved config values.
                    if (tempStickerEntity.change_x == 0 && tempStickerEntity.change_y == 0) {
                        tempStickerEntity.stickerPosX = glWidthConfig / 2;
                        tempStickerEntity.stickerPosY = glHeightConfig / 2;
                    } else {
                        tempStickerEntity.change_x = glViewWidthChange;
                        tempStickerEntity.change_y = glViewHeightChange;

                        if (tempStickerEntity.configStickerPosX != 0) {
                            tempStickerEntity.stickerPosX = tempStickerEntity.configStickerPosX;
                            tempStickerEntity.stickerPosY = tempStickerEntity.configStickerPosY;
                            tempStickerEntity.stickerWidth = tempStickerEntity.configStickerWidth;
                            tempStickerEntity.stickerHeight = tempStickerEntity.configStickerHeight;
                        }
                    }
                }
            }
        }

        // The new surface starts at the editor's render time, with a seek range from the editor's
        // clip index to the next index. Message 8 is sent, and a reset runnable is posted after
        // the player is created.
        if (mPlayer == null) {
            mGLSurfaceView.setRenderTime(startRenderTime);
            mGLSurfaceView.setSeekRange(startClipIndex, startClipIndex + 1);
            mPlayer = new TimelineDataManager(ConfigVoiceActivity.this, mGLSurfaceView, myHandler);

            Message message = new Message();
            message.what = 8;
            myHandler.sendMessage(message);

            myHandler.post(new PlaybackResetRunnable(this));
        }

    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);



        // By the first focus the layout has run, so the surface's size reflects the available
        // area. The resize and the repeating time task depend on that size.
        if(flag_first_focus) {

            flag_first_focus = false;

            glViewWidth = mGLSurfaceView.getWidth();
            glViewHeight = mGLSurfaceView.getHeight();

            glOriginY = rl_glsurfaceview.getY();
            changeGlViewSizeDynamic();

            b_glsurfaceview_first = true;

            myHandler.post(new VoiceTimeUpdateTask(this));

        }



    }


    @Override
    public void onTimelineChanged(int progressX) {
        // Converts the timeline's pixel position to milliseconds before updating the label and
        // seeking.
        int seekMsec = timelineView.pixelToMsec(progressX);
        seekTimeText.setText(SystemUtility.getTimeMinSecFormt(seekMsec));
        seekRenderTime(seekMsec);
        if (mGLSurfaceView.getAllTransOnlyShowIndex() != -1) {
            mGLSurfaceView.setAllTransOnlyShowIndex(-1);
        }

    }

    @Override
    public void onTouchDown(VoiceTimelineView view) {

        // Touching the timeline pauses playback so dragging can seek; seekRenderTime ignores seeks
        // while playing.
        if(mGLSurfaceView.isPlaying()) {
            mGLSurfaceView.pausePlayback();

            pauseVoicePlayback();
            previewButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSoundChanged(SoundEntity sound) {

        currentSound = sound;
        // Controls follow the timeline's selection, using the current mode.
        updateSoundControls(currentSound, soundMode);

    }


    @Override
    public void onSlideFinished(VoiceTimelineView view) {
        EdToast.showToast(R.string.toast_voice_non_drag_tips);
    }
}
