/*
 * Builds a GL preview of a video project and, on request, encodes that preview into an export
 * file. resetMediaList and initMediaData turn the project's media database into clips on the video
 * track: logos, doodles, stickers, subtitles, a theme, a watermark, and effect clips whose sources
 * are media players kept by the pin manager. On each preview frame, onPreviewFrame keeps those
 * players playing or paused and reports the playback time to the editor through the static
 * messageHandler. After beginOutput switches to output mode and sets the static isExporting flag,
 * onEncodeFrame reads back each rendered frame, feeds it to the encoder at 25 fps, and hands the
 * result to the exporter to be muxed.
 */
package hl.productor.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.VideoExporter;
import com.obsavel.videoeditor.activity.EditorActivity;
import com.obsavel.videoeditor.entity.EffectEntity;
import com.obsavel.videoeditor.entity.LogoEntity;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.entity.FxMediaDatabase;
import com.obsavel.videoeditor.entity.MusicEntity;
import com.obsavel.videoeditor.entity.TextEntity2;
import com.obsavel.videoeditor.entity.VoiceEntity;
import com.obsavel.videoeditor.event.ActionBus;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.MathUtil;
import com.obsavel.videoeditor.util2.TimeUtil;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.EngineState;
import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.GLViewBase;
import hl.productor.fxlib.MediaPreviewPlayer;
import hl.productor.fxlib.MediaType;
import hl.productor.fxlib.PinManager;
import hl.productor.fxlib.PlaybackController;
import hl.productor.fxlib.RenderListener;
import hl.productor.fxlib.RenderMode;
import hl.productor.fxlib.TitleRenderer;
import hl.productor.fxlib.TrackClip;
import hl.productor.fxlib.VideoEncoder;
import hl.productor.fxlib.VideoProvider;
import hl.productor.fxlib.sticker.ParticleEffect;
import hl.productor.fxlib.sticker.StickerImage;
import hl.productor.fxlib.sticker.StickerRenderer;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.FxThemeEntity;
import org.dradelor.videoeditor.database.FxTitleEntity;

@SuppressLint("NewApi")
public class VideoPreviewView extends GLViewBase implements SurfaceTexture.OnFrameAvailableListener, RenderListener
{
	private final String logTag = "MyView";
	private StickerRenderer stickerRenderer;
	Context appContext;

	/**
	 * Static and shared with other classes; true from beginOutput until resetPlayState or a failed
	 * encode, and both frame callbacks check it.
	 */
	public static boolean isExporting = false;
	/**
	 * Static re-entry guard for initMediaData; resetMediaList also returns at once while it is
	 * set.
	 */
	private static boolean isInitRunning = false;
	/**
	 * One-shot request: the next onEncodeFrame saves the current frame as an image and clears it.
	 */
	public static boolean captureRequested = false;
	public static float frameScale = (float) 0.0;
	public static long lastFrameTime = 0;

	/**
	 * Export size chosen by getBestOutSize, always floored to a multiple of 8.
	 */
	public static int outputWidth = 0;
	public static int outputHeight = 0;

	/**
	 * Recorded by getBestOutSize; screenMaxWidth takes the activity's screenHeight and
	 * screenMaxHeight takes its screenWidth.
	 */
	int screenMaxWidth;
	int screenMaxHeight;
	int viewMaxWidth;
	int viewMaxHeight;

	/**
	 * Reads rendered pixels into MediaPreviewPlayer.frameBuffer, both for frame capture and for
	 * encoding.
	 */
	FxFrame frameGrabber;
	PlaybackController playbackController;
	/**
	 * Static, so the static notify methods can post to it; each constructor call replaces it. It
	 * receives message codes 0, 3, 4, 22, 25 and 26.
	 */
	public static Handler messageHandler;
	/**
	 * Set to the videoshow directory when encoding starts, then passed to the exporter once the
	 * last frame is encoded.
	 */
	String outputPath;
	/**
	 * Maps clip entities and track frames to the media players (pins) that supply their pictures.
	 */
	PinManager pinManager;

	TitleRenderer videoTrack;
	/**
	 * Ratio of export size to view size, written by updateOutputSize.
	 */
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	ByteBuffer pixelBuffer;
	/**
	 * True from encoder setup on the first exported frame until the encoder ends, whether it
	 * finishes or fails.
	 */
	boolean isEncoding;
	/**
	 * Latest project passed to resetMediaList; initMediaData builds clips from its deepCopy()
	 * result rather than from this object.
	 */
	FxMediaDatabase mediaDatabase;
	/**
	 * One flag per 0.04 s output slot; while the next slot's flag is false, onEncodeFrame writes
	 * the same pixels again to fill it.
	 */
	boolean[] frameWritten;

	/**
	 * Refilled by the track on every preview frame; setVideoMute reads the clips left from the
	 * last frame.
	 */
	Vector<TrackClip> activeClips;
	Vector<TrackClip> transitionClips;

	/**
	 * Zero means not yet known; the next preview or export frame loads it from mediaHolder.
	 */
	float totalDuration;
	float elapsedTime;
	/**
	 * Seconds of video encoded so far. It moves in 0.04 s steps, rounded to two decimals.
	 */
	float outputTime;
	int outputFrameCount;
	/**
	 * When true, the next preview frame reports the time even while paused; setRenderTime and
	 * resetMediaList set it.
	 */
	boolean needsRefresh;

	/**
	 * Set once export reaches the total duration; both frame callbacks then do nothing until
	 * resetPlayState clears it.
	 */
	boolean isFinished;

	/**
	 * Value 1 makes getBestOutSize cap the shorter output side at 480.
	 */
	int outputQuality;
	/**
	 * State 2 makes the end of playback pause instead of stop; state 7 keeps video pins from being
	 * unmuted on paused frames.
	 */
	private int editorState;

	Random random;
	int dumpCounter;

	/**
	 * Supplies the total duration and clip sizes; setTestClass must set it before frames render.
	 */
	TimelineDataManager mediaHolder = null;

	/**
	 * Seek fields: the index pair -1, -1 means the whole effect list. setSeekRange narrows it for
	 * one initMediaData call, which then resets the pair to -1 and starts a reload thread.
	 */
	boolean isSeekPending;
	int seekCount;
	final int seekRetryLimit = 2;
	int seekStartIndex;
	int seekEndIndex;

	/**
	 * Saves one raw frame as dump<n>.jpg at quality 100 in the app root directory; called during
	 * export only when EngineState.dumpFramesEnabled is set.
	 */
	private void dumpFrame(int width, int height, ByteBuffer pixels)
	{
		dumpCounter++;

		Bitmap bitmap = null;

		// Pixel format 1 needs 2 bytes per pixel (RGB_565) and format 2 needs 4 (ARGB_8888);
		// copyPixelsFromBuffer throws if the buffer holds fewer than width × height × that many
		// bytes.
		if (FxFrame.pixelFormat == 1)
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}
		else if (FxFrame.pixelFormat == 2)
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		bitmap.copyPixelsFromBuffer(pixels);

