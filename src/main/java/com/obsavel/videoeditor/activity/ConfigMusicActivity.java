/*
 * Runs a screen for adding background music to a video and setting the balance between video and
 * music volume, with a timeline and a GL preview. onCreate reads the media database and the
 * editor's preview size from the intent and keeps a copy of the starting sound list. The first
 * window focus measures the placeholder preview and rebuilds it at the editor size; that rebuild
 * moves texts and stickers to fit and creates the TimelineDataManager. Scrolling the timeline
 * seeks a paused preview, and play or pause drives both the GL view and a bound AudioClipService.
 * Leaving returns the database to EditorActivity with result code 6.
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
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.tool.ConfigTimelineListener;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.TimelineView;
import com.obsavel.videoeditor.util2.ClipUtils;
import hl.productor.fxlib.EngineState;
import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoPreviewView;

import java.util.ArrayList;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.dradelor.videoeditor.database.TextEntity;

/**
 * this class is used for edit music to change video.
 */
public class ConfigMusicActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, ConfigTimelineListener {

	private final String TAG = "ConfigMusicActivity";

	/**
	 * Static, so the last configured size outlives this instance: onCreate uses it as the default
	 * for the editor size, changeGlViewSizeDynamic recomputes it, and exitEditor returns it as
	 * glWidthConfig/glHeightConfig.
	 */
	private static int configGlWidth;
	private static int configGlHeight;
	/**
	 * Set in onCreate to the editor's size and used as the layout size of the rebuilt preview and
	 * for FxManager.setSize.
	 */
	public static int glWidth = 0;
	public static int glHeight = 0;
	/**
	 * Computed in changeGlViewSizeDynamic: top is the vertical centring offset plus the
	 * container's Y, and bottom is top plus glHeight.
	 */
	public static float glViewTop = 0;
	public static float glViewBottom = 0;
	/**
	 * Half the gap between the measured placeholder size and the configured size. For example, a
	 * measured width of 1080 with glWidth 720 gives (1080 - 720) / 2 = 180.
	 */
	public static float glViewHeightChange = 0;
	public static float glViewWidthChange = 0;
	/**
	 * Filled from the default display's metrics in onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static boolean isUsingSoundList = true;
	/**
	 * Replaced by a new instance in changeGlViewSizeDynamic.
	 */
	VideoPreviewView glView;
	FrameLayout previewContainer;

	/**
	 * Timeline length in milliseconds; while it is 0, onTimelineScrolled updates the label but
	 * does not seek.
	 */
	int duration;
	/**
	 * ConfigMusicHandler built in initViews and shared with the preview view and
	 * TimelineDataManager; this class sends it messages 8 and 43.
	 */
	Handler handler;
	Button previewBtn;
	private Button btnSetAudio;
	Button muteBtn;
	TextView textLength, textSeek;
	private ImageButton addMusicBtn;
	ImageButton delMusicBtn;
	private ImageButton cancelMusicBtn;
	int playingClipIndex = 0;
	private RelativeLayout backLayout;
	private RelativeLayout nextLayout;
	private TextView titleText;
	private String loadType;
	/**
	 * Set by onRestart so that onResume shows the first-run tips only on the initial start.
	 */
	private boolean restarted;
	MediaDatabase mediaDatabase;
	/**
	 * Sound the music controls act on; in sound-list mode the volume slider writes only into this
	 * entity.
	 */
	SoundEntity currentSound;
	TimelineView timelineView;
	/**
	 * Null means not bound: startAudioService binds instead of playing, and pauseAudioService does
	 * nothing.
	 */
	AudioClipService audioService = null;

	int selectedSoundIndex = -1;
	public boolean isSoundDirty = false;

	/**
	 * Delay read from resources in onCreate and used for posting the tip runnables.
	 */
	private int popupDelay = 0;
	/**
	 * Null until changeGlViewSizeDynamic builds it; seekRenderTime does nothing while it is null.
	 */
	TimelineDataManager dataManager;
	/**
	 * 界面初始化时，默认到对应render位置的编辑器裁剪画面
	 */
	float renderTime = 0;
	/**
	 * Clip index from the editor; the new preview's seek range is set to [clipIndex, clipIndex +
	 * 1).
	 */
	int clipIndex = 0;

