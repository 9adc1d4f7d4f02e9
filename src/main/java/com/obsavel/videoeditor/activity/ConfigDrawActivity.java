/*
 * Lets the user place image stickers on the video timeline and position them over a live preview.
 * onCreate reads a MediaDatabase, the preview size, a start time and a clip index from the
 * launching intent. The first window focus change builds a VideoPreviewView and a
 * TimelineDataManager. Each draw sticker is mirrored as a TextSticker token in the FreePuzzleView
 * overlay, and the StickerTimelineListener callbacks seek the renderer, pick the sticker under the
 * playhead and keep each token's millisecond range in step with the sticker's second-based
 * startTime and endTime. Audio and voice services are bound on demand and unbound on exit, and the
 * edited database goes back to EditorActivity with result code 9.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.event.ActionBus;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.DrawStickerTimelineView;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.FreePuzzleView;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.StickerTimelineListener;
import com.obsavel.videoeditor.tool.TextSticker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoPreviewView;

import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.VideoEditData;

public class ConfigDrawActivity extends Activity implements
		StickerTimelineListener {
	private final String tag = "ConfigDrawActivity";
	MediaDatabase mediaDatabase;
	/**
	 * Preview size in pixels, read from the intent in onCreate. Being static, every instance
	 * shares the last value. It sizes the renderer, the overlay container and the default sticker
	 * width.
	 */
	static int glWidthConfig = 0;
	static int glHeightConfig = 0;
	/**
	 * Timeline end in milliseconds. While it is 0, seekPreview ignores seeks, and a seek landing
	 * exactly on it is pulled back 1 ms.
	 */
	int endFrame;
	/**
	 * Set only in onRestart; it stops onResume from offering the draw tip again once the activity
	 * has been restarted.
	 */
	private boolean isRestarted;
	TimelineDataManager clipManager;
	private FrameLayout previewContainer;
	Button previewButton;
	TextView lengthTextView, seekTextView;
	ImageButton deleteStickerButton;
	DrawStickerTimelineView timelineView;
	VoiceClipService voiceService = null;
	int currentIndex = -1;
	private RelativeLayout nextLayout, backLayout, glViewContainer;
	private TextView titleView;
	private FrameLayout commonPreviewContainer;
	private ImageButton addStickerButton;
	boolean initialized = false;
	VideoPreviewView renderer;
	Handler handler;
	/**
	 * Total length of the timeline, in seconds. addSticker uses it as the cap for a new sticker's
	 * end time.
	 */
	float duration = 0.0f;
	/**
	 * Playhead in seconds. It starts from the editorRenderTime extra and is applied to the new
	 * renderer in initPreview.
	 */
	float renderTime = 0.0f;
	float startOffset =0.0f;
	private float tempRenderTime = 0.0f;
	int initialClipIndex = 0;
	private int popupDelay = 0;
	/**
	 * True until the first findStickerForRenderTime call. Only that first lookup selects at the
	 * playhead and nudges the time away from a sticker's end.
	 */
	private boolean isFirstLookup = true;
	ConfigDrawActivity activityContext = null;
	public static boolean configDraw = true;
	boolean wasPlayingOnPause = false;
	int pendingIndex2 = -1;
	boolean layoutReady = false; 
	/**
	 * Cleared on the first focus change, so initPreview runs only once for each activity instance.
	 */
	boolean needsLayout = true;
	/**
	 * Sticker the timeline has selected or touched; it drives the add and delete buttons after a
	 * delete or an add.
	 */
	FxStickerEntity selectedSticker;
	/**
	 * Sticker that deleteSticker removes and that updateStickerPosition rescales. It is reassigned
	 * on each scroll and on each lookup.
	 */
	FxStickerEntity currentSticker;
	FreePuzzleView freePuzzleView;
	// audio variable
	private ServiceConnection audioConnection = new DrawServiceConnection(this);
	private ServiceConnection voiceConnection = new DrawVoiceServiceConnection(this);
	AudioClipService audioService = null;
	private boolean bindAllowed = true;
	/**
	 * Start and end, in seconds, of the sticker addSticker is about to create. addSticker computes
	 * them and addStickerEntity reads them.
	 */
	private float stickerRenderTime =0;
	private float stickerEndTime =0;//end time(second)
	/**
	 * Sticker list that exitToEditor(false) puts back into the database, so that discarded edits
	 * are dropped.
	 */
	ArrayList<FxStickerEntity> backupStickerList;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Registered on the ActionBus in onCreate and unregistered in onDestroy, so each registration
	 * has a matching removal.
	 */
	private CaptureActionListener captureListener = new CaptureActionListener(this);
	/**
	 * 是否是添加了特效
	 */
	private boolean stickerAddedFromResult = false;

	/**
	 * Token found under the playhead when a timeline drag ends. onStickerChanged and
	 * onStickerMoved update its time range, and a scroll that is not a drag clears it.
	 */
	private TextSticker currentToken;

	/**
	 * Set to true once the overlay center has been copied from FreePuzzleView's static last
	 * center.
	 */
	boolean centerInitialized = false;

	/**
	 * @param configDraw 是否修改特效
	 */
	void exitToEditor(boolean configDraw)
	{
		// Discarding changes: restore the sticker list saved before editing, so the editor gets
		// the original set back.
		if(!configDraw)
		{
			mediaDatabase.setDrawStickerList(backupStickerList);
		}
		// The renderer is released and its container emptied before the services are unbound and
		// the activity finishes.
		if (renderer != null) {
			renderer.release();
		}
		glViewContainer.removeAllViews();
		unbindAllServices();
		Intent intent = new Intent(ConfigDrawActivity.this,
				EditorActivity.class);
		// The editor receives the whole database and the preview size. The draw flag is true only
		// when changes are kept, while the text and sticker flags are always true.
		intent.putExtra("serializableData", mediaDatabase);
		intent.putExtra("isConfigTextEditor", true);
		intent.putExtra("isConfigStickerEditor", true);
		intent.putExtra("isConfigDrawEditor", configDraw);
		intent.putExtra("glWidthConfig", glWidthConfig);
		intent.putExtra("glHeightConfig", glHeightConfig);
		setResult(9, intent);
		finish();
	}

	/**
	 * Maps a time to its clip. For non-image clips, it converts the renderer's time into a
	 * position inside the source video. Example: render 5.0 s, clip start 3.0 s, trim 1.5 s gives
	 * 3.5 s. After 250 ms it seeks there when the position is past 0.1 s, and it always posts a
	 * reset runnable after 250 ms.
	 */
	private void onPlayPrepared(float time) {
		if (renderer != null && clipManager != null) {
			int tmp_cur_clip_index = clipManager
					.getMediaClipIndexByTime(time);
			ArrayList<MediaClipEntity> tmp_clip_list = clipManager
					.getFxMediaDatabase().getClipList();
			if (tmp_clip_list != null) {
				EdLog.logInfo(
						"ClearVideoPath",
						"EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:"
								+ tmp_cur_clip_index);
				MediaClipEntity mediaClip = tmp_clip_list
						.get(tmp_cur_clip_index);
				// 当前播放片段不是图片
				if (mediaClip.type != MediaType.Image) {
					/**
					 * 校正当前视频时间
					 */
					float editorRenderTime = 0;
					editorRenderTime = renderer.getRenderTime()
							- mediaClip.gVideoClipStartTime
							+ mediaClip.trimStartTime;

					EdLog.logInfo("ConfigDrawActivity", "prepared==="
							+ renderer.getRenderTime() + "==="
							+ mediaClip.gVideoClipStartTime + "==="
							+ mediaClip.trimStartTime);

					// Positions within the first 0.1 s of the source are not sought; only the
					// reset runnable is posted.
					if (editorRenderTime > 0.1) {
						handler.postDelayed(new ConfigDrawSeekRunnable(this,editorRenderTime), 250);
					}
					handler.postDelayed(new ConfigDrawResetRunnable(this), 250);
				}

			}

		}
	}


	/**
	 * First call: the timeline selects the sticker at the playhead. If the render time equals that
	 * sticker's end, it is moved 1 ms forward and the lookup repeats at the new time, or, at the
	 * end of the video, moved 1 ms back. Later calls only look up the sticker covering the given
	 * time, converted to milliseconds.
	 */
	FxStickerEntity findStickerForRenderTime(float time) {

		Log.i("ConfigDrawActivity", "====>findStickerEntityForRenderTime");
		FxStickerEntity stickerEntity;
		if (isFirstLookup) {
			isFirstLookup = false;
			stickerEntity = timelineView.selectStickerAtPlayhead(true);
			if (stickerEntity != null) {
				if (renderTime == stickerEntity.endTime) {
					if (renderTime < duration) {
						renderTime = renderTime + 0.001f;
						renderer.setRenderTime(renderTime);
						Log.i("ConfigDrawActivity", "editorRenderTime="
								+ renderTime);
						stickerEntity = timelineView.getStickerAtMsec((int) (renderTime * 1000));
					} else {
						// At the very end of the video there is no room to move forward, so the
						// time steps back 1 ms and the sticker found earlier is kept.
						renderTime = renderTime - 0.001f;
						Log.i("ConfigDrawActivity", "editorRenderTime="
								+ renderTime);
						renderer.setRenderTime(renderTime);
					}
				}
			}
		} else {
			stickerEntity = timelineView.getStickerAtTime((int) (time * 1000));
		}
		return stickerEntity;
	}

	/**
	 * Seeks the preview to the given timeline position.
	 * @param msec
	 */
	private void seekPreview(int msec) {
		// Seeks coming from the timeline are ignored during playback and before the end frame is
		// known.
		if (renderer.isPlaying() || endFrame == 0) {
			return;
		}
		float renderTime;
		// A seek exactly on the end frame is pulled back 1 ms; for example, an endFrame of 10000
		// gives 9.999 s.
		if (msec == endFrame) {
			msec--;
		}
		renderTime = (float) msec / 1000;
		renderer.setRenderTime(renderTime);
		ArrayList<MediaClipEntity> tmp_clip_list = clipManager
				.getFxMediaDatabase().getClipList();
		if (tmp_clip_list != null) {
			MediaClipEntity mediaClip = tmp_clip_list.get(clipManager
					.getMediaClipIndexByTime(renderTime));
			// 当前播放片段为视屏
			if (mediaClip.type == MediaType.Video) {
				/**
				 * 校正当前视频时间
				 */
				float editorRenderTime = 0;
				editorRenderTime = renderTime - mediaClip.gVideoClipStartTime
						+ mediaClip.trimStartTime;

				// Converts to milliseconds inside the source file and seeks 10 ms past it.
				// Example: render 4.2 s in a clip starting at 3.0 s with 0.5 s trim gives 1.7 s,
				// so seekVideo(1710).
				if (editorRenderTime > 0.1) {
					int clipTime = (int) (editorRenderTime * 1000);
					renderer.seekVideo(clipTime + 10);
				}

			}
		}
	}

	/**
	 * set GLViewRenderView seek to the correct position
	 *
	 * @param renderTime
	 */
	void seekToTime(float renderTime) {
		// set FXMangager render time
		renderer.setRenderTime(renderTime);
		// Uses the database clip at the index the clip manager reports. Only video clips seek the
		// decoder: the offset from the displayed clip start, in ms, plus the clip's trim start
		// value. Example: render 6.0 s, display start 5.0 s and a trim value of 200 give 1200.
		int clipIndex = clipManager.getMediaClipIndexByTime(renderTime);
		MediaClip clip = mediaDatabase.getClip(clipIndex);
		if (clip != null) {
			if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
				float displayClipStartTime = clipManager
						.getDisplayClipStartTime(clipIndex);
				int clipSeekTime = (int) ((renderTime - displayClipStartTime) * 1000)
						+ clip.getTrimStartTime();
				renderer.seekVideo(clipSeekTime);
			}
		}
	}

	/**
	 * Shows delete when a sticker is given and add otherwise. The add button, left disabled by
	 * initViews, is enabled on the first call.
	 */
	void updateStickerButtons(FxStickerEntity stickerEntity) {
		if (stickerEntity != null) {
			addStickerButton.setVisibility(View.GONE);
			deleteStickerButton.setVisibility(View.VISIBLE);
		} else {
			addStickerButton.setVisibility(View.VISIBLE);
			deleteStickerButton.setVisibility(View.GONE);
		}
		if (!addStickerButton.isEnabled()) {
			addStickerButton.setEnabled(true);
			return;
		}
	}

	/**
	 * Each service that is already bound is started directly. Otherwise a bind is requested with
	 * flag 1 (BIND_AUTO_CREATE).
	 */
	final synchronized void startAudio() {
		if (audioService != null) {
			audioService.startPlay();
		} else {
			playAudioClip();
		}
		if (voiceService != null) {
			voiceService.startPlay();
		} else {
			playVoiceClip();
		}
	}

	private synchronized void playAudioClip() {
		if (audioService != null) {
			audioService.startPlay();
		} else {
			bindService(new Intent(activityContext, AudioClipService.class), audioConnection, 1);
		}
	}

	private synchronized void playVoiceClip() {
		if (voiceService != null) {
			voiceService.startPlay();
		} else {
			bindService(new Intent(activityContext, VoiceClipService.class), voiceConnection, 1);
		}
	}

	/**
	 * Stops playback, unbinds and clears the reference, so that a later startAudio binds again.
	 * Exceptions, such as unbinding a connection that is not registered, are printed and
	 * swallowed.
	 */
	private synchronized void stopAudioClip() {
		try {
			if (audioService != null) {
				audioService.stopPlay();
				unbindService(audioConnection);
				audioService = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void stopVoiceClip() {
		try {
			if (voiceService != null) {
				voiceService.stopPlay();
				unbindService(voiceConnection);
				voiceService = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final synchronized void bindAllServices() {
		playAudioClip();
		playVoiceClip();
	}

	private synchronized void unbindAllServices() {
		stopAudioClip();
		stopVoiceClip();
	}

	/**
	 * Pauses without unbinding, so the bound services can be started again later.
	 */
	final synchronized void pauseAudio() {
		if (audioService != null) {
			audioService.pausePlay();
		}
		if (voiceService != null) {
			voiceService.pausePlay();
		}
	}

	// Deletes the currently selected sticker
	void deleteSticker(boolean showTimeline) {
		// Does nothing unless currentSticker is set. The sticker is removed from the database
		// first.
		if (currentSticker != null) {
			mediaDatabase.deleteDrawSticker(currentSticker);
			currentSticker = null;
			// When showTimeline is false, the overlay's current token is removed too and the
			// draw-all mode is turned off.
			if(!showTimeline && freePuzzleView.getTokenList()!=null) {
				TextSticker token = freePuzzleView.getTokenList().getCurrentToken();
				if(token!=null) {
					freePuzzleView.getTokenList().removeToken(token);
					freePuzzleView.setIsDrawShowAll(false);
				}
			}
			// After the reset, whatever sticker now lies under the playhead becomes selected, so
			// the buttons match it.
			timelineView.resetSticker(selectedSticker);
			// search in the timeline if any sticker is on the same RenderTime
			selectedSticker = timelineView.selectStickerAtPlayhead(false);
			updateStickerButtons(selectedSticker);
			// Message 33 goes to the handler; onScrollChanged and onStickerMoved send the same
			// message after changing the current sticker.
			Message msg = new Message();
			msg.what = 33;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Binds the views and routes clicks on back, next, the preview area, play, add and delete to
	 * one ConfigDrawClickListener. The handler is created here, so this must run before
	 * initPreview or any other code posts to it.
	 */
	private void initViews() {
		previewContainer = (FrameLayout) findViewById(R.id.fl_preview_container_conf_draw);
		previewButton = (Button) findViewById(R.id.btn_preview_conf_draw);
		lengthTextView = (TextView) findViewById(R.id.tv_length_conf_draw);
		seekTextView = (TextView) findViewById(R.id.tv_seek_conf_draw);
		timelineView = (DrawStickerTimelineView) findViewById(R.id.timeline_view_conf_draw);
		addStickerButton = (ImageButton) findViewById(R.id.ib_add_sticker_conf_draw);
		deleteStickerButton = (ImageButton) findViewById(R.id.ib_del_sticker_conf_draw);
		glViewContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview_conf_draw);
		commonPreviewContainer = (FrameLayout) findViewById(R.id.fl_preview_container_common);

		ConfigDrawClickListener clickListener = new ConfigDrawClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(clickListener);
		findViewById(R.id.iv_back_cross)
				.setVisibility(View.VISIBLE);
		nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
		nextLayout.setOnClickListener(clickListener);
		findViewById(R.id.iv_next_tick)
				.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getText(R.string.editor_draw));
		previewContainer.setOnClickListener(clickListener);
		previewButton.setOnClickListener(clickListener);
		deleteStickerButton.setOnClickListener(clickListener);
		addStickerButton.setOnClickListener(clickListener);
		// Both buttons start disabled; updateStickerButtons enables add the first time it runs.
		addStickerButton.setEnabled(false);
		deleteStickerButton.setEnabled(false);
		handler = new ConfigDrawHandler(this);

		timelineView.setOnTimelineListener(this);
		seekTextView.setText("" + SystemUtility.getTimeMinSecFormt(0));
		freePuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview_draw);
		freePuzzleView.setTouchListener(new StickerDrawListener(this));
	}

	/**
	 * Finds a window that starts at the current render time, lasts up to 2 s, ends before the next
	 * sticker and is at least 0.5 s long. If there is none, a no-space toast is shown and nothing
	 * is added. The loop treats list entry i+1 as the sticker that follows entry i in time.
	 */
	private void addSticker(int id, String groupName, String iconFile,
			int puzzleW, int puzzleH) {
		stickerRenderTime = renderer.getRenderTime();
		if (mediaDatabase.getDrawStickerList().size() != 0) {
			int tmp_s = mediaDatabase.getDrawStickerList().size();
			for (int i = 0; i < tmp_s; i++) {
				FxStickerEntity stickerEntity2 = mediaDatabase
						.getDrawStickerList().get(i);

						// Render time is past this sticker's end. If this is the last sticker, the
						// window runs to render time plus 2 s, capped at duration. Example:
						// duration 10, render 9.7 gives an end of 10 and only 0.3 s, so it is
						// refused.
						if (stickerRenderTime > stickerEntity2.endTime) {
					if (i + 1 == tmp_s) {
						// 如果是最后一个特效,当前渲染时间无论在开头还是中间都大于当前特效
						stickerEndTime = stickerRenderTime + 2;
						if (stickerEndTime > duration) {
							// 自动调整该特效的结束时间
							stickerEndTime = duration;
						}
						// 当其时间窗口小于不能添加时间列表
						if ((stickerEndTime - stickerRenderTime) < 0.5f) {
							EdToast.showToast(R.string.timeline_not_space);
							return;
						}

						break;
					} else {
						// 得到下一个特效
						FxStickerEntity stickerEntity3 = mediaDatabase
								.getDrawStickerList().get(i + 1);
						// Render time is also past the next sticker's end, so the loop moves on to
						// that sticker.
						if (stickerRenderTime > stickerEntity3.endTime) {
							// 如果下一个特效不为空，则再取下一个
							continue;
						}
						// 当其时间窗口小于不能添加时间列表
						if ((stickerEntity3.startTime - stickerRenderTime) < 0.5f) {
							EdToast.showToast(R.string.timeline_not_space);
							return;
						}
						stickerEndTime = stickerRenderTime + 2;
						if (stickerEndTime > stickerEntity3.startTime) {
							// 自动调整时间结束时间
							stickerEndTime = stickerEntity3.startTime - 0.001f;
						}

						break;
					}
				} else {
							// This branch is reached only for the first sticker, because the loop
							// continues only past stickers that end before render time. A render
							// time inside that sticker gives a negative gap and is refused.
							if ((stickerEntity2.startTime - stickerRenderTime) < 0.5f) {
						EdToast.showToast(R.string.timeline_not_space);
						return;
					}

					stickerEndTime = stickerRenderTime + 2;
					if (stickerEndTime > stickerEntity2.startTime) {

										stickerEndTime = stickerEntity2.startTime - 0.001f;
					}

					break;
				}
			}
		} else {
			// S, 为空时则添加最大间隔
			if (duration <= 2) {
				// 如果总时间小于2s则最大间隔为总时间
				stickerEndTime = duration;
			} else {
				// 如果总时间大于2s则最大间隔为2s
				stickerEndTime = stickerRenderTime + 2;
				if (stickerEndTime > duration) {
					stickerEndTime = duration;
				}
			}
			// 当其时间窗口小于不能添加时间列表
			if ((stickerEndTime - stickerRenderTime) < 0.5f) {
				EdToast.showToast(R.string.timeline_not_space);
				return;
			}

				// Selects the overlay token list by name here only when no sticker exists yet;
				// initStickerFreePuzzleView selects the same list when stickers are loaded.
				freePuzzleView.setTokenList("FreePuzzleViewFxDrawStickerEntity");
				EdLog.logInfo("FreeCell", "RenderTime=" + stickerEndTime);
		}

			// An overlay center of (0,0) is treated as unset, and FreePuzzleView's static last
			// center is used instead.
			if(freePuzzleView.centerX==0&& freePuzzleView.centerY==0){
				EdLog.logDebug("xxw2","addStickerMethod centerX:"+ freePuzzleView.centerX+"  | centerY:"+ freePuzzleView.centerY);
				EdLog.logDebug("xxw2","addStickerMethod centerTmpX:"+ FreePuzzleView.lastCenterX +"  | centerTmpY:"+ FreePuzzleView.lastCenterY);
				freePuzzleView.setCenter(FreePuzzleView.lastCenterX, FreePuzzleView.lastCenterY);
				centerInitialized=true;
			}

		// 添加动态贴图
			boolean flag = addStickerEntity(id, groupName, iconFile, puzzleW, puzzleH);
			// The drag-axis tip is shown after popupDelay, but only when the add succeeded and the
			// preference still asks for it.
			if (PrefsHelper.shouldShowPreviewDrawDragAxisTip(ConfigDrawActivity.this) && flag) {
			// 弹出特效时间轴编辑提示
			timelineView.postDelayed(new ShowClipTipRunnable(this), popupDelay);
		}
	}

	/**
	 * Requires a positive id or a non-null icon path. The cell width is puzzleW, or 128 px scaled
	 * by the preview width over 720 (a 1080-wide preview gives 192). The height is puzzleH, or
	 * equal to the width. The database sticker is centred in the preview and sized from the
	 * token's text bounds.
	 */
	private boolean addStickerEntity(int stickerId, String groupName,
			String iconFile, int puzzleW, int puzzleH) {
		boolean bFlag;
		if (stickerId > 0 || iconFile != null) {
			currentSticker = null;
			freePuzzleView.setVisibility(View.VISIBLE);
			freePuzzleView.setIsDrawShow(true);
			int widthReal;
			int heightReal;
			if (puzzleW > 0) {
				widthReal = puzzleW;
			} else {
				widthReal = (int) (128.0f * (glWidthConfig / 720.0f));
			}
			if (puzzleH > 0) {
				heightReal = puzzleH;
			} else {
				heightReal = widthReal;
			}
			RectF textBounds;
			int puzzle[] = { 0, 0, widthReal, heightReal };
			TextSticker token = freePuzzleView.addTextCell("s",
					puzzle, true);
			token.layoutMode = 2;//宽高使用真实的宽高
			textBounds = token.getTextBounds();
			currentSticker = mediaDatabase.addDrawSticker(
					iconFile,
					stickerId,
					groupName,
					stickerRenderTime,
					stickerEndTime,
					glWidthConfig / 2,
					glHeightConfig / 2,
					textBounds.right - textBounds.left,
					textBounds.bottom - textBounds.top,
					0,puzzle,renderer.getX(),renderer.getY(),
					glWidthConfig,glHeightConfig);

							// A null sticker from the database makes the method return false.
							if (currentSticker == null) {
								bFlag = false;

			} else {
				// 设置动态贴纸事件监听
				freePuzzleView.setStateListener(new ConfigDrawCallback(this));
				// The token's millisecond range mirrors the sticker's time window, which is in
				// seconds.
				token.setLocation((int) (stickerRenderTime * 1000),
								(int) (stickerEndTime * 1000));
				token.setTransformCallback(new DrawStickerTransformListener(this, token));

				// If the timeline cannot select the new sticker, a no-space toast is shown, yet
				// the method still returns true.
				if (timelineView.selectSticker(currentSticker)) {

					selectedSticker = currentSticker;
					updateStickerButtons(selectedSticker);
				} else {
					EdToast.showToast(R.string.timeline_not_space);
						}
				bFlag = true;
					}
		} else {
			bFlag = false;
		}
		return bFlag;
	}

	/**
	 * Rebuilds the preview: drops any old renderer, resets FxManager, and sizes the renderer and
	 * overlay container to the preview size. Because clipManager is set to null just before the
	 * check, the block below always runs. It seeks to renderTime, limits seeking to the initial
	 * clip, creates the clip manager, then sends message 8 and posts an update.
	 */
	private void initPreview() {
		if (renderer != null) {
			glViewContainer.removeView(renderer);
			renderer = null;
		}
		FxManager.init();
		clipManager = null;
		renderer = new VideoPreviewView(this, handler);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(glWidthConfig, glHeightConfig);
		renderer.setLayoutParams(params);
		FxManager.setSize(glWidthConfig, glHeightConfig);
		renderer.setVisibility(View.VISIBLE);
		glViewContainer.removeAllViews();
		glViewContainer.addView(renderer);
		glViewContainer.setVisibility(View.VISIBLE);
		freePuzzleView.setVisibility(View.VISIBLE);
		commonPreviewContainer.setLayoutParams(new FrameLayout.LayoutParams(glWidthConfig, glHeightConfig, Gravity.CENTER));
		if (clipManager == null) {
			renderer.setRenderTime(renderTime);
			renderer.setSeekRange(initialClipIndex, initialClipIndex + 1);
			clipManager = new TimelineDataManager(this, renderer, handler);
			Message msg = new Message();
			msg.what = 8;
			handler.sendMessage(msg);
			handler.post(new ConfigDrawUpdateRunnable(this));
		}
	}

	/**
	 * Recreates one overlay token per stored draw sticker from its border, time range, rotate_init
	 * and matrix. It then looks up the sticker at the renderer's time and, when one is found,
	 * shows its token and posts ConfigDrawShowThread.
	 */
	final void initStickerFreePuzzleView() {
		if (freePuzzleView.centerX == 0 && freePuzzleView.centerY == 0) {
			EdLog.logDebug("xxw2",
					"initStickerFreePuzzleView centerX:" + freePuzzleView.centerX + "  | centerY:" + freePuzzleView.centerY);
			EdLog.logDebug("xxw2",
					"initStickerFreePuzzleView centerTmpX:" + FreePuzzleView.lastCenterX + "  | centerTmpY:" + FreePuzzleView.lastCenterY);
			freePuzzleView.setCenter(FreePuzzleView.lastCenterX, FreePuzzleView.lastCenterY);
			centerInitialized = true;
		}
		if (mediaDatabase.getDrawStickerList().size() > 0) {
			freePuzzleView.setTokenList("FreePuzzleViewFxDrawStickerEntity");
			for (FxStickerEntity stickerEntity : mediaDatabase.getDrawStickerList()) {
				TextSticker token = freePuzzleView.addTextCell("s", stickerEntity.border, true);
				token.layoutMode = 2;
				freePuzzleView.setStateListener(new ConfigDrawCallback2(this));
				token.setLocation((int) (stickerEntity.startTime * 1000), (int) (stickerEntity.endTime * 1000));
				token.setTransformCallback(new ConfigDrawMatrixListener(this));
				freePuzzleView.setResetLayout(false);
				freePuzzleView.setBorder(stickerEntity.border);
				token.setHidden(false);
				// A non-zero rotate_init is copied into the token's translateY, and the token is
				// marked inactive.
				if (stickerEntity.rotate_init != 0.0f) {
					token.translateY = stickerEntity.rotate_init;
					token.active = false;
				}
				Matrix matrix = new Matrix();
				// matrix_value holds the nine Matrix values that updateStickerPosition writes back
				// after each change.
				matrix.setValues(stickerEntity.matrix_value);
				token.setMatrix(matrix);
			}
			float currentTime = renderer.getRenderTime();
			currentSticker = findStickerForRenderTime(currentTime);
			if (currentSticker != null) {
				freePuzzleView.getTokenList().showTokenAtTime(2, (int) (currentTime * 1000));
				handler.post(new ConfigDrawShowThread(this));
			}
		}
		updateStickerButtons(currentSticker);
	}

	// Rescales and moves the current token when the sticker was placed on a view of another size
	final void updateStickerPosition() {
		TextSticker token = freePuzzleView.getTokenList().getCurrentToken();
		if (token != null && currentSticker != null) {
			float viewWidth;
			// A saved view size of 0 means the current preview size is used. Position scales per
			// axis, while size uses the smaller ratio. Example: a sticker at (360,640) on 720x1280
			// shown at 540x960 gets scale 0.75 and position (270,480).
			if (currentSticker.stickerModifyViewWidth == 0.0f) {
				viewWidth = glWidthConfig;
			} else {
				viewWidth = currentSticker.stickerModifyViewWidth;
			}
			float viewHeight;
			if (currentSticker.stickerModifyViewHeight == 0.0f) {
				viewHeight = glHeightConfig;
			} else {
				viewHeight = currentSticker.stickerModifyViewHeight;
			}
			float scale = Math.min(glWidthConfig / viewWidth, glHeightConfig / viewHeight);
			float posX = glWidthConfig * currentSticker.stickerPosX / viewWidth;
			float posY = glHeightConfig * currentSticker.stickerPosY / viewHeight;
			PointF center = token.getMappedCenter();
			boolean changed = false;
			// Whole pixels are compared, so sub-pixel differences do not trigger a move.
			if ((int) center.x != (int) posX || (int) center.y != (int) posY) {
				freePuzzleView.moveCellTo(posX, posY);
				changed = true;
			}
			if (scale != 1.0f) {
				freePuzzleView.scaleAndRotateCell(scale, scale, 0.0f);
				changed = true;
			}
			if (changed) {
				// Size and position are rewritten for this view only when the saved view size
				// differs, so the same scale is not applied again later. The matrix is saved
				// whenever anything changed.
				if (currentSticker.stickerModifyViewWidth != glWidthConfig || currentSticker.stickerModifyViewHeight != glHeightConfig) {
					currentSticker.stickerWidth = currentSticker.stickerWidth * scale;
					currentSticker.stickerHeight = currentSticker.stickerHeight * scale;
					currentSticker.stickerModifyViewWidth = glWidthConfig;
					currentSticker.stickerModifyViewHeight = glHeightConfig;
					currentSticker.stickerPosX = posX;
					currentSticker.stickerPosY = posY;
				}
				token.getMatrix().getValues(currentSticker.matrix_value);
			}
		}
	}

	private void registerCaptureListener() {
		ActionBus.getInstance().register("ACTION_ID_CAPTUREVIDEO", captureListener);
	}

	private void unregisterCaptureListener() {
		ActionBus.getInstance().unregister("ACTION_ID_CAPTUREVIDEO", captureListener);
	}

	@Override
	public void onStickerSelected(int position) {
		// Converts the timeline pixel position to ms, updates the time label and seeks the paused
		// preview. It also clears any single-transition display index.
		int msec = timelineView.pxToMsec((float) position);
		EdLog.logInfo("ConfigDrawActivity", "================>" + msec);
		seekTextView.setText(SystemUtility.getTimeMinSecFormt(msec));
		seekPreview(msec);
		if (renderer.getAllTransOnlyShowIndex() != -1) {
			renderer.setAllTransOnlyShowIndex(-1);
		}
	}

	@Override
	public void onStickerChanged(int side, FxStickerEntity stickerEntity) {
		// Side 0 is the start handle and any other value is the end handle. The timeline holds
		// gVideo times in ms, and the seconds field for that side is derived from them; for
		// example, 2500 becomes 2.5.
		if (side == 0) {
			if (currentToken != null) {
				currentToken.setLocation(stickerEntity.gVideoStartTime, stickerEntity.gVideoEndTime);
			}
			stickerEntity.startTime = stickerEntity.gVideoStartTime / 1000.0f;
		} else {
			if (currentToken != null) {
				currentToken.setLocation(stickerEntity.gVideoStartTime, stickerEntity.gVideoEndTime);
			}
			stickerEntity.endTime = stickerEntity.gVideoEndTime / 1000.0f;
		}
	}

	@Override
	public void onTimelineAttached(DrawStickerTimelineView view) {
		// Touching the timeline pauses video and both audio services and shows the play button
		// again. Draw-all mode is switched off either way.
		if (renderer.isPlaying()) {
			renderer.pausePlayback();
			if (voiceService != null) {
				voiceService.pausePlay();
			}
			if (audioService != null) {
				audioService.pausePlay();
			}
			previewButton.setVisibility(View.VISIBLE);
			freePuzzleView.setVisibility(View.VISIBLE);
		}
		freePuzzleView.setIsDrawShowAll(false);
	}

	public void refreshToken(TextSticker token) {
		// The token refresh runs on the handler, so callers off the main thread still reach the
		// views through it.
		handler.post(new ConfigDrawStateTask(this, token));
	}

	// Puts the sticker path at the front of the recently used list
	public void saveRecentSticker(String stickerPath, int type) {
		// The preference is a comma-terminated list whose last three entries are "fixed"
		// placeholders. String.split drops the trailing empty piece, so "a,fixed,fixed,fixed,"
		// splits into four entries.
		SharedPreferences sharedPreferences = getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
		String saved = sharedPreferences.getString("user_addsticker_emoji", null);
		if (TextUtils.isEmpty(saved)) {
			saved = "fixed,fixed,fixed,";
			sharedPreferences.edit().putString("user_addsticker_emoji", "fixed,fixed,fixed,").commit();
		}
		List<String> list = new ArrayList<>(Arrays.asList(saved.split(",")));
		// Removes an earlier copy of the same path, searching from just before the placeholders
		// back to the start.
		for (int i = list.size() - 3; i >= 0; i--) {
			if (list.get(i).equals(stickerPath)) {
				list.remove(i);
				break;
			}
		}
		// Inserts just before the three placeholders; for example, adding b turns
		// [a,fixed,fixed,fixed] into [a,b,fixed,fixed,fixed].
		list.add(list.size() - 3, stickerPath);
		// Above 32 entries, the oldest path at index 0 is dropped, which keeps at most 29 paths
		// plus the placeholders.
		if (list.size() > 32) {
			list.remove(0);
		}
		StringBuilder builder = new StringBuilder();
		for (String item : list) {
			builder.append(item).append(",");
		}
		String result = builder.toString();
		sharedPreferences.edit().putString("user_addsticker_emoji", result).commit();
	}

	@Override
	public void onStickerTouched(FxStickerEntity stickerEntity) {
		// A sticker touched on the timeline becomes the selection, so delete is shown.
		selectedSticker = stickerEntity;
		updateStickerButtons(selectedSticker);
	}

	@Override
	public void onScrollChanged(boolean isDragged, float time) {
		EdLog.logInfo("xxw2", "onTouchTimelineUp:" + isDragged);
		// When a drag ends over a sticker, its seconds are refreshed from the ms fields and the
		// playhead snaps 1 ms inside the nearer end. Example: for a sticker at 2–4 s, a release at
		// 3.5 gives 3.999 and a release at 2.5 gives 2.001.
		if (isDragged) {
			currentSticker = findStickerForRenderTime(time);
			if (currentSticker != null) {
				currentSticker.startTime = currentSticker.gVideoStartTime / 1000.0f;
				currentSticker.endTime = currentSticker.gVideoEndTime / 1000.0f;
				float seekTime;
				if (time >= (currentSticker.startTime + currentSticker.endTime) / 2.0f) {
					seekTime = currentSticker.endTime - 0.001f;
				} else {
					seekTime = currentSticker.startTime + 0.001f;
				}
				seekToTime(seekTime);
				timelineView.seekTo((int) (seekTime * 1000), false);
				seekTextView.setText(SystemUtility.getTimeMinSecFormt((int) (seekTime * 1000)));
				// Remembers the token covering the release time, so that later handle moves can
				// update its range.
				currentToken = freePuzzleView.getTokenList().findTokenAtTime(2, (int) (time * 1000));
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
		} else {
			// A scroll that is not a drag forgets the token and picks the sticker at the
			// renderer's time.
			currentToken = null;
			float currentTime = renderer.getRenderTime();
			currentSticker = timelineView.getStickerAtPos(currentTime);
		}
		if (currentSticker != null) {
			// Shows the token at the sticker's midpoint in ms, then fits that token to the current
			// preview size.
			freePuzzleView.getTokenList().showTokenAtTime(2, (currentSticker.gVideoEndTime + currentSticker.gVideoStartTime) / 2);
			updateStickerPosition();
			freePuzzleView.setIsDrawShow(true);
		}
		updateStickerButtons(currentSticker);
	}

	@Override
	public void onStickerMoved(int side, FxStickerEntity stickerEntity) {
		float seekTime;
		// After a handle move, the playhead snaps 1 ms inside the moved edge. The token shown is
		// looked up at the opposite edge's ms time.
		if (side == 0) {
			if (currentToken != null) {
				currentToken.setLocation(stickerEntity.gVideoStartTime, stickerEntity.gVideoEndTime);
			}
			stickerEntity.startTime = stickerEntity.gVideoStartTime / 1000.0f;
			freePuzzleView.getTokenList().showTokenAtTime(2, stickerEntity.gVideoEndTime);
			seekTime = stickerEntity.startTime + 0.001f;
		} else {
			if (currentToken != null) {
				currentToken.setLocation(stickerEntity.gVideoStartTime, stickerEntity.gVideoEndTime);
			}
			stickerEntity.endTime = stickerEntity.gVideoEndTime / 1000.0f;
			freePuzzleView.getTokenList().showTokenAtTime(2, stickerEntity.gVideoStartTime);
			seekTime = stickerEntity.endTime - 0.001f;
		}
		seekToTime(seekTime);
		timelineView.seekTo((int) (seekTime * 1000), false);
		seekTextView.setText(SystemUtility.getTimeMinSecFormt((int) (seekTime * 1000)));
		updateStickerButtons(stickerEntity);
		// The overlay's current token gets the same ms range as the moved timeline entry.
		TextSticker token = freePuzzleView.getTokenList().getCurrentToken();
		if (token != null) {
			token.setLocation(stickerEntity.gVideoStartTime, stickerEntity.gVideoEndTime);
		}
		freePuzzleView.setIsDrawShow(true);
		Message msg = new Message();
		msg.what = 33;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		EdLog.logInfo("ConfigDrawActivity", "onActivityResult===========");
		// Request 10 returns a picked image path and its size. Both sides default to the screen
		// width, and the path is also recorded as a recent sticker.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10:
					if (intent != null) {
						stickerAddedFromResult = true;
						addSticker(0, "UserAddSticker", intent.getStringExtra("draw_sticker_path"),
								intent.getIntExtra("draw_sticker_width", screenWidth),
								intent.getIntExtra("draw_sticker_height", screenWidth));
						saveRecentSticker(intent.getStringExtra("draw_sticker_path"), 3);
					}
					break;
				default:
					break;
			}
		}
	}

		@Override
		public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		activityContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setContentView(R.layout.activity_conf_draw);
		Intent intent = getIntent();
		// The preview size defaults to the screen size, and the start time and clip index are
		// later used by initPreview.
		mediaDatabase = (MediaDatabase) intent.getSerializableExtra("serializableData");
		glWidthConfig = intent.getIntExtra("glWidthEditor", screenWidth);
		glHeightConfig = intent.getIntExtra("glHeightEditor", screenHeight);
		renderTime = intent.getFloatExtra("editorRenderTime", 0.0f);
		initialClipIndex = intent.getIntExtra("editorClipIndex", 0);
		// The sticker loader thread starts before initViews runs.
		new ConfigDrawStickerLoaderThread(this).start();

		// Create views before setRenderer() as it may reference them
		initViews();
		registerCaptureListener();
		// Delay before each tip popup appears, read from a resource integer.
		popupDelay = getResources().getInteger(R.integer.popup_delay_time);
	}

		@Override
		public void onDestroy () {
		super.onDestroy();
			// Removes the ActionBus listener that onCreate registered.
			unregisterCaptureListener();
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key discards changes; exitToEditor(false) restores the backup list before
		// returning.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToEditor(false);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

		@Override
		protected void onPause () {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops the renderer and pauses audio only when it was playing, and records that so
		// onResume can react.
		if (renderer != null && renderer.isPlaying()) {
			wasPlayingOnPause = true;
			renderer.pausePlayback();
			renderer.stopPlayback();
			pauseAudio();
		} else {
			wasPlayingOnPause = false;
		}
		}

	@Override
	protected void onRestart() {
		super.onRestart();
		isRestarted = true;
	}

		@Override
		public void onResume () {
			super.onResume();
			MobclickAgent.onResume(this);
			// ConfigDrawRunnable is posted after 800 ms only when playback was running at the time
			// of pause.
			if (wasPlayingOnPause) {
				wasPlayingOnPause = false;
				handler.postDelayed(new ConfigDrawRunnable(this), 800);
			}
			// The draw tip is offered only when the activity has not been restarted and the
			// preference still asks for it.
			if (!isRestarted && PrefsHelper.shouldShowPreviewDrawAxisTip(this)) {
				timelineView.postDelayed(new ShowDrawTipRunnable(this), popupDelay);
			}
		}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Builds the preview on the first focus change instead of in onCreate, then posts the
		// time-label update. needsLayout makes this happen once, and layoutReady records that it
		// has run.
		if (needsLayout) {
			needsLayout = false;
			initPreview();
			handler.post(new DrawTimeUpdateRunnable(this));
			layoutReady = true;
		}
	}
}