		String path = PathUtils.getAppRootDir() + "dump" + dumpCounter + ".jpg";
		FileUtil.saveBitmap(bitmap, path, 100);
		// Frees the bitmap's pixel memory right after it is written, since one bitmap is created
		// per dumped frame.
		bitmap.recycle();
	}

	/**
	 * Takes the editor's handler as the static messageHandler and resets the static export flag,
	 * so constructing a view also affects code that reads those statics.
	 */
	public VideoPreviewView(Context context, Handler handler)
	{
		super(context);

		frameGrabber = new FxFrame();
		// The controller comes from the base view; every playback, seek and render-mode call in
		// this class goes through it.
		playbackController = getRender();
		outputPath = null;
		pinManager = new PinManager();
		videoTrack = null;
		pixelBuffer = null;
		isEncoding = false;
		mediaDatabase = null;
		frameWritten = null;
		activeClips = new Vector<TrackClip>();
		transitionClips = new Vector<TrackClip>();

		totalDuration = 0.0f;
		elapsedTime = 0.0f;
		outputTime = 0.0f;
		// beginOutput sets this count to 0 again before any frame is encoded.
		outputFrameCount = 1;
		needsRefresh = true;

		outputQuality = 1;
		editorState = 0;

		random = new Random(TimeUtil.getCurrentTimeMillis());

		dumpCounter = 0;

		isSeekPending = false;
		seekCount = 0;
		seekStartIndex = -1;
		seekEndIndex = -1;

		allTransOnlyShowIndex = -1;

		isPinReady = false;

		needsClear = false;
		isFinished = false;

		// Receives export progress as the message code itself, a percentage from 0 to 100.
		progressHandler = new ProgressHandler(this);

		appContext = VideoEditorApplication.getInstance().getApplicationContext();
		isExporting = false;
		messageHandler = handler;
	}

	/**
	 * Posts message 26 carrying the player's position after a seek, but only when the position is
	 * 0 or differs from lastSeekTime. For example, seekVideo(1500) stores 1500 and seeks to 1510;
	 * a reported 1510 is posted, while an exact 1500 is dropped. If getCurrentPosition throws, the
	 * position stays 0 and is posted.
	 */
	public static void notifySeekComplete(MediaPlayer mp)
	{
		if (mp != null)
		{
			int iTimeAfterSeek = 0;

			try
			{
				iTimeAfterSeek = mp.getCurrentPosition();
			}
			catch (Exception e)
			{

			}

			EdLog.logInfo("Seek", "onVideoSeekComplete lastSeekTime:" + lastSeekTime + ",timeAfterSeek:" + iTimeAfterSeek);

			if ((iTimeAfterSeek == 0) || (iTimeAfterSeek != lastSeekTime))
			{

				EdLog.logInfo("Seek", "onVideoSeekComplete new time" + iTimeAfterSeek);
				Message msg = new Message();
				Bundle data = new Bundle();
				msg.what = 26;
				data.putInt("cur_time_seek_complete", iTimeAfterSeek);
				msg.setData(data);
				messageHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Last time passed to seekVideo; it is compared with MediaPlayer.getCurrentPosition, which
	 * reports milliseconds.
	 */
	private static int lastSeekTime = 0;

	/**
	 * Tells the editor that a video pin is prepared (state false) or about to play (state true),
	 * as message 25.
	 */
	public static void notifyVideoPrepared(boolean state)
	{
		Message msg = new Message();
		Bundle data = new Bundle();
		msg.what = 25;
		data.putBoolean("state", state);
		msg.setData(data);
		// Needs a view to have been constructed first, because messageHandler is only set by the
		// constructor.
		messageHandler.sendMessage(msg);
	}

	/**
	 * Adds one clip per usable sticker of the given type: 5 stickers, 20 doodles, 21 watermarks,
	 * 22 theme stickers. Any other type leaves the list null and adds nothing. A sticker is usable
	 * when its file path exists or its resId is positive.
	 */
	private void addStickerClips(TitleRenderer track, FxMediaDatabase mediaDatabase, int stickerType)
	{
		ArrayList<FxStickerEntity> fxList = null;
		switch (stickerType)
		{
			case 5:
				fxList = mediaDatabase.getStickerList();
				break;
			// 录制的涂鸦贴纸
			case 20:
				fxList = mediaDatabase.getDrawStickerList();
				break;
			case 21:
				fxList = mediaDatabase.getWaterMarkStickerList();
				break;
			case 22:
				fxList = mediaDatabase.getThemeStickerList();
				break;
		}
		// 存在贴纸
		if (fxList != null)
		{
			// 循环添加贴纸片段
			for (FxStickerEntity stickerEntity : fxList)
			{
				// 贴纸路径文件存在
				// 本地贴纸 判断path是否存在
				// 内部贴纸 判断id是否存在
				if ((stickerEntity.path != null && (FileUtil.fileExists(stickerEntity.path)))
						|| (stickerEntity.resId > 0))
				{
					EffectBase renderer = FxManager.getEffect(appContext, stickerType);
					TrackClip clip = new TrackClip(renderer, stickerEntity.startTime, stickerEntity.endTime);
					EdLog.logInfo("MyView", "WEATHERCANVAS");

					// Every parameter is passed as a string, and the sequence ends with an "end"
					// key whose value is null.
					clip.setParameter(renderer, -1, "isFadeShow", "0");
					clip.setParameter(renderer, -1, "stickerPath", stickerEntity.path);
					clip.setParameter(renderer, -1, "stickerResId", String.valueOf(stickerEntity.resId));
					clip.setParameter(renderer, -1, "stickerRotation", String.valueOf(stickerEntity.stickerRotation));
					clip.setParameter(renderer, -1, "stickerWidth", String.valueOf(stickerEntity.stickerWidth));
					clip.setParameter(renderer, -1, "stickerHeight", String.valueOf(stickerEntity.stickerHeight));
					clip.setParameter(renderer, -1, "stickerPosX", String.valueOf(stickerEntity.stickerPosX));
					clip.setParameter(renderer, -1, "stickerPosY", String.valueOf(stickerEntity.stickerPosY));
					clip.setParameter(renderer, -1, "stickerStartTime", String.valueOf(stickerEntity.startTime));
					clip.setParameter(renderer, -1, "stickerEndTime", String.valueOf(stickerEntity.endTime));
					// Only theme stickers are tagged as gif, and only doodles get the doodleOrNot
					// flag.
					if (22 == stickerType)
					{
						clip.setParameter(renderer, -1, "stickerType", "gif");
					}

					// 判断涂鸦
					if (20 == stickerType)
					{
						clip.setParameter(renderer, -1, "doodleOrNot", "1");
					}
					clip.setParameter(renderer, -1, "end", null);
					clip.setEffect(FxManager.toEffectCode(stickerType));
					track.addClip(clip);
				}
			}
		}

	}

	/**
	 * Adds one clip spanning 0 to the project's total duration, but only when the title entity has
	 * a theme file path. The cast requires FxManager to return a ParticleEffect for the type
	 * given; initMediaData passes 22.
	 */
	private void addThemeClip(TitleRenderer track, FxMediaDatabase mediaDatabase, int stickerType)
	{
		FxTitleEntity themeEntity = mediaDatabase.getTitleEntity();
		if (themeEntity != null && themeEntity.themeFilePath != null)
		{
			EffectBase renderer = FxManager.getEffect(appContext, stickerType);
			FxThemeEntity tmpEntity = new FxThemeEntity(themeEntity);
			((ParticleEffect) renderer).setTheme(tmpEntity);
			TrackClip clip = new TrackClip(renderer, 0.0f, mediaDatabase.getTotalDuration());
			clip.setEffect(FxManager.toEffectCode(stickerType));
			track.addClip(clip);
		}
	}

	@Override
	public void onRenderStart()
	{
	}

	/**
	 * Runs once per preview frame. It collects the clips at timeSec, prepares and plays or pauses
	 * their pins, and reports time or end of playback to the editor. During export it returns at
	 * once when the exporter's mux mode is 0.
	 */
	@Override
	public void onPreviewFrame(float timeSec)
	{

		if (isFinished)
			return;

		if (isExporting)
		{
			if (VideoExporter.getMuxMode() == 0)
				return;

		}

		{
			activeClips.clear();
			transitionClips.clear();

			getVideoTrack().updateFrames(timeSec, activeClips, transitionClips);

			// The first frame after totalDuration is reset reloads it and posts message 4 with the
			// duration as a Float object.
			if (totalDuration == 0)
			{
				totalDuration = mediaHolder.getFxMediaDatabase().getTotalDuration();
				Message msg = new Message();
				msg.what = 4;
				msg.obj = totalDuration;
				messageHandler.sendMessage(msg);
			}

			// The clear requested by requestClearBuffers runs here, inside the frame callback,
			// instead of at the moment it was requested.
			if (needsClear)
			{
				clearClipBuffers();
				needsClear = false;
			}

			boolean needsRefreshLocal = needsRefresh;

			try
			{
				int count = activeClips.size();
				for (int i = 0; i < count; i++)
				{
					TrackClip clip = activeClips.get(i);
					FxFrame f0 = clip.getFrame(0);
					FxFrame f1 = clip.getFrame(1);

					MediaPreviewPlayer p0 = pinManager.findPin(f0);
					MediaPreviewPlayer p1 = pinManager.findPin(f1);

					// When both sources are video, only p1 is prepared. isPinReady ends up holding
					// the result of the last pin prepared in the last clip.
					boolean bothVideo = false;
					if ((p0 != null) && (p1 != null))
					{
						if ((p0.getSourceType() == MediaType.Video) && (p1.getSourceType() == MediaType.Video))
						{
							bothVideo = true;
						}
					}

					if (p0 != null && !bothVideo)
					{
						isPinReady = p0.prepareFrame(playbackController.getRenderMode(), timeSec);
					}

					if (p1 != null)
					{
						isPinReady = p1.prepareFrame(playbackController.getRenderMode(), timeSec);
					}
					// While playing, each video pin is kept in step with the static playState: a
					// playing pin is paused when playState is above 1, and a stopped pin is
					// started when playState is below 2.
					if (!isExporting)
					{
						if (isPlaying())
						{
							if (p0 != null && p0.getSourceType() == MediaType.Video)
							{
								if (p0.isVideoPlaying())
								{
									if (MediaPreviewPlayer.playState > 1)
									{
										p0.pauseVideo();
									}
								}
								else if (MediaPreviewPlayer.playState < 2)
								{
									p0.playVideo();
								}
							}

							if (p1 != null && p1.getSourceType() == MediaType.Video)
							{
								if (p1.isVideoPlaying())
								{
									if (MediaPreviewPlayer.playState > 1)
									{
										p1.pauseVideo();
									}
								}
								else if (MediaPreviewPlayer.playState < 2)
								{
									p1.playVideo();
								}
							}
						}
						else
						{
							if (p0 != null && p0.getSourceType() == MediaType.Video)
							{
								// A video followed by an image ends the whole frame here, so later
								// clips and time reporting are skipped while paused.
								if (p1 != null && p1.getSourceType() == MediaType.Image)
								{
									return;
								}

								if (!p0.isVideoPlaying())
								{
									EdLog.logInfo("Seek", "seek BeginRender: pin1.playVideo");
									p0.playVideo();
								}

								// Editor state 7 leaves the mute state as it is.
								if (getEditorState() != 7)
								{
									setVideoMute(false, false);
								}
							}

							if (p1 != null && p1.getSourceType() == MediaType.Video)
							{
								if (!p1.isVideoPlaying())
								{
									EdLog.logInfo("Seek", "seek BeginRender: pin2.playVideo");
									p1.playVideo();
								}

								if (getEditorState() != 7)
								{
									setVideoMute(false, false);
								}
							}
						}
					}

				}// end for count

				if (!isExporting)
				{
					// At or past the end: when playing in state 2, playback pauses and the final
					// time is posted as message 3; in any other state it stops, message 0 is sent
					// and the pin buffers are cleared. Either way the return skips normal time
					// reporting.
					if ((totalDuration > 0) && (playbackController.getPlaybackTime() >= totalDuration))
					{
						if (playbackController.isPlaying())
						{
							if (2 == getEditorState())
							{
								pausePlayback();
								Message msg = new Message();
								Bundle data = new Bundle();
								msg.what = 3;
								data.putFloat("cur_time", playbackController.getPlaybackTime());
								data.putFloat("total_time", totalDuration);
								msg.setData(data);
								messageHandler.sendMessage(msg);
							}
							else
							{
								stopPlayback();
								messageHandler.sendEmptyMessage(0);
								clearClipBuffers();
							}
						}
						else
						{
							// This is reached when the time is past the total but the preview
							// is not playing. In that case it seeks once to the start of the
							// last clip. The seek time is the sum of all durations except the
							// last, plus the effect durations of image clips after the first. For
							// example, durations 3, 4 and 5 with clip 2 an image with a 1 s effect
							// give 3 + 1 + 4 = 8.
							if (this.needsRefresh)
							{
								this.needsRefresh = false;

								float time = 0;
								ArrayList<MediaClipEntity> clipList = mediaDatabase.getClipList();
								// Only a list of two or more clips is summed; one clip or none
								// seeks to time 0.
								if (clipList != null && clipList.size() > 0 && clipList.size() > 1)
								{
									int size = clipList.size();
									for (int i = 0; i < size; i++)
									{
										MediaClipEntity clip = clipList.get(i);
										if (i > 0)
										{
											if (clip.hasEffect && MediaType.Image == clip.type)
											{
												time = time + clip.effectDuration;
											}
										}
										if (i != size - 1)
										{
											time = clip.duration + time;
										}
									}
									setRenderTime(time);
								}
								else
								{
									setRenderTime(time);
								}
							}

						}
						return;

					}
					else
					{
						// Time is reported as message 3 only when a refresh is pending or the
						// preview is playing. While paused, needsRefresh stays true so each
						// frame keeps reporting.
						if (this.needsRefresh || isPlaying())
						{
							if (isPlaying())
							{
								this.needsRefresh = false;
							}
							else
							{
								this.needsRefresh = true;
							}

							Message msg = new Message();
							Bundle data = new Bundle();
							msg.what = 3;
							data.putFloat("cur_time", playbackController.getPlaybackTime());
							data.putFloat("total_time", totalDuration);
							msg.setData(data);
							messageHandler.sendMessage(msg);
							// Video stays muted while the pins have not reported a ready frame.
							if (!isPinReady)
							{
								setVideoMute(true, false);
							}
						}
						else
						{
							return;
						}
					}
				}

			}
			catch (Exception e)
			{
				EdLog.logInfo("ClearVideoPath", "BeginRender MyView.resetVideoFilePath");
				e.printStackTrace();
				resetVideoFilePath();
				EdLog.logInfo("xxw3", "Error ArrayIndexOutOfBoundsException:报错");
			}

		}// end if !completed
	}

	/**
	 * Rebuilds the video track for an editor mode. Mode 0 rebuilds everything; 1, 4, 6, 7 and 8
	 * clear and refill only the subtitle, sticker, doodle, watermark or theme track; 5 only resets
	 * pin volumes. Other modes clear all tracks, after which mode 3 re-adds logos and mode 2
	 * re-adds effect clips.
	 */
	public void initMediaData(int editorMode)
	{
		EdLog.logInfo("MainActivity", "initData1 | type=" + editorMode);
		if (isInitRunning)
			return;
		isInitRunning = true;
		if (mediaDatabase == null)
		{
			isInitRunning = false;
			// Early returns clear the guard so a later call can run.
			return;
		}
		FxMediaDatabase myProject = mediaDatabase.deepCopy();
		if (myProject == null)
		{
			isInitRunning = false;
			return;
		}

		TitleRenderer track = getVideoTrack();
		// Registers this view as the controller's RenderListener before any clips are added.
		playbackController.setRenderListener(this);

		switch (editorMode)
		{
			case 0:
				track.clearAll();
				break;
			case 1:
				track.clearTrack(4);
				track.enableTrack(4);
				break;
			case 4:
				track.clearTrack(5);
				track.enableTrack(5);
				break;
			case 5:
				break;
			case 6:
				track.clearTrack(20);
				track.enableTrack(20);
				break;
			case 7:
				track.clearTrack(21);
				track.enableTrack(21);
				break;
			case 8:
				track.clearTrack(22);
				track.enableTrack(22);
				break;
			default:
				track.clearAll();
				break;
		}

		EdLog.logInfo("MainActivity", "initData2");
		if (editorMode == 0 || 3 == editorMode)
		{
			// logo
			ArrayList<LogoEntity> fxList = myProject.getLogoList();
			if (fxList != null)
			{
				for (int i = 0, size = fxList.size(); i < size; i++)
				{
					LogoEntity fx = fxList.get(i);
					StickerImage logoImg = new StickerImage();

					// An in-memory bitmap wins over a path; a logo with no bitmap and no existing
					// file is skipped.
					if (fx.bitmap != null)
					{
						logoImg.setBitmap(fx.bitmap);
					}
					else
					{
						if (fx.path != null)
						{
							if (FileUtil.fileExists(fx.path))
							{
								logoImg.setPath(fx.path);
							}
							else
							{
								continue;
							}
						}
						else
						{
							continue;
						}
					}

					TrackClip clip = new TrackClip(logoImg, fx.startTime, fx.endTime);
					track.addClip(clip, 2);
				}
			}
		}
		EdLog.logInfo("MYVEIW", "WEATHERCANVAS");
		// 涂鸦
		if (editorMode == 0 || 6 == editorMode)
		{
			int stickerType = 20;
			addStickerClips(track, myProject, stickerType);
		}
		// sticker
		if (editorMode == 0 || 4 == editorMode)
		{
			int stickerType = 5;
			addStickerClips(track, myProject, stickerType);
		}
		// subtitle
		if (editorMode == 0 || 1 == editorMode)
		{
			ArrayList<TextEntity2> fxList = myProject.getTextList();
			if (fxList != null)
			{
				for (TextEntity2 fx : fxList)
				{
					EffectBase renderer = FxManager.getEffect(appContext, 4);

					TrackClip clip = new TrackClip(renderer, fx.startTime, fx.endTime);
					clip.setParameter(renderer, -1, "isFadeShow", "0");
					clip.setParameter(renderer, -1, "title", fx.content);
					clip.setParameter(renderer, -1, "rotation", String.valueOf(fx.textRotation));
					clip.setParameter(renderer, -1, "textSize", String.valueOf(fx.textSize));
					clip.setParameter(renderer, -1, "color", String.valueOf(fx.textColor));
					clip.setParameter(renderer, -1, "textPosX", String.valueOf(fx.textPosX));
					clip.setParameter(renderer, -1, "textPosY", String.valueOf(fx.textPosY));
					clip.setParameter(renderer, -1, "textFontType", String.valueOf(fx.textFontType));
					clip.setParameter(renderer, -1, "textFontSize", String.valueOf(fx.textFontSize));
					clip.setParameter(renderer, -1, "scale", String.valueOf(fx.scale));
					clip.setParameter(renderer, -1, "end", null);
					clip.setEffect(FxManager.toEffectCode(4));
					track.addClip(clip);
				}
			}
		}
		// music
		if (5 == editorMode)
		{
			// Sets every pin to the last music entry's videoVolume / 100, or the last voice
			// entry's if there is no music, or 1.0 if there are neither. For example, a
			// videoVolume of 50 gives 0.5.
			float musicVol = -1.0f;
			ArrayList<MediaPreviewPlayer> pins = pinManager.getPins();
			if (pins != null)
			{
				for (int i = 0, size = pins.size(); i < size; i++)
				{
					MediaPreviewPlayer pin = pins.get(i);
					ArrayList<MusicEntity> musicList = myProject.getMusicList();
					if (musicList != null && musicList.size() > 0)
					{
						MusicEntity music = musicList.get(musicList.size() - 1);
						musicVol = music.videoVolume / 100f;
					}
					else
					{
						ArrayList<VoiceEntity> voiceList = myProject.getVoiceList();
						if (voiceList != null)
						{
							int count = voiceList.size();
							if (count > 0)
							{
								VoiceEntity voice = voiceList.get(count - 1);
								musicVol = voice.videoVolume / 100f;
							}
						}
					}
					if (musicVol >= 0)
					{
						pin.setVolume(musicVol, true);
					}
					else
					{
						pin.setVolume(1.0f, true);
					}
				}
			}
		}

		if (editorMode == 0 || 8 == editorMode)
		{
			int stickerType = 22;
			addThemeClip(track, myProject, stickerType);
		}
		// 水印
		if (editorMode == 0 || 7 == editorMode)
		{
			int stickerType = 21;
			addStickerClips(track, myProject, stickerType);
		}

		if (editorMode == 0 || 2 == editorMode)
		{
			ArrayList<EffectEntity> fxList = myProject.getEffectList();
			if (fxList != null)
			{
				// By default every effect entry is added; after setSeekRange only indexes from
				// seekStartIndex up to but not including seekEndIndex are added.
				int startPos = 0;
				int endPos = fxList.size();
				if (seekStartIndex != -1 && seekEndIndex != -1)
				{
					startPos = seekStartIndex;
					endPos = seekEndIndex;
				}

				for (int i = startPos; i < endPos; i++)
				{

					try
					{
						EffectEntity fx = fxList.get(i);

						MediaPreviewPlayer p1 = null;
						MediaPreviewPlayer p2 = null;

						if (fx.clipEntity0 != null)
						{

							// A pending seek is marked when a partial range is set and either the
							// first entry of the range has no pin yet while the list has at least
							// two entries, or the list runs past the range end.
							if (((i == startPos) && (fxList.size() >= 2) && (pinManager.findPin(fx.clipEntity0) == null)
									&& (seekStartIndex != -1) && (seekEndIndex != -1))
									|| ((fxList.size() > endPos) && (seekStartIndex != -1) && (seekEndIndex != -1)))
							{
								isSeekPending = true;
								seekCount = 0;
							}

							p1 = pinManager.createPin(fx.clipEntity0);
							p1.bitmapUpdated = false;

							// Uses the same volume rule as mode 5, but passes false as setVolume's
							// second argument.
							float musicVol = -1.0f;
							ArrayList<MusicEntity> musicList = myProject.getMusicList();
							if (musicList != null && musicList.size() > 0)
							{
								MusicEntity music = musicList.get(musicList.size() - 1);
								musicVol = music.videoVolume / 100f;
							}
							else
							{
								ArrayList<VoiceEntity> voiceList = myProject.getVoiceList();
								if (voiceList != null)
								{
									int count = voiceList.size();
									if (count > 0)
									{
										VoiceEntity voice = voiceList.get(count - 1);
										musicVol = voice.videoVolume / 100f;
									}
								}
							}
							if (musicVol >= 0)
							{
								p1.setVolume(musicVol, false);
							}
							else
							{
								p1.setVolume(1.0f, false);
							}
						}

						if (fx.clipEntity1 != null)
						{
							p2 = pinManager.createPin(fx.clipEntity1);
						}

						EffectBase renderer = FxManager.getEffect(appContext, fx.effectID);

						TrackClip clip = new TrackClip(renderer, fx.startTime, fx.endTime);

						// A clip with a pin becomes a pin clip fed by the player's renderer; when
						// the media clip has a filter, the same slot is set again with the filter
						// effect. Without a first pin it becomes a plain effect clip.
						if (p1 != null)
						{
							clip.setSource(0, p1.getRenderer());
							if (fx.clipEntity0.hasFiterEffect)
							{
								clip.setSource(0, FxManager.getEffect(appContext, fx.clipEntity0.fiterEffectID));
							}

							if (p2 != null)
							{
								clip.setSource(1, p2.getRenderer());
								if (fx.clipEntity1.hasFiterEffect)
								{
									clip.setSource(1, FxManager.getEffect(appContext, fx.clipEntity1.fiterEffectID));
								}
							}

							track.addPinClip(clip);

						}
						else
						{
							clip.setEffect(FxManager.toEffectCode(fx.effectID));
							track.addClip(clip);
						}

						// During a pending partial seek the loop stops after index 1. For example,
						// a range of 0 to 5 adds only entries 0 and 1.
						if (isSeekPending)
						{
							if ((seekStartIndex != -1) && (seekEndIndex != -1))
							{
								if (i == 1)
								{
									break;
								}
							}
						}
					}// end try
					catch (Exception e)
					{
						break;
					}
				}
			}

			if (EngineState.stickerEnabled)
			{
				if (stickerRenderer == null)
				{
					stickerRenderer = new StickerRenderer();
				}

				track.setTitle(myProject.getTitleEntity());

				// The sticker renderer is bound only when no seek is pending.
				if (!isSeekPending)
				{
					try
					{
						StickerRenderer.bindRenderer(stickerRenderer, getVideoTrack(), pinManager);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// Consumes the seek range so the next initMediaData covers the whole list, then runs a
			// ReloadTask on a new thread.
			if (isSeekPending)
			{
				if ((seekStartIndex != -1) && (seekEndIndex != -1))
				{
					isSeekPending = false;
					seekStartIndex = -1;
					seekEndIndex = -1;
					startMuxThread();
				}
			}
		}

		isInitRunning = false;
	}

	/**
	 * The pair -1, -1 restores the full range; initMediaData reads the range on its next
	 * effect-list pass.
	 */
	public void setSeekRange(int start, int end)
	{
		seekStartIndex = start;
		seekEndIndex = end;
	}

	/**
	 * Ignored while initMediaData is running. With bRestart, totalDuration is zeroed so the next
	 * frame reloads it and posts message 4 again, the track is rebuilt, and a time refresh is
	 * forced.
	 */
	public void resetMediaList(FxMediaDatabase mediaList, boolean bRestart, int editorMode)
	{
		EdLog.logInfo("MainActivity", "resetMediaList refresh:" + bRestart);
		if (isInitRunning)
			return;
		mediaDatabase = mediaList;
		if (mediaDatabase == null)
		{
			EdLog.logInfo("MainActivity", "mMediaDatabase ==null ");
		}
		else
		{
			EdLog.logInfo("MainActivity", "mMediaDatabase !=null ");
		}
		if (bRestart)
		{
			totalDuration = 0;
			EdLog.logInfo("", "INITDATA--DO");
			initMediaData(editorMode);
			needsRefresh = true;
		}
		else
		{
			isInitRunning = false;
		}
	}

	/**
	 * Applies to video pins of the clips collected on the last preview frame only; exceptions are
	 * logged and otherwise ignored.
	 */
	public void setVideoMute(boolean isMute, boolean userOperated)
	{
		EdLog.logInfo("setVideoVol", "MyView.setVideoMuteExt mute:" + isMute + " force:" + userOperated);
		if (activeClips != null)
		{
			try
			{
				int count = activeClips.size();
				for (int i = 0; i < count; i++)
				{
					TrackClip clip = activeClips.get(i);
					FxFrame f0 = clip.getFrame(0);
					FxFrame f1 = clip.getFrame(1);

					MediaPreviewPlayer p0 = pinManager.findPin(f0);
					MediaPreviewPlayer p1 = pinManager.findPin(f1);

					if (p0 != null && p0.getSourceType() == MediaType.Video)
					{
						p0.setVideoMuteExt(isMute, userOperated);
					}

					if (p1 != null && (p1.getSourceType() == MediaType.Video))
					{
						p1.setVideoMuteExt(isMute, userOperated);
					}

				}// end for count

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sizes the flag array at duration / 0.04 + 10 and marks each 0.04 s slot below the duration.
	 * For example, 2 s gives 60 flags, with about the first 50 set true and the spare slots left
	 * false.
	 */
	void allocateFrameFlags(EffectBase[] effects)
	{
		float duration = getVideoTrack().getDuration();

		int size = (int) (duration / 0.04f) + 10;
		frameWritten = new boolean[size];

		// 每帧间隔 0.04 秒
		for (float t = 0, cur = 0; t < duration; t += 0.04f, cur++)
		{
			boolean frameStandby = EngineState.stickerEnabled;
			frameWritten[(int) cur] = true;
		}
	}

	/**
	 * Only sets a flag; the clear happens on the next preview frame.
	 */
	public void requestClearBuffers()
	{
		needsClear = true;
	}

	/**
	 * Result of the latest prepareFrame call; export encodes only while it is true, and a false
	 * value mutes video during preview.
	 */
	boolean isPinReady = false;

	boolean needsClear = false;

	/**
	 * Runs after a frame is rendered: first handles a pending frame capture, then, during export,
	 * encodes the frame and advances the output time.
	 */
	@Override
	public void onEncodeFrame(float timeSec)
	{

		if (isFinished)
			return;

		if (isExporting)
		{
			if (VideoExporter.getMuxMode() == 0)
				return;
		}

		if (captureRequested)
		{
			int w = getWidth();
			int h = getHeight();
			EdLog.logInfo(logTag, "needCaptureVideo getWidth:" + w + " getHeight:" + h);
			// The capture size is compared with the engine's width × height to choose between
			// readPixelsRgb with RGB_565 and readPixels with the current pixel format.
			int dooleSize = w * h * 2;

			// Rounds both sides down to even numbers, so 721 × 1281 becomes 720 × 1280.
			w = w / 2;
			w = w * 2;

			h = h / 2;
			h = h * 2;

			EdLog.logInfo(logTag, "after adjust needCaptureVideo getWidth:" + w + " getHeight:" + h);
			EdLog.logInfo(logTag, "dooleSize = " + dooleSize);

			captureRequested = false;
			frameGrabber.setBuffer(MediaPreviewPlayer.frameBuffer);
			if (dooleSize > EngineState.width * EngineState.height)
			{
				frameGrabber.readPixelsRgb(w, h);
			}
			else
			{
				frameGrabber.readPixels(w, h);
			}

			ByteBuffer bb = frameGrabber.getBuffer();
			if (bb != null)
			{
				Bitmap b = null;

				if (dooleSize > EngineState.width * EngineState.height)
				{
					b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
				}
				else
				{

					switch (FxFrame.pixelFormat)
					{
						case 1:
							b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
							break;

						case 2:
							b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
							break;
					}

				}

				if (b != null)
				{
					b.copyPixelsFromBuffer(bb);
					// A horizontal mirror followed by a 180° turn is a net vertical flip.
					Matrix m = new Matrix();
					m.postScale(-1, 1); // 镜像水平翻转
					m.postRotate(180); // 旋转180度
					Bitmap mb = Bitmap.createBitmap(b, 0, 0, w, h, m, true);

					if (!b.isRecycled())
					{
						b.recycle();
					}

					if (mb != null)
					{
						// Saves the capture as a JPEG at quality 85 and then dispatches the
						// capture action.
						FileUtil.saveBitmap(mb, PathUtils.getCaptureImagePath(), 85);
						ActionBus.getInstance().dispatch("ACTION_ID_CAPTUREVIDEO", null);
						if (!mb.isRecycled())
						{
							mb.recycle();
						}

					}
					frameGrabber.getBuffer().clear();
				}

			}

		}

		// A frame whose pins are not ready is skipped without advancing outputTime, so the same
		// slot is tried again on the next frame.
		if (isExporting && isPinReady)
		{

			if ((totalDuration > 0) && (outputTime >= totalDuration))
			{
				return;
			}
			int w = playbackController.getOutputWidth();
			int h = playbackController.getOutputHeight();

			EdLog.logInfo(logTag, "setBuffer begin: w = " + w + " h = " + h);

			frameGrabber.setBuffer(MediaPreviewPlayer.frameBuffer);
			frameGrabber.readPixels(w, h);

			// The encoder is set up on the first exported frame, using the controller's output
			// size and 25 fps, which matches the 0.04 s step.
			if (!isEncoding)
			{
				isEncoding = true;

				outputPath = PathUtils.getVideoshowDir();
				String encodeOutput = PathUtils.getEncodeOutputPath();
				VideoEncoder.newEncFile(encodeOutput);
				VideoEncoder.setWidth(w);
				VideoEncoder.setHeight(h);
				VideoEncoder.setFPS((float) 25.0);

				if (EngineState.advancedEncodingEnabled)
				{
					VideoEncoder.SetAdvancedEncoding();

				}
				else
				{
					VideoEncoder.SetNormalEncoding();
				}

				VideoEncoder.prepareEncode();
			}

			ByteBuffer pixels = frameGrabber.getBuffer();

			if (EngineState.dumpFramesEnabled)
			{
				dumpFrame(w, h, pixels);
			}

			boolean ret = false;

			// Format 2 is encoded as 32-bit RGB; format 1 and any other value as RGB565.
			switch (FxFrame.pixelFormat)
			{

				case 1:
					EdLog.logInfo("EndRender", "encodeFramefromRgb565 called");
					ret = VideoEncoder.encodeFramefromRgb565(pixels);
					break;

				case 2:
					EdLog.logInfo("EndRender", "encodeFramefromRgb32 called");
					ret = VideoEncoder.encodeFramefromRgb32(pixels);
					break;

				default:
					EdLog.logInfo("EndRender", "encodeFramefromRgb default called");
					ret = VideoEncoder.encodeFramefromRgb565(pixels);
					break;

			}

			outputFrameCount++;
			EdLog.logInfo("JNIMsg", "output_frameCnt =" + outputFrameCount);
			// Rounding to two decimals keeps the sum from drifting: for example, 0.12 + 0.04 stays
			// 0.16.
			outputTime += 0.04f;
			outputTime = MathUtil.roundFloat(outputTime, 2, BigDecimal.ROUND_HALF_UP);
			EdLog.logInfo("JNIMsg", "output_current_time1 =" + outputTime);

			if ((frameWritten != null) && (outputFrameCount < frameWritten.length))
			{

				// Re-encodes the same pixels while the next slot is unflagged and time remains,
				// stopping at the end of the array.
				while ((!frameWritten[outputFrameCount]) && (outputTime <= totalDuration))
				{

					switch (FxFrame.pixelFormat)
					{

						case 1:
							EdLog.logInfo("EndRender", "encodeFramefromRgb565 called");
							ret = VideoEncoder.encodeFramefromRgb565(pixels);
							break;

						case 2:
							EdLog.logInfo("EndRender", "encodeFramefromRgb32 called");
							ret = VideoEncoder.encodeFramefromRgb32(pixels);
							break;

						default:
							EdLog.logInfo("EndRender", "encodeFramefromRgb default called");
							ret = VideoEncoder.encodeFramefromRgb565(pixels);
							break;

					}

					outputFrameCount++;
					EdLog.logInfo("JNIMsg", "output_frameCnt =" + outputFrameCount);
					outputTime += 0.04f;
					outputTime = MathUtil.roundFloat(outputTime, 2, BigDecimal.ROUND_HALF_UP);
					EdLog.logInfo("JNIMsg", "output_current_time2 =" + outputTime);

					if (totalDuration > 0)
					{
						// Percent = (int)(outputTime × 1000) × 100 / (int)(totalDuration × 1000);
						// for example, 2.5 s of 10 s gives 2500 × 100 / 10000 = 25.
						int progressScaled = ((int) (outputTime * 1000)) * 100;
						int totalMillis = (int) (totalDuration * 1000);
						if (totalMillis > 0)
						{
							try
							{
								int curProgressValue = progressScaled / totalMillis;
								progressHandler.sendEmptyMessage(curProgressValue);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								EdLog.logError("EndRender", "Error by zero");
							}
						}
						else
						{
							EdLog.logError("EndRender_total", "total=zero==================");
						}
					}

					if (outputFrameCount >= frameWritten.length)
					{
						EdLog.logError("JNIMsg", "output_frameCnt overflow");
						break;
					}

				}// end while

			}

			if (totalDuration == 0)
			{
				totalDuration = mediaHolder.getFxMediaDatabase().getTotalDuration();
				EdLog.logInfo("JNIMsg", "output_video_time:" + totalDuration);
			}

			// Moves the controller to the next slot so the next render shows the frame for
			// outputTime.
			playbackController.seekTo(outputTime);

			// At the end, the encoder is closed, encoding is aborted on the provider side, and the
			// exporter muxes the file with the frame count; isFinished then stops further
			// callbacks.
			if (outputTime >= totalDuration)
			{
				EdLog.logInfo("JNIMsg", "VideoEncoder.endEncode called");
				VideoEncoder.endEncode();
				EdLog.logInfo("JNIMsg", "VideoProvider AbortEncoding");
				VideoProvider.AbortEncoding();
				EdLog.logInfo("JNIMsg", "Start audio/video mux");
				VideoExporter.exportVideo(appContext, outputPath, PathUtils.getEncodeOutputPath(), outputFrameCount);
				isEncoding = false;
				isFinished = true;

			}
			else if (!ret)
			{
				isExporting = false;
				EdLog.logInfo("JNIMsg", "VideoEncoder.endEncode called");
				VideoEncoder.endEncode();
				EdLog.logInfo("JNIMsg", "VideoProvider AbortEncoding");
				VideoProvider.AbortEncoding();
				isEncoding = false;
				MediaPreviewPlayer.resetVideoFilePath();
				resetPlayState();
				clearAVTimeStamps();

				Message msg = new Message();
				msg.what = 22;
				messageHandler.sendMessage(msg);
				EdLog.logInfo("JNIMsg", "resetVideoFilePath");
			}
			if ((totalDuration > 0))
			{
				int progressScaled = ((int) (outputTime * 1000)) * 100;
				int totalMillis = (int) (totalDuration * 1000);
				if (totalMillis > 0)
				{
					try
					{
						int curProgressValue = progressScaled / totalMillis;
						progressHandler.sendEmptyMessage(curProgressValue);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						EdLog.logError("EndRender", "Error:total by zero");
					}
				}
				else
				{
					EdLog.logError("EndRender_total", "total=zero=====================");
				}
			}
		}
	}

	/**
	 * Mirrors the value last passed to the track's setOnlyShowIndex; -1 from the constructor.
	 */
	public int allTransOnlyShowIndex;

	Handler progressHandler;

	/**
	 * The quality is set before updateOutputSize because getBestOutSize reads it. totalDuration is
	 * zeroed so the first export frame reloads it, and isExporting is set last so the callbacks
	 * start encoding only after setup.
	 */
	public void beginOutput(int quality)
	{
		setOutputQuality(quality);
		MediaPreviewPlayer.resetVideoFilePath();
		EdLog.logInfo("ClearVideoPath", "MyView.BeginOutput");
		playbackController.seekTo(0);

		playbackController.setRenderMode(RenderMode.Output);

		updateOutputSize();

		playbackController.pause();

		elapsedTime = 0;

		outputFrameCount = 0;

		totalDuration = 0.0f;

		outputTime = 0;

		allocateFrameFlags(new EffectBase[] { FxManager.getEffect(appContext, 0),
				FxManager.getEffect(appContext, 1),
				FxManager.getEffect(appContext, 2),
				FxManager.getEffect(appContext, 1006),
				FxManager.getEffect(appContext, 8),
				FxManager.getEffect(appContext, 10),
				FxManager.getEffect(appContext, 11),
				FxManager.getEffect(appContext, 6),
				FxManager.getEffect(appContext, 7),
				FxManager.getEffect(appContext, 9), FxManager.getEffect(appContext, 4),
				FxManager.getEffect(appContext, 5),
				FxManager.getEffect(appContext, 20),
				FxManager.getEffect(appContext, 22),
				FxManager.getEffect(appContext, 21) });

		outputFrameCount = 0;
		isExporting = true;

	}

	/**
	 * Clears the renderer of each video pin; image pins are left untouched.
	 */
	public void clearClipBuffers()
	{
		int count = pinManager.pinCount();
		for (int i = 0; i < count; i++)
		{
			MediaPreviewPlayer pin = pinManager.getPin(i);
			if (pin != null && pin.getSourceType() == MediaType.Video)
			{
				pin.getRenderer().clear();
				EdLog.logInfo(logTag, "clear buffer!!!!!!!");
			}
		}
	}

	/**
	 * Negative times are ignored. The stored time is used by notifySeekComplete, and the player is
	 * sent 10 past it; for example, 1500 seeks to 1510.
	 */
	public void seekVideo(int seekTime)
	{
		EdLog.logInfo("VIDEOCONTROL", "seek MyView.seekVideo time:" + seekTime);
		if (seekTime >= 0)
		{
			lastSeekTime = seekTime;
			MediaPreviewPlayer.seekVideo(seekTime + 10);
		}
	}

	/**
	 * Returns the width and height of the first clip whose global range [start, end) contains
	 * startTime; returns {0, 0} when nothing matches or there is no project.
	 */
	int[] getClipSizeAt(float startTime)
	{
		int[] videoSize = new int[2];

		FxMediaDatabase myProject = mediaHolder.getFxMediaDatabase();

		if (myProject != null)
		{

			ArrayList<MediaClipEntity> clipList = myProject.getClipList();
			if (clipList != null)
			{
				if (clipList.size() > 0)
				{
					for (MediaClipEntity clip : clipList)
					{
						if ((startTime >= clip.gVideoClipStartTime) && (startTime < clip.gVideoClipEndTime))
						{
							videoSize[0] = clip.width;
							videoSize[1] = clip.height;
							break;
						}

					}
				}
			}
		}
		return videoSize;
	}

	/**
	 * Resets the timestamps of each video pin; called after a failed export.
	 */
	public void clearAVTimeStamps()
	{
		int count = pinManager.pinCount();
		for (int i = 0; i < count; i++)
		{
			MediaPreviewPlayer pin = pinManager.getPin(i);
			if (pin != null && pin.getSourceType() == MediaType.Video)
			{
				pin.resetTimeStamps();
				EdLog.logInfo(logTag, "pin " + i + "clearAVTimeStamp success");
			}
		}
	}

	void startMuxThread()
	{
		new Thread(new ReloadTask(this)).start();
	}

	/**
	 * Stores output size over view size as the static scales; for example, 720 output over a 360
	 * view gives 2.0. Square mode uses the shorter side for both, so 720 × 1280 becomes 720 × 720.
	 */
	public void updateOutputSize()
	{
		int[] videoOutSize = getBestOutSize();
		float videoOutWidth = 0;
		float videoOutHeigth = 0;

		videoOutWidth = (float) videoOutSize[0] + 0.0f;
		videoOutHeigth = (float) videoOutSize[1] + 0.0f;
		scaleX = (videoOutWidth) / (float) getWidth();
		scaleY = (videoOutHeigth) / (float) getHeight();

		if (!EngineState.squareOutputSize)
		{
			playbackController.setOutputSize(videoOutSize[0], videoOutSize[1]);
		}
		else
		{
			playbackController.setOutputSize(Math.min(videoOutSize[0], videoOutSize[1]),
					Math.min(videoOutSize[0], videoOutSize[1]));
		}

	}

	/**
	 * Returns to preview mode at time 0 before starting, which is how startPlayback leaves export.
	 */
	public void restartPlayback()
	{
		resetPlayState();
		playbackController.start();
	}

	public int getAllTransOnlyShowIndex()
	{
		return allTransOnlyShowIndex;
	}

	/**
	 * Finds the largest clip size (width and height swapped for ±90° rotation) and fits it to the
	 * view's aspect ratio. It caps the result at the view size, then at a 720 × 1280 box (1280 ×
	 * 720 for wide views), and with quality 1 at 480 on the shorter side. Sides are floored to
	 * multiples of 8.
	 */
	public int[] getBestOutSize()
	{
		screenMaxWidth = EditorActivity.screenHeight;
		screenMaxHeight = EditorActivity.screenWidth;
		EdLog.logInfo("JNIMsg", "ScreenMaxWidth = " + screenMaxWidth);
		EdLog.logInfo("JNIMsg", "ScreenMaxHeight = " + screenMaxHeight);
		viewMaxWidth = getWidth();
		viewMaxHeight = getHeight();

		try
		{
			double aspect_ratio = ((float) viewMaxWidth + 0.0f) / ((float) viewMaxHeight + 0.0f);
			EdLog.logInfo("JNIMsg", "ViewMaxWidth = " + viewMaxWidth);
			EdLog.logInfo("JNIMsg", "ViewMaxHeight = " + viewMaxHeight);
			EdLog.logInfo("JNIMsg", "aspect_ratio = " + aspect_ratio);

			int max_width = 0;
			int max_height = 0;
			int videoWidth = 0;
			int videoHeight = 0;
			int rotationValue = 0;

			ArrayList<MediaClipEntity> clipList = mediaDatabase.getClipList();
			int totalclip = clipList.size();

			EdLog.logInfo("JNIMsg", "clip totoal num = " + totalclip);
			for (int i = 0; i < totalclip; i++)
			{
				videoWidth = clipList.get(i).width;
				videoHeight = clipList.get(i).height;
				rotationValue = clipList.get(i).rotation;
				EdLog.logInfo("JNIMsg", " the " + i + "clip videoWidth = " + videoWidth + "clip videoHeight = "
						+ videoHeight);
				EdLog.logInfo("JNIMsg", " the " + i + "clip rotation = " + rotationValue);

				if (rotationValue == 90 || rotationValue == -90)
				{
					if (videoHeight > max_width)
					{
						max_width = videoHeight;
					}
					if (videoWidth > max_height)
					{
						max_height = videoWidth;
					}
				}

				else
				{
					if (videoWidth > max_width)
					{
						max_width = videoWidth;
					}
					if (videoHeight > max_height)
					{
						max_height = videoHeight;
					}
				}

			}// end-for

			max_width = (max_width / 8) * 8;
			max_height = (max_height / 8) * 8;
			EdLog.logInfo("JNIMsg", " the video max width =" + max_width + "max height = " + max_height);

			// For example, with aspect 0.5625 and a largest clip of 1920 × 1080, width for the
			// height is 607, floored to 600, and height for the width is 3413, floored to 3408.
			int WidthMaintainAspect = (int) (max_height * aspect_ratio) / 8 * 8;
			int HeightMaintainAspect = (int) (max_width / aspect_ratio) / 8 * 8;

			EdLog.logInfo("JNIMsg", " WidthMaintainAspect = " + WidthMaintainAspect);
			EdLog.logInfo("JNIMsg", " HeightMaintainAspect = " + HeightMaintainAspect);

			int bestWidth;
			int bestHeight;
			// Continuing that example, 1920 > 600 picks 1920 × 3408; when neither side exceeds its
			// aspect-matched value, the clip size is used as is.
			if (max_width > WidthMaintainAspect)
			{
				bestWidth = max_width;
				bestHeight = HeightMaintainAspect;
			}
			else if (max_height > HeightMaintainAspect)
			{
				bestWidth = WidthMaintainAspect;
				bestHeight = max_height;
			}
			else
			{
				bestWidth = max_width;
				bestHeight = max_height;
			}

			// 输出视频时，宽度或高度有一个超过了预览窗口的大小，则让输出的宽高等于预览窗口的大小
			if (bestWidth <= viewMaxWidth && bestHeight <= viewMaxHeight)
			{
				outputWidth = bestWidth;
				outputHeight = bestHeight;
			}

			else
			{
				outputWidth = viewMaxWidth;
				outputHeight = viewMaxHeight;
			}

			int maxWidth = 0;
			int maxHeight = 0;
			// Views at most square get a portrait box; wider views get a landscape box.
			if (aspect_ratio <= 1.0)
			{
				maxWidth = 720;
				maxHeight = 1280;
			}

			else
			{
				maxWidth = 1280;
				maxHeight = 720;
			}

			int outputWidthMaintainAspect = 0;
			int outputHeightMaintainAspect = 0;

			EdLog.logInfo("JNIMsg", " aspect_ratio = " + aspect_ratio);
			EdLog.logInfo("JNIMsg", new StringBuilder(" min_aspect_ratio = ").append(0.5625)
					.toString());
			EdLog.logInfo("JNIMsg", new StringBuilder(" max_aspect_ratio = ").append(1.7777777910232544)
					.toString());

			// For example, aspect 0.75 gives 720 × 960, and aspect 0.5 (below 0.5625) gives a
			// height of 1280 and a width of 640.
			if (aspect_ratio <= 1.0 && aspect_ratio >= 0.5625)
			{
				outputWidthMaintainAspect = maxWidth;
				outputHeightMaintainAspect = (int) (outputWidthMaintainAspect / aspect_ratio) / 8 * 8;
			}
			else if (aspect_ratio <= 1.0 && aspect_ratio < 0.5625)
			{
				outputHeightMaintainAspect = maxHeight;
				outputWidthMaintainAspect = (int) (outputHeightMaintainAspect * aspect_ratio) / 8 * 8;
			}
			else if (aspect_ratio > 1.0 && aspect_ratio >= 1.7777777910232544)
			{
				outputWidthMaintainAspect = maxWidth;
				outputHeightMaintainAspect = (int) (outputWidthMaintainAspect / aspect_ratio) / 8 * 8;
			}
			else if (aspect_ratio > 1.0 && aspect_ratio < 1.7777777910232544)
			{
				outputHeightMaintainAspect = maxHeight;
				outputWidthMaintainAspect = (int) (outputHeightMaintainAspect * aspect_ratio) / 8 * 8;
			}

			if (outputHeightMaintainAspect > maxHeight)
			{
				outputHeightMaintainAspect = maxHeight;
			}

			if (outputWidthMaintainAspect > maxWidth)
			{
				outputWidthMaintainAspect = maxWidth;
			}

			EdLog.logInfo("JNIMsg", " MaxOutputWidthMaintainAspect = " + outputWidthMaintainAspect);
			EdLog.logInfo("JNIMsg", " MaxOutputHeightMaintainAspect = " + outputHeightMaintainAspect);

			// When the view-capped size is wider than the box, or otherwise taller, it is replaced
			// by the box size as a whole.
			if (outputWidth > outputWidthMaintainAspect)
			{
				outputWidth = outputWidthMaintainAspect;
				outputHeight = outputHeightMaintainAspect;
			}
			else if (outputHeight > outputHeightMaintainAspect)
			{
				outputHeight = outputHeightMaintainAspect;
				outputWidth = outputWidthMaintainAspect;
			}

			if (outputQuality == 1)
			{
				// For example, 720 × 1280 becomes 480 × (int)(1.7778 × 480) = 480 × 853, which the
				// final floor turns into 480 × 848.
				if (outputWidth <= outputHeight && outputWidth > 480)
				{
					outputWidthMaintainAspect = 480;
					double subaspect_ratio = ((float) outputHeight + 0.0f) / ((float) outputWidth + 0.0f);
					outputHeightMaintainAspect = (int) (subaspect_ratio * outputWidthMaintainAspect);

					outputWidth = outputWidthMaintainAspect;
					outputHeight = outputHeightMaintainAspect;
				}

				else if (outputHeight <= outputWidth && outputHeight > 480)
				{
					outputHeightMaintainAspect = 480;
					double subaspect_ratio = ((float) outputWidth + 0.0f) / ((float) outputHeight + 0.0f);
					outputWidthMaintainAspect = (int) (subaspect_ratio * outputHeightMaintainAspect);

					outputWidth = outputWidthMaintainAspect;
					outputHeight = outputHeightMaintainAspect;
				}

			}
			outputWidth = (outputWidth / 8) * 8;
			outputHeight = (outputHeight / 8) * 8;
		}
		catch (Exception e)
		{
			// On any exception, such as when no project has been set, the view size floored to
			// multiples of 8 is used.
			outputWidth = viewMaxWidth;
			outputHeight = viewMaxHeight;
			outputWidth = (outputWidth / 8) * 8;
			outputHeight = (outputHeight / 8) * 8;
		}

		EdLog.logInfo("JNIMsg", " the video output is set by outputWidth =" + outputWidth + "outputHeight = "
				+ outputHeight);
		return new int[] { outputWidth, outputHeight };
	}

	public int getEditorState()
	{
		return editorState;
	}

	/**
	 * Reports the static guard that initMediaData holds while it runs.
	 */
	public boolean getMutexInitDataState()
	{
		return isInitRunning;
	}

	public float getRenderTime()
	{
		if (playbackController != null)
		{
			return playbackController.getPlaybackTime();
		}
		return 0;
	}

	/**
	 * Leaves export and returns to preview mode: it clears the finished flag, stops the pins and
	 * playback, and seeks to 0, which also forces a time refresh.
	 */
	public void resetPlayState()
	{
		EdLog.logInfo("ClearVideoPath", "MyView.resetPlayState");
		isExporting = false;
		isFinished = false;
		playbackController.setRenderMode(RenderMode.Preview);
		stopPins();
		stopPlayback();
		setRenderTime(0);
		MediaPreviewPlayer.resetVideoFilePath();
	}

	/**
	 * Keeps the field and the track's setting equal.
	 */
	public void setAllTransOnlyShowIndex(int index)
	{
		allTransOnlyShowIndex = index;
		getVideoTrack().setOnlyShowIndex(index);
	}

	public void setEditorState(int editorState)
	{
		this.editorState = editorState;
	}

	public void setOutputQuality(int outputQuality2)
	{
		this.outputQuality = outputQuality2;
	}

	/**
	 * Negative times and a missing controller are ignored; otherwise needsRefresh makes the next
	 * preview frame report the new time.
	 */
	public void setRenderTime(float seconds)
	{
		if (seconds >= 0 && playbackController != null)
		{
			playbackController.seekTo(seconds);
			needsRefresh = true;
		}
	}

	/**
	 * Sets the source of total duration and clip sizes that the frame callbacks rely on.
	 */
	public void setTestClass(TimelineDataManager mediaHolder)
	{
		this.mediaHolder = mediaHolder;
	}

	public void startPlayback()
	{
		if (playbackController != null)
		{
			if (isExporting)
			{
				restartPlayback();
			}
			else
			{
				playbackController.start();
			}
		}
	}

	public void pausePlayback()
	{
		if (playbackController != null)
		{
			playbackController.pause();
		}
	}

	public void stopPlayback()
	{
		if (playbackController != null)
		{
			playbackController.stop();
		}
	}

	public boolean isPlaying()
	{
		if (playbackController != null)
		{
			return playbackController.isPlaying();
		}

		return false;
	}

	public boolean isAtEnd()
	{
		if (playbackController != null)
		{
			return playbackController.isAtEnd();
		}

		return false;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		synchronized (this)
		{

		}

	}

	/**
	 * Calls the static MediaPreviewPlayer controls, not a single pin.
	 */
	public void playPins()
	{
		MediaPreviewPlayer.startPlayback();
	}

	public void pausePins()
	{
		MediaPreviewPlayer.pausePlayback();
	}

	public void stopPins()
	{
		MediaPreviewPlayer.stopPlayback();
	}

	/**
	 * Does nothing during export, so a preview error cannot reset the video path while frames are
	 * being encoded.
	 */
	public void resetVideoFilePath()
	{
		if (!isExporting)
		{
			EdLog.logInfo("ClearVideoPath", "MyView.resetVideoFilePath");
			MediaPreviewPlayer.resetVideoFilePath();
		}
	}

}
