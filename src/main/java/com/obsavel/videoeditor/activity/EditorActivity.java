/*
 * Runs the main editing screen. It loads a project (a MediaDatabase) from the launch intent, or
 * builds one from a file opened with a VIEW intent, and sets up the preview view and four bottom
 * toolbox lists. Theme, filter and transition choices are written into the project's clips.
 * calcExportLayout and changeGlViewSizeDynamic size the preview from clip orientation and rebuild
 * the VideoPreviewView and TimelineDataManager; most follow-up work is posted to eventHandler as
 * numbered messages. Background music and voice play through two bound services that are seeked,
 * paused and unbound alongside the preview. onActivityResult swaps in the project returned by
 * other screens and flags the view for re-measuring at the next window focus.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.billing.IabManager;
import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.AppUtil;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.VideoExporter;
import com.obsavel.videoeditor.adapter.AdvanceEditAdapter;
import com.obsavel.videoeditor.adapter.FilterAdapter;
import com.obsavel.videoeditor.entity.FxFilterEntity;
import com.obsavel.videoeditor.entity.IndexedPath;
import com.obsavel.videoeditor.util2.ChangelogDialog;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.SystemRuntimeInfo;
import com.obsavel.videoeditor.fx.AutoMode;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.fx.SetMode;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.ExportDialog;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.mSeekbar;
import com.obsavel.videoeditor.util.BitmapUtils;
import com.obsavel.videoeditor.util.TimeUtils;
import com.obsavel.videoeditor.view.HorizontalListView;

import hl.productor.fxlib.EngineState;
import hl.productor.fxlib.MediaPreviewPlayer;
import hl.productor.fxlib.VideoEncoder;
import hl.productor.render.VideoPreviewView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.melvetor.danmaku.player.VideoMuxer;
import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.FxTitleEntity;
import com.obsavel.videoeditor.entity.FxTransEntity;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.dradelor.videoeditor.database.TextEntity;
import org.dradelor.videoeditor.database.VideoEditData;
import org.dradelor.videoeditor.draft.DraftItem;

/**
 * 预览主界面activity
 */
public class EditorActivity extends Activity implements View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener {

	/** 屏幕分辨率 */
	public static int screenWidth;
	/**
	 * Filled with screenWidth from the display metrics in initViews; calcExportLayout uses both as
	 * the upper bound and as the fullscreen size of the preview.
	 */
	public static int screenHeight;

	/**
	 * 当前应用上下文
	 */
	public static Context appContext;

	/**
	 * Set in onCreate to the most recently created editor, so other classes can reach it through
	 * the static field.
	 */
	public static EditorActivity instance;

	/**
	 * 透明背景图
	 */
	public static Bitmap transparentBitmap = null;

	/**
	 * themeIconIds, themeNameIds, themeOutputNames and themeClickEvents are parallel arrays of 11
	 * entries each, with entry 0 meaning no theme; a title entity's index selects the same
	 * position in all of them.
	 */
	public static int[] themeIconIds = { R.drawable.icon_effect_none,
			R.drawable.theme_fade, R.drawable.theme_strawberry,
			R.drawable.theme_nature, R.drawable.theme_bearlove,
			R.drawable.theme_purelove, R.drawable.theme_baby,
			R.drawable.theme_birthday, R.drawable.theme_declare,
			R.drawable.theme_cinema, R.drawable.theme_starrysky };

	public static int[] themeNameIds = { R.string.editor_fx_type_none,
			R.string.editor_theme_type_classic,
			R.string.editor_theme_type_strawberry,
			R.string.editor_theme_type_nature,
			R.string.editor_theme_type_bearlove,
			R.string.editor_theme_type_purelove,
			R.string.editor_theme_type_baby,
			R.string.editor_theme_type_birthday,
			R.string.editor_theme_type_declare,
			R.string.editor_theme_type_cinema,
			R.string.editor_theme_type_starrysky };

	/**
	 * Indexed by the project's title entity index in showExportDialog, which checks the index
	 * against this array's length first.
	 */
	public static String[] themeOutputNames = { "OUTPUT_THEME_NONE",
			"OUTPUT_THEME_FADE", "OUTPUT_THEME_STRAWBERRY",
			"OUTPUT_THEME_NATURE", "OUTPUT_THEME_BEARLOVE",
			"OUTPUT_THEME_PURELOVE", "OUTPUT_THEME_BABY",
			"OUTPUT_THEME_BIRTHDAY", "OUTPUT_THEME_DECLARE",
			"OUTPUT_THEME_CINEMA", "OUTPUT_THEME_STARRYSKY" };

	public static int[] musicIconIds = { R.drawable.icon_effect_none,
			R.drawable.icon_music_romance, R.drawable.icon_music_sport,
			R.drawable.icon_music_happy, R.drawable.icon_music_holiday,
			R.drawable.icon_music_funny };

	public static int[] musicNameIds = { R.string.effectnone };

	/**
	 * Parallel to musicIconIds; entry 0 is empty for the no-music item.
	 */
	public static String[] musicFileNames = { "", "music_romantic1.aac",
			"music_sports1.aac", "music_happy.aac", "music_holiday1.aac",
			"music_funny.aac" };

	/**
	 * fxIconIds, fxNameIds, fxOutputNames, fxFilterIds and fxClickEvents are parallel arrays of 16
	 * entries, so a list position picks the same effect in each; position 0 is no effect, and its
	 * filter id is -1.
	 */
	public static int[] fxIconIds = { R.drawable.icon_effect_none,
			R.drawable.fx_japanstyle, R.drawable.fx_oldphoto,
			R.drawable.fx_standardemboss, R.drawable.fx_pink,
			R.drawable.fx_hdr, R.drawable.fx_monochrome,
			R.drawable.fx_tonecurve, R.drawable.fx_lookup,
			R.drawable.fx_vignette, R.drawable.fx_polaroid,
			R.drawable.fx_georgia, R.drawable.fx_sahara, R.drawable.fx_recho,
			R.drawable.fx_sepia, R.drawable.fx_sketch1 };

	public static int[] fxNameIds = { R.string.editor_fx_type_none,
			R.string.editor_fx_type_japanstyle, R.string.editor_fx_type_oldphoto,
			R.string.editor_fx_type_standardemboss, R.string.editor_fx_type_pink,
			R.string.editor_fx_type_hdr, R.string.editor_fx_type_monochrome,
			R.string.editor_fx_type_tonecurve, R.string.editor_fx_type_lookup,
			R.string.editor_fx_type_vignette, R.string.editor_fx_type_polaroid,
			R.string.editor_fx_type_georgia, R.string.editor_fx_type_sahara,
			R.string.editor_fx_type_recho, R.string.editor_fx_type_sepia,
			R.string.editor_fx_type_sketch };

	public static String[] fxOutputNames = { "OUTPUT_FX_NONE",
			"OUTPUT_FX_JAPANSTYLE", "OUTPUT_FX_OLDPHOTO",
			"OUTPUT_FX_STANDARDEMBOSS", "OUTPUT_FX_PINK", "OUTPUT_FX_HDR",
			"OUTPUT_FX_MONOCHROME", "OUTPUT_FX_TONECURVE", "OUTPUT_FX_LOOKUP",
			"OUTPUT_FX_VIGNETTE", "OUTPUT_FX_POLAROID", "OUTPUT_FX_GEORGIA",
			"OUTPUT_FX_SAHARA", "OUTPUT_FX_RECHO", "OUTPUT_FX_SEPIA",
			"OUTPUT_FX_SKETCH_1" };

	/**
	 * filter mode 对应变量
	 */
	public static int[] fxFilterIds = { -1, 24, 25, 26, 23, 28, 14, 17, 15, 16, 10,
			8, 9, 11, 6, 7 };

	/**
	 * advanceIconIds, advanceNameIds and advanceClickEvents are parallel arrays of 9 entries that
	 * feed the advance toolbox list through buildFxItems.
	 */
	public static int[] advanceIconIds = { R.drawable.icon_advance_edit,
			R.drawable.icon_advance_text, R.drawable.icon_advance_draw,
			R.drawable.icon_advance_sticker, R.drawable.icon_advance_music,
			R.drawable.icon_advance_voice, R.drawable.icon_advance_trans,
			R.drawable.icon_advance_fx, R.drawable.icon_advance_addclip };

	public static int[] advanceNameIds = { R.string.toolbox_clip_edit,
			R.string.editor_text, R.string.editor_draw, R.string.editor_sticker,
			R.string.toolbox_music, R.string.voice,
			R.string.editor_title_trans, R.string.editor_fx,
			R.string.editor_addclip };

	/** 预览视图尺寸 */
	public static int viewWidth = 0;
	/**
	 * With viewWidth, the current preview size in pixels. Both are static and are reset to 0 after
	 * another screen returns a project; onResume resets playback only when both are non-zero.
	 */
	public static int viewHeight = 0;

	/**
	 * 编辑状态更改标识
	 */
	public static boolean needsRefresh = true;

	/**
	 * Measured size of glView, falling back to viewWidth/viewHeight while the view has no layout
	 * yet; applyConfigChanges scales overlays against it and the watermark methods centre on it.
	 */
	int glViewWidth;
	int glViewHeight;
	int reservedMode;

	/**
	 * 左上角的返回键
	 */
	private RelativeLayout backButtonLayout;
	/**
	 * 右上角的导出/下一步按钮
	 */
	RelativeLayout nextButtonLayout;
	/**
	 * 设置按钮
	 */
	RelativeLayout settingsLayout;
	private RelativeLayout titleEditorLayout;
	private RelativeLayout editorLayout;
	/**
	 * Tab bar of the toolbox; when the music tab is picked, showToolboxTab re-checks the tab that
	 * was showing before, because music opens a separate screen.
	 */
	RadioGroup toolboxGroup;
	/**
	 * 主界面父容器
	 */
	private RelativeLayout floatContainer;
	/**
	 * 底部编辑控件父容器
	 */
	private LinearLayout toolboxContainer;
	AdvanceEditAdapter effectAdapter;
	/**
	 * Read from the "load_type" intent extra in onCreate.
	 */
	String loadType;
	/**
	 * 菜单弹出窗体
	 */
	PopupWindow selectClipsPopup;
	/**
	 * 右上角的标题tv
	 */
	private TextView titleTextView;
	private RelativeLayout glContainer;
	/**
	 * stopExport checks it: when true the native export is aborted, otherwise a StopExportThread
	 * is started.
	 */
	boolean exportRunning;
	/**
	 * Ensures the background-size tip is scheduled at most once per activity instance.
	 */
	private boolean hasShownTipPopup;
	/**
	 * 进度条父容器
	 */
	private RelativeLayout seekbarLayout;
	/**
	 * 进度条对象及时间提示tv
	 */
	mSeekbar editorSeekbar;
	TextView startTimeLabel;
	TextView endTimeLabel;
	/**
	 * 控制按钮播放暂停键
	 */
	Button playButton;
	/**
	 * 静音键
	 */
	Button muteButton;
	/**
	 * 全屏键
	 */
	private Button fullscreenButton;
	/**
	 * Set before the music screen is opened; while true, onPause tears the preview view down and
	 * onResume skips its playback reset. Each result branch that takes a new project clears it.
	 */
	boolean returningFromOtherActivity;
	/**
	 * Plain main-thread Handler created in onCreate, used for the delayed ExportDelayRunnable.
	 */
	Handler uiHandler;
	/**
	 * True after a transition was set on one clip only; while true, setPlaying ignores play and
	 * pause requests. Any all-clips transition mode sets it back to false.
	 */
	private boolean singleTransMode;
	/**
	 * 底部菜单的切换
	 */
	private HorizontalListView themeListView;
	FilterAdapter themeAdapter;
	private HorizontalListView musicListView;
	FilterAdapter musicAdapter;
	private HorizontalListView fxListView;
	FilterAdapter fxAdapter;
	boolean advanceTabReady;
	HorizontalListView advanceListView;
	/**
	 * Time of the last back tap that was accepted, used by isRepeatBackTap for its 1000 ms window;
	 * lastSettingTapTime does the same for the settings button.
	 */
	private long lastBackTapTime;
	private long lastSettingTapTime;

	/**
	 * 日志标识词
	 */
	private final String logTag = "EditorActivity";

	/**
	 * Null until the service connection supplies a service; the unbind methods reset it to null,
	 * so every caller checks it before use.
	 */
	AudioClipService audioService = null;
	VoiceClipService voiceService = null;

	/**
	 * 主界面视图view
	 */
	VideoPreviewView glView = null;

	int themeSelectedIndex = 0;

	/**
	 * 底部动态菜单项的点击统计事件（主题，特效，便捷工具）
	 */
	String[] themeClickEvents = new String[] {
			"CLICK_EDITOR_SCREEN_THEME_NONE", "CLICK_EDITOR_SCREEN_THEME_FADE",
			"CLICK_EDITOR_SCREEN_THEME_STRAWBERRY",
			"CLICK_EDITOR_SCREEN_THEME_NATURE",
			"CLICK_EDITOR_SCREEN_THEME_BEARLOVE",
			"CLICK_EDITOR_SCREEN_THEME_PURELOVE",
			"CLICK_EDITOR_SCREEN_THEME_BABY",
			"CLICK_EDITOR_SCREEN_THEME_BIRTHDAY",
			"CLICK_EDITOR_SCREEN_THEME_DECLARE",
			"CLICK_EDITOR_SCREEN_THEME_CINEMA",
			"CLICK_EDITOR_SCREEN_THEME_STARRYSKY" };
	boolean clickEventsReady = true;
	String[] fxClickEvents = new String[] { "CLICK_EDITOR_SCREEN_FX_NONE",
			"CLICK_EDITOR_SCREEN_FX_JAPANSTYLE",
			"CLICK_EDITOR_SCREEN_FX_OLDPHOTO",
			"CLICK_EDITOR_SCREEN_FX_STANDARDEMBOSS",
			"CLICK_EDITOR_SCREEN_FX_PINK", "CLICK_EDITOR_SCREEN_FX_HDR",
			"CLICK_EDITOR_SCREEN_FX_MONOCHROME",
			"CLICK_EDITOR_SCREEN_FX_TONECURVE",
			"CLICK_EDITOR_SCREEN_FX_LOOKUP",
			"CLICK_EDITOR_SCREEN_FX_VIGNETTE",
			"CLICK_EDITOR_SCREEN_FX_POLAROID",
			"CLICK_EDITOR_SCREEN_FX_GEORGIA",
			"CLICK_EDITOR_SCREEN_FX_SAHARA", "CLICK_EDITOR_SCREEN_FX_RECHO",
			"CLICK_EDITOR_SCREEN_FX_SEPIA", "CLICK_EDITOR_SCREEN_FX_SKETCH_1" };
	String[] advanceClickEvents = new String[] { "CLICK_ADVACNE_EDIT",
			"CLICK_ADVACNE_TEXT", "CLICK_ADVACNE_DRAW",
			"CLICK_ADVACNE_STICKER", "CLICK_ADVACNE_MUSIC",
			"CLICK_ADVACNE_VOICE", "CLICK_ADVACNE_TRANS",
			"CLICK_ADVACNE_FX", "CLICK_ADVACNE_ADDCLIP" };

