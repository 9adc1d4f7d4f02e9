/*
 * Lets the user pick transition effects for the clips of a project handed over by the editor,
 * using a square OpenGL preview, a storyboard of clips and a horizontal list of ten transition
 * choices. onCreate reads the serialized MediaDatabase and the preview sizes from the intent and
 * builds the views. Creation of the VideoPreviewView waits for the first window focus, when the
 * container's position is known. Clip selection, reordering and apply actions post numbered
 * messages to a PlaybackHandler, while the music and voice services are bound, seeked, paused and
 * unbound in step with the preview. exitWithResult returns the database to the caller with result
 * code 11.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.FilterAdapter;
import com.obsavel.videoeditor.entity.FxFilterEntity;
import com.obsavel.videoeditor.entity.IndexedPath;
import com.obsavel.videoeditor.fx.AutoMode;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.SetMode;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.ExportDialog;
import com.obsavel.videoeditor.util2.ChangelogDialog;
import com.obsavel.videoeditor.util2.SystemRuntimeInfo;
import com.obsavel.videoeditor.view.HorizontalListView;
import com.obsavel.videoeditor.view.OnClipSelectedListener;
import com.obsavel.videoeditor.view.OnPositionChangedListener;
import com.obsavel.videoeditor.view.StoryBoardView;

import hl.productor.render.VideoPreviewView;

import java.util.ArrayList;
import java.util.List;

import com.obsavel.videoeditor.entity.FxTransEntity;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * 用于用户配置画面过渡效果
 */