	boolean firstLayout = true;

	private LinearLayout volumeSeekLayout;
	private TextView videoVolumeText;
	private TextView musicVolumeText;
	/**
	 * Its progress is the video volume percentage, and the music volume is 100 minus that.
	 */
	SeekBar volumeSeek;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conf_music);
		Intent intent = getIntent();
		// The database must be present, because its sound list is read a few lines below.
		mediaDatabase = (MediaDatabase) intent
				.getSerializableExtra("serializableData");
		loadType = intent.getStringExtra("load_type");

		// If the editor sends no size, the last static configured size is used.
		glWidthEditor = intent.getIntExtra("glWidthEditor", configGlWidth);
		glHeightEditor = intent.getIntExtra("glHeightEditor", configGlHeight);

		glWidth = glWidthEditor;
		glHeight = glHeightEditor;

		renderTime = intent.getFloatExtra("editorRenderTime", 0);
		clipIndex = intent.getIntExtra("editorClipIndex", 0);

		// Holds what ClipUtils.copySoundList returns for the starting list; exitEditor(false) puts
		// it back into the database, which discards changes made on this screen.
		soundList = new ArrayList<SoundEntity>();
		if (mediaDatabase.getSoundList() != null) {
			soundList.addAll(ClipUtils.copySoundList(mediaDatabase.getSoundList()));
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Views must exist before the GL view and listeners are wired; popupDelay is only needed
		// later for the posted tips.
		initViews();
		popupDelay = this.getResources().getInteger(
				R.integer.popup_delay_time);
	}

	private void initViews() {

		previewContainer = (FrameLayout) findViewById(R.id.conf_preview_container);
		previewBtn = (Button) findViewById(R.id.conf_btn_preview);
		btnSetAudio = (Button) findViewById(R.id.conf_set_audio);
		muteBtn = (Button) findViewById(R.id.bt_video_sound_mute);
		muteBtn.setVisibility(View.INVISIBLE);
		textLength = (TextView) findViewById(R.id.conf_text_length);
		volumeSeekLayout = (LinearLayout) findViewById(R.id.conf_ln_seek_volume);
		videoVolumeText = (TextView) findViewById(R.id.conf_volume_video);
		musicVolumeText = (TextView) findViewById(R.id.conf_volume_music);
		volumeSeek = (SeekBar) findViewById(R.id.conf_volume_seek);
		textSeek = (TextView) findViewById(R.id.conf_text_seek);
		timelineView = (TimelineView) findViewById(R.id.conf_timeline_view);
		addMusicBtn = (ImageButton) findViewById(R.id.conf_add_music);
		delMusicBtn = (ImageButton) findViewById(R.id.conf_del_music);
		cancelMusicBtn = (ImageButton) findViewById(R.id.conf_cancel_music);

		fxGlContainer = (RelativeLayout) findViewById(R.id.conf_rl_fx_openglview);
		// One click listener instance serves every clickable view on the screen.
		ConfigMusicClickListener listener = new ConfigMusicClickListener(this);

		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(listener);
		findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);

		nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
		nextLayout.setOnClickListener(listener);
		findViewById(R.id.iv_next_tick).setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getText(R.string.editor_music));

		previewContainer.setOnClickListener(listener);
		previewBtn.setOnClickListener(listener);
		addMusicBtn.setOnClickListener(listener);
		delMusicBtn.setOnClickListener(listener);
		cancelMusicBtn.setOnClickListener(listener);
		volumeSeek.setOnSeekBarChangeListener(this);
		muteBtn.setOnClickListener(listener);
		// Add stays disabled until the first updateMusicControls call enables it.
		addMusicBtn.setEnabled(false);
		volumeSeek.setEnabled(false);
		delMusicBtn.setEnabled(false);

		// The handler has to exist before the preview view, which takes it in its constructor.
		handler = new ConfigMusicHandler(this);

		// This first preview only serves for measuring; onWindowFocusChanged reads its size and
		// then changeGlViewSizeDynamic replaces it.
		glView = new VideoPreviewView(this, handler);
		fxGlContainer.addView(glView);

		timelineView.setOnTimelineListener(this);

		textSeek.setText("" + SystemUtility.getTimeMinSecFormt(0));
	}

	/**
	 * The time given only picks the clip. The offset inside the source file comes from the view's
	 * current render time minus the clip's timeline start plus its trim start. For example, render
	 * time 12.0, clip start 10.0 and trim 3.0 give 5.0 s, so a video seek to 5.0 is posted after
	 * 250 ms. Offsets of 0.1 s or less skip the seek, while image clips post nothing at all.
	 */
	void seekRenderTime(float seekRenderTime) {
		if (glView != null) {
			if( dataManager != null){
				int gVideoEditorClipIndex = dataManager
						.getMediaClipIndexByTime(seekRenderTime);
				ArrayList<MediaClipEntity> mMediaClips = dataManager
						.getFxMediaDatabase().getClipList();
				if (mMediaClips != null) {
					EdLog.logInfo("ClearVideoPath",
							"EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:"
									+ gVideoEditorClipIndex);
					MediaClipEntity mediaClip = mMediaClips
							.get(gVideoEditorClipIndex);
					if (mediaClip.type != MediaType.Image) {
						float seekRenderVideoTime = glView.getRenderTime()
								- mediaClip.gVideoClipStartTime
								+ mediaClip.trimStartTime;
						EdLog.logInfo(TAG, "prepared===" + glView.getRenderTime()
								+ "===" + mediaClip.gVideoClipStartTime + "==="
								+ mediaClip.trimStartTime);
						if (seekRenderVideoTime > 0.1) {
							handler.postDelayed(new MusicSeekVideoRunnable(this,seekRenderVideoTime), 250);
						}

						handler.postDelayed(new MusicRenderRunnable(this), 250);
					}
				}
			}
		}
	}

	void exitEditor(boolean isSaveMedia) {

		// Without saving, the sound list copied in onCreate replaces the edited one.
		if (!isSaveMedia) {
			mediaDatabase.setSoundList(soundList);
		}
		// Pins are stopped and the GL view removed before leaving; unbindAudioService also stops
		// audio playback.
		if (null != glView) {
			glView.stopPins();
		}
		fxGlContainer.removeAllViews();
		unbindAudioService();
		Intent intent = new Intent(this, EditorActivity.class);
		intent.putExtra("serializableData", mediaDatabase);
		intent.putExtra("isConfigTextEditor", true);
		intent.putExtra("isConfigStickerEditor", true);
		intent.putExtra("isConfigDrawEditor", true);
		intent.putExtra("glWidthConfig", configGlWidth);
		intent.putExtra("glHeightConfig", configGlHeight);

		// Result code 6 together with the config flags tells the editor to reload texts, stickers
		// and drawings from the returned database.
		setResult(6, intent);

		finish();
	}

	/**
	 * A bound service resumes playing here; when unbound, this call only starts binding and does
	 * not start playback itself.
	 */
	final synchronized void startAudioService() {
		if (audioService != null) {
			audioService.startPlay();
		} else {
			bindAudioService();
		}
	}

	/**
	 * With a sound, the add button is swapped for delete and volume controls; musicset_video 30
	 * shows "30%" video and "70%" music. With null, only add is shown. Both paths enable the add
	 * button, which initViews left disabled.
	 */
	void updateMusicControls(SoundEntity soundEntity) {
		if (soundEntity != null) {
			addMusicBtn.setVisibility(View.GONE);
			delMusicBtn.setVisibility(View.VISIBLE);
			volumeSeekLayout.setVisibility(View.VISIBLE);
			volumeSeek.setProgress(soundEntity.musicset_video);
			videoVolumeText.setText(soundEntity.musicset_video + "%");
			musicVolumeText.setText((100 - soundEntity.musicset_video) + "%");
		} else {
			addMusicBtn.setVisibility(View.VISIBLE);
			delMusicBtn.setVisibility(View.GONE);
			volumeSeekLayout.setVisibility(View.GONE);
		}

		if (!addMusicBtn.isEnabled()) {
			addMusicBtn.setEnabled(true);
		}
	}

	/**
	 * Toggles the preview player: true pauses the running preview, false
	 * starts it.
	 * 
	 * @param isPlaying
	 */
	void setPlaying(boolean isPlaying) {
		// Both branches disable the preview button and container, then post a runnable after
		// delay_response_time.
		if (isPlaying) {
			previewBtn.setEnabled(false);
			previewContainer.setEnabled(false);
			pauseAudioService();
			glView.pausePlayback();
			// reset to icon of play
			previewBtn.setVisibility(View.VISIBLE);

			// After pausing, the sound under the cursor becomes current so the controls match
			// where playback stopped.
			currentSound = timelineView.getSoundAtCursor(true);
			updateMusicControls(currentSound);
			

			handler.postDelayed(new MusicEnableRunnable(this),
					getResources().getInteger(R.integer.delay_response_time));
		} else {

			previewBtn.setEnabled(false);
			previewContainer.setEnabled(false);
			// The timeline selection is cleared before playback starts; -1 for the trans-only
			// index lets the preview show every transition.
			timelineView.clearSelection();
			startAudioService();

			glView.startPlayback();
			if (glView.getAllTransOnlyShowIndex() != -1) {
				glView.setAllTransOnlyShowIndex(-1);
			}
			previewBtn.setVisibility(View.GONE);

			handler.postDelayed(new MusicEnableDelayedRunnable(this),
					getResources().getInteger(R.integer.delay_response_time));
		}
	}

	final synchronized void pauseAudioService() {
		if (audioService != null) {
			audioService.pausePlay();
		}
	}

	private ServiceConnection audioConnection = new MusicServiceConnection(this);

	int pausedByMsg = -1;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		int videoVolume = progress;// 视频音量
		int musicVolume = 100 - progress;// 音乐音量
		// 100 is pushed back to 99, and setProgress calls this listener again with 99. Dragging to
		// the end therefore shows 99% / 1% and sets the music volume to 0.01.
		if (progress == 100) {
			volumeSeek.setProgress(progress - 1);
		} else {
			videoVolumeText.setText(progress + "%");
			musicVolumeText.setText(musicVolume + "%");
			// In sound-list mode only the current sound changes; otherwise every sound and voice
			// in the database gets the same video volume.
			if (EngineState.soundListMode) {
				if( currentSound != null ){
					currentSound.musicset_video = videoVolume;
				}
			} else {
				ArrayList<SoundEntity> _tempSoundList = mediaDatabase
						.getSoundList();

				if (_tempSoundList != null) {
					int _sLen = _tempSoundList.size();
					for (int i = 0; i < _sLen; i++) {
						SoundEntity _tempSound = _tempSoundList.get(i);
						if (_tempSound != null) {
							_tempSound.musicset_video = videoVolume;
						}
					}
				}

				ArrayList<SoundEntity> _tempVoiceList = mediaDatabase
						.getVoiceList();
				if (_tempVoiceList != null) {
					int _sLen = _tempVoiceList.size();
					for (int i = 0; i < _sLen; i++) {
						SoundEntity _tempSound = _tempVoiceList.get(i);
						if (_tempSound != null) {
							_tempSound.musicset_video = videoVolume;
						}
					}
				}
			}
			// The player gets the music share as a 0 to 1 fraction on both channels.
			if (this.audioService != null) {
				this.audioService.setVolume(musicVolume / 100f,
						musicVolume / 100f);
			}
			if (videoVolume == 0) {
				EdToast.showToast(R.string.video_mute_tip);
			}
			// Message 43 tells the handler the volume changed.
			Message msg=new Message();
			msg.what=43;
			handler.sendMessage(msg);
		}
	}

	private void bindAudioService() {
		// Binding happens only while no service is held; BIND_AUTO_CREATE creates the service if
		// needed.
		if (null == audioService) {
			bindService(new Intent(this, AudioClipService.class),
					audioConnection, Context.BIND_AUTO_CREATE);
		}
	}

	private void unbindAudioService() {
		// The field is cleared before unbindService, so start and pause treat the service as gone
		// even if unbinding throws; exceptions are only printed.
		if (null != audioService) {
			try {
				audioService.stopPlay();
				audioService = null;
				unbindService(audioConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Container that holds the GL preview view.
	 */
	private RelativeLayout fxGlContainer;
	private ArrayList<SoundEntity> soundList;
	/**
	 * Size the editor used; when it differs from the configured size, texts and stickers are
	 * rescaled.
	 */
	private int glWidthEditor;
	private int glHeightEditor;

	/**
	 * Recreates the GL view at the configured size and repositions texts and
	 * stickers for it.
	 */
	private void changeGlViewSizeDynamic() {
		// The old view is removed and the fx manager reset; dataManager is set to null so that the
		// block at the end always builds a new TimelineDataManager for the new view.
		if (glView != null) {
			fxGlContainer.removeView(glView);
			glView = null;
		}
		FxManager.init();
		dataManager = null;
		glView = new VideoPreviewView(this, handler);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				glWidth, glHeight);

		glView.setLayoutParams(param);

		FxManager.setSize(glWidth, glHeight);
		glView.setVisibility(View.VISIBLE);
		fxGlContainer.removeAllViews();
		fxGlContainer.addView(glView);
		EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + glWidth
				+ " height:" + glHeight);

		float oldGlViewHeightChange = glViewHeightChange;
		float oldGlViewWidthChange = glViewWidthChange;
		// update the value of opengl configuration view

		configGlWidth = glView.getWidth() == 0 ? glWidth : glView.getWidth();
		// A view that has not been laid out reports 0, so this normally takes glWidth and
		// glHeight.
		configGlHeight = glView.getHeight() == 0 ? glHeight : glView
				.getHeight();
		glViewWidthChange = (glViewWidth - glWidth) / 2.0f;
		glViewHeightChange = (glViewHeight - glHeight) / 2.0f;
		glViewTop = (glViewHeightChange + glOriginY);
		glViewBottom = (glViewTop + glHeight);
		EdLog.logInfo("EditorActivity", "changeGlViewSizeDynamic"
				+ " oldGlViewWidthChange:" + oldGlViewWidthChange
				+ " glViewWidthChange:" + glViewWidthChange
				+ " oldGlViewHeightChange:" + oldGlViewHeightChange
				+ " glViewHeightChange:" + glViewHeightChange + " glOriginY:"
				+ glOriginY + " glViewTop:" + glViewTop + " glViewTop:"
				+ glViewBottom);
		// When another screen changed the aspect ratio, each text, sticker and drawing gets the
		// new centring offsets and restores any stored config position (config x non-zero),
		// clearing it afterwards. The flag is then reset so this happens once.
		if (this.mediaDatabase.isViewChangeEditor) {
			// 其他情况改变了比例，配置编辑器需要保证 背景一直偏移
			for (TextEntity text : this.mediaDatabase.getTextList()) {
				text.change_x = glViewWidthChange;
				text.change_y = glViewHeightChange;

				if (text.config_offset_x != 0) {
					text.offset_x = text.config_offset_x;
					text.offset_y = text.config_offset_y;
					text.size = text.config_size;
					text.config_offset_x = 0;
				}
			}
			for (FxStickerEntity sticker : this.mediaDatabase.getStickerList()) {
				sticker.change_x = glViewWidthChange;
				sticker.change_y = glViewHeightChange;

				if (sticker.configStickerPosX != 0f) {
					sticker.stickerPosX = sticker.configStickerPosX;
					sticker.stickerPosY = sticker.configStickerPosY;
					sticker.stickerWidth = sticker.configStickerWidth;
					sticker.stickerHeight = sticker.configStickerHeight;
					sticker.configStickerPosX = 0f;
				}

			}
			for (FxStickerEntity sticker : this.mediaDatabase
					.getDrawStickerList()) {
				sticker.change_x = glViewWidthChange;
				sticker.change_y = glViewHeightChange;

				if (sticker.configStickerPosX != 0f) {
					sticker.stickerPosX = sticker.configStickerPosX;
					sticker.stickerPosY = sticker.configStickerPosY;
					sticker.stickerWidth = sticker.configStickerWidth;
					sticker.stickerHeight = sticker.configStickerHeight;
					sticker.configStickerPosX = 0f;
				}

			}

			this.mediaDatabase.isViewChangeEditor = false;
		} else {
			if (this.mediaDatabase.squareModeEnabled) {
				// square mode leaves texts and stickers unchanged
			} else if (glWidthEditor != configGlWidth
					|| glHeightEditor != configGlHeight) {
				float textChangeW = (float) configGlWidth
						/ (float) glWidthEditor;// 显示框宽高的比例
				float textChangeH = (float) configGlHeight
						/ (float) glHeightEditor;// 显示框宽高的比例
				for (TextEntity text : this.mediaDatabase.getTextList()) {
					// Items with no offset are put at the centre of the configured size, using
					// integer halves.
					if( text.change_x == 0 && text.change_y == 0 ){
						// 没有偏移时居中显示
						text.offset_x = configGlWidth/2;
						text.offset_y = configGlHeight/2;
					}else{
						text.change_x = glViewWidthChange;
						text.change_y = glViewHeightChange;
					
						// Config values are recomputed only for non-draft items whose stored
						// config y matches the current y; a config x of 0 means nothing is stored,
						// so the position stays as it is.
						if (!text.isDraftMultEditor
								&& text.config_offset_y == text.offset_y) {
							text.config_offset_x = text.offset_x * textChangeW;
							text.config_offset_y = text.offset_y * textChangeH;
							// Text size follows the width ratio only.
							text.config_size = text.size * textChangeW;// 文字大小根据宽度计算
						}
						if (text.config_offset_x != 0) {
							text.offset_x = text.config_offset_x;
							text.offset_y = text.config_offset_y;
							text.size = text.config_size;
						}
					}

				}
				for (FxStickerEntity sticker : this.mediaDatabase
						.getStickerList()) {
					if( sticker.change_x == 0 && sticker.change_y == 0 ){
						sticker.stickerPosX = configGlWidth/2;
						sticker.stickerPosY = configGlHeight/2;
					}else{
						sticker.change_x = glViewWidthChange;
						sticker.change_y = glViewHeightChange;
						
						if (!sticker.isDraftMultEditor
								&& sticker.stickerPosY == sticker.configStickerPosY) {
							sticker.configStickerPosX = sticker.stickerPosX
									* textChangeW;
							sticker.configStickerPosY = sticker.stickerPosY
									* textChangeH;
							sticker.configStickerWidth = sticker.stickerWidth
									* textChangeW;
							// Sticker height also uses the width ratio, which keeps its aspect.
							sticker.configStickerHeight = sticker.stickerHeight
									* textChangeW;// 贴纸的高按照宽计算
						}
						if (sticker.configStickerPosX != 0f) {
							sticker.stickerPosX = sticker.configStickerPosX;
							sticker.stickerPosY = sticker.configStickerPosY;
							sticker.stickerWidth = sticker.configStickerWidth;
							sticker.stickerHeight = sticker.configStickerHeight;
						}
					}
					

				}
				// Drawings are not rescaled here; they only re-apply config values that are
				// already stored.
				for (FxStickerEntity sticker : this.mediaDatabase
						.getDrawStickerList()) {
					if( sticker.change_x == 0 && sticker.change_y == 0 ){
						sticker.stickerPosX = configGlWidth/2;
						sticker.stickerPosY = configGlHeight/2;
					}else{
						sticker.change_x = glViewWidthChange;
						sticker.change_y = glViewHeightChange;
						if (sticker.configStickerPosX != 0f) {
							sticker.stickerPosX = sticker.configStickerPosX;
							sticker.stickerPosY = sticker.configStickerPosY;
							sticker.stickerWidth = sticker.configStickerWidth;
							sticker.stickerHeight = sticker.configStickerHeight;
						}
					}

				}
			}

		}
		// The new view starts at the editor's render time and is limited to its clip before the
		// data manager is built; message 8 goes out and the duration updater is posted.
		if (null == dataManager) {
			glView.setRenderTime(renderTime);
			glView.setSeekRange(this.clipIndex, this.clipIndex + 1);
			dataManager = new TimelineDataManager(this, glView, handler);

			Message msg = new Message();
			msg.what = 8;
			handler.sendMessage(msg);
			handler.post(new MusicDurationUpdater(this));
		}

	}

	float prevRenderTime = 0f;
	private float prevMusicVolume = 0f;

	@Override
	public void onTimelineScrolled(int msec) {

		// The listener passes a pixel offset, which is converted to milliseconds here.
		msec = timelineView.pixelsToMsec((float) msec);
		EdLog.logInfo(TAG, "================>" + msec);
		textSeek.setText("" + SystemUtility.getTimeMinSecFormt(msec));

		// Seeking happens only while the preview is paused.
		if (!glView.isPlaying()) {

			if (duration != 0) {
				// the end position should be -1
				if (msec == duration) {
					msec -= 1;
				}

				float renderTime = msec / 1000f;

				glView.setRenderTime(renderTime);
				if (glView.getAllTransOnlyShowIndex() != -1) {
					glView.setAllTransOnlyShowIndex(-1);
				}
				ArrayList<MediaClipEntity> mMediaClips = dataManager
						.getFxMediaDatabase().getClipList();
				if (mMediaClips != null) {
					int gVideoEditorClipIndex = dataManager
							.getMediaClipIndexByTime(renderTime);
					MediaClipEntity mediaClip = mMediaClips
							.get(gVideoEditorClipIndex);

					// For video clips the source offset is render time minus clip start plus trim,
					// in ms plus 10. For example, 12.5 s in a clip that starts at 10 with trim 2
					// seeks to 4510. Offsets of 0.1 s or less, and images, skip the seek.
					if (mediaClip.type == MediaType.Video) {
						float tmpRenderTime = (renderTime
								- mediaClip.gVideoClipStartTime + mediaClip.trimStartTime);

						if (tmpRenderTime > 0.1) {
							int seekTime = (int) (tmpRenderTime * 1000) + 10;

							glView.seekVideo(seekTime);
						}
					}
				}
			}
		}
	}

	@Override
	public void onTouchTimeline(TimelineView view) {
		// pause a running preview when the timeline is touched
		if (glView.isPlaying()) {
			glView.pausePlayback();
			if (audioService != null) {
				audioService.pausePlay();
			}
			previewBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Required by the listener interface; all volume handling happens in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 2 is handled and requestCode is not checked; data is read without a
		// null check.
		switch (resultCode) {
		case 2:
			if (mediaDatabase != null) {
				SoundEntity selectedSound = (SoundEntity) data
						.getSerializableExtra("item");
				if (selectedSound != null) {

					// The timeline gets the database on the first added sound if it has none yet.
					if (timelineView.getMediaDatabase() == null) {
						timelineView.setMediaDatabase(mediaDatabase);
					}

					// success to add sound
					if (timelineView.addSound(selectedSound)) {

						// The bound player gets the updated list so the new sound plays.
						if (audioService != null) {
							audioService.setSounds(mediaDatabase.getSoundList());
						}

						// select the sound at the cursor
						currentSound = timelineView.getSoundAtCursor(true);
						updateMusicControls(currentSound);

						// 手指导航提示
						if (PrefsHelper
								.shouldShowPreviewMusicDragAxisTip(this)) {
							timelineView.postDelayed(
									new ClipTapTipRunnable(this), popupDelay);
						}

					} else {// no space to show tip
						// When addSound returns false, a toast is shown and a diagnostic string is
						// built from the duration, the cursor and each sound's start and end. That
						// string is printed and sent as an analytics event.
						EdToast.showToast(R.string.timeline_not_space);
						String str = "dura=" + duration + "-cur="
								+ timelineView.getMsecForTimeline() + "{";
						for (int i = 0; i < mediaDatabase.getSoundList().size(); i++) {
							SoundEntity ent = mediaDatabase.getSoundList().get(i);
							str += "g0=" + ent.gVideoStartTime + "-g1=" + ent.gVideoEndTime
									+ "|";
						}
						str += "}";
						System.out.println("====" + str);
						MobclickAgent.onEvent(this, "CONFIG_MUSIC_NO_SPACE", str);
					}
				}
			}
			break;
		}
	}

	/**
	 * Called by the timeline when its current sound changes; the controls follow it.
	 */
	@Override
	public void onCurrentSoundChanged(SoundEntity soundEntity) {

		currentSound = soundEntity;
		updateMusicControls(currentSound);
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back leaves without saving, so the sound list copied in onCreate is restored.
		case KeyEvent.KEYCODE_BACK:
			exitEditor(false);
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		restarted = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// If onPause paused a running preview, the stop runnable is posted 800 ms after resume.
		if (pausedByPause) {
			pausedByPause = false;

			handler.postDelayed(new MusicStopRunnable(this), 800);
		}
		// Tips appear only on the first start: an image load gets the photo-movie tip and other
		// loads the axis tip, each gated by its preference.
		if (!restarted) {
			// 默认显示提示
			if ("image".equals(loadType)) {
				if (PrefsHelper
						.shouldShowPreviewMusicDefaultAddTip(ConfigMusicActivity.this)) {
					timelineView.postDelayed(new PhotoMovieTipRunnable(this), popupDelay);
				}
			} else {
				// 手指轴向提示
				if (PrefsHelper.shouldShowPreviewMusicAxisTip(this)) {
					timelineView.postDelayed(new MusicPopTipRunnable(this), popupDelay);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// The preview, pins and audio are paused only when glView reports isPlaying(). pausedByPause
		// records whether that happened.
		if (glView != null && glView.isPlaying()) {
			pausedByPause = true;
			glView.pausePlayback();
			glView.pausePins();
			pauseAudioService();
		} else {
			pausedByPause = false;
		}
	}

	/**
	 * Set in onPause when a running preview was paused, and cleared in onResume.
	 */
	boolean pausedByPause = false;

	/**
	 * Measured size of the placeholder preview, taken on the first window focus and used for the
	 * centring offsets.
	 */
	int glViewHeight = 0;
	int glViewWidth = 0;
	int glViewLeft = 0;
	int glViewBottomOffset = 0;

	/**
	 * Y of the preview container, added to the vertical offset to give glViewTop.
	 */
	float glOriginY = 0f;
	private boolean firstWindowFocus = false;

	/**
	 * Runs setup once: sizes are only known after layout, and they must be read before
	 * changeGlViewSizeDynamic removes the placeholder. Afterwards the size is marked ready and a
	 * seek runnable is posted.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (needsGlSetup) {
			needsGlSetup = false;
			glViewWidth = glView.getWidth();
			glViewHeight = glView.getHeight();

			glOriginY = ConfigMusicActivity.this.fxGlContainer.getY();

			changeGlViewSizeDynamic();

			glSizeReady = true;

			handler.post(new MusicSeekRunnable(this));

		}
	}

	/**
	 * Becomes true once the first-focus setup has rebuilt the preview.
	 */
	boolean glSizeReady = false;

	/**
	 * Guards the one-time setup in onWindowFocusChanged.
	 */
	boolean needsGlSetup = true;
}