	/**
	 * 播放组件对象
	 */
	TimelineDataManager playbackEngine = null;

	/**
	 * 暂停时是否在播放标识
	 */
	private boolean wasPlayingOnPause = false;

	/**
	 * 工程数据
	 */
	MediaDatabase mediaDatabase = null;

	/**
	 * 当前编辑片段对象
	 */
	private MediaClip currentClip = null;

	/** 导出的视频质量 */
	int exportQuality = 0;

	private int pendingIndex = 0;

	/**
	 * Holds the string "true" or "false" from the "isone_clip" extra; it becomes "false" once a
	 * returned project has more than one clip.
	 */
	private String isOneClipFlag = "false";

	/**
	 * Full wake lock, created only when a PowerManager is available; acquired in onResume and
	 * released in onPause.
	 */
	private PowerManager.WakeLock wakeLock = null;

	float touchX = 0.0F;
	float touchY = 0.0F;
	float oldDist = 0.0F;
	int selectedIndex = -1;
	boolean play = false;
	boolean activityCreated = false;
	/**
	 * 从视频选取进入标识
	 */
	boolean fromEditorChoose = false;

	private String[] titleFontNames = { "AA_NORMAL", "BIRTH_OF_A_HERO",
			"CYILLIC_FONT_LOBSTER", "DIDOT", "FUTURA_MD_BT",
			"HELVETICA_NEUE_LT_PRO_BD", "IMPACT", "SKETCHETIK", "UN_FINISHED",
			"POINTY" };

	/**
	 * Start time, in seconds, of the clip under the render position, computed in applyTransition.
	 */
	float renderTime = 0.0F;
	/**
	 * Trim start of the current clip in seconds; 0 for image clips.
	 */
	float trimStartSeconds = 0.0F;
	/** 导出方式：0 编码导出，1 转码导出 */
	int exportEngineType = 0;
	float lastPosition = 0.0F;
	/**
	 * Forces changeGlViewSizeDynamic to rebuild the preview even when the layout type is
	 * unchanged; set by a completed background-settings result.
	 */
	private boolean needsReconfigure = false;
	/**
	 * Video mode returned by the background settings screen and copied into the project.
	 * Throughout this class, mode 2 takes the same path as square mode.
	 */
	private int videoMode = 0;

	/**
	 * 主界面传递消息的handler
	 */
	final Handler eventHandler = new EditorStateHandler(this);

	/**
	 * Tells onWindowFocusChanged to re-measure the container and rebuild the preview on the next
	 * focus gain.
	 */
	boolean needsViewSetup = false;
	boolean isStopping = false;
	/**
	 * Last non-music tab shown; the music tab leaves it unchanged so that tab can be re-checked.
	 */
	private int toolboxTab = 0;
	/**
	 * Tab ids used by showToolboxTab and buildFxItems; because they are final ints with constant
	 * initializers, they can serve as switch case labels.
	 */
	private final int tabTheme = 0;
	private final int tabFx = 1;
	private final int tabMusic = 2;
	private final int tabAdvance = 3;
	/**
	 * Distance in seconds from the current clip's start to the render position, rounded to a whole
	 * number.
	 */
	private float seekOffset = 0.0F;
	private ServiceConnection audioConnection = new SoundServiceConnection(this);
	private ServiceConnection voiceConnection = new EditorVoiceServiceConnection(this);
	/**
	 * Arguments for updateServicePosition: stateIdle binds or restarts the audio services,
	 * statePlaying pauses them, and stateNone only seeks them.
	 */
	private final int stateNone = -1;
	private final int stateIdle = 0;
	private final int statePlaying = 1;
	/**
	 * 0 makes updateImageDuration change every image clip; any other value changes only the
	 * current clip.
	 */
	int updateMode = 0;
	/**
	 * Container size measured at window focus, before glView's own size overrides
	 * viewWidth/viewHeight; calcExportLayout pins one preview side to it.
	 */
	int originalHeight = 0;
	int originalWidth = 0;
	/**
	 * Preview size from the previous changeGlViewSizeDynamic run. A change rebuilds the title
	 * entity and can clear clip zoom values.
	 */
	int lastViewHeight = 0;
	int lastViewWidth = 0;
	/**
	 * Widest clip aspect found by the last calcExportLayout run; when it changes, lastLayoutMode
	 * is set to -1 so the view is rebuilt.
	 */
	private float lastAspect = 0.0F;
	/**
	 * Layout type used for the current preview view; -1 forces the next changeGlViewSizeDynamic
	 * call to rebuild.
	 */
	int lastLayoutMode = -1;
	/**
	 * Becomes true once the container has been measured; updateEditorState rewinds the preview
	 * only after that.
	 */
	boolean layoutReady = false;
	boolean needsLayoutPass = false;

	/**
	 * 导出对话框
	 */
	Dialog exportDialog = null;
	/**
	 * Progress bar of the export dialog, set up with a range of 0 to 100 by
	 * showExportProgressDialog.
	 */
	SeekBar exportProgressBar = null;
	TextView exportProgressText = null;
	/**
	 * Set by stopExport after the native abort call.
	 */
	boolean exportStopped = false;
	/** Set when the user cancelled the export; the end-of-export path then reloads the preview. */
	boolean exportCanceled = false;
	/** Export progress state from the engine (1 = muxing). */
	int exportState = 0;
	/** Set by DebounceThread for two seconds after a settings change. */
	boolean isExporting = false;
	/** The video share (musicset_video) kept while the video sound is muted. */
	int exportStep = 0;
	/** Render time in ms last given to the audio services. */
	int renderTimeMs = 0;
	/** Set when the video must be seeked once it is prepared. */
	boolean needsRestore = false;
	/** Set once the zoom tip has been scheduled. */
	boolean isSingleClip = false;
	/**
	 * While true, onPause and onResume skip all their work except the superclass and analytics
	 * calls.
	 */
	boolean pauseHandled = false;