public class ConfigTransActivity extends Activity implements AdapterView.OnItemClickListener,
        OnClipSelectedListener, OnPositionChangedListener {
    FrameLayout previewContainer;
    private RelativeLayout glViewContainer;
    Button previewButton;

    //storyboard
    StoryBoardView storyBoardView;
    private HorizontalListView transListView;
    FilterAdapter transListAdapter;

    private final String tag = "ConfigTransActivity";
    //媒体数据库
    MediaDatabase mediaDatabase;
    //编辑页面当前选中片段索引
    int clipIndex;
    //编辑页面当前选中的片段
    MediaClip currentClip;
    Context context;
    TimelineDataManager playbackController;
    VideoPreviewView glView;
    private RelativeLayout backButton;
    private RelativeLayout nextButton;
    private TextView titleView;
    Handler uiHandler;
    float renderTime;
    //OpenGL画布宽度与高度
    public static int glViewWidth = 0;
    public static int glViewHeight = 0;
    /**
     * These are static, so the last measured preview size outlives this activity instance.
     * changeGlViewSize records them, and getIntentData uses them as defaults when the intent has
     * no glWidthEditor or glHeightEditor extra.
     */
    private static int savedGlWidth;
    private static int savedGlHeight;

    /**
     * Filled from the display metrics in onCreate before initViews runs, so the square preview
     * container built there can size itself to the screen width.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Parallel to transNameIds, transKeys and transClickKeys: all four hold ten entries, and the
     * same position refers to the same transition, with position 0 being none. loadTransItems
     * pairs icons and names by that position.
     */
    public static int[] transIcons = {
            R.drawable.icon_effect_none,
            R.drawable.trans_clock,
            R.drawable.trans_iris_inout,
            R.drawable.trans_dissolution,
            R.drawable.trans_shutters,
            R.drawable.trans_dissolve,
            R.drawable.trans_reduce,
            R.drawable.trans_right,
            R.drawable.trans_white,
            R.drawable.trans_black};

    //过渡效果标题
    public static int[] transNameIds = {
            R.string.editor_trans_type_none, R.string.editor_trans_type_clock,
            R.string.editor_trans_type_iris_inout, R.string.editor_trans_type_dissolution,
            R.string.editor_trans_type_shutters, R.string.editor_trans_type_dissolve,
            R.string.editor_trans_type_reduce, R.string.editor_trans_type_right,
            R.string.editor_trans_type_white, R.string.editor_trans_type_black};

    public static String[] transKeys = {
            "OUTPUT_TRANS_NONE", "OUTPUT_TRANS_CLOCK", "OUTPUT_TRANS_IRIS_INOUT",
            "OUTPUT_TRANS_DISSOLUTION", "OUTPUT_TRANS_SHUTTERS", "OUTPUT_TRANS_DISSOLVE",
            "OUTPUT_TRANS_REDUCE", "OUTPUT_TRANS_RIGHT", "OUTPUT_TRANS_WHITE",
            "OUTPUT_TRANS_BLACK"};

    //画面过渡效果ID
    public static int[] transFxIds = {
            -1, 24, 25, 26, 23, 28, 14, 17, 15, 16, 10, 8, 9, 11, 6, 7
    };

    Integer selectedTransId;
    ImageView autoTransButton;

    int selectedClipIndex = -1;
    //编辑页面传入的渲染时间
    float editorRenderTime = 0;

    AudioClipService audioClipService;
    VoiceClipService voiceClipService;

    /**
     * Index-aligned with transIcons, one key per transition from none through black.
     */
    String[] transClickKeys = {
            "CLICK_EDITOR_SCREEN_TRANS_NONE",
            "CLICK_EDITOR_SCREEN_TRANS_CLOCK",
            "CLICK_EDITOR_SCREEN_TRANS_IRIS_INOUT",
            "CLICK_EDITOR_SCREEN_TRANS_DISSOLUTION",
            "CLICK_EDITOR_SCREEN_TRANS_SHUTTERS",
            "CLICK_EDITOR_SCREEN_TRANS_DISSOLVE",
            "CLICK_EDITOR_SCREEN_TRANS_REDUCE",
            "CLICK_EDITOR_SCREEN_TRANS_RIGHT",
            "CLICK_EDITOR_SCREEN_TRANS_WHITE",
            "CLICK_EDITOR_SCREEN_TRANS_BLACK"
    };

    private final int minClipCount = 1;
    /**
     * exitWithResult(false) puts this list back into the database, so leaving without saving hands
     * this list to the caller instead of the edited clips.
     */
    ArrayList<MediaClip> originalClips = new ArrayList<>();
    private float trimOffset = 0;
    /**
     * Set by onPause only when the preview was playing, and read by onResume to decide whether to
     * schedule a SeekClipRunnable.
     */
    boolean glPaused = false;
    float startRenderTime = 0;
    float clipStartSeconds = 0;
    boolean clipChangedFlag = false;
    float glSeekTime = 0;
    /**
     * changeGlViewSize sets each of these to half the difference between the recorded size in
     * glOriginY or glOriginX and the preview size. glViewTop and glViewBottom add the container's
     * y offset to give the vertical span of the preview.
     */
    public static float glViewWidthChange = 0;
    public static float glViewHeightChange = 0;
    public static float glViewTop = 0;
    public static float glViewBottom = 0;
    /**
     * Static, so it is shared by every instance of this activity. applyTransValues sets it only
     * for a single-clip choice and clears it for the other modes; stopPreview also clears it.
     */
    static boolean autoValueMode;
    float glViewLeftOffset = 0;
    float glViewTopOffset = 0;
    int unusedIndex;
    boolean settingAutoValues = false;
    boolean oneSelectApplied = false;

    private final int noIndex = -1;
    private final int firstIndex = 0;
    private final int secondIndex = 1;

    private AudioClipService audioService = null;
    /**
     * The same connection object has to be passed to both bindService and unbindService, because
     * Android matches an unbind to the ServiceConnection used when binding.
     */
    private ServiceConnection audioConnection = new TransMusicServiceConnection(this);
    private ServiceConnection voiceConnection = new TransVoiceServiceConnection(this);
    private int glWidthEditor;
    private int glHeightEditor;
    int selectedIndex = -1;
    //进度弹窗延时时间
    private int popupDelayTime;

    int glOriginX = 0;
    int glOriginY = 0;
    int glWidthOffset = 0;
    int glHeightOffset = 0;
    float glTop = 0;
    float glScale = 0;
    private float glTopOffset = 0;

    /**
     * Raised at the end of initViews and cleared by the first onWindowFocusChanged, so the preview
     * is set up once, after the layout has been measured.
     */
    boolean pendingInit = false;

    /**
     * 加载特效设置数据
     * @param viewType 面板类型 1=Transitions
     * @return
     */
    private List<IndexedPath> loadTransItems(int viewType) {
        // Type 1 selects the transition arrays. Each resulting item carries the drawable resource
        // id in index and the localized transition name in path, in the same order as transIcons.
        int[] resIcons = null;
        int[] resNameIds = null;
        switch (viewType) {
            case 0:
                break;
            case 1:
                resIcons = transIcons;
                resNameIds = transNameIds;
                break;
            default:
                break;
        }
        List<IndexedPath> data = new ArrayList<IndexedPath>();
        for (int index = 0; index < resIcons.length; index++) {
            IndexedPath item = new IndexedPath();
            item.index = resIcons[index];
            item.path = getResources().getString(resNameIds[index]);
            data.add(item);
        }
        return data;
    }

    /**
     * 自动选择单个画面特效弹层框
     *
     * @param mode 窗口模式
     * @param dismissClickListener 取消窗口回调
     * @param effectTitle 特效名称
     */
    final void showAutoSelectPopup(AutoMode mode,
                View.OnClickListener dismissClickListener, int effectTitle) {
        // Builds a dialog from popup_auto_select with three options: current values, auto values
        // and clear all. Each option gets its own listener class, which wraps the caller's
        // dismissClickListener together with this dialog.
        LayoutInflater popupBody = LayoutInflater.from(this);
        View autoSelectLayout = popupBody.inflate(R.layout.popup_auto_select, null);
        final Dialog dialog = new ExportDialog(this, R.style.fade_dialog_style);
        dialog.setContentView(autoSelectLayout);
        TextView currentValues = (TextView) dialog.findViewById(R.id.opera_current_values);
        TextView autoValues = (TextView) dialog.findViewById(R.id.opera_auto_values);
        TextView noValues = (TextView) dialog.findViewById(R.id.opera_all_clear);
        if (mode == AutoMode.FX_AUTO) {
            autoValues.setText(R.string.use_auto_fx_values);
            // When the effect passed in is the none entry, the current-values option is hidden.
            // Otherwise the quoted effect name is put in front of the label's existing text, so a
            // name X and a label T become "X":T.
            if (effectTitle == R.string.editor_fx_type_none) {
                currentValues.setVisibility(View.GONE);
            } else {
                currentValues.setText("\"" + context.getResources().getString(effectTitle) +"\":" +
                        currentValues.getText());
            }
        } else if (mode == AutoMode.TR_AUTO) {
            autoValues.setText(R.string.use_auto_tr_values);
            if (effectTitle == R.string.editor_trans_type_none) {
                currentValues.setVisibility(View.GONE);
            } else {
                currentValues.setText("\"" + context.getResources().getString(effectTitle) +"\":" +
                        currentValues.getText());
            }
        }
        currentValues.setOnClickListener(new TransCurrentValuesDismissListener(this,
                dismissClickListener, dialog));
        autoValues.setOnClickListener(new TransAutoValuesDismissListener(this,
                dismissClickListener, dialog));
        noValues.setOnClickListener(new DismissDialogClickListener(this,
                dismissClickListener, dialog));
        dialog.show();
    }

    /**
     * Sums the durations of the clips before position, in database order. For durations 3000, 5000
     * and 2000, position 2 gives 8000 and position 0 gives 0. The result is an int, so a caller
     * dividing it by 1000 gets whole seconds.
     */
    private int getClipsDurationBefore(int position) {
        int dur = 0;
        if (position != 0) {
            for (int index = 0; index < position; index++) {
                MediaClip clip = mediaDatabase.getClip(index);
                dur += clip.duration;
            }
        }
        return dur;
    }
    
    /**
     * 获取参数：
     * 1.当前片段索引位置
     */
    private void getIntentData() {
        // The database has to be read here, before initViews, because the storyboard's setData
        // reads its clip array. The editor's clip index chooses the current clip. The preview
        // sizes fall back to the static savedGlWidth and savedGlHeight when the intent lacks them.
        Bundle bundle = getIntent().getExtras();
        EdLog.logDebug(tag, "getIntentData....bundle:"+bundle);
        if (bundle != null) {
            Intent intent = getIntent();
            //获取项目文件
            mediaDatabase = (MediaDatabase) intent.getSerializableExtra("serializableData");
            // Started on its own thread right after the database is read, with this activity
            // passed to it.
            new ClipLoadThread(this).start();
            glWidthEditor = intent.getIntExtra("glWidthEditor", savedGlWidth);
            glHeightEditor = intent.getIntExtra("glHeightEditor", savedGlHeight);
            editorRenderTime = intent.getFloatExtra("editorRenderTime", 0);
            clipIndex = intent.getIntExtra("editorClipIndex", 0);
            clipPosition = clipIndex;
            EdLog.logDebug(tag, "getIntentData....clipPosition:"+clipPosition);
            currentClip = mediaDatabase.getClip(clipPosition);
        }
    }
    
    private int clipPosition;

    /**
     * The order of steps matters. Intent data comes first, then screen metrics, then views,
     * because initViews uses both the database and screenWidth. The preview size fields are copied
     * from the editor values afterwards, and the preview view itself is created only later, in
     * onWindowFocusChanged.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //加载布局文件
        setContentView(R.layout.activity_conf_trans);
        getIntentData();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initViews();

        glViewWidth = glWidthEditor;
        glViewHeight = glHeightEditor;

        popupDelayTime = this.getResources().getInteger(R.integer.popup_delay_time);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化窗体元素
     */
    private void initViews() {
        // One PreviewControlClickListener serves the back button, the next button, the preview
        // area and the play button alike.
        previewContainer = (FrameLayout) findViewById(R.id.conf_preview_container);
        previewButton = (Button) findViewById(R.id.conf_btn_preview);
        glViewContainer = (RelativeLayout) findViewById(R.id.conf_rl_trans_openglview);

        // The preview container is a square with the screen width on each side; a 1080-pixel-wide
        // screen gives 1080 by 1080.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        glViewContainer.setLayoutParams(lp);

        View.OnClickListener previewListener = new PreviewControlClickListener(this);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(previewListener);
        findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);

        nextButton = (RelativeLayout) findViewById(R.id.rl_next);
        nextButton.setOnClickListener(previewListener);
        findViewById(R.id.iv_next_tick).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.editor_trans));
        previewContainer.setOnClickListener(previewListener);
        previewButton.setOnClickListener(previewListener);
        
        // storyboard
        storyBoardView = (StoryBoardView) findViewById(R.id.choose_storyboard_view_trans);
        storyBoardView.setTxtCountTipsVisible(View.GONE);
        storyBoardView.setBtnExpandVisible(View.VISIBLE);
        storyBoardView.setData(mediaDatabase.getClipArray());
        storyBoardView.getSortClipGridView().setOnItemClickListener(this);
        storyBoardView.setMoveListener(this);
        storyBoardView.getSortClipAdapter().setSelectable(true);
        storyBoardView.getSortClipAdapter().setMarkerBackground(R.drawable.edit_clip_select_bg);
        storyBoardView.getSortClipAdapter().setShowDelete(false);
        // Highlights the clip the editor had selected, matching the clipIndex read from the
        // intent.
        storyBoardView.getSortClipAdapter().setSelectedPosition(clipIndex);

        //画面过渡效果列表数据
        transListView = (HorizontalListView) findViewById(R.id.hlv_trans);
        
        //动态设置StoryBoard的布局高度
        int top_title_height = getResources().getDimensionPixelSize(R.dimen.actionbar_title_height);
        int fx_list_height = getResources().getDimensionPixelSize(R.dimen.fxlist_height);
        // The storyboard takes the height left below the title bar, the square preview and the
        // effect list. A 1920 by 1080 screen with a 144-pixel title and a 200-pixel list gives
        // 1920 - 1080 - 144 - 200 = 496 pixels, pinned to the bottom of the parent.
        int storyboard_height = VideoEditorApplication.screenHeight - VideoEditorApplication.screenWidth
                - top_title_height - fx_list_height;
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, storyboard_height);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        storyBoardView.setAllowLayout(true);
        storyBoardView.setLayoutParams(rlParams);
        storyBoardView.setVisibility(View.VISIBLE);
        // Argument 1 asks loadTransItems for the transition set.
        transListAdapter = new FilterAdapter(context, loadTransItems(1), true);
        transListView.setAdapter(transListAdapter);
        transListView.setOnItemClickListener(new TransItemClickListener(this));
        
        autoTransButton = (ImageView) findViewById(R.id.iv_autotr_editor_activity);
        
        // 自动选择过渡效果
        autoTransButton.setOnClickListener(new TransAutoClickListener(this));

        // Created here so that it exists before any listener or the preview view posts messages to
        // it.
        uiHandler = new PlaybackHandler(this);
        
        pendingInit = true;
    }

    /**
     * 同步音乐与配音服务的播放进度
     * @param playerState 0 = 开始播放, 1 = 暂停, 其他值只同步进度
     */
    final synchronized void handlePlaybackState(int playerState) {
        // Render time is in seconds and the services take milliseconds, so 2.5 s becomes 2500. The
        // playing flag is passed along with it.
        if (audioClipService != null) {
            audioClipService.seekAudio(
                    (int) (glView.getRenderTime() * 1000),
                    glView.isPlaying());
        }
        if (voiceClipService != null) {
            voiceClipService.seekAudio(
                    (int) (glView.getRenderTime() * 1000),
                    glView.isPlaying());
        }
        // The seek above runs for every state. Only 0 and 1 also start or pause the services, so
        // selectClip passes -1 to resync the position alone.
        switch (playerState) {
            case 0:
                startServices();
                break;
            case 1:
                pauseServices();
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览
     */
    final void stopPreview() {
        // Halts both the video and the pins of the preview and pauses the audio services so they
        // stay in step. The play button is shown again.
        glView.pausePlayback();
        glView.pausePins();
        pauseServices();
        previewButton.setVisibility(View.VISIBLE);
        if (autoValueMode) {
            autoValueMode = false;
        }
    }

    /**
     * 更新过渡效果列表选中的高亮效果
     * editor currentClip index
     */

    final void updateTransHighlight(int mCurrentCllipIndex) {
        // Falls back to the database's current clip when none is cached, and returns if the
        // database has none either. The highlighted list entry is the slot that FxManager maps the
        // clip's transition id to, and it is changed only while the list is visible.
        if (currentClip == null) {
            currentClip = mediaDatabase.getCurrentClip();
            if (currentClip == null) 
                return;
        }
        if (transListView != null && transListView.getVisibility() == View.VISIBLE)
            transListAdapter.setSelectedIndex(
                    FxManager.toSlotIndex(currentClip.fxTransEntityNew.transId));
    }

    /**
     * 绑定音乐特效服务
     */
    private synchronized void bindAudioService() {
        // When already bound, the service just resumes playing. Otherwise it is bound through
        // audioConnection with BIND_AUTO_CREATE, which creates the service if it is not running.
        if (audioClipService != null) {
            audioClipService.startPlay();
        } else {
            bindService(new Intent(context, AudioClipService.class), audioConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * 绑定配音特效服务
     */
    private synchronized void bindVoiceService() {
        if (voiceClipService != null) {
            voiceClipService.startPlay();
        } else {
            bindService(new Intent(context, VoiceClipService.class), voiceConnection, this.BIND_AUTO_CREATE);
        }
    }

    /**
     * 停止音乐特效服务
     */
    private synchronized void unbindAudioService() {
        // Stops playback and clears the field before unbinding, so a later bindAudioService
        // rebinds instead of calling the dropped service. Any exception, such as unbindService
        // rejecting a connection that is not registered, is printed rather than thrown, so onStop
        // can continue.
        if (audioClipService != null) {
            try {
                audioClipService.stopPlay();
                audioClipService = null;
                this.unbindService(audioConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解绑配音特效服务
     */
    private synchronized void unbindVoiceService() {
        if (voiceClipService != null) {
            try {
                voiceClipService.stopPlay();
                voiceClipService = null;
                this.unbindService(voiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动音乐特效和配音特效
     */
    final synchronized void startServices() {
        // Both starts run inside this synchronized method, so they do not interleave with the
        // synchronized stop, pause and sync methods on this activity.
        bindAudioService();
        bindVoiceService();
    }

    /**
     * 停止音乐特效和配音特效
     */
    private synchronized void stopServices() {
        unbindAudioService();
        unbindVoiceService();
    }

    /**
     * 暂停音乐特效和配音特效
     */
    final synchronized void pauseServices() {
        // Pauses without unbinding, so the bound service objects stay available for a later
        // startServices.
        if (audioClipService != null) {
            audioClipService.pausePlay();
        }
        if (voiceClipService != null) {
            voiceClipService.pausePlay();
        }
    }

    /**
     * On the first call this creates the preview view. It sizes the view to glViewWidth by
     * glViewHeight, passes that size to FxManager and makes the view the container's only child. A
     * later call keeps the existing view and only drops the playback controller. Either way, a new
     * TimelineDataManager is then built and message 8 is posted.
     */
    final void changeGlViewSize() {
        if (glView == null) {
            if (glView != null) {
                stopPreview();
                glViewContainer.removeView(glView);
                glView = null;
            }
            // FxManager is reset before the new view is made, and its size is set again right
            // after.
            FxManager.init();
            playbackController = null;
            //创建OpenGL对象
            glView = new VideoPreviewView(this, uiHandler);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    glViewWidth, glViewHeight);
            glView.setLayoutParams(params);
            //设置界面尺寸
            FxManager.setSize(glViewWidth, glViewHeight);
            glView.setVisibility(View.VISIBLE);
            //移除 重新添加到画布
            glViewContainer.removeAllViews();
            glViewContainer.addView(glView);
        } else {
            playbackController = null;
        }

        EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + glViewWidth
                + " height:" + glViewHeight);

        float oldGlViewWidthChange = glViewWidthChange;
        float oldGlViewHeightChange = glViewHeightChange;

        // A view that is not laid out yet reports 0, so the requested size is stored instead. The
        // stored pair later seeds the defaults in getIntentData.
        savedGlWidth = glView.getWidth() == 0 ? 
                glViewWidth : glView.getWidth();
        savedGlHeight = glView.getHeight() == 0 ?
                glViewHeight : glView.getHeight();

        // On the first call, glOriginY equals glViewWidth and glOriginX equals glViewHeight, both
        // set in onWindowFocusChanged. Both offsets are then 0 and glViewTop equals the
        // container's y. With glOriginY at 1080 and glViewWidth at 720, the offset would be 180.
        glViewWidthChange = (glOriginY - glViewWidth) / 2f;
        glViewHeightChange = (glOriginX - glViewHeight) / 2f;

        glViewTop = glViewHeightChange + glTop;
        glViewBottom = glViewTop + glViewHeight;

        EdLog.logInfo("EditorActivity", "changeGlViewSizeDynamic oldGlViewWidthChange:"
                + oldGlViewWidthChange + " glViewWidthChange:" + glViewWidthChange
                + " oldGlViewHeightChange:" + oldGlViewHeightChange + " glViewHeightChange:"
                + glViewHeightChange + " glOriginY:" + glTop + " glViewTop:" + glViewTop
                + " glViewTop:" + glViewBottom);
        // Always true here, since both branches above clear playbackController. The view restarts
        // at the editor's render time with its seek range set to clipIndex through clipIndex + 1.
        // The controller is built only after both the view and the handler exist, since it takes
        // both.
        if (playbackController == null) {
            glView.setRenderTime(editorRenderTime);
            glView.setSeekRange(clipIndex, clipIndex + 1);
            playbackController = new TimelineDataManager(this, glView, uiHandler);
            EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "changeGlViewSizeDynamic");
            Message msg = new Message();
            msg.what = 8;
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPositionChanged(int fromPosition, int toPosition) {
        EdLog.logError("11111", "1111111111fromPosition  " + fromPosition + " toPosition  "
                + toPosition);
        // A storyboard reorder is passed to the UI handler as message 17, with both positions in
        // its data bundle.
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.what = 17;
        data.putInt("fromPosition", fromPosition);
        data.putInt("toPosition", toPosition);
        msg.setData(data);
        uiHandler.sendMessage(msg);
    }

    /**
     * 切换当前片段
     */
    public void selectClip(int position, boolean skipStateUpdate) {
        // A position out of range leaves no current clip, so the first clip is chosen instead.
        // Unless skipStateUpdate is set, the audio services are re-seeked to the preview time with
        // state -1, which neither starts nor pauses them.
        mediaDatabase.setCurrentClip(position);
        currentClip = mediaDatabase.getCurrentClip();
        if (currentClip == null) {
            mediaDatabase.setCurrentClip(0);
            currentClip = mediaDatabase.getCurrentClip();
        }
        if (!skipStateUpdate) {
            handlePlaybackState(-1);
        }
        mediaDatabase.isExecution = true;
    }

    @Override
    public void onClipSelected(MediaClip clip) {}
    /**
     * Only clicks from the storyboard's clip grid are handled; clicks from any other source fall
     * through.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.clipgridview:
                // Switching clips is refused while the preview runs.
                if (glView != null && glView.isPlaying()) {
                    EdToast.showToast(R.string.voice_info1, Toast.LENGTH_SHORT);
                    return;
                }
                // The clip comes from the storyboard adapter, so the position follows the
                // storyboard's order. The selection is then posted as message 6, with the position
                // in obj and 0 in arg1.
                currentClip = storyBoardView.getSortClipAdapter().getClip(position);
                if (currentClip != null) {
                    clipIndex = position;
                    storyBoardView.getSortClipAdapter().setSelectedPosition(position);
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = position;
                    msg.arg1 = 0;
                    uiHandler.sendMessage(msg);
                    if (glView.isPlaying()) {
                        clipChangedFlag = true;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Releases both audio services each time the activity stops, logging runtime info before and
     * after.
     */
    @Override
    public void onStop() {
        super.onStop();
        SystemRuntimeInfo.logRuntimeInfo("EditorActivity onStop before:");
        EdLog.logInfo("VIDEOEDIT", "EditorActivity onStop");
        stopServices();
        EdLog.logInfo("ClearVideoPath", "EditorActivity.onStop");
        SystemRuntimeInfo.logRuntimeInfo("EditorActivity onStop after:");
    }

    /**
     * 设置滤镜特效
     */
    public void applyFxValues(int index,
                              SetMode setMode, boolean currentClipSettings, boolean fxSettings) {
        // One-select builds an open-ended filter, with an end time of 1e10, for the current clip
        // only. Its track id is recorded as the database's current filter value.
        if (setMode == SetMode.SET_ONE_SELECT_VALUES) {
            FxFilterEntity filter = new FxFilterEntity();
            filter.index = index;
            filter.startTime = 0;
            filter.endTime = 10000000000f;
            filter.filterId = FxManager.toTrackId(index);
            // 设置分镜头对应的滤镜
            if (currentClip == null) {
                currentClip = mediaDatabase.getCurrentClip();
                if (currentClip == null) 
                    return;
            }
            currentClip.setFxFilter(filter);
            mediaDatabase.setFX_CURRENT_VALUES(filter.filterId);
        } else if (setMode == SetMode.SET_ALL_AUTO_VALUES) {
            int[] clipOrder = FxManager.generateOrder(mediaDatabase.getClipArray().size(),
                    AutoMode.FX_AUTO, currentClipSettings);
            for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
                MediaClip clip = mediaDatabase.getClipArray().get(i);
                // When currentClipSettings is true and fxSettings is false, only clips with no
                // filter, or with an index of -1 or below, are filled in. Any other combination
                // overwrites every clip.
                if (!currentClipSettings || fxSettings || clip.fxFilterEntity == null
                        || clip.fxFilterEntity.index <= -1) {
                    EdLog.logError("autoValues by FX", clipOrder[i] + "");
                    FxFilterEntity filter = new FxFilterEntity();
                    filter.index = clipOrder[i];
                    // Start and end are in seconds. The int sum of earlier durations is divided as
                    // an integer, so 8500 ms before the clip gives a start of 8.
                    filter.startTime = getClipsDurationBefore(i) / 1000;
                    filter.endTime = filter.startTime + clip.duration / 1000;
                    filter.filterId = FxManager.toTrackId(clipOrder[i]);
                    clip.setFxFilter(filter);
                    updateTransHighlight(-1);
                }
            }
        } else if (setMode == SetMode.SET_ALL_SELECT_VALUES) {
            // The index is the track index of either the chosen id or the stored current value.
            // The same entity instance is assigned to every clip that passes the fill rule.
            FxFilterEntity filter = new FxFilterEntity();
            filter.index = FxManager.toTrackIndex(currentClipSettings ? index : mediaDatabase.getFX_CURRENT_VALUES());
            filter.startTime = 0;
            filter.endTime = 10000000000f;
            if (currentClipSettings) {
                filter.filterId = index;
            } else {
                filter.filterId = mediaDatabase.getFX_CURRENT_VALUES();
            }
            ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
            if (clips != null) {
                for (int i = 0; i < clips.size(); i++) {
                    MediaClip clip = mediaDatabase.getClipArray().get(i);
                    if (!currentClipSettings || fxSettings || clip.fxFilterEntity == null
                            || clip.fxFilterEntity.index <= -1) {
                        clip.setFxFilter(filter);
                    }
                }
            }

        } else if (setMode == SetMode.SET_ALL_NULL) {
            // 设置所有分镜头对应的滤镜
            FxFilterEntity filter = new FxFilterEntity();
            // Clearing puts slot 0 on every clip, resets the stored current value to -1 and moves
            // the list highlight to the first entry.
            filter.index = 0;
            filter.filterId = FxManager.toTrackId(0);
            filter.startTime = 0;
            filter.endTime = 10000000000f;
            for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
                MediaClip clip = mediaDatabase.getClipArray().get(i);
                clip.setFxFilter(filter);
            }
            mediaDatabase.setFX_CURRENT_VALUES(-1);
            transListAdapter.setSelectedIndex(0);
        }
        // The index is stored as the filter mode in every mode. Without currentClipSettings,
        // message 9 is posted with the current clip's transition id in arg1, which needs a current
        // clip.
        mediaDatabase.setmFilterMode(index);
        if (currentClipSettings == false) {
            Message msg = new Message();
            msg.arg1 = currentClip.fxTransEntityNew.transId;
            msg.what = 9;
            uiHandler.sendMessage(msg);
        }
    }

    final void applyTransValues(int transId,
                SetMode setMode, boolean currentClipSettings,
                boolean fxSettings) {
        // Transitions sit between clips, so with fewer than two clips nothing is changed and
        // nothing is posted.
        if (mediaDatabase.getClipArray().size() >= 2) {
            oneSelectApplied = false;
            // Each clip gets its own entity. generateOrder yields a slot per clip, stored in
            // index, and FxManager maps that slot to the effect id stored in transId. The same
            // fill rule as in applyFxValues decides which clips are overwritten.
            if (setMode == SetMode.SET_ALL_AUTO_VALUES) {
                autoValueMode = false;
                ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
                int[] clipOrder = FxManager.generateOrder(mediaDatabase.getClipArray().size(),
                        AutoMode.TR_AUTO, currentClipSettings);
                for (int i = 0; i < clips.size(); i++) {
                    MediaClip clip = clips.get(i);
                    if (!currentClipSettings || fxSettings
                            || clip.fxTransEntityNew == null
                            || clip.fxTransEntityNew.index <= -1){
                        FxTransEntity transEntity = new FxTransEntity();
                        transEntity.index = clipOrder[i];
                        transEntity.transId = FxManager.toFxId(clipOrder[i]);
                        clip.fxTransEntityNew = transEntity;

                    }
                }
            } else if (setMode == SetMode.SET_ALL_SELECT_VALUES) {
                autoValueMode = false;
                ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
                // The slot comes from the given id when currentClipSettings is set, otherwise from
                // the database's stored transition value. One shared entity is then placed on each
                // clip that passes the fill rule.
                int transIndex = FxManager.toSlotIndex(currentClipSettings ?
                        transId : mediaDatabase.getTR_CURRENT_VALUES());
                FxTransEntity transEntity = new FxTransEntity();
                transEntity.index = transIndex;
                if(currentClipSettings){
                    transEntity.transId = transId;
                }else{
                    transEntity.transId = mediaDatabase.getTR_CURRENT_VALUES();
                }

                for (int i = 0; i < clips.size(); i++) {
                    MediaClip clip = clips.get(i);
                    if (!currentClipSettings || fxSettings
                            || clip.fxTransEntityNew == null
                            || clip.fxTransEntityNew.index <= -1) {
                        clip.fxTransEntityNew = transEntity;
                    }
                }
            } else if (setMode == SetMode.SET_ONE_SELECT_VALUES) {
                // Only this mode leaves autoValueMode and oneSelectApplied set. The stored current
                // value and the entity's transId are FxManager's effect id for the given slot,
                // while index ends up holding the slot as passed in.
                autoValueMode = true;
                oneSelectApplied = true;
                FxTransEntity transEntity = new FxTransEntity();
                int transIndex = FxManager.toFxId(transId);
                transEntity.index = transIndex;
                transEntity.transId = transIndex;
                transEntity.index = transId;
                // 设置分镜头对应的效果
                if (currentClip == null) {
                    currentClip = mediaDatabase.getCurrentClip();
                    if (currentClip == null) 
                        return;
                }
                mediaDatabase.setTR_CURRENT_VALUES(transIndex);
                currentClip.fxTransEntityNew = transEntity;
                
            } else if (setMode == SetMode.SET_ALL_NULL) {
                // Every clip gets one shared entity whose transId is the effect id of slot 0 and
                // whose index is the transId argument. That effect id also becomes the stored
                // current value.
                FxTransEntity transEntity = new FxTransEntity();
                int i = FxManager.toFxId(0);
                transEntity.index = 0;
                transEntity.transId = i;
                transEntity.index = transId;
                ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
                for (int j = 0; j < clips.size(); j++) {
                    MediaClip clip = clips.get(j);
                    clip.fxTransEntityNew = transEntity;
                }
                mediaDatabase.setTR_CURRENT_VALUES(i);
                autoValueMode = false;
            }
            mediaDatabase.transPosition = transId;
            // Outside currentClipSettings, the preview is repositioned. The offset into the clip
            // under the playhead is rounded, so a render time of 12.7 s in a clip starting at 10 s
            // gives 3. For a video clip, its trim start in ms becomes seconds, so 1500 gives 1.5
            // and a seek to 1500.
            if (!currentClipSettings) {
                renderTime = glView.getRenderTime();
                startRenderTime = playbackController.getClipStartTime(
                        playbackController.getMediaClipIndexByTime(renderTime));
                trimOffset = glView.getRenderTime() - startRenderTime;
                trimOffset = Math.round(trimOffset);
                if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
                    clipStartSeconds = currentClip.getTrimStartTime() / 1000f;
                } else {
                    clipStartSeconds = 0;
                }
                // A single-clip choice restarts playback from the start of that clip. Every path
                // through this block then posts message 10.
                if (setMode == SetMode.SET_ONE_SELECT_VALUES) {
                    glView.setRenderTime(startRenderTime);
                    glView.startPlayback();
                    glView.seekVideo((int) (clipStartSeconds * 1000));
                }
                Message msg = new Message();
                msg.what = 10;
                uiHandler.sendMessage(msg);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is always consumed. It closes the changelog dialog when that is showing, and
            // otherwise leaves without keeping changes.
            case KeyEvent.KEYCODE_BACK:
                result = true;
                if (ChangelogDialog.isShowing()) {
                    ChangelogDialog.dismissChangelog();
                } else {
                    exitWithResult(false);
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    void exitWithResult(boolean isSaveMedia) {
        // When not saving, the clip array is replaced by originalClips before the database is
        // serialized into the result intent with code 11. The preview's pins are stopped and the
        // container is emptied before finishing.
        if (!isSaveMedia) {
            mediaDatabase.setClipArray(originalClips);
        }
        if (glView != null) {
            glView.stopPins();
        }
        glViewContainer.removeAllViews();
        Intent intent = new Intent(this, EditorActivity.class);
        //参数序列化对象
        intent.putExtra("serializableData", mediaDatabase);
        setResult(11, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(ConfigTransActivity.this);
        // Playback state is saved and paused only when the preview is playing.
        if (glView != null && glView.isPlaying()) {
            glPaused = true;
            glView.pausePlayback();
            glView.pausePins();
            pauseServices();
        } else {
            glPaused = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(ConfigTransActivity.this);
        // Resumption is delayed by 800 ms on the UI handler and happens only when onPause had
        // interrupted playback. The flag is cleared first, so a second resume does nothing more.
        if (glPaused) {
            glPaused = false;
            uiHandler.postDelayed(new SeekClipRunnable(this), 800);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus change after initViews, when layout is done and the
        // container's y position is valid. The current preview size is recorded as the reference
        // for the offsets in changeGlViewSize. The preview is then built, and
        // HideTransPanelRunnable is posted to run after this callback.
        if (pendingInit) {
            pendingInit = false;
            glOriginX = glViewHeight;
            glOriginY = glViewWidth;
            glTop = glViewContainer.getY();
            changeGlViewSize();
            uiHandler.post(new HideTransPanelRunnable(this));
        }
    }
}
