/*
 * Lets the user pick a colour filter for the clips of a project that arrives in the intent as a
 * MediaDatabase, with a GL preview, a storyboard of clips and a horizontal list of effects.
 * onCreate reads the intent, then builds the views; the first window focus after that creates the
 * VideoPreviewView and a TimelineDataManager and posts a sync task. Filter choices go through
 * applyFxSelection, which writes FxFilterEntity objects into the clips and stores the chosen
 * filter id in the database. Playback state is passed to the audio and voice clip services, which
 * are bound on start, paused on pause and unbound in onStop. exitToEditor returns the database to
 * the editor with result code 11.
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

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.adapter.FilterAdapter;
import com.obsavel.videoeditor.fx.AutoMode;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.SetMode;
import com.obsavel.videoeditor.entity.FxFilterEntity;
import com.obsavel.videoeditor.entity.IndexedPath;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.ExportDialog;
import com.obsavel.videoeditor.util2.SystemRuntimeInfo;
import com.obsavel.videoeditor.view.HorizontalListView;
import com.obsavel.videoeditor.view.OnClipSelectedListener;
import com.obsavel.videoeditor.view.OnPositionChangedListener;
import com.obsavel.videoeditor.view.StoryBoardView;

import java.util.ArrayList;
import java.util.List;

import hl.productor.render.VideoPreviewView;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;

public class ConfigFilterActivity extends Activity implements
		AdapterView.OnItemClickListener, OnClipSelectedListener, OnPositionChangedListener {

	/**
	 * Log tag passed to every EdLog call in this activity.
	 */
	private final String tag = "ConfigFilterActivity";

	Context context;

	FrameLayout previewContainer;
	Button previewButton;
	ImageView autoFxButton;

	private RelativeLayout backButton;
	private RelativeLayout nextButton;
	private TextView titleView;

	StoryBoardView storyBoardView;
	private RelativeLayout glViewContainer;
	VideoPreviewView glView;
	private HorizontalListView fxListView;
	FilterAdapter fxAdapter;
	Handler handler;
	MediaDatabase mediaDatabase;
	private AudioClipService audioService = null;

	/**
	 * Rebuilt by resizeGlView each time it runs, after being set to null there.
	 */
	TimelineDataManager player;
	/**
	 * Not read by any code in this activity.
	 */
	int selectedIndex = -1;
	private int popupDelayTime = 0;
	float renderTime = 0;
	int clipIndex = 0;
	private int clipPosition;
	int pendingIndex;
	MediaClip currentClip;
	AudioClipService audioClipService = null;
	VoiceClipService voiceClipService = null;

	public static int screenWidth;
	public static int screenHeight;

	/** GL视图的宽度 */
	public static int glWidth = 0;
	/** GL视图的高度 */
	public static int glHeight = 0;
	/** 顶边的Y值 */
	public static float glViewTop = 0;
	/** 底边的Y值 */
	public static float glViewBottom = 0;
	/** 高度的差值 */
	public static float glViewHeightChange = 0;
	/** 宽度的差值 */
	public static float glViewWidthChange = 0;
	/**
	 * Parallel to effectIconIds, effectNameIds, effectOutputNames and effectTypeCodes: each array
	 * has 16 entries, and the same index names the same effect in all of them, with index 0
	 * meaning no effect.
	 */
	String[] clickEventNames = {
			"CLICK_EDITOR_SCREEN_FX_NONE",
			"CLICK_EDITOR_SCREEN_FX_JAPANSTYLE",
			"CLICK_EDITOR_SCREEN_FX_OLDPHOTO",
			"CLICK_EDITOR_SCREEN_FX_STANDARDEMBOSS",
			"CLICK_EDITOR_SCREEN_FX_PINK",
			"CLICK_EDITOR_SCREEN_FX_HDR",
			"CLICK_EDITOR_SCREEN_FX_MONOCHROME",
			"CLICK_EDITOR_SCREEN_FX_TONECURVE",
			"CLICK_EDITOR_SCREEN_FX_LOOKUP",
			"CLICK_EDITOR_SCREEN_FX_VIGNETTE",
			"CLICK_EDITOR_SCREEN_FX_POLAROID",
			"CLICK_EDITOR_SCREEN_FX_GEORGIA",
			"CLICK_EDITOR_SCREEN_FX_SAHARA",
			"CLICK_EDITOR_SCREEN_FX_RECHO",
			"CLICK_EDITOR_SCREEN_FX_SEPIA",
			"CLICK_EDITOR_SCREEN_FX_SKETCH_1", };

	private final int defaultMode = 1;

	/**
	 * Starts empty and is what exitToEditor(false) passes to setClipArray on a discard exit.
	 */
	ArrayList<MediaClip> clipList = new ArrayList<MediaClip>();
	/**
	 * Set in onPause only when the preview was playing, and cleared again in onResume before the
	 * delayed resume task is posted.
	 */
	boolean needResumePlayback = false;

	/**
	 * The order must match effectNameIds, because buildFxFilterList pairs the two arrays by index.
	 */
	public static int[] effectIconIds = {
			R.drawable.icon_effect_none,
			R.drawable.fx_japanstyle,
			R.drawable.fx_oldphoto,
			R.drawable.fx_standardemboss,
			R.drawable.fx_pink,
			R.drawable.fx_hdr,
			R.drawable.fx_monochrome,
			R.drawable.fx_tonecurve,
			R.drawable.fx_lookup,
			R.drawable.fx_vignette,
			R.drawable.fx_polaroid,
			R.drawable.fx_georgia,
			R.drawable.fx_sahara,
			R.drawable.fx_recho,
			R.drawable.fx_sepia,
			R.drawable.fx_sketch1, };
	public static int[] effectNameIds = {
			R.string.editor_fx_type_none,
			R.string.editor_fx_type_japanstyle,
			R.string.editor_fx_type_oldphoto,
			R.string.editor_fx_type_standardemboss,
			R.string.editor_fx_type_pink,
			R.string.editor_fx_type_hdr,
			R.string.editor_fx_type_monochrome,
			R.string.editor_fx_type_tonecurve,
			R.string.editor_fx_type_lookup,
			R.string.editor_fx_type_vignette,
			R.string.editor_fx_type_polaroid,
			R.string.editor_fx_type_georgia,
			R.string.editor_fx_type_sahara,
			R.string.editor_fx_type_recho,
			R.string.editor_fx_type_sepia,
			R.string.editor_fx_type_sketch, };
	public static String[] effectOutputNames = {
			"OUTPUT_FX_NONE",
			"OUTPUT_FX_JAPANSTYLE",
			"OUTPUT_FX_OLDPHOTO",
			"OUTPUT_FX_STANDARDEMBOSS",
			"OUTPUT_FX_PINK",
			"OUTPUT_FX_HDR",
			"OUTPUT_FX_MONOCHROME",
			"OUTPUT_FX_TONECURVE",
			"OUTPUT_FX_LOOKUP",
			"OUTPUT_FX_VIGNETTE",
			"OUTPUT_FX_POLAROID",
			"OUTPUT_FX_GEORGIA",
			"OUTPUT_FX_SAHARA",
			"OUTPUT_FX_RECHO",
			"OUTPUT_FX_SEPIA",
			"OUTPUT_FX_SKETCH_1", };
	/**
	 * Entry 0 is -1 and lines up with the none effect in the other arrays.
	 */
	public static int[] effectTypeCodes = {
			-1,
			24,
			25,
			26,
			23,
			28,
			14,
			17,
			15,
			16,
			10,
			8,
			9,
			11,
			6,
			7, };

	/**
	 * Fallbacks for the intent size extras; resizeGlView overwrites them with the measured view
	 * size, so a later launch without the extras reuses the last size.
	 */
	private static int defaultGlWidth;
	private static int defaultGlHeight;
	float playCurTime = 0;
	float totalTime = 0;
	boolean clipChanged = false;
	float lastPreparedTime = 0;
	float seekEndTime = 0;
	float seekProgress = 0;
	boolean needSeekVideo = false;

	/**
	 * -1 marks a clip or database with no filter: applyFxSelection treats a clip whose
	 * fxFilterEntity.index is above this as already filtered.
	 */
	private final int noneValue = -1;
	private final int zeroValue = 0;
	private final int oneValue = 1;

	int glViewHeightOld = 0;
	int glViewWidthOld = 0;

	int glViewHeightNew = 0;
	int glViewWidthNew = 0;

	float glOriginX = 0;
	float glOriginY = 0;
	private int intentGlWidth = 0;
	private int intentGlHeight = 0;

	private float glScale = 0;
	int pendingFxValue = -1;

	Integer REFRESH_BACKGROUND_VOLUME;

	/**
	 * Only effectType 1 fills the icon and name arrays; any other value leaves them null, so the
	 * loop needs 1. Each item carries a drawable id in index and a localized effect name in path,
	 * in the shared array order.
	 */
	private List<IndexedPath> buildFxFilterList(int effectType) {
		int[] effectIcons = null;
		int[] effectName = null;

		switch (effectType) {
		case 1:
			effectIcons = effectIconIds;
			effectName = effectNameIds;
			break;
		}

		List<IndexedPath> list = new ArrayList<IndexedPath>();
		for (int i = 0; i < effectIcons.length; i++) {
			IndexedPath indexedPath = new IndexedPath();
			indexedPath.index = effectIcons[i];
			indexedPath.path = getResources().getString(effectName[i]);
			list.add(indexedPath);
		}
		return list;
	}

	private void loadIntentData() {
		// When the extras are null nothing is loaded, and mediaDatabase stays null for initViews,
		// which reads its clip array.
		Bundle bundle = getIntent().getExtras();
		EdLog.logDebug(tag, "getIntentData....bundle:" + bundle);
		if (bundle != null) {
			Intent intent = getIntent();
			mediaDatabase = (MediaDatabase) intent
					.getSerializableExtra("serializableData");
			ClipListLoaderThread clipListLoaderThread = new ClipListLoaderThread(
					this);
			clipListLoaderThread.start();
			// A missing extra falls back to the static default from the last resizeGlView run,
			// which is 0 before any run.
			intentGlWidth = intent.getIntExtra("glWidthEditor",
					ConfigFilterActivity.defaultGlWidth);
			intentGlHeight = intent.getIntExtra("glHeightEditor",
					ConfigFilterActivity.defaultGlHeight);
			renderTime = intent.getFloatExtra("editorRenderTime", 0);
			clipIndex = intent.getIntExtra("editorClipIndex", 0);

			// clipPosition and clipIndex start equal; clipIndex later follows storyboard taps,
			// while clipPosition keeps the entry index.
			clipPosition = clipIndex;
			EdLog.logDebug(tag, "getIntentData....clipPosition:" + clipPosition);
			currentClip = mediaDatabase.getClip(clipPosition);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ConfigFilterActivity.this;
		setContentView(R.layout.activity_conf_filter);
		// Must run before initViews, which reads mediaDatabase and clipIndex to fill the
		// storyboard.
		loadIntentData();

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Set before initViews because the preview container is sized screenWidth by screenWidth
		// there.
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		initViews();

		// The static GL size is applied only after the views exist; it is first read when the
		// window gains focus, in resizeGlView.
		ConfigFilterActivity.glWidth = intentGlWidth;
		ConfigFilterActivity.glHeight = intentGlHeight;
		popupDelayTime = getResources().getInteger(
				R.integer.popup_delay_time);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Falls back to the database's current clip when none is held, and stops if that is also null.
	 * The adapter highlight is moved only while the effect list is visible and the clip has a
	 * filter, using FxManager.toTrackIndex to turn the stored filterId into a list position.
	 */
	final void updateFxSelection(int index) {
		if (currentClip == null) {
			currentClip = mediaDatabase.getCurrentClip();
			if (currentClip == null) {
				return;
			}
		}
		if (fxListView != null && fxListView.getVisibility() == View.VISIBLE
				&& currentClip.fxFilterEntity != null) {
			fxAdapter.setSelectedIndex(FxManager.toTrackIndex(currentClip.fxFilterEntity.filterId));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.clipgridview:
			// Changing clips is refused with a toast while the preview plays; otherwise the tapped
			// clip becomes current and message 6 carries its position to the handler.
			if (glView != null && glView.isPlaying()) {
				EdToast.showToast(R.string.voice_info1, 0);
			} else {
				currentClip = storyBoardView.getSortClipAdapter()
						.getClip(position);
				if (currentClip != null) {
					clipIndex = position;
					storyBoardView.getSortClipAdapter()
							.setSelectedPosition(position);
					Message msg = new Message();
					msg.what = 6;
					msg.obj = position;
					msg.arg1 = 0;
					handler.sendMessage(msg);
					// In this branch glView is either null or not playing, so clipChanged is set
					// whenever a clip was picked.
					if (!glView.isPlaying()) {
						clipChanged = true;
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always takes the discard path, so the clip list from entry is restored into the
			// database before returning.
			exitToEditor(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * When isSaveMedia is false the clipList copied on entry is written back into mediaDatabase.
	 * The GL view is then released and removed before the result is returned with code 11 to the
	 * editor.
	 */
	void exitToEditor(boolean isSaveMedia) {
		if (!isSaveMedia) {
			mediaDatabase.setClipArray(clipList);
		}
		if (glView != null) {
			glView.release();
		}
		glViewContainer.removeAllViews();
		Intent intent = new Intent(this, EditorActivity.class);

		// Uses the same extra key that loadIntentData reads, so the editor receives the database
		// under the name it sent it.
		intent.putExtra("serializableData", mediaDatabase);
		setResult(11, intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Playback is only paused and stopped, and the services only paused; they are unbound in
		// onStop.
		if (glView != null && glView.isPlaying()) {
			needResumePlayback = true;
			glView.pausePlayback();
			glView.stopPlayback();
			pauseServices();
		} else {
			needResumePlayback = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		if (needResumePlayback) {
			needResumePlayback = false;
			// Resume work is posted 800 ms later through the handler and only when onPause found
			// the preview playing.
			handler.postDelayed(new HideProgressRunnable(this), 800);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onStop before:");

		EdLog.logInfo("VIDEOEDIT", "EditorActivity onStop");

		// Unbinding here nulls both service fields, so the next playback start binds them again.
		stopServices();
		EdLog.logInfo("ClearVideoPath", "EditorActivity.onStop");
		SystemRuntimeInfo.logRuntimeInfo("EditorActivity onStop after:");
	}

	@Override
	public void onClipSelected(MediaClip clip) {

	}

	/**
	 * For FX_AUTO and TR_AUTO the auto option gets its label, and the current-values option is
	 * hidden when nameId is the matching none string. Otherwise that option's text is prefixed
	 * with the quoted effect name and a colon: name Sepia and label Keep gives "Sepia":Keep. Other
	 * modes change no text. All three options receive dialogListener and the dialog.
	 */
	final void showAutoSelectPopup(final AutoMode type,
			final View.OnClickListener dialogListener, final int nameId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final Dialog dialog;
		View autoSelectView = inflater.inflate(R.layout.popup_auto_select, null);
		dialog = new ExportDialog(this, R.style.fade_dialog_style);
		dialog.setContentView(autoSelectView);

		TextView tvCurrentValues = (TextView) dialog
				.findViewById(R.id.opera_current_values);
		TextView tvAutoValues = (TextView) dialog
				.findViewById(R.id.opera_auto_values);
		TextView tvAllClear = (TextView) dialog.findViewById(R.id.opera_all_clear);

		if (type == AutoMode.FX_AUTO) {
			tvAutoValues.setText(R.string.use_auto_fx_values);
			if (nameId == R.string.editor_fx_type_none) {
				tvCurrentValues.setVisibility(View.GONE);
			} else {
				String fxName = context.getResources().getString(nameId);
				tvCurrentValues.setText(new StringBuffer("\"").append(fxName)
						.append("\":")
						.append(tvCurrentValues.getText()).toString());
			}
		} else if (type == AutoMode.TR_AUTO) {
			tvAutoValues.setText(R.string.use_auto_tr_values);
			if (nameId == R.string.editor_trans_type_none) {
				tvCurrentValues.setVisibility(View.GONE);
			} else {
				String transName = context.getResources().getString(nameId);
				tvCurrentValues.setText(new StringBuffer("\"").append(transName)
						.append("\":")
						.append(tvCurrentValues.getText()).toString());
			}
		}

		tvCurrentValues.setOnClickListener(new DialogDismissClickListener(this,
				dialogListener, dialog));
		tvAutoValues.setOnClickListener(new DismissDialogOnClickListener(this,
				dialogListener, dialog));
		tvAllClear.setOnClickListener(new FilterAllClearDismissListener(this,
				dialogListener, dialog));

		dialog.show();
	}

	/**
	 * For SET_ALL_AUTO_VALUES and SET_ONE_SELECT_VALUES, index is a list position; for
	 * SET_ALL_SELECT_VALUES with isCurrentOperation it is used as a filter id. When
	 * isCurrentOperation is true and autoPopup is false, the all-clip modes skip clips that
	 * already have a filter. Every mode ends by storing index as the filter mode.
	 */
	public void applyFxSelection(int index, SetMode operation, boolean isCurrentOperation,
			boolean autoPopup) {
		int[] themeArray = null;
		if (operation == SetMode.SET_ALL_AUTO_VALUES) {
			// One generated effect position per clip, so themeArray must be at least as long as
			// the clip array.
			themeArray = FxManager.generateOrder(
					mediaDatabase.getClipArray().size(),
					AutoMode.FX_AUTO, isCurrentOperation);
			for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
				MediaClip mClip = mediaDatabase.getClipArray()
						.get(i);
				if (isCurrentOperation
						&& !autoPopup
						&& (mClip.fxFilterEntity != null && mClip.fxFilterEntity.index > noneValue)) {
					continue;
				}
				EdLog.logError("autoValues by FX", ""
						+ themeArray[i]);
				FxFilterEntity entity = new FxFilterEntity();
				entity.index = themeArray[i];
				// Start and end follow the clip's place on the timeline, each divided by 1000 with
				// integer division. If earlier clips last 3000 and 2500, the sum is 5500 and
				// startTime becomes 5.
				entity.startTime = this.totalDurationBefore(i) / 1000;
				entity.endTime = entity.startTime
						+ mClip.duration / 1000;
				entity.filterId = FxManager.toTrackId(themeArray[i]);
				mClip.setFxFilter(entity);
				this.updateFxSelection(noneValue);
			}
		} else if (operation == SetMode.SET_ALL_SELECT_VALUES) {
			// A single entity object is given to every clip that is not skipped, so the clips
			// share one instance.
			FxFilterEntity entity = new FxFilterEntity();
			// In the non-current case the index is looked up from the stored filter value, as is
			// filterId below.
			entity.index = FxManager.toTrackIndex(isCurrentOperation ? index
					: mediaDatabase.getFX_CURRENT_VALUES());
			entity.startTime = 0;
			// The large end time lets one entity span any clip without per-clip timing.
			entity.endTime = 10000000000f;
			if (isCurrentOperation) {
				entity.filterId = index;
			} else {
				int themeId = mediaDatabase.getFX_CURRENT_VALUES();
				entity.filterId = themeId;
			}
			ArrayList<MediaClip> clips = mediaDatabase.getClipArray();
			if (clips != null) {
				for (int i = 0; i < clips.size(); i++) {
					MediaClip mClip = mediaDatabase.getClipArray()
							.get(i);
					if (isCurrentOperation
							&& !autoPopup
							&& (mClip.fxFilterEntity != null && mClip.fxFilterEntity.index > noneValue)) {
						continue;
					}
					mClip.setFxFilter(entity);
				}
			}
		} else if (operation == SetMode.SET_ONE_SELECT_VALUES) {
			FxFilterEntity entity = new FxFilterEntity();
			entity.index = index;
			entity.startTime = 0;
			entity.endTime = 10000000000f;
			entity.filterId = FxManager.toTrackId(index);
			if (currentClip == null) {
				currentClip = mediaDatabase.getCurrentClip();
				if (currentClip == null) {
					return;
				}
			}
			currentClip.setFxFilter(entity);
			int themeId = entity.filterId;
			// Remembering the filter id here is what lets a later non-current
			// SET_ALL_SELECT_VALUES apply the same filter to all clips.
			mediaDatabase.setFX_CURRENT_VALUES(themeId);
		} else if (operation == SetMode.SET_ALL_NULL) {
			// Position 0 is the none entry, and one shared entity is given to every clip. The
			// stored value is then reset to -1 and the list highlight to the first item.
			FxFilterEntity entity = new FxFilterEntity();
			entity.index = 0;
			entity.filterId = FxManager.toTrackId(0);
			entity.startTime = 0;
			entity.endTime = 10000000000f;
			for (int i = 0; i < mediaDatabase.getClipArray().size(); i++) {
				MediaClip mClip = mediaDatabase.getClipArray()
						.get(i);
				mClip.setFxFilter(entity);
			}
			mediaDatabase.setFX_CURRENT_VALUES(noneValue);
			this.fxAdapter.setSelectedIndex(0);
		}
		mediaDatabase.setmFilterMode(index);
		// Non-current operations send message 9 with the current clip's transition id; this reads
		// currentClip, so a clip must already be selected.
		if (!isCurrentOperation) {
			Message msg = new Message();
			msg.arg1 = currentClip.fxTransEntityNew.transId;
			msg.what = 9;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Selects a clip in the database and caches it. Unless skipSync is set, the services are
	 * re-seeked through notifyPlaybackState(-1), which only seeks and does not start or pause
	 * them.
	 */
	public void changeCurrentClip(int index, boolean skipSync) {
		mediaDatabase.setCurrentClip(index);
		currentClip = mediaDatabase.getCurrentClip();
		// 索引无效时退回第一个片段
		if (currentClip == null) {
			mediaDatabase.setCurrentClip(0);
			currentClip = mediaDatabase.getCurrentClip();
		}
		if (!skipSync) {
			notifyPlaybackState(-1);
		}
		mediaDatabase.isExecution = true;
	}

	final void pausePlayer() {
		glView.pausePlayback();
		glView.stopPlayback();
		pauseServices();
		// The preview button is shown again so the user can restart playback.
		previewButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Both services are first seeked to the preview's render time in whole thousandths, for
	 * example 2.5 becomes 2500, along with its playing flag. Then 0 binds or starts the services,
	 * 1 pauses them, and -1 or any other value only seeks. It holds the same activity lock as the
	 * bind and unbind methods.
	 */
	final synchronized void notifyPlaybackState(int progress) {
		if (this.audioClipService != null) {
			this.audioClipService.seekAudio(
					(int) (glView.getRenderTime() * 1000), glView.isPlaying());
		}
		if (this.voiceClipService != null) {
			this.voiceClipService.seekAudio(
					(int) (glView.getRenderTime() * 1000), glView.isPlaying());
		}
		switch (progress) {
		case -1:
			break;
		case 0:
			// start service
			startServices();
			break;
		case 1:
			// pause service
			pauseServices();
			break;

		}
	}

	/**
	 * Sums the durations of clips 0 to index-1. With durations 3000 and 4000, index 2 gives 7000,
	 * and index 0 gives 0 without reading any clip.
	 */
	private int totalDurationBefore(int index) {
		if (index == 0) {
			return 0;
		} else {
			MediaClip previousClip;
			int totalDuration = 0;
			for (int i = 0; i < index; i++) {
				previousClip = mediaDatabase.getClip(i);
				totalDuration += previousClip.duration;
			}
			return totalDuration;
		}
	}

	private void initViews() {
		previewContainer = (FrameLayout) findViewById(R.id.conf_preview_container);
		previewButton = (Button) findViewById(R.id.conf_btn_preview);
		glViewContainer = (RelativeLayout) findViewById(R.id.conf_rl_fx_openglview);

		// A square preview area as wide as the screen, which the storyboard height below
		// subtracts.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				screenWidth, screenWidth);

		glViewContainer.setLayoutParams(layoutParams);

		ConfigFilterClickListener onClickListener = new ConfigFilterClickListener(
				this);
		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		backButton.setOnClickListener(onClickListener);
		findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);
		nextButton = (RelativeLayout) findViewById(R.id.rl_next);
		nextButton.setOnClickListener(onClickListener);
		findViewById(R.id.iv_next_tick).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getText(R.string.editor_fx));
		previewContainer.setOnClickListener(onClickListener);
		previewButton.setOnClickListener(onClickListener);

		storyBoardView = (StoryBoardView) findViewById(R.id.choose_storyboard_view_fx);
		storyBoardView.setTxtCountTipsVisible(View.GONE);
		storyBoardView.setBtnExpandVisible(View.VISIBLE);
		storyBoardView.setData(mediaDatabase.getClipArray());
		storyBoardView.getSortClipGridView().setOnItemClickListener(this);
		storyBoardView.setMoveListener(this);
		storyBoardView.getSortClipAdapter().setSelectable(true);
		storyBoardView.getSortClipAdapter().setMarkerBackground(
				R.drawable.edit_clip_select_bg);
		storyBoardView.getSortClipAdapter().setShowDelete(false);
		storyBoardView.getSortClipAdapter().setSelectedPosition(clipIndex);

		fxListView = (HorizontalListView) findViewById(R.id.hlv_fx);

		int actionBarTitleHeight = getResources().getDimensionPixelSize(
				R.dimen.actionbar_title_height);
		int fxListHeight = getResources().getDimensionPixelSize(
				R.dimen.fxlist_height);
		// The storyboard takes the height the square preview, title bar and effect list leave
		// over: a 1920 by 1080 screen with a 144 title bar and a 200 list gives 496.
		int height = VideoEditorApplication.screenHeight - VideoEditorApplication.screenWidth
				- actionBarTitleHeight - fxListHeight;

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		storyBoardView.setAllowLayout(true);
		storyBoardView.setLayoutParams(layoutParams1);
		storyBoardView.setVisibility(View.VISIBLE);

		fxAdapter = new FilterAdapter(context, buildFxFilterList(1), true);
		fxListView.setAdapter(fxAdapter);
		fxListView.setOnItemClickListener(new FilterItemClickListener(this));

		autoFxButton = (ImageView) findViewById(R.id.iv_autofx_editor_activity);
		autoFxButton.setOnClickListener(new AutoFxClickListener(this));

		// The handler exists only from here on; clip taps and move events that post messages
		// depend on it.
		handler = new ConfigFilterHandler(this);

		// Lets onWindowFocusChanged do its one-time setup on the first focus after the layout is
		// built.
		viewsInitialized = true;
	}

	boolean viewsInitialized = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, because by the first focus the layout has run and getY gives the container's
		// real position. The old size is set equal to the current GL size, so resizeGlView
		// computes zero width and height changes on this path.
		if (viewsInitialized) {
			viewsInitialized = false;
			glViewHeightOld = glHeight;
			glViewWidthOld = glWidth;
			glOriginY = glViewContainer.getY();
			resizeGlView();
			handler.post(new FilterClipSyncTask(this));
		}
	}

	final void resizeGlView() {
		if (glView == null) {
			if (glView != null) {
				pausePlayer();
				glViewContainer.removeView(glView);
				glView = null;
			}
			// The effect manager is reset and sized to the GL size before the preview view is
			// created.
			FxManager.init();
			player = null;
			glView = new VideoPreviewView(this, handler);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					glWidth, glHeight);
			glView.setLayoutParams(layoutParams);

			FxManager.setSize(glWidth, glHeight);
			glView.setVisibility(View.VISIBLE);
			glViewContainer.removeAllViews();
			glViewContainer.addView(glView);
		} else {
			player = null;
		}

		EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + glWidth
				+ " height:" + glHeight);

		float oldGlViewWidthChange = ConfigFilterActivity.glViewWidthChange;
		float oldGlViewHeightChange = ConfigFilterActivity.glViewHeightChange;

		// A size of 0 means the view has not been measured yet, so the requested GL size is used.
		defaultGlWidth = glView.getWidth() == 0 ? glWidth : glView
				.getWidth();
		defaultGlHeight = glView.getHeight() == 0 ? glHeight : glView
				.getHeight();

		// Half the size difference is the offset that keeps a resized view centred. An old height
		// of 1080 and a new one of 720 give 180, moving glViewTop 180 below the container origin.
		ConfigFilterActivity.glViewWidthChange = (glViewWidthOld - glWidth) / 2f;
		ConfigFilterActivity.glViewHeightChange = (glViewHeightOld - glHeight) / 2f;

		glViewTop = glOriginY + ConfigFilterActivity.glViewHeightChange;
		glViewBottom = glViewTop + glHeight;

		EdLog.logInfo("EditorActivity", "changeGlViewSizeDynamic "
				+ "oldGlViewWidthChange:" + oldGlViewWidthChange
				+ " glViewWidthChange:" + ConfigFilterActivity.glViewWidthChange
				+ " oldGlViewHeightChange:" + oldGlViewHeightChange
				+ " glViewHeightChange:" + ConfigFilterActivity.glViewHeightChange
				+ " glOriginY:" + glOriginY + " glViewTop:" + glViewTop
				+ " glViewTop:" + glViewBottom);

		if (player == null) {
			glView.setRenderTime(renderTime);

			// The seek range is set to clipIndex and clipIndex + 1, limiting the range to the clip
			// selected on entry before the player is built and message 8 is sent.
			glView.setSeekRange(clipIndex, clipIndex + 1);

			player = new TimelineDataManager(this, glView,
					handler);

			EdLog.logInfo("FX_STATE_PLAY_RESET_MEDIABASE",
					"changeGlViewSizeDynamic");
			Message msg = new Message();
			msg.what = 8;

			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPositionChanged(int fromPosition, int toPosition) {
		EdLog.logError("11111", "1111111111fromPosition  " + fromPosition
				+ " toPosition  " + toPosition);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		msg.what = 17;
		bundle.putInt("fromPosition", fromPosition);
		bundle.putInt("toPosition", toPosition);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private ServiceConnection audioConnection = new ConfigFilterServiceConnection(
			this);

	/**
	 * An already bound service just restarts playback. Otherwise it is only bound with
	 * BIND_AUTO_CREATE, and the connection object receives it later.
	 */
	private synchronized void bindAudioService() {
		if (audioClipService != null) {
			audioClipService.startPlay();
		} else {
			Intent intent = new Intent(context, AudioClipService.class);
			bindService(intent, audioConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	private ServiceConnection voiceConnection = new ConfigServiceConnection(
			this);

	private synchronized void bindVoiceService() {
		if (voiceClipService != null) {
			voiceClipService.startPlay();
		} else {
			Intent intent = new Intent(context, VoiceClipService.class);
			bindService(intent, voiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	private synchronized void unbindAudioService() {
		// The field is nulled before unbinding so a later bind call binds again. Exceptions are
		// printed, so the voice service is still unbound in onStop.
		if (audioClipService != null) {
			try {
				audioClipService.stopPlay();
				audioClipService = null;
				unbindService(audioConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void unbindVoiceService() {
		if (voiceClipService != null) {
			try {
				voiceClipService.stopPlay();
				voiceClipService = null;
				unbindService(voiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final synchronized void startServices() {
		bindAudioService();
		bindVoiceService();
	}

	private synchronized void stopServices() {
		unbindAudioService();
		unbindVoiceService();
	}

	/**
	 * Pauses without unbinding, so a later startServices only restarts play on the bound services.
	 */
	final synchronized void pauseServices() {
		if (audioClipService != null) {
			audioClipService.pausePlay();
		}
		if (voiceClipService != null) {
			voiceClipService.pausePlay();
		}
	}
}