	/**
	 * 根据片段横竖屏计算预览区域尺寸，返回布局类型
	 */
	private int calcExportLayout(boolean fullscreen) {
		// Returns 0 for mixed orientations, 1 when all clips are landscape, 2 when all are
		// portrait, 3 for square mode or video mode 2, and 4 when a title with a fold overrides
		// the size. It also writes viewWidth and viewHeight as a side effect.
		int type;
		if (mediaDatabase == null) {
			type = 0;
		} else {
			ArrayList<MediaClip> clipList = mediaDatabase.getClipArray();
			if (clipList == null) {
				type = 0;
			} else {
				int len = clipList.size();
				type = 0;
				ArrayList<EditorRectHolder> rectList = new ArrayList<EditorRectHolder>();
				// Smart mode: one EditorRectHolder per clip records its displayed size and
				// orientation; square mode and video mode 2 skip this and use a square of the
				// screen width.
				if (!mediaDatabase.squareModeEnabled && mediaDatabase.videoMode != 2) {
					EngineState.dirty = true;
					for (int i = 0; i < len; i++) {
						MediaClip clip = clipList.get(i);
						// The holder's fields are reused: left and top hold width and height,
						// right holds rotation, bottom holds media type, and index holds
						// orientation (0 landscape, 1 portrait).
						EditorRectHolder rect = new EditorRectHolder(this);
						rect.left = clip.video_w_real;
						rect.top = clip.video_h_real;
						int rotate = clip.video_rotate;
						rect.right = rotate;
						rect.bottom = clip.mediaType;
						boolean isHorizontal;
						// A clip counts as landscape when width >= height, and a rotation with
						// rotate % 180 != 0 inverts the test. Example: 1920x1080 rotated 90 gives
						// 1920 < 1080, which is false, so the clip is portrait. Video and image
						// clips use the same rule.
						if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
							if (rotate % 180 == 0) {
								isHorizontal = rect.left >= rect.top;
							} else {
								isHorizontal = rect.left < rect.top;
							}
						} else if (rotate % 180 == 0) {
							isHorizontal = rect.left >= rect.top;
						} else {
							isHorizontal = rect.left < rect.top;
						}
						// 判断第一个是横屏还是竖屏
						if (i == 0) {
							if (isHorizontal) {
								type = 1;
							} else {
								type = 2;
							}
						} else if (isHorizontal) {
							if (type != 1) {
								type = 0;
							}
						} else if (type != 2) {
							type = 0;
						}
						// Normalises the stored size so that left is the long side for landscape
						// clips and the short side for portrait ones, whatever the raw width and
						// height are.
						if (isHorizontal) {// 横屏
							rect.index = 0;
							if (clip.video_w_real >= clip.video_h_real) {
								rect.left = clip.video_w_real;
								rect.top = clip.video_h_real;
							} else {
								rect.left = clip.video_h_real;
								rect.top = clip.video_w_real;
							}
						} else {// 竖屏
							rect.index = 1;
							if (clip.video_w_real < clip.video_h_real) {
								rect.left = clip.video_w_real;
								rect.top = clip.video_h_real;
							} else {
								rect.left = clip.video_h_real;
								rect.top = clip.video_w_real;
							}
						}
						rectList.add(rect);
					}
				} else {
					viewWidth = screenWidth;
					viewHeight = viewWidth;
					EngineState.smartMode = false;
					EngineState.dirty = true;
					type = 3;
				}
				switch (type) {
				case 0: {// 横竖混合
					EngineState.smartMode = true;
					if (fullscreen) {
						viewWidth = screenWidth;
						viewHeight = screenHeight;
						break;
					}
					// Mixed case: the width is pinned to the measured container width and the
					// height comes from the widest landscape clip. Example: container 1080, widest
					// clip 1920x1080 gives 1080*1080/1920 = 607 in integer arithmetic.
					viewWidth = originalWidth;
					int count = rectList.size();
					if (count != 0) {
						float maxRatio = 0.0F;
						int maxIndex = 0;
						for (int i = 0; i < count; i++) {
							EditorRectHolder rect = rectList.get(i);
							// Only landscape holders with a non-zero width are candidates; if none
							// qualifies, maxIndex stays 0 and the first clip's holder is used.
							if (rect.left != 0 && rect.index == 0) {
								float ratio = rect.left * 1.0F / rect.top;
								if (ratio > maxRatio) {
									maxRatio = ratio;
									maxIndex = i;
								}
							}
						}
						EditorRectHolder rect = rectList.get(maxIndex);
						// On the first run, or when the widest aspect changes, the new aspect is
						// stored and lastLayoutMode is reset to -1, which makes
						// changeGlViewSizeDynamic rebuild the view.
						if (lastAspect == 0.0F) {
							lastAspect = rect.left * 1.0F / rect.top;
							lastLayoutMode = -1;
						} else if (lastAspect != maxRatio) {
							lastAspect = rect.left * 1.0F / rect.top;
							lastLayoutMode = -1;
						}
						// A zero width keeps the previous viewHeight and so avoids dividing by
						// zero.
						viewHeight = rect.left == 0 ? viewHeight : viewWidth * rect.top / rect.left;
					}
					break;
				}
				case 1: {// 横屏
					EngineState.smartMode = true;
					if (fullscreen) {
						viewWidth = screenWidth;
						viewHeight = screenHeight;
						break;
					}
					// All-landscape case: same as the mixed case, except every clip with a
					// non-zero width is a candidate.
					viewWidth = originalWidth;
					int count = rectList.size();
					if (count != 0) {
						float maxRatio = 0.0F;
						int maxIndex = 0;
						for (int i = 0; i < count; i++) {
							EditorRectHolder rect = rectList.get(i);
							if (rect.left != 0) {
								float ratio = rect.left * 1.0F / rect.top;
								if (ratio > maxRatio) {
									maxRatio = ratio;
									maxIndex = i;
								}
							}
						}
						EditorRectHolder rect = rectList.get(maxIndex);
						if (lastAspect == 0.0F) {
							lastAspect = rect.left * 1.0F / rect.top;
							lastLayoutMode = -1;
						} else if (lastAspect != maxRatio) {
							lastAspect = rect.left * 1.0F / rect.top;
							lastLayoutMode = -1;
						}
						viewHeight = rect.left == 0 ? viewHeight : viewWidth * rect.top / rect.left;
					}
					break;
				}
				case 2: {// 竖屏
					EngineState.smartMode = true;
					if (fullscreen) {
						viewWidth = screenWidth;
						viewHeight = screenHeight;
						break;
					}
					// All-portrait case: the height is pinned to the container height and the
					// width follows the clip with the largest width/height ratio. Example:
					// container height 1200, clip 1080x1920 gives 1200*1080/1920 = 675.
					viewHeight = originalHeight;
					int count = rectList.size();
					if (count != 0) {
						float maxRatio = 0.0F;
						int maxIndex = 0;
						for (int i = 0; i < count; i++) {
							EditorRectHolder rect = rectList.get(i);
							// Skips holders with zero height, whose ratio would divide by zero.
							if (rect.top != 0) {
								float ratio = rect.left * 1.0F / rect.top;
								if (ratio > maxRatio) {
									maxRatio = ratio;
									maxIndex = i;
								}
							}
						}
						EditorRectHolder rect = rectList.get(maxIndex);
						if (lastAspect == 0.0F) {
							lastAspect = rect.left * 1.0F / rect.top;
							lastLayoutMode = -1;
						} else if (lastAspect != maxRatio) {
							lastAspect = rect.left * 1.0F / rect.top;
							lastLayoutMode = -1;
						}
						viewWidth = rect.left == 0 ? viewWidth : viewHeight * rect.left / rect.top;
					}
					break;
				}
				default:
					break;
				}
				// Clamps each side to the screen on its own, so a clamped side does not rescale
				// the other.
				if (viewWidth > screenWidth) {
					viewWidth = screenWidth;
				}
				if (viewHeight > screenHeight) {
					viewHeight = screenHeight;
				}
				// A title with a fold snaps the preview to the full screen width and one of three
				// shapes: ratio up to 1.111 gives a square, up to 1.556 gives 4:3, anything wider
				// gives 16:9. Example: 1080x810 (ratio 1.33) becomes 1080 x (int)(1080*3/4) =
				// 1080x810.
				if (!mediaDatabase.squareModeEnabled && mediaDatabase.videoMode != 2
						&& mediaDatabase.titleEntity != null && mediaDatabase.titleEntity.foldSize > 0) {
					// 针对片头片尾的视频区域需求
					float ratio = (float) viewWidth / viewHeight;
					viewWidth = screenWidth;
					if (ratio <= 1.1111111111111112) {
						viewHeight = viewWidth;
						EngineState.dirty = true;
					} else if (ratio <= 1.5555555555555556) {
						viewHeight = (int) (viewWidth * 3.0 / 4.0);
						EngineState.dirty = true;
					} else {
						viewHeight = (int) (viewWidth * 9.0 / 16.0);
						EngineState.dirty = true;
					}
					type = 4;
				}
			}
		}
		return type;
	}

	/**
	 * 特效列表显示时选中当前片段的滤镜项
	 */
	final void showFilterInfo(int fxMode) {
		// Falls back to the project's current clip and returns quietly when there is none; the
		// highlighted item is the clip's own filter index, and the adapter is touched only while
		// the effect list is visible.
		if (currentClip == null) {
			currentClip = mediaDatabase.getCurrentClip();
			if (currentClip == null) {
				return;
			}
		}
		if (fxListView.getVisibility() == View.VISIBLE) {
			System.out.println("filterId===>"
					+ currentClip.fxFilterEntity.filterId + "---"
					+ currentClip.fxFilterEntity.index);
			fxAdapter.setSelectedIndex(currentClip.fxFilterEntity.index);
		}
	}

	/**
	 * ret == 1 is passed on as true when switching the storage path; storage paths are
	 * re-initialised and the given string resource is shown for 6000 ms. The context argument is
	 * not read.
	 */
	public static void notifyStorageLow(Context context, int resDes, int ret) {
		VideoEditorApplication.updateStoragePath(ret == 1);
		VideoEditorApplication.getInstance().initStoragePaths();
		EdToast.showToast(resDes, -1, 6000);
	}

	/**
	 * Maps the theme's transition and filter choices onto all clips with isTitleSetting true, so
	 * no redraw message is sent and no draft is saved. isLocked is passed as the overwrite flag:
	 * when it is false, only clips without an effect receive one. RANDOM uses auto values, and
	 * enum values not listed change nothing.
	 */
	final void applyTitleEffects(FxTitleEntity titleEntity, boolean isLocked) {
		switch (titleEntity.getTrans()) {
		case FADE:
			applyTransition(2010, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case SHANBAI:
			applyTransition(2005, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case SHANHEI:
			applyTransition(2011, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case SLIDE:
			applyTransition(2009, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case RANDOM:
			applyTransition(-1, SetMode.SET_ALL_AUTO_VALUES, true, isLocked);
			break;
		case NONE:
			applyTransition(-1, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		default:
			break;
		}
		switch (titleEntity.getFilter()) {
		case TONECURVE:
			applyFilter(17, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case LOOKUP:
			applyFilter(15, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case SIPHA:
			applyFilter(6, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		case NONE:
			applyFilter(-1, SetMode.SET_ALL_SELECT_VALUES, true, isLocked);
			break;
		default:
			break;
		}
	}

	/**
	 * 读取透明背景图
	 */
	public static Bitmap loadTransparentBitmap() {
		// Decodes lazily, and only when the photo background is on; the result is cached in the
		// static field until onDestroy recycles it. Returns null while nothing is cached and the
		// photo background is off.
		if (EngineState.photoBackground && transparentBitmap == null) {
			transparentBitmap = BitmapFactory.decodeResource(
					VideoEditorApplication.getInstance().getResources(),
					R.drawable.video_transparency);
		}
		return transparentBitmap;
	}

	/**
	 * 根据类型获取菜单项的图标和文字
	 */
	private List<IndexedPath> buildFxItems(int itemType) {
		// Fills each IndexedPath with the drawable id in index and the localised name in path; the
		// name array is read at the icon array's positions, so it needs at least as many entries.
		int[] itemNameIds = null;
		int[] itemIconIds;
		switch (itemType) {
		case tabTheme:
			itemIconIds = themeIconIds;
			itemNameIds = themeNameIds;
			break;
		case tabFx:
			itemIconIds = fxIconIds;
			itemNameIds = fxNameIds;
			break;
		case tabMusic:
			itemIconIds = musicIconIds;
			itemNameIds = musicNameIds;
			break;
		case tabAdvance:
			itemIconIds = advanceIconIds;
			itemNameIds = advanceNameIds;
			break;
		default:
			itemIconIds = null;
			break;
		}
		List<IndexedPath> items = new ArrayList<IndexedPath>();
		for (int i = 0; i < itemIconIds.length; i++) {
			IndexedPath item = new IndexedPath();
			item.index = itemIconIds[i];
			item.path = getResources().getString(itemNameIds[i]);
			items.add(item);
		}
		return items;
	}

	/**
	 * 设置转场
	 */
	private void applyTransition(int transId, SetMode setMode, boolean isTitleSetting,
			boolean overwrite) {
		// Works only with two or more clips; with fewer, nothing changes, not even transPosition
		// or the redraw message.
		int i = 0;
		if (mediaDatabase.getClipArray().size() >= 2) {
			if (setMode == SetMode.SET_ALL_AUTO_VALUES) {
				singleTransMode = false;
				ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
				// Auto mode: FxManager supplies one order entry per clip, and each qualifying clip
				// gets its own entity whose id comes from toFxId.
				int[] order = FxManager.generateOrder(mediaDatabase.getClipArray().size(),
						AutoMode.FX_AUTO, isTitleSetting);
				for (; i < clips.size(); i++) {
					MediaClip clip = clips.get(i);
					// A clip qualifies for a user change, a title change with overwrite, or a
					// title change when it has no transition yet (null or index <= -1); a title
					// change without overwrite therefore keeps transitions chosen by the user.
					if (!isTitleSetting || overwrite || clip.fxTransEntityNew == null
							|| clip.fxTransEntityNew.index <= -1) {
						FxTransEntity trans = new FxTransEntity();
						trans.index = order[i];
						trans.transId = FxManager.toFxId(order[i]);
						clip.fxTransEntityNew = trans;
					}
				}
			} else if (setMode == SetMode.SET_ALL_SELECT_VALUES) {
				singleTransMode = false;
				ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
				// The slot index comes from the given id for title changes, or from the project's
				// current transition value for user changes.
				int index = FxManager.toSlotIndex(isTitleSetting ? transId
						: mediaDatabase.getTR_CURRENT_VALUES());
				FxTransEntity trans = new FxTransEntity();
				trans.index = index;
				if (isTitleSetting) {
					trans.transId = transId;
				} else {
					trans.transId = mediaDatabase.getTR_CURRENT_VALUES();
				}
				for (; i < clips.size(); i++) {
					MediaClip clip = clips.get(i);
					if (!isTitleSetting || overwrite || clip.fxTransEntityNew == null
							|| clip.fxTransEntityNew.index <= -1) {
						// Every qualifying clip shares the same FxTransEntity instance.
						clip.fxTransEntityNew = trans;
					}
				}
			} else if (setMode == SetMode.SET_ONE_SELECT_VALUES) {
				// Single-clip mode changes only the current clip and stores the id as the
				// project's current value, which a later all-clips call without a title reuses.
				singleTransMode = true;
				FxTransEntity trans = new FxTransEntity();
				int fxId = FxManager.toFxId(transId);
				trans.index = fxId;
				trans.transId = fxId;
				trans.index = transId;
				if (currentClip == null) {
					currentClip = mediaDatabase.getCurrentClip();
					if (currentClip == null) {
						return;
					}
				}
				mediaDatabase.setTR_CURRENT_VALUES(fxId);
				currentClip.fxTransEntityNew = trans;
			} else if (setMode == SetMode.SET_ALL_NULL) {
				// Clears transitions on every clip with no qualifying test, and all clips share
				// one entity.
				FxTransEntity trans = new FxTransEntity();
				int fxId = FxManager.toFxId(0);
				trans.index = 0;
				trans.transId = fxId;
				trans.index = transId;
				ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
				for (int j = 0; j < clips.size(); j++) {
					clips.get(j).fxTransEntityNew = trans;
				}
				mediaDatabase.setTR_CURRENT_VALUES(fxId);
				singleTransMode = false;
			}
			mediaDatabase.transPosition = transId;
			// Only user changes reposition playback, post message 10 and save the draft;
			// title-driven calls leave those steps to their caller. currentClip must be non-null
			// at this point.
			if (!isTitleSetting) {
				renderTime = playbackEngine.getDisplayClipStartTime(playbackEngine
						.getMediaClipIndexByTime(glView.getRenderTime()));
				seekOffset = glView.getRenderTime() - renderTime;
				seekOffset = Math.round(seekOffset);
				if (currentClip.mediaType == VideoEditData.VIDEO_TYPE) {
					trimStartSeconds = currentClip.getTrimStartTime() / 1000.0F;
				} else {
					trimStartSeconds = 0.0F;
				}
				// In single-clip mode the preview restarts at the clip's start, and the video is
				// seeked to its trim start in milliseconds.
				if (setMode == SetMode.SET_ONE_SELECT_VALUES) {
					glView.setRenderTime(renderTime);
					glView.startPlayback();
					glView.seekVideo((int) (trimStartSeconds * 1000.0F));
				}
				Message msg = new Message();
				msg.what = 10;
				eventHandler.sendMessage(msg);
				VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraft(mediaDatabase);
			}
		}
	}

	void showToolboxTab(int tab, boolean show) {
		// Every tab except music hides all four lists first; music opens its own screen and leaves
		// the lists as they are.
		if (tab != tabMusic) {
			this.toolboxTab = tab;
			themeListView.setVisibility(View.GONE);
			fxListView.setVisibility(View.GONE);
			musicListView.setVisibility(View.GONE);
			advanceListView.setVisibility(View.GONE);
		}
		switch (tab) {
		case tabTheme:
			// Adapters are created on first use and then kept; show decides only whether the list
			// becomes visible.
			if (themeAdapter == null) {
				themeAdapter = new FilterAdapter(appContext,
						buildFxItems(tabTheme), false);
				themeListView.setAdapter(themeAdapter);
			}
			if (show) {
				themeListView.setVisibility(View.VISIBLE);
			}
			// Highlights the project's current theme by its title index.
			if (mediaDatabase.getTitleEntity() != null) {
				themeAdapter.setSelectedIndex(mediaDatabase.getTitleEntity().index);
			}
			break;
		case tabFx:
			if (fxAdapter == null) {
				fxAdapter = new FilterAdapter(appContext,
						buildFxItems(tabFx), false);
				fxListView.setAdapter(fxAdapter);
			}
			if (show) {
				fxListView.setVisibility(View.VISIBLE);
			}
			break;
		case tabMusic: {
			switch (this.toolboxTab) {
			case tabTheme:
				toolboxGroup.check(R.id.toolbox_theme);
				break;
			case tabFx:
				toolboxGroup.check(R.id.toolbox_preset_fx);
				break;
			case tabAdvance:
				toolboxGroup.check(R.id.toolbox_edit);
				break;
			default:
				break;
			}
			// Marks the screen as left, so onPause tears the preview down, and clears needsRefresh
			// so the next state-4 update does not rewind; the result arrives as request code 12.
			returningFromOtherActivity = true;
			needsRefresh = false;
			Intent musicIntent = new Intent(this, MusicActivityNew.class);
			musicIntent.putExtra("REQUEST_CODE", 12);
			musicIntent.putExtra("serializableData", mediaDatabase);
			startActivityForResult(musicIntent, 12);
			break;
		}
		case tabAdvance:
			if (effectAdapter == null) {
				effectAdapter = new AdvanceEditAdapter(appContext,
						buildFxItems(tabAdvance));
				effectAdapter.setSelectionVisible(false);
				advanceListView.setAdapter(effectAdapter);
			}
			if (show) {
				advanceListView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置静音状态
	 */
	final void setMuteState(boolean on, boolean save) {
		// Does nothing unless the application reports mute support; otherwise it mirrors the state
		// on the mute button and saves the draft on request.
		if (VideoEditorApplication.muteSupported) {
			mediaDatabase.getCurrentClip();
			if (on) {
				muteButton.setSelected(true);
			} else {
				muteButton.setSelected(false);
			}
			if (save) {
				VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraft(mediaDatabase);
			}
		}
	}

	final void updateEditorState(int state) {
		// Pushes the state to the timeline manager and the view first; the UI changes below run
		// only when a clip, a view and a manager all exist.
		if (playbackEngine != null) {
			playbackEngine.setMode(state);
		}
		if (glView != null) {
			glView.setEditorState(state);
		}
		if (currentClip != null && glView != null && playbackEngine != null) {
			switch (state) {
			case 4:
				seekbarLayout.setVisibility(View.VISIBLE);
				titleEditorLayout.setVisibility(View.VISIBLE);
				// Rewinds to time 0 and clip 0 and then calls setPlaying with false, which starts
				// playback. This happens only when refresh is wanted, the activity is not
				// stopping, the container has been measured and nothing is playing.
				if (needsRefresh && !isStopping && layoutReady && !glView.isPlaying()) {
					glView.resetVideoFilePath();
					glView.setRenderTime(0.0F);
					setCurrentClipIndex(0, false);
					setPlaying(glView.isPlaying(), false);
				}
				// Setting the flag back to true means a single false value suppresses exactly one
				// rewind.
				needsRefresh = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取指定片段之前所有片段的时长总和
	 */
	private int sumClipDurationBefore(int index) {
		// Sums the durations of clips 0 to index-1, in the clips' own duration unit. Example:
		// durations 3000 and 4000 with index 2 give 7000; index 0 gives 0.
		int total = 0;
		if (index != 0) {
			for (int i = 0; i < index; i++) {
				total = mediaDatabase.getClip(i).duration + total;
			}
		}
		return total;
	}

	/**
	 * Both services are first seeked to the render time in milliseconds, with the current playing
	 * flag; pos then binds or restarts them (stateIdle), pauses them (statePlaying), or leaves
	 * them as they are. It synchronizes on the activity, like the bind and unbind methods.
	 */
	final synchronized void updateServicePosition(int pos) {
		if (audioService != null) {
			audioService.seekAudio((int) (glView.getRenderTime() * 1000.0F),
					glView.isPlaying());
		}
		if (voiceService != null) {
			voiceService.seekAudio((int) (glView.getRenderTime() * 1000.0F),
					glView.isPlaying());
		}
		switch (pos) {
		case stateIdle:
			bindServices();
			break;
		case statePlaying:
			pauseServices();
			break;
		default:
			break;
		}
	}

	/**
	 * 当素材为图片时，修改时长
	 */
	private void updateImageDuration(int duration) {
		// Only image clips change; video clips keep their durations. The new duration is followed
		// by message 8, which rebuilds the timeline.
		if (updateMode == 0) {
			ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
			if (clips != null) {
				for (MediaClip clip : clips) {
					if (clip.mediaType == VideoEditData.IMAGE_TYPE) {
						clip.duration = duration;
					}
				}
			}
		} else if (currentClip != null
				&& currentClip.mediaType == VideoEditData.IMAGE_TYPE) {
			currentClip.duration = duration;
		}
		EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "updateDuration");
		Message resetMsg = new Message();
		resetMsg.what = 8;
		eventHandler.sendMessage(resetMsg);
	}

	/**
	 * 选择导出质量
	 */
	final void showExportQualityDialog() {
		// Preselects the stored quality option and sets exportQuality to that option plus one, so
		// fast becomes 1 and HD becomes 2.
		if (currentClip != null) {
			CompressQualityChangeListener qualityListener = new CompressQualityChangeListener(this);
			QualityConfirmClickListener confirmListener = new QualityConfirmClickListener(this);
			int quality = PrefsHelper.getQualityOption(this);
			exportQuality = quality + 1;
			DialogUtil.showSingleChoiceDialog(this, getString(R.string.set_quality_info1),
					new String[] { getString(R.string.export_mode_fast),
							getString(R.string.export_mode_hd) }, quality,
					qualityListener, confirmListener);
		}
	}

	/**
	 * 停止当前渲染，显示播放按钮
	 */
	final void stopPreviewAndShowPlay() {
		// Stops rendering before pausing the pins and the audio services, so music does not keep
		// playing under a frozen frame.
		glView.stopPlayback();
		glView.pausePins();
		pauseServices();
		playButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 导出前隐藏编辑列表
	 */
	final void hideEditPanels() {
		themeListView.setVisibility(View.GONE);
		fxListView.setVisibility(View.GONE);
		musicListView.setVisibility(View.GONE);
		advanceListView.setVisibility(View.GONE);
	}

	final void showExportDialog() {
		EdLog.logInfo("showExportDialog", "showExportDialog---44444");
		VideoEditorApplication.getInstance().initStoragePaths();
		int convertType = mediaDatabase.getConvertType();
		// Goes on only when exportQuality is 1 or the project has a convert type other than -1;
		// otherwise the final toast is shown.
		if (exportQuality == 1 || convertType != -1) {
			if (ShareActivity.instance != null && !ShareActivity.instance.unusedFlag) {
				ShareActivity.instance.finish();
			}
			// Quick path for a single video clip with no title, text, stickers, drawings or
			// filter, in smart mode and at output quality 1; it skips re-encoding checks such as
			// the pixel-count limit.
			if (mediaDatabase.getClipArray().size() == 1
					&& mediaDatabase.getCurrentClip().mediaType == VideoEditData.VIDEO_TYPE) { // 单个视频快速导出
				ArrayList<TextEntity> texts = mediaDatabase.getTextList();
				ArrayList<FxStickerEntity> stickers = mediaDatabase.getStickerList();
				ArrayList<FxStickerEntity> drawStickers = mediaDatabase.getDrawStickerList();
				FxTitleEntity titleEntity = mediaDatabase.getTitleEntity();
				if (!mediaDatabase.squareModeEnabled && mediaDatabase.videoMode != 2
						&& titleEntity == null
						&& (texts == null || texts.size() == 0)
						&& (stickers == null || stickers.size() == 0)
						&& (drawStickers == null || drawStickers.size() == 0)
						&& mediaDatabase.mFilterMode == -1
						&& mediaDatabase.getOutputQuality() == 1) {
					float clipDuration = playbackEngine.getFxMediaDatabase().getTotalDuration();
					MediaClip clip = mediaDatabase.getClipArray().get(0);
					long fileSize = FileUtil.getFileSize(clip.path);
					// Space estimate in KB: 1.1 times the file size scaled by the trimmed share of
					// the clip, or 1.1 times the whole file when that comes to 0, plus 40960 bytes
					// per second of timeline. Example: a 100,000,000-byte file trimmed to half, 10
					// s long, needs (55,000,000 + 409,600) / 1024 = 54110 KB.
					long videoSize = (long) (1.1 * fileSize * (clip.endTime - clip.startTime) / clip.duration);
					long needSize = ((videoSize == 0L ? (long) (1.1 * fileSize) : videoSize)
							+ (long) (clipDuration * 40960.0F)) / 1024L;
					// Storage selector for Tools.getAvailableKb: 2 for external storage, 1 for
					// internal.
					int device;
					if (VideoEditorApplication.isUsingExternalStorage()) {
						device = 2;
					} else {
						device = 1;
					}
					long freeSize = Tools.getAvailableKb(device);
					Tools.showExportInfo(freeSize, needSize, 0, 0, fileSize / 1024L);
					// Short on space: with one card the export stops after an analytics event and
					// a toast. With two cards the other one is checked and, if it has room,
					// storage switches to it through notifyStorageLow and the export goes on.
					if (needSize > freeSize) {
						if (!VideoEditorApplication.hasTwoSdCards) {
							String msg = "Only one sd card~"
									+ getResources().getString(R.string.noenough_space_ex) + ","
									+ getResources().getString(R.string.noenough_space_ex_need)
									+ " " + needSize + " KB, "
									+ getResources().getString(R.string.noenough_space_ex_cur)
									+ " " + freeSize + " KB ";
							MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + msg);
							EdToast.showToast(msg, -1, 6000);
							return;
						}
						long otherFreeSize;
						int res;
						int ret;
						if (device == 1) {
							otherFreeSize = Tools.getAvailableKb(2);
							res = R.string.export_not_enough_space_change_config_tip_sd_udisk;
							ret = 1;
						} else {
							otherFreeSize = Tools.getAvailableKb(1);
							res = R.string.export_not_enough_space_change_config_tip_udisk_sd;
							ret = 0;
						}
						if (needSize >= otherFreeSize) {
							String msg = "Have two sd card~"
									+ getResources().getString(R.string.noenough_space_ex) + ","
									+ getResources().getString(R.string.noenough_space_ex_need)
									+ " " + needSize + " KB, "
									+ getResources().getString(R.string.noenough_space_ex_cur)
									+ " " + otherFreeSize + " KB ";
							MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX", "model:" + Build.MODEL + ":" + msg);
							EdToast.showToast(msg, -1, 6000);
							return;
						}
						notifyStorageLow(this, res, ret);
					}
					int soundCount;
					if (mediaDatabase.getSoundList() != null) {
						soundCount = mediaDatabase.getSoundList().size();
					} else {
						soundCount = 0;
					}
					int voiceCount;
					if (mediaDatabase.getClipArray().get(0).getVoiceList() != null) {
						voiceCount = mediaDatabase.getClipArray().get(0).getVoiceList().size();
					} else {
						voiceCount = 0;
					}
					// Reports which audio the quick export carries: music only, voice only, both,
					// or neither.
					if (soundCount > 0 && voiceCount == 0) {
						MobclickAgent.onEvent(appContext, "OUTPUT_QUICK_ONE_VIDEO_ONE_MUSIC");
					} else if (soundCount == 0 && voiceCount > 0) {
						MobclickAgent.onEvent(appContext, "OUTPUT_QUICK_ONE_VIDEO_ONE_VOICE");
					} else if (soundCount > 0 && voiceCount > 0) {
						MobclickAgent.onEvent(appContext, "OUTPUT_QUICK_ONE_VIDEO_MUSIC_AND_VOICE");
					} else if (soundCount == 0 && voiceCount == 0) {
						MobclickAgent.onEvent(appContext, "OUTPUT_QUICK_ONLY_ONE_VIDEO");
					}
					// The output size is the clip's real size, so the quick path keeps the source
					// resolution.
					mediaDatabase.setOutputWidthHeight(mediaDatabase.getClipArray().get(0).getWidthReal(),
							mediaDatabase.getClipArray().get(0).getHeightReal());
					EdToast.showToast(appContext.getResources().getString(R.string.quick_export_sigle_video), -1, 5000);
					// The quick path uses trim mode 0 and the full path below uses 3; both end by
					// posting message 19 to eventHandler.
					VideoExporter.setTrimMode(0);
					VideoPreviewView.isExporting = true;
					Message msg = new Message();
					msg.what = 19;
					eventHandler.sendMessage(msg);
					return;
				}
			}
			VideoExporter.setTrimMode(3);
			ArrayList<MediaClip> tempClipArray = mediaDatabase.getClipArray();
			int tempClipCount = tempClipArray.size();
			int kk = 0;
			boolean isOutOfSize;
			// Stops at the first video clip whose pixel area exceeds the engine's maximum width
			// times height. Areas are compared, not sides, so a 1080x1920 clip passes a 1920x1080
			// limit.
			while (true) {
				if (kk >= tempClipCount) {
					isOutOfSize = false;
					break;
				}
				MediaClip tempMediaClip = tempClipArray.get(kk);
				if (tempMediaClip.mediaType == VideoEditData.VIDEO_TYPE) {
					int heightReal = tempMediaClip.getHeightReal();
					if (tempMediaClip.getWidthReal() * heightReal > EngineState.maxVideoWidth * EngineState.maxVideoHeight) {
						isOutOfSize = true;
						break;
					}
				}
				kk++;
			}
			if (isOutOfSize) {
				EdToast.showToast(getResources().getString(R.string.too_big_video), -1, 1);
				return;
			}
			// The quality is set before asking for the best output size, which depends on it.
			glView.setOutputQuality(exportQuality);
			int[] wh = glView.getBestOutSize();
			int tempW = wh[0];
			int tempH = wh[1];
			float clipDuration = playbackEngine.getFxMediaDatabase().getTotalDuration();
			int clipCount = mediaDatabase.getClipArray().size();
			// Space estimate in KB: 40960 bytes per second plus width*height*3.2 bytes per second.
			// Example: 1280x720 for 30 s gives (1,228,800 + 88,473,600) / 1024 = 87600 KB.
			long needSize = ((long) (clipDuration * 40960.0F) + (long) (tempW * tempH * clipDuration * 3.2)) / 1024L;
			int device;
			if (VideoEditorApplication.isUsingExternalStorage()) {
				device = 2;
			} else {
				device = 1;
			}
			long freeSize = Tools.getAvailableKb(device);
			Tools.showExportInfo(freeSize, needSize, tempW, tempH, 0L);
			if (needSize > freeSize) {
				if (!VideoEditorApplication.hasTwoSdCards) {
					String msg = "Only one sd card~"
							+ getResources().getString(R.string.noenough_space_ex) + ","
							+ getResources().getString(R.string.noenough_space_ex_need) + " "
							+ needSize + " KB, "
							+ getResources().getString(R.string.noenough_space_ex_cur) + " "
							+ freeSize + " KB ";
					MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX", "clipCount:" + clipCount + " model:" + Build.MODEL + ":" + msg);
					EdToast.showToast(msg, -1, 6000);
					return;
				}
				long otherFreeSize;
				int res;
				int ret;
				if (device == 1) {
					otherFreeSize = Tools.getAvailableKb(2);
					res = R.string.export_not_enough_space_change_config_tip_sd_udisk;
					ret = 1;
				} else {
					otherFreeSize = Tools.getAvailableKb(1);
					res = R.string.export_not_enough_space_change_config_tip_udisk_sd;
					ret = 0;
				}
				if (needSize >= otherFreeSize) {
					String msg = "Have two sd card~"
							+ getResources().getString(R.string.noenough_space_ex) + ","
							+ getResources().getString(R.string.noenough_space_ex_need) + " "
							+ needSize + " KB, "
							+ getResources().getString(R.string.noenough_space_ex_cur) + " "
							+ otherFreeSize + " KB ";
					MobclickAgent.onEvent(appContext, "NOT_ENOUGHSPACE_EX", "clipCount:" + clipCount + " model:" + Build.MODEL + ":" + msg);
					EdToast.showToast(msg, -1, 6000);
					return;
				}
				notifyStorageLow(this, res, ret);
			}
			EdLog.logInfo("showExportDialog", "showExportDialog---33333");
			// The export message is posted before the analytics below, so the event reporting that
			// follows cannot delay it.
			Message msg = new Message();
			msg.what = 19;
			eventHandler.sendMessage(msg);
			for (int i = 0; i < tempClipCount; i++) {
				if (tempClipArray.get(i).lastRotation > 0) {
					MobclickAgent.onEvent(appContext, "OUTPUT_VIDEO_ROTATE");
					break;
				}
			}
			// 贴纸统计
			ArrayList<FxStickerEntity> stickers = mediaDatabase.getStickerList();
			if (stickers != null && stickers.size() != 0) {
				for (int j = 0; j < stickers.size(); j++) {
					String stickerName = stickers.get(j).resName;
					// Sticker names of exactly five characters are reported as emoji events and
					// all other names as X_OUTPUT events.
					if (stickerName.length() == 5) {
						EdLog.logError("EMOJI_OUTPUT_sticker_name", stickerName);
						MobclickAgent.onEvent(appContext, "EMOJI_OUTPUT_" + stickerName.toUpperCase());
					} else {
						EdLog.logError("X_OUTPUT_sticker_name", stickerName);
						MobclickAgent.onEvent(appContext, "X_OUTPUT_STICKER" + stickerName);
					}
				}
			}
			// 文字字体
			ArrayList<TextEntity> texts = mediaDatabase.getTextList();
			if (texts != null && texts.size() != 0) {
				for (int j = 0; j < texts.size(); j++) {
					int fontType = texts.get(j).font_type;
					// font_type indexes titleFontNames, so it must lie in 0..9.
					MobclickAgent.onEvent(appContext, "OUTPUT_VIDEO_FONT_TYPE_" + titleFontNames[fontType]);
				}
			}
			ArrayList<SoundEntity> soundList = mediaDatabase.getSoundList();
			if (soundList != null && soundList.size() > 0) {
				// Compares the first sound's upper-cased path with each built-in music file name
				// and reports the first match without its extension.
				for (String musicName : VideoEditorApplication.getBuiltinMusicMap().keySet()) {
					Map musicInfo = (Map) VideoEditorApplication.getBuiltinMusicMap().get(musicName);
					if (musicInfo != null) {
						String soundPath = soundList.get(0).path.toUpperCase();
						if (soundPath != null
								&& soundPath.contains(((String) musicInfo.get("fileName")).toUpperCase())) {
							MobclickAgent.onEvent(appContext, "EXPORT_INSIDE_"
									+ FileUtil.removeExtension(((String) musicInfo.get("fileName")).toUpperCase()));
							break;
						}
					}
				}
			}
			if (!mediaDatabase.squareModeEnabled && mediaDatabase.videoMode != 2) {
				MobclickAgent.onEvent(this, "OUTPUT_VIDEO_MODE_SMART");
			} else {
				MobclickAgent.onEvent(this, "OUTPUT_VIDEO_MODE_SQUARE");
			}
			if (mediaDatabase.background_color == 1) {
				MobclickAgent.onEvent(this, "OUTPUT_VIDEO_BACKGROUND_COLOR_WHITE");
			} else if (mediaDatabase.background_color == 2) {
				MobclickAgent.onEvent(this, "OUTPUT_VIDEO_BACKGROUND_COLOR_BLACK");
			}
			if (mediaDatabase.getTitleEntity() != null) {
				int index = mediaDatabase.getTitleEntity().index;
				// A theme event is sent only for an index that is not -1 and falls inside
				// themeOutputNames.
				if (index != -1 && index < themeOutputNames.length) {
					MobclickAgent.onEvent(this, themeOutputNames[index]);
					return;
				}
			}
			return;
		}
		EdToast.showToast(getResources().getString(R.string.export_info), -1, 1);
	}

	private synchronized void bindAudioService() {
		// A connected service is just restarted; otherwise the service is bound with
		// BIND_AUTO_CREATE, and the field stays null until the connection delivers it.
		if (audioService != null) {
			audioService.startPlay();
		} else {
			bindService(new Intent(this, AudioClipService.class), audioConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	private synchronized void bindVoiceService() {
		if (voiceService != null) {
			voiceService.startPlay();
		} else {
			bindService(new Intent(this, VoiceClipService.class), voiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	private synchronized void unbindAudioService() {
		// Playback is stopped and the field nulled before unbinding, so a failed unbind still
		// leaves the activity with no service reference; the exception is only printed.
		if (audioService != null) {
			try {
				audioService.stopPlay();
				audioService = null;
				unbindService(audioConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void unbindVoiceService() {
		if (voiceService != null) {
			try {
				voiceService.stopPlay();
				voiceService = null;
				unbindService(voiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void bindServices() {
		bindAudioService();
		bindVoiceService();
	}

	/**
	 * Called from both onStop and onDestroy; the second call finds null fields and does nothing.
	 */
	final synchronized void unbindServices() {
		unbindAudioService();
		unbindVoiceService();
	}

	final synchronized void pauseServices() {
		if (audioService != null) {
			audioService.pausePlay();
		}
		if (voiceService != null) {
			voiceService.pausePlay();
		}
	}

	final void changeGlViewSizeDynamic() {
		// While the export dialog is showing, the layout is computed in fullscreen mode.
		int calcResult = calcExportLayout(exportDialog != null && exportDialog.isShowing());
		if (lastLayoutMode == calcResult) {
			// When the layout type is unchanged, the preview player is re-initialised whether or
			// not the view is rebuilt below.
			MediaPreviewPlayer.reinitialize();
		}
		// Same layout, no forced rebuild and an existing view: the view is kept and only the
		// timeline manager is dropped, so it is rebuilt further down against the kept view.
		if (!needsReconfigure && lastLayoutMode == calcResult && glView != null) {
			playbackEngine = null;
		} else {
			needsReconfigure = false;
			// Rebuild: the old view is stopped and removed, FxManager is re-initialised, and a new
			// view is created at the computed size.
			if (glView != null) {
				stopPreviewAndShowPlay();
				glContainer.removeView(glView);
				glView = null;
			}
			EdLog.logInfo("ClearVideoPath", "EditorActivity.changeGlViewSizeDynamic");
			FxManager.init();
			playbackEngine = null;
			glView = new VideoPreviewView(this, eventHandler);
			EdLog.logInfo("EditorActivity", "changeGlViewSizeDynamic myViewWidth2:"
					+ viewWidth + " myViewHeight2:" + viewHeight);
			RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(
					viewWidth, viewHeight);
			glView.setLayoutParams(previewParams);
			FxManager.setSize(viewWidth, viewHeight);
			glView.setVisibility(View.VISIBLE);
			// Runs only when an earlier size exists and differs. The title is recreated for the
			// current square flag and swapped in only if its fold size changed. Clip zoom values
			// are cleared when the width changed or when the old or new preview is square. The
			// project's title entity must be non-null here.
			if (lastViewWidth != 0 && (lastViewWidth != viewWidth || lastViewHeight != viewHeight)) {
				FxTitleEntity titleEntity = FxManager.createTitle(mediaDatabase.titleEntity.index,
						Boolean.valueOf(mediaDatabase.squareModeEnabled || mediaDatabase.videoMode == 2), true);
				if (titleEntity.foldSize != mediaDatabase.titleEntity.foldSize) {
					mediaDatabase.setTitleEntity(titleEntity);
					FxTitleEntity.uniqueInstance = titleEntity;
				}
				if (lastViewWidth != viewWidth || viewWidth == viewHeight
						|| lastViewWidth == lastViewHeight) {
					mediaDatabase.clearClipZoomValue();
				}
			}
			// The container is emptied before adding the new view; the float and toolbox
			// containers are then brought to the front so they are drawn above the preview.
			glContainer.removeAllViews();
			glContainer.addView(glView);
			floatContainer.bringToFront();
			toolboxContainer.bringToFront();
			if (!hasShownTipPopup) {
				hasShownTipPopup = true;
				if (PrefsHelper.shouldShowClickToSetBgSizeTip(this)) {
					settingsLayout.postDelayed(new ShowBgSizeTipRunnable(this),
							getResources().getInteger(R.integer.popup_delay_time));
				}
			}
			// Recording the layout type here is what lets the next call with the same type keep
			// the view.
			lastLayoutMode = calcResult;
		}
		EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + viewWidth
				+ " height:" + viewHeight);
		lastViewWidth = viewWidth;
		lastViewHeight = viewHeight;
		// A view that has not been laid out yet reports 0, so the computed size stands in for it.
		glViewWidth = glView.getWidth() == 0 ? viewWidth : glView.getWidth();
		glViewHeight = glView.getHeight() == 0 ? viewHeight : glView.getHeight();
		// A missing timeline manager is recreated with a seek range of 0 to 1, followed by message
		// 8, logged as a media-base reset.
		if (playbackEngine == null) {
			glView.setSeekRange(0, 1);
			playbackEngine = new TimelineDataManager(this, glView, eventHandler);
			EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "changeGlViewSizeDynamic");
			Message resetMediaMsg = new Message();
			resetMediaMsg.what = 8;
			eventHandler.sendMessage(resetMediaMsg);
		}
	}

	/**
	 * 弹出框view，及菜单子项加载
	 */
	private void initSelectClipsPopup() {
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(appContext)
				.inflate(R.layout.popup_select_clips_editor, null);
		RelativeLayout paintImageBtn = (RelativeLayout) contentView
				.findViewById(R.id.rl_paint_clips_editor);
		RelativeLayout selectImageBtn = (RelativeLayout) contentView
				.findViewById(R.id.rl_select_clips_editor);
		int width = getResources().getDimensionPixelSize(
				R.dimen.select_clips_popup_width);
		// The popup is focusable and dismisses on outside touches; the transparent background
		// drawable is set because older Android versions need one for outside touches to close a
		// PopupWindow.
		selectClipsPopup = new PopupWindow(contentView, width,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 设置弹出窗体动画
		selectClipsPopup.setAnimationStyle(R.style.select_clips_menu_animation);
		selectClipsPopup.setFocusable(true);
		selectClipsPopup.setTouchable(true);
		selectClipsPopup.setOutsideTouchable(true);
		selectClipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Both menu rows share one listener, which has to tell them apart by the clicked view.
		ClipsMenuClickListener clipsMenuListener = new ClipsMenuClickListener(this);
		paintImageBtn.setOnClickListener(clipsMenuListener);
		selectImageBtn.setOnClickListener(clipsMenuListener);
	}

	/**
	 * 停止导出
	 */
	final void stopExport() {
		// A running export is aborted through the native call that matches the engine type; with
		// no export running, a toast is shown and a StopExportThread is started instead.
		if (exportRunning) {
			if (1 == exportEngineType) {
				VideoMuxer.nativeAbortTranscodingRunningInfo();
			} else if (exportEngineType == 0) {
				EdLog.logInfo("JNIMsg", "VideoEncoder.AbortEncode called");
				VideoEncoder.AbortEncode();
			}
			exportStopped = true;
			MobclickAgent.onEvent(appContext, "OUTPUT_STOP_EXPORTING");
		} else {
			EdToast.showToast(appContext.getResources().getString(
					R.string.stop_exporting_video_tip), -1, 1);
			new StopExportThread(this).start();
		}
	}

	/**
	 * 显示导出进度对话框
	 */
	final void showExportProgressDialog() {
		// Builds a new dialog only when none is showing, so repeated calls never stack dialogs.
		// The progress bar is display-only, from 0 to 100, and the back key goes to
		// BackKeyListener because the dialog is not cancelable.
		if (exportDialog == null || !exportDialog.isShowing()) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_export, null);
			exportDialog = null;
			exportDialog = new ExportDialog(this, R.style.fade_dialog_style);
			exportDialog.setContentView(view);
			exportProgressBar = (SeekBar) view.findViewById(R.id.progressBar1);
			exportProgressBar.setClickable(false);
			exportProgressBar.setEnabled(false);
			exportDialog.setCanceledOnTouchOutside(false);
			exportProgressBar.setFocusableInTouchMode(false);
			exportProgressText = (TextView) view.findViewById(R.id.textView1);
			exportProgressBar.setMax(100);
			exportProgressBar.setProgress(0);
			((Button) view.findViewById(R.id.bt_dialog_ok))
					.setOnClickListener(new ExportDialogOkClickListener(this));
			exportDialog.setOnKeyListener(new BackKeyListener(this));
			exportDialog.setCancelable(false);
			exportDialog.show();
		}
	}

	/**
	 * 生成水印贴图并加入工程
	 */
	final void addWatermark() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
		float topOffset;
		float lineExtend;
		float lineGap;
		Bitmap scaledBitmap;
		// Scales the logo to 240 px wide on a 1080 px-wide screen and in proportion on others.
		// Example: a 720 px screen and a 480 px logo give scale 720/1080*240/480 = 0.333, a 160 px
		// logo, and offsets of 33.3, 30 and 6.7.
		if (VideoEditorApplication.screenWidthPixels != 1080) {
			float scale = VideoEditorApplication.screenWidthPixels / 1080.0F * (240.0F / bitmap.getWidth());
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
			topOffset = 100.0F * scale;
			lineExtend = 90.0F * scale;
			lineGap = 20.0F * scale;
		} else {
			float scale = 240.0F / bitmap.getWidth();
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
					(int) (scale * bitmap.getHeight()), true);
			topOffset = 100.0F;
			lineExtend = 90.0F;
			lineGap = 20.0F;
		}
		float halfBitmapHeight = scaledBitmap.getHeight() / 2;
		int width = scaledBitmap.getWidth();
		int height = scaledBitmap.getHeight();
		// The text size is half the scaled logo height, using integer division.
		float textSize = height / 2;
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setARGB(255, 255, 255, 255);
		String directorText = new StringBuilder(String.valueOf(getResources()
				.getString(R.string.watermark_director)))
				.append(AppUtil.getDirectorName(this)).toString();
		float directorWidth = paint.measureText(directorText);
		String dateText;
		String dateLine = dateText = TimeUtils.formatDateDotted();
		float dateWidth = paint.measureText(dateText);
		// Paints a full-preview canvas: a translucent white wash, the logo centred and raised by
		// topOffset, then a line, the director text, a second line and the date stacked below it;
		// the lines reach lineExtend beyond each logo edge.
		Bitmap canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasBitmap);
		canvas.drawColor(Color.parseColor("#60FFFFFF"));
		canvas.drawBitmap(scaledBitmap, viewWidth / 2 - width / 2,
				viewHeight / 2 - height / 2 - topOffset, null);
		Paint linePaint = new Paint();
		linePaint.setARGB(255, 255, 255, 255);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(3.0F);
		canvas.drawLine(viewWidth / 2 - width / 2 - lineExtend,
				viewHeight / 2 + height / 2 + lineGap - topOffset,
				viewWidth / 2 + width / 2 + lineExtend,
				viewHeight / 2 + height / 2 + lineGap - topOffset, linePaint);
		canvas.drawText(directorText, viewWidth / 2 - directorWidth / 2.0F,
				viewHeight / 2 + height / 2 + textSize + lineGap - topOffset, paint);
		canvas.drawLine(viewWidth / 2 - width / 2 - lineExtend,
				viewHeight / 2 + height / 2 + textSize + 2.0F * lineGap - topOffset,
				viewWidth / 2 + width / 2 + lineExtend,
				viewHeight / 2 + height / 2 + textSize + 2.0F * lineGap - topOffset, linePaint);
		canvas.drawText(dateLine, viewWidth / 2 - dateWidth / 2.0F,
				viewHeight / 2 + height / 2 + 2.0F * textSize + 2.0F * lineGap - topOffset, paint);
		canvas.save(31);
		canvas.restore();
		// The copy is taken before both source bitmaps are recycled, and only the copy is saved.
		Bitmap watermarkBitmap = BitmapUtils.copyBitmap(canvasBitmap);
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
		}
		if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
			canvasBitmap.recycle();
		}
		// Written to a fixed file name in the UserSticker folder under the app root, so each call
		// replaces the previous image.
		String stickerDir = new StringBuilder(String.valueOf(PathUtils.getAppRootDir()))
				.append(File.separator).append("UserSticker").append(File.separator).toString();
		FileUtil.createDirs(stickerDir);
		String stickerPath = new StringBuilder(String.valueOf(stickerDir))
				.append("stickerwatermark.png").toString();
		BitmapUtils.saveBitmap(stickerPath, watermarkBitmap);
		float totalDuration = playbackEngine.getFxMediaDatabase().getTotalDuration();
		// The watermark covers the last second of the timeline, or all of it when it is 1 s or
		// shorter. Example: a total of 12.5 gives 11.5 to 12.5.
		float startTime = totalDuration > 1.0F ? totalDuration - 1.0F : 0.0F;
		int[] border = new int[4];
		border[0] = 0;
		border[1] = 0;
		// With a positive width the border spans the whole preview.
		if (viewWidth > 0) {
			border[2] = viewWidth;
		} else {
			border[2] = (int) (128.0F * (viewWidth / 720.0F));
		}
		border[3] = viewHeight;
		mediaDatabase.addWaterMarkSticker(stickerPath, 0, "WaterMark", startTime, totalDuration,
				glViewWidth / 2, glViewHeight / 2, border[2], border[3], 0, border);
	}

	/**
	 * 添加文字水印
	 */
	final void addTextWatermark() {
		// Adds nothing when no watermark text is set or the project is shorter than 2 s (its total
		// duration divided by 1000).
		if (!TextUtils.isEmpty(AppUtil.getWatermarkText(appContext))) {
			String text = AppUtil.getWatermarkText(appContext);
			if (!(mediaDatabase.getTotalDuration() / 1000.0F < 2.0F)) {
				float endTime = 0.0F + 1.0F;
				int[] center = { glViewWidth / 2, glViewHeight / 2 };
				int[] sizes = { viewWidth, viewHeight, 1080, 1920 };
				int[] viewSize = { viewWidth, viewHeight };
				float textSize = 90.0F;
				// Text size is 90 at a width of 1080 px and scales only upward: 1440 px gives 120,
				// and narrower screens keep 90.
				if (VideoEditorApplication.screenWidthPixels != 1080) {
					float scale = VideoEditorApplication.screenWidthPixels / 1080.0F;
					if (scale > 1.0F) {
						textSize = 90.0F * scale;
					}
				}
				TextEntity entity = mediaDatabase.addText(text, textSize, 0, center[0], center[1],
						0.0F, sizes[0], sizes[1], sizes[2], sizes[3], viewSize[0], viewSize[1],
						0.0F, endTime, 0, glView.getX(), glView.getY(), viewWidth, viewHeight);
				// The border becomes the text's measured size, the times are stored in
				// milliseconds (0 to 1000), and the matrix is cleared.
				entity.setBorder(new int[] { 0, 0, entity.text_width, entity.text_height });
				entity.gVideoStartTime = (int) (1000.0F * 0.0F);
				entity.gVideoEndTime = (int) (1000.0F * endTime);
				entity.matrix_value = null;
			}
		}
	}

	/**
	 * 主界面初始化
	 */
	public void initViews() {
		// Loads the transparent bitmap and reads the screen metrics first, because later sizing
		// relies on screenWidth and screenHeight.
		loadTransparentBitmap();
		// 获取当前屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		floatContainer = (RelativeLayout) findViewById(R.id.fm_float_container);
		toolboxContainer = (LinearLayout) findViewById(R.id.editor_toolbox_container);
		titleEditorLayout = (RelativeLayout) findViewById(R.id.fm_title_editor);
		themeListView = (HorizontalListView) findViewById(R.id.ln_editor_theme);
		fxListView = (HorizontalListView) findViewById(R.id.ln_editor_fx);
		musicListView = (HorizontalListView) findViewById(R.id.ln_editor_music);
		advanceListView = (HorizontalListView) findViewById(R.id.ln_editor_advance);
		// list item点击事件
		themeListView.setOnItemClickListener(new TitleItemClickListener(this));
		fxListView.setOnItemClickListener(new EditorMenuItemClickListener(this));
		musicListView.setOnItemClickListener(new EditorSoundItemClickListener(this));
		advanceListView.setOnItemClickListener(new EditorToolboxItemClickListener(this));
		// toolbox选项卡点击事件
		toolboxGroup = (RadioGroup) findViewById(R.id.toolbox_group);
		toolboxGroup.setOnCheckedChangeListener(new EditorModeCheckedListener(this));
		glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview);
		needsViewSetup = true;
		// This first preview view stays invisible so it takes no touch events;
		// changeGlViewSizeDynamic later replaces or reuses it.
		glView = new VideoPreviewView(this, eventHandler);
		glContainer.addView(glView);
		// 初始化设置为不可见，保证不dispatch它的touch event
		glView.setVisibility(View.INVISIBLE);
		editorLayout = (RelativeLayout) findViewById(R.id.fm_editor);
		// The editor area is made as tall as the screen is wide, which gives a square preview
		// region.
		LinearLayout.LayoutParams editorParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
		editorLayout.setLayoutParams(editorParams);
		editorLayout.setOnClickListener(new EditorPlayButtonClickListener(this));
		seekbarLayout = (RelativeLayout) findViewById(R.id.rl_seekbar);
		startTimeLabel = (TextView) findViewById(R.id.tx_bar_1);
		endTimeLabel = (TextView) findViewById(R.id.tx_bar_2);
		editorSeekbar = (mSeekbar) findViewById(R.id.editor_seekbar);
		editorSeekbar.setTouchable(true);
		editorSeekbar.setProgress(0.0F);
		editorSeekbar.setmOnSeekBarChangeListener(new EditorSeekBarListener(this));
		muteButton = (Button) findViewById(R.id.bt_video_sound_mute);
		muteButton.setVisibility(View.INVISIBLE);
		fullscreenButton = (Button) findViewById(R.id.bt_video_fullscreen);
		fullscreenButton.setOnClickListener(new FullScreenClickListener(this));
		muteButton.setOnClickListener(new CancelSoundClickListener(this));
		playButton = (Button) findViewById(R.id.bt_video_play);
		playButton.setOnClickListener(new HideButtonClickListener(this));
		findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_next_arrow).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_setting).setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(getResources().getText(R.string.editor));
		backButtonLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backButtonLayout.setOnClickListener(new BackClickListener(this));
		settingsLayout = (RelativeLayout) findViewById(R.id.rl_setting);
		settingsLayout.setOnClickListener(new VideoSettingsClickListener(this));
		nextButtonLayout = (RelativeLayout) findViewById(R.id.rl_next);
		// The next button starts disabled and a runnable is posted to run 2000 ms later.
		nextButtonLayout.setEnabled(false);
		nextButtonLayout.postDelayed(new EnableTimelineRunnable(this), 2000L);
		nextButtonLayout.setOnClickListener(new ExportClickListener(this));
		if (VideoEditorApplication.isAdsEnabled() && DeviceUtil.isNetworkAvailable(appContext)) {
			new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("32F995FBE35508C11B7F5DF4A0F010B0")
					.addTestDevice("0435CE93DE35CA05C2A03369E01858F3")
					.addTestDevice("C3C4018433C38479DF6562908DB9A97E");
		}
	}

	/**
	 * 更改工程中片段的滤镜数据
	 */
	public void applyFilter(int index, SetMode itemMode, boolean isTitleSetting, boolean overwrite) {
		// Single-clip mode: the filter spans 0 to 1e10 s, longer than any clip, and uses the track
		// id from toTrackId. needsRefresh is cleared so the next state-4 update does not rewind.
		if (itemMode == SetMode.SET_ONE_SELECT_VALUES) {
			FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = index;
			filterEntity.startTime = 0.0F;
			filterEntity.endTime = 1E10F;
			filterEntity.filterId = FxManager.toTrackId(index);
			if (currentClip == null) {
				currentClip = mediaDatabase.getCurrentClip();
				if (currentClip == null) {
					return;
				}
			}
			currentClip.setFxFilter(filterEntity);
			needsRefresh = false;
			mediaDatabase.setFX_CURRENT_VALUES(filterEntity.filterId);
		} else if (itemMode == SetMode.SET_ALL_AUTO_VALUES) {
			// Auto mode gives each qualifying clip its own filter over that clip's span in whole
			// seconds, truncated by integer division. Example: durations 2500 and 3700 give clip 1
			// a span of 2 to 5.
			int[] order = FxManager.generateOrder(mediaDatabase.getClipArray().size(),
					AutoMode.FX_AUTO, isTitleSetting);
			for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
				MediaClip clip = mediaDatabase.getClipArray().get(i);
				if (!isTitleSetting || overwrite || clip.fxFilterEntity == null
						|| clip.fxFilterEntity.index <= -1) {
					EdLog.logError("autoValues by FX", String.valueOf(order[i]));
					FxFilterEntity filterEntity = new FxFilterEntity();
					filterEntity.index = order[i];
					filterEntity.startTime = sumClipDurationBefore(i) / 1000;
					filterEntity.endTime = filterEntity.startTime
							+ clip.duration / 1000;
					filterEntity.filterId = FxManager.toTrackId(order[i]);
					clip.setFxFilter(filterEntity);
				}
			}
		} else if (itemMode == SetMode.SET_ALL_SELECT_VALUES) {
			// One entity is shared by every qualifying clip; title changes store the raw index as
			// the filter id, user changes convert it with toTrackId.
			FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = index;
			filterEntity.startTime = 0.0F;
			filterEntity.endTime = 1E10F;
			if (isTitleSetting) {
				filterEntity.filterId = index;
			} else {
				filterEntity.filterId = FxManager.toTrackId(index);
			}
			ArrayList<MediaClip> mediaClips = mediaDatabase.getClipArray();
			if (mediaClips != null) {
				for (int i = 0; i < mediaClips.size(); i++) {
					MediaClip clip = mediaDatabase.getClipArray().get(i);
					if (!isTitleSetting || overwrite || clip.fxFilterEntity == null
							|| clip.fxFilterEntity.index <= -1) {
						clip.setFxFilter(filterEntity);
					}
				}
			}
		} else if (itemMode == SetMode.SET_ALL_NULL) {
			// Resets every clip with no qualifying test and sets the project's current filter
			// value to -1.
			FxFilterEntity filterEntity = new FxFilterEntity();
			filterEntity.index = 0;
			filterEntity.filterId = FxManager.toTrackId(0);
			filterEntity.startTime = 0.0F;
			filterEntity.endTime = 1E10F;
			for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
				mediaDatabase.getClipArray().get(i).setFxFilter(filterEntity);
			}
			mediaDatabase.setFX_CURRENT_VALUES(-1);
		}
		// The filter mode is recorded as the given index in every mode.
		mediaDatabase.setmFilterMode(index);
		// User changes post message 9 with the current clip's transition id as arg1 and save the
		// draft, so currentClip and its transition entity must be non-null here.
		if (!isTitleSetting) {
			Message msg = eventHandler.obtainMessage(9);
			msg.arg1 = currentClip.fxTransEntityNew.transId;
			eventHandler.sendMessage(msg);
			// 保存工程
			VideoEditorApplication.getInstance().getDraftBoxHandler().saveDraft(mediaDatabase);
		}
	}

	/**
	 * 更改当前渲染位置clip
	 */
	public void setCurrentClipIndex(int index, boolean playing) {
		// An index with no clip falls back to clip 0; when not playing, the audio services are
		// only seeked to match.
		mediaDatabase.setCurrentClip(index);
		currentClip = mediaDatabase.getCurrentClip();
		if (currentClip == null) {
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
		}
		if (!playing) {
			updateServicePosition(stateNone);
		}
		mediaDatabase.isExecution = true;
	}

	/**
	 * 按照新的预览尺寸缩放字幕、贴纸和手绘数据
	 */
	public void applyConfigChanges(Intent intent) {
		// Runs only in smart mode; the extras carry the preview size the other screen used,
		// defaulting to the current one. When nothing changed, the method returns before the
		// DebounceThread.
		if (!mediaDatabase.squareModeEnabled && mediaDatabase.videoMode != 2) {
			int width = intent.getIntExtra("glWidthConfig", glViewWidth);
			int height = intent.getIntExtra("glHeightConfig", glViewHeight);
			if (width == glViewWidth && height == glViewHeight) {
				return;
			}
			// These two differences are only logged; positions and sizes use the scale factors
			// below.
			float widthChange = glViewWidth - width;
			float heightChange = -(glViewHeight - height);
			// Scale factors are the current size over the configured one. Example: 720x405 to
			// 1080x607 gives 1.5 and 1.4988.
			float widthScale = (float) glViewWidth / width;
			float heightScale = (float) glViewHeight / height;
			EdLog.logDebug("Sticker", "changeGLViewFxEntity glOriginWidth:"
					+ originalWidth + " | glOriginHeight:" + originalHeight);
			EdLog.logDebug("Sticker", "changeGLViewFxEntity glViewWidthNow:"
					+ glViewWidth + " | glViewHeightNow:" + glViewHeight);
			EdLog.logDebug("Sticker", "changeGLViewFxEntity glWidthConfig:"
					+ width + " | glHeightConfig:" + height);
			EdLog.logDebug("Sticker", "changeGLViewFxEntity glFxWidthChange:"
					+ widthChange + " | glFxHeightChange:" + heightChange);
			EdLog.logDebug("Sticker", "changeGLViewFxEntity glFxWidthScal:"
					+ widthScale + " | glFxHeightScal:" + heightScale);
			// Each overlay kind is skipped only when its extra is false. The old position and size
			// are kept in the config fields, and sizes scale by the width factor alone so overlays
			// keep their aspect.
			if (intent.getBooleanExtra("isConfigTextEditor", true)) {
				for (TextEntity text : mediaDatabase.getTextList()) {
					text.config_offset_x = text.offset_x;
					text.config_offset_y = text.offset_y;
					text.config_size = text.size;
					text.change_x *= widthScale;
					text.change_y *= heightScale;
					text.size *= widthScale;
					text.offset_x *= widthScale;
					text.offset_y *= heightScale;
				}
			}
			if (intent.getBooleanExtra("isConfigStickerEditor", true)) {
				for (FxStickerEntity sticker : mediaDatabase.getStickerList()) {
					sticker.configStickerPosX = sticker.stickerPosX;
					sticker.configStickerPosY = sticker.stickerPosY;
					sticker.configStickerWidth = sticker.stickerWidth;
					sticker.configStickerHeight = sticker.stickerHeight;
					sticker.change_x *= widthScale;
					sticker.change_y *= heightScale;
					sticker.stickerPosX *= widthScale;
					sticker.stickerPosY *= heightScale;
					sticker.stickerWidth *= widthScale;
					sticker.stickerHeight *= widthScale;
				}
			}
			if (intent.getBooleanExtra("isConfigDrawEditor", true)) {
				for (FxStickerEntity sticker : mediaDatabase.getDrawStickerList()) {
					sticker.configStickerPosX = sticker.stickerPosX;
					sticker.configStickerPosY = sticker.stickerPosY;
					sticker.configStickerWidth = sticker.stickerWidth;
					sticker.configStickerHeight = sticker.stickerHeight;
					sticker.change_x *= widthScale;
					sticker.change_y *= heightScale;
					sticker.stickerPosX *= widthScale;
					sticker.stickerPosY *= heightScale;
					sticker.stickerWidth *= widthScale;
					sticker.stickerHeight *= widthScale;
				}
			}
		}
		new DebounceThread(this).start();
	}

	/**
	 * 导出环境初始化，保存导出参数记录
	 */
	void saveExportSettings(MediaDatabase dataBase) {
		// Does nothing unless the project has at least one clip; it marks the export as in
		// progress and records the log directory and fx version.
		int i = 0;
		if (dataBase != null) {
			ArrayList<MediaClip> srcClipArray = dataBase.getClipArray();
			if (srcClipArray != null && srcClipArray.size() >= 1) {
				PrefsHelper.setExportFlag(appContext, "exporting");
				PrefsHelper.setDebugLogPath(appContext, LogCatHelper.getLogDir());
				// 设置fxVersion 3
				PrefsHelper.setFxVersion(appContext, 3);
				// 最多保存5个文件
				int size = srcClipArray.size();
				// All five path slots are cleared first, so slots left over from a longer project
				// do not survive. Example: 3 clips fill slots 0 to 2 and leave 3 and 4 empty.
				for (int j = 0; j < 5; j++) {
					PrefsHelper.saveString(appContext, "export_file_" + j, "");
				}
				for (int j = 0; j < size && j < 5; j++) {
					String path = srcClipArray.get(j).path;
					PrefsHelper.saveString(appContext, "export_file_" + j, path);
				}
				// 背景音乐
				ArrayList<SoundEntity> soundList = mediaDatabase.getSoundList();
				// Records the music count and every music path, or a count of "0" when the list is
				// null.
				if (soundList != null) {
					int soundCount = soundList.size();
					PrefsHelper.saveString(appContext, "export_bg_music_size",
							String.valueOf(soundCount));
					for (; i < soundCount; i++) {
						SoundEntity soundEntity = soundList.get(i);
						PrefsHelper.saveString(appContext, "export_bg_music_path_" + i,
								soundEntity.path);
					}
					return;
				}
				PrefsHelper.saveString(appContext, "export_bg_music_size", "0");
				return;
			}
		}
	}

	/**
	 * 设置播放/暂停
	 * 
	 * @param on
	 *            为true时暂停，否则开始播放
	 */
	public void setPlaying(boolean on, boolean unused) {
		EdLog.logInfo("VIDEOSHOW", "$$$ click play/pause button");
		// In single-transition mode nothing happens at all. Pausing hides nothing and shows the
		// play button; playing hides it, starts rendering, shows every transition (-1) and binds
		// or restarts the audio services.
		if (!singleTransMode) {
			if (on) {
				playButton.setVisibility(View.VISIBLE);
				stopPreviewAndShowPlay();
				pauseServices();
			} else {
				playButton.setVisibility(View.GONE);
				glView.startPlayback();
				glView.playPins();
				glView.setAllTransOnlyShowIndex(-1);
				bindServices();
			}
		}
	}

	/**
	 * 处理外部以VIEW方式打开的视频
	 * 
	 * @return boolean 是否可以继续
	 */
	protected boolean handleViewIntent() {
		// A non-VIEW intent returns true and leaves mediaDatabase untouched.
		Intent intent = getIntent();
		String action = intent.getAction();
		if (action != null && action.equals("android.intent.action.VIEW")) {
			String path;
			if (intent.getData() != null) {
				path = intent.getData().getPath();
			} else {
				path = null;
			}
			if (path == null || path.indexOf(".") < 0) {
				path = intent.getDataString();
			}
			if (path == null) {
				EdLog.logInfo("VIDEO EDITOR", "intent.getDataString is null!");
				return false;
			}
			// A content URI is resolved through the first row of its _data column; a null cursor,
			// no rows or no columns return false.
			if (path.indexOf("content://") >= 0) {
				Uri uri = Uri.parse(path);
				Cursor cursor = getContentResolver().query(uri, new String[] { "_data" },
						null, null, null);
				if (cursor == null) {
					EdLog.logInfo("VIDEO EDITOR", "intent.getDataString is null!111");
					return false;
				}
				if (cursor.getCount() == 0 || cursor.getColumnCount() == 0) {
					cursor.close();
					EdLog.logInfo("VIDEO EDITOR", "intent Cursor Count/Column Size 0 Index 0");
					return false;
				}
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
				cursor.close();
			}
			if (path == null) {
				Log.e("VIDEO EDITOR", "intent.getDataString is null!222");
				return false;
			}
			String filePath = path.replace("file://", "");
			String workDir = PathUtils.getWorkspaceDir();
			String projectName = VideoEditorApplication.getProjectName();
			File dir = new File(workDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mediaDatabase = new MediaDatabase(workDir, projectName);
			int addResult = mediaDatabase.addClip(filePath);
			// addClip results 1 (too big), 2 (unrecognised format) and 3 (mp4 without audio) each
			// show a toast and return false; any other result continues.
			if (addResult == 1) {
				int[] realSize = Tools.getVideoRealWidthHeight(filePath);
				MobclickAgent.onEvent(this, "TOO_BIG_VIDEO_THISPHONE", Build.MODEL + ":" + "width:"
						+ realSize[0] + "height:" + realSize[1]);
				EdToast.showToast(getResources().getString(R.string.too_big_video), -1, 1);
				return false;
			}
			if (addResult == 2) {
				EdToast.showToast(getResources().getString(R.string.unregnizeformat), -1, 1);
				return false;
			}
			if (addResult == 3) {
				EdToast.showToast(getResources().getString(R.string.mp4_noaudio_notsupport), -1, 1);
				return false;
			}
		}
		return true;
	}

	public boolean isRepeatBackTap() {
		// Returns true within 1000 ms of the last accepted tap. Repeated taps do not move the
		// timestamp, so the window counts from the accepted tap. Example: taps at 0, 600 and 1100
		// ms give false, true, false. An interval of 0 or less counts as a new tap.
		long backTapTime = System.currentTimeMillis();
		long backTapInterval = backTapTime - lastBackTapTime;
		boolean repeated;
		if (0L < backTapInterval && backTapInterval < 1000L) {
			repeated = true;
		} else {
			lastBackTapTime = backTapTime;
			repeated = false;
		}
		return repeated;
	}

	public boolean isRepeatSettingTap() {
		// Same 1000 ms rule as isRepeatBackTap, with its own timestamp for the settings button.
		long settingTapTime = System.currentTimeMillis();
		long settingTapInterval = settingTapTime - lastSettingTapTime;
		boolean repeated;
		if (0L < settingTapInterval && settingTapInterval < 1000L) {
			repeated = true;
		} else {
			lastSettingTapTime = settingTapTime;
			repeated = false;
		}
		return repeated;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EdLog.logInfo("EditorActivity", "onActivityResult===========");
		// The next button is disabled for 2 s after every returned result, whatever the request
		// code.
		nextButtonLayout.setEnabled(false);
		nextButtonLayout.postDelayed(new EnableButtonRunnable(this), 2000L);
		switch (requestCode) {
		case 2:
			// Request 2 acts only on result codes 2, 6, 7, 8 and 9; any other code leaves the
			// project as it is.
			if (resultCode != 2 && resultCode != 6 && resultCode != 7 && resultCode != 8
					&& resultCode != 9) {
				break;
			}
			needsRefresh = true;
			// The returned project replaces the current one and its overlays are rescaled. The
			// layout type is reset to -1, needsViewSetup is set and the preview size is zeroed, so
			// the next focus gain rebuilds the preview. data must be non-null here.
			mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableData");
			applyConfigChanges(data);
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
			lastLayoutMode = -1;
			needsViewSetup = true;
			returningFromOtherActivity = false;
			viewWidth = 0;
			viewHeight = 0;
			mediaDatabase.isExecution = true;
			if (mediaDatabase.getClipArray().size() > 0) {
				mediaDatabase.setCurrentClip(0);
				currentClip = mediaDatabase.getCurrentClip();
				mediaDatabase.isExecution = true;
				editorSeekbar.setList(mediaDatabase);
				editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
			}
			break;
		case 3:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The filter mode is applied only to video clips, and a toast confirms it.
					int filtermode = bundle.getInt("filtermode");
					mediaDatabase.setmFilterMode(filtermode);
					if (mediaDatabase != null) {
						for (MediaClip mediaclip : mediaDatabase.getClipArray()) {
							if (mediaclip.mediaType == VideoEditData.VIDEO_TYPE) {
								mediaclip.setFilterMode(filtermode);
							}
						}
					}
					EdToast.showToast(R.string.editor_fx_info, -1, 1);
				}
			}
			break;
		case 4:
			if (data != null) {
				EdLog.logInfo("cxs", "选取图片返回");
				// Replaces the project with the returned one; a missing title gets a neutral one
				// with move, transition and filter all NONE. The theme's effects are applied with
				// overwrite false, so only clips without their own effects change.
				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableImgData");
				EdLog.logInfo("cxs", "list size = " + mediaDatabase.getClipArray().size());
				if (isOneClipFlag.equals("true") && mediaDatabase.getClipArray().size() > 1) {
					isOneClipFlag = "false";
				}
				FxTitleEntity titleEntity = mediaDatabase.getTitleEntity();
				if (titleEntity == null) {
					titleEntity = FxTitleEntity.getFxTitleEntityInstance();
					titleEntity.setMove(FxTitleEntity.Move.NONE);
					titleEntity.setTrans(FxTitleEntity.Trans.NONE);
					titleEntity.setFilter(FxTitleEntity.Filter.NONE);
					mediaDatabase.setTitleEntity(titleEntity);
				}
				applyTitleEffects(titleEntity, false);
				if (mediaDatabase.getClipArray().size() > 0) {
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					editorSeekbar.setList(mediaDatabase);
					editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
				}
				break;
			}
			// Without result data, a project left in the static field is taken and the field is
			// nulled so it is used once; the handler is re-pointed here and a backup is saved on a
			// thread.
			if (EditorMomentsActivity.savedMediaDatabase != null) {
				EdLog.logInfo("cxs", "选取图片瞬间方块模式返回");
				mediaDatabase = EditorMomentsActivity.savedMediaDatabase;
				EditorMomentsActivity.savedMediaDatabase = null;
				EdLog.logInfo("cxs", "list size = " + mediaDatabase.getClipArray().size());
				if (isOneClipFlag.equals("true") && mediaDatabase.getClipArray().size() > 1) {
					isOneClipFlag = "false";
				}
				FxTitleEntity titleEntity = mediaDatabase.getTitleEntity();
				if (titleEntity == null) {
					titleEntity = FxTitleEntity.getFxTitleEntityInstance();
					titleEntity.setMove(FxTitleEntity.Move.NONE);
					titleEntity.setTrans(FxTitleEntity.Trans.NONE);
					titleEntity.setFilter(FxTitleEntity.Filter.NONE);
					mediaDatabase.setTitleEntity(titleEntity);
				}
				applyTitleEffects(titleEntity, false);
				VideoPreviewView.messageHandler = eventHandler;
				if (mediaDatabase.getClipArray().size() > 0) {
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					editorSeekbar.setList(mediaDatabase);
					editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
				}
				new SaveProjectBackupThread(this).start();
			}
			break;
		case 5:
			if (data != null) {
				EdLog.logInfo("cxs", "手绘图片返回");
				MediaDatabase editDatabase = (MediaDatabase) data.getSerializableExtra("serializableImgData");
				EdLog.logInfo("cxs", "list size = " + editDatabase.getClipArray().size());
				// Unlike the other branches, the returned clips are appended by path to the
				// current project instead of replacing it.
				for (int i = 0; i < editDatabase.getClipArray().size(); i++) {
					mediaDatabase.addClip(editDatabase.getClip(i).path);
				}
				if (isOneClipFlag.equals("true") && mediaDatabase.getClipArray().size() > 1) {
					isOneClipFlag = "false";
				}
				FxTitleEntity titleEntity = mediaDatabase.getTitleEntity();
				if (titleEntity == null) {
					titleEntity = FxTitleEntity.getFxTitleEntityInstance();
					titleEntity.setMove(FxTitleEntity.Move.NONE);
					titleEntity.setTrans(FxTitleEntity.Trans.NONE);
					titleEntity.setFilter(FxTitleEntity.Filter.NONE);
					mediaDatabase.setTitleEntity(titleEntity);
				}
				applyTitleEffects(titleEntity, false);
				if (mediaDatabase.getClipArray().size() > 0) {
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					editorSeekbar.setList(mediaDatabase);
					editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
				}
			}
			break;
		case 10:
			if (data != null) {
				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableData");
				if (mediaDatabase != null) {
					EdLog.logInfo("EditorActivity", "FILE_RESULT_EDITOR_CLIP list size = "
							+ mediaDatabase.getClipArray().size());
					if (isOneClipFlag.equals("true") && mediaDatabase.getClipArray().size() > 1) {
						isOneClipFlag = "false";
					}
					// The returned project is taken as the new state only if it has at least one
					// clip.
					if (mediaDatabase.getClipArray().size() > 0) {
						needsRefresh = true;
						mediaDatabase.setCurrentClip(0);
						currentClip = mediaDatabase.getCurrentClip();
						lastLayoutMode = -1;
						needsViewSetup = true;
						returningFromOtherActivity = false;
						viewWidth = 0;
						viewHeight = 0;
						mediaDatabase.isExecution = true;
						mediaDatabase.setCurrentClip(0);
						currentClip = mediaDatabase.getCurrentClip();
						mediaDatabase.isExecution = true;
						editorSeekbar.setList(mediaDatabase);
						editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
					}
				}
			}
			break;
		case 11:
			if (resultCode == 11) {
				needsRefresh = true;
				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableData");
				// The returned project is saved on a background thread right after it is assigned,
				// and then the view is flagged for rebuild.
				new SaveProjectThread(this).start();
				mediaDatabase.setCurrentClip(0);
				currentClip = mediaDatabase.getCurrentClip();
				lastLayoutMode = -1;
				needsViewSetup = true;
				returningFromOtherActivity = false;
				viewWidth = 0;
				viewHeight = 0;
				mediaDatabase.isExecution = true;
				if (mediaDatabase.getClipArray().size() > 0) {
					mediaDatabase.setCurrentClip(0);
					currentClip = mediaDatabase.getCurrentClip();
					mediaDatabase.isExecution = true;
					editorSeekbar.setList(mediaDatabase);
					editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
				}
			}
			break;
		case 12:
			if (data != null) {
				SoundEntity soundEntity = (SoundEntity) data.getSerializableExtra("item");
				mediaDatabase = (MediaDatabase) data.getSerializableExtra("serializableData");
				// Existing music is cleared so the project holds one track, which then spans the
				// whole timeline in milliseconds. The reset below runs even when no data came
				// back.
				if (mediaDatabase.getSoundList() != null) {
					mediaDatabase.getSoundList().clear();
				}
				soundEntity.gVideoStartTime = 0;
				soundEntity.gVideoEndTime = (int) (playbackEngine.getFxMediaDatabase().getTotalDuration() * 1000.0F);
				mediaDatabase.addSoundEntity(soundEntity);
			}
			needsRefresh = true;
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
			lastLayoutMode = -1;
			needsViewSetup = true;
			returningFromOtherActivity = false;
			viewWidth = 0;
			viewHeight = 0;
			mediaDatabase.isExecution = true;
			if (mediaDatabase.getClipArray().size() > 0) {
				mediaDatabase.setCurrentClip(0);
				currentClip = mediaDatabase.getCurrentClip();
				mediaDatabase.isExecution = true;
				editorSeekbar.setList(mediaDatabase);
				editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
			}
			break;
		case 13:// 视频背景设置返回
			// A completed setting forces a full rebuild through needsReconfigure and a zeroed view
			// size, copies the video mode and background into the project, and maps mode 1 to
			// white and 2 to black; otherwise the forced rebuild is cancelled.
			if (data != null && data.getBooleanExtra("is_complete_setting_video", false)) {
				viewWidth = 0;
				viewHeight = 0;
				needsViewSetup = true;
				needsReconfigure = true;
				videoMode = data.getIntExtra("videoMode", 1);
				mediaDatabase.videoMode = videoMode;
				mediaDatabase.background_color = EngineState.backgroundMode;
				mediaDatabase.setCurrentClip(0);
				if (EngineState.backgroundMode == 1) {
					EngineState.backgroundColor = Color.WHITE;
				} else if (EngineState.backgroundMode == 2) {
					EngineState.backgroundColor = Color.BLACK;
				}
				EngineState.dirty = true;
				break;
			}
			needsReconfigure = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 主界面布局 back键处理
	 */
	@Override
	public void onBackPressed() {
		// An open changelog dialog is closed first and the back press ends there.
		if (ChangelogDialog.isShowing()) {
			ChangelogDialog.dismissChangelog();
		} else {
			// Restores the engine background from preferences, default 1: 1 and 2 select those
			// modes without a photo, and 3 turns on the photo background with mode 1.
			int videoBackground = PrefsHelper.getVideoBackground(this, 1);
			if (videoBackground == 1) {
				EngineState.photoBackground = false;
				EngineState.backgroundMode = 1;
			} else if (videoBackground == 2) {
				EngineState.photoBackground = false;
				EngineState.backgroundMode = 2;
			} else if (videoBackground == 3) {
				EngineState.photoBackground = true;
				EngineState.backgroundMode = 1;
			}
			// setPlaying with true pauses, so the preview stops before the exit confirmation
			// appears.
			if (glView.isPlaying()) {
				setPlaying(glView.isPlaying(), false);
			}
			DialogUtil.showMessageDialog(appContext,
					getString(R.string.confirm_exit_editor), new SaveAndExitClickListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static instance and appContext are set here; appContext is assigned before
		// initViews, which uses it.
		instance = this;
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onCreate before:");
		activityCreated = true;
		if (VideoEditorApplication.isFullScreenMode()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The title singleton and the current draft are reset before an optional draft from the
		// intent is installed.
		FxTitleEntity.getFxTitleEntityInstance().resetState();
		VideoEditorApplication.getInstance().getDraftBoxHandler().clearCurrentDraft();
		if (getIntent() != null) {
			Serializable draftItem = getIntent().getSerializableExtra("draftboxentity");
			if (draftItem != null) {
				DraftItem draft = (DraftItem) draftItem;
				if (draft != null) {
					VideoEditorApplication.getInstance().getDraftBoxHandler().setCurrentDraft(draft);
				}
			}
		}
		if (IabManager.isWatermarkUnlocked(this)) {
			VideoEditorApplication.isWatermarkRemoved = true;
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "videoshow");
		}
		setContentView(R.layout.editor_activity_new);
		VideoEditorApplication.getInstance().initStoragePaths();
		appContext = this;
		String oneClip = getIntent().getStringExtra("isone_clip");
		EdLog.logInfo("cxs", "one_clip=" + oneClip);
		if (!TextUtils.isEmpty(oneClip)) {
			isOneClipFlag = oneClip;
		}
		uiHandler = new Handler();
		// The project comes from the intent extra; without it the VIEW intent is tried, and
		// failure shows a toast and finishes the activity.
		mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra("serializableImgData");
		loadType = getIntent().getStringExtra("load_type");
		fromEditorChoose = getIntent().getBooleanExtra("is_from_editor_choose", false);
		if (mediaDatabase == null && !handleViewIntent()) {
			EdToast.showToast(getResources().getString(R.string.unvailable_video), -1, 1);
			finish();
		} else {
			if (mediaDatabase == null) {
				EngineState.backgroundMode = 2;
				EngineState.backgroundColor = Color.BLACK;
			} else {
				// Coming from the chooser, the project takes the engine's current background; a
				// project with 0 gets black (2); any other value becomes the engine's mode.
				if (fromEditorChoose) {
					mediaDatabase.background_color = EngineState.backgroundMode;
				} else if (mediaDatabase.background_color == 0) {
					mediaDatabase.background_color = 2;
					EngineState.backgroundMode = 2;
				} else {
					EngineState.backgroundMode = mediaDatabase.background_color;
				}
				if (EngineState.backgroundMode == 1) {
					EngineState.backgroundColor = Color.WHITE;
				} else if (EngineState.backgroundMode == 2) {
					EngineState.backgroundColor = Color.BLACK;
				}
			}
			initViews();
			initSelectClipsPopup();
			String path = PathUtils.getWorkspaceDir();
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			editorSeekbar.setList(mediaDatabase);
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
			viewWidth = 0;
			viewHeight = 0;
			SystemRuntimeInfo.logRuntimeInfo("EditorActivity onCreate after:");
			// Builds the advance and fx adapters hidden, then shows the theme list, which leaves
			// toolboxTab set to the theme tab.
			showToolboxTab(tabAdvance, false);
			showToolboxTab(tabFx, false);
			showToolboxTab(tabTheme, true);
		}
	}

	@Override
	protected void onDestroy() {
		// The shared transparent bitmap is recycled and nulled so a later instance decodes a new
		// one; the preview player is re-initialised after the superclass call.
		unbindServices();
		if (transparentBitmap != null && !transparentBitmap.isRecycled()) {
			transparentBitmap.recycle();
			transparentBitmap = null;
		}
		super.onDestroy();
		EdLog.logInfo("ClearVideoPath", "EditorActivity.onDestroy");
		MediaPreviewPlayer.reinitialize();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EdLog.logInfo("VIDEOEDIT", "EditorActivity onPause");
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onPause before:");
		MobclickAgent.onPause(this);
		// Leaving for another screen removes the preview view entirely; otherwise a running
		// preview is stopped and recorded so it can be resumed.
		if (!pauseHandled) {
			// When another screen was opened from here, the preview view is torn down. A
			// running preview is stopped and recorded so the activity can resume it.
			if (returningFromOtherActivity) {
				if (glView != null) {
					stopPreviewAndShowPlay();
					glContainer.removeView(glView);
					glView = null;
				}
				playButton.setVisibility(View.GONE);
			} else if (glView != null && glView.isPlaying()) {
				wasPlayingOnPause = true;
				glView.stopPlayback();
				glView.pausePins();
				pauseServices();
			} else {
				wasPlayingOnPause = false;
			}
			// Releases the wake lock only while it is held; exceptions are printed and ignored.
			try {
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			SystemRuntimeInfo.logRuntimeInfo("EditorActivity onPause after:");
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		EdLog.logInfo("EditorActivity", "onResume=====");
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onResume before:");
		MobclickAgent.onResume(this);
		if (!pauseHandled) {
			// The wake lock is acquired on every resume and released in onPause.
			if (wakeLock != null) {
				wakeLock.acquire();
			}
			// Playback is reset only when the preview has a size, no other screen is pending, no
			// clip pick is pending and no export dialog is showing; the timeline manager is
			// recreated first if it was dropped.
			if (viewWidth != 0 && viewHeight != 0 && !returningFromOtherActivity
					&& !EditorChooseActivityNew.clipPicked
					&& (exportDialog == null || !exportDialog.isShowing())) {
				if (playbackEngine == null) {
					glView.setSeekRange(0, 1);
					playbackEngine = new TimelineDataManager(this, glView, eventHandler);
				}
				needsRefresh = true;
				if (needsRefresh) {
					EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE", "Home onResume");
					eventHandler.sendEmptyMessage(8);
				}
			}
			SystemRuntimeInfo.logRuntimeInfo("EditorActivity onResume after:");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStop() {
		super.onStop();
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onStop before:");
		EdLog.logInfo("VIDEOEDIT", "EditorActivity onStop");
		// Services are unbound on stop; they are bound again only when playback starts or
		// updateServicePosition asks for it.
		unbindServices();
		EdLog.logInfo("ClearVideoPath", "EditorActivity.onStop");
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onStop after:");
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns false, so touches continue to other handlers.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		EdLog.logInfo("EditorActivity", "onWindowFocusChanged==============" + hasFocus);
		if (hasFocus) {
			// Sizes are read here because views have real sizes only after layout. The container
			// size becomes the original size, an existing preview view's own size then overrides
			// viewWidth and viewHeight, and the preview is rebuilt.
			if (needsViewSetup) {
				needsViewSetup = false;
				viewWidth = glContainer.getWidth();
				viewHeight = glContainer.getHeight();
				originalHeight = viewHeight;
				originalWidth = viewWidth;
				if (glView != null) {
					viewWidth = glView.getWidth();
					viewHeight = glView.getHeight();
				}
				layoutReady = true;
				EdLog.logInfo("EditorActivity", "onWindowFocusChanged glOriginWidth:"
						+ originalWidth + " glOriginHeight:" + originalHeight);
				changeGlViewSizeDynamic();
				// With fixed image durations, every image clip is set to 10000, clip 0 is
				// selected, the seekbar maximum is set in seconds, and a runnable is posted to run
				// after 3000 ms.
				if (VideoEditorApplication.fixedImageDuration) {
					updateMode = 0;
					updateImageDuration(10000);
					if (mediaDatabase.getClipArray().size() > 0) {
						setCurrentClipIndex(0, false);
						editorSeekbar.setMax(mediaDatabase.getTotalDuration() / 1000.0F);
					}
					uiHandler.postDelayed(new ExportDelayRunnable(this), 3000L);
				}
			} else if (EditorChooseActivityNew.clipPicked) {
				EditorChooseActivityNew.clipPicked = false;
				changeGlViewSizeDynamic();
			}
			// The clip-picked flag is cleared on every focus gain, whichever branch ran.
			EditorChooseActivityNew.clipPicked = false;
		}
	}
}
