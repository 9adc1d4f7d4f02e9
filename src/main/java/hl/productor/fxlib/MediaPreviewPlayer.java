/*
 * Feeds one timeline clip, image or video, into the engine's renderer frames for either live
 * preview or export. Images are decoded once at a reduced sample size, optionally placed over a
 * blurred thumbnail background, uploaded into renderer whole, centre-cropped or by a scaled
 * region, and then recycled. Preview video plays through one static MediaPlayer into a
 * SurfaceTexture on an external OES texture, and prepareFrame copies each signalled frame into
 * renderer. Export instead pulls decoded frames from VideoProvider into the shared direct
 * frameBuffer on a fixed 0.04 s clock. The player, texture, surface, frame buffer and current file
 * are static, so every instance shares them, and prepareFrame must run where a GL context is
 * current, after onGlSetup and once the renderer frames report ready.
 */
package hl.productor.fxlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorActivity;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.graphics.GraphicUtil;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.TimeUtil;

import hl.productor.render.VideoPreviewView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressLint("NewApi")
public class MediaPreviewPlayer implements SurfaceTexture.OnFrameAvailableListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, FrameSource {

	/**
	 * Static, so one MediaPlayer serves every instance; loadPreviewVideo replaces it, and
	 * releasePlayer and stopVideo set it to null.
	 */
	static MediaPlayer player = null;
	/**
	 * Receives the player's frames; onFrameAvailable is registered on it and prepareFrame calls
	 * updateTexImage on it.
	 */
	static SurfaceTexture surfaceTexture = null;
	/**
	 * Wraps the external texture that surfaceTexture writes into; preview rendering passes it to
	 * renderToScreen or renderToRegion.
	 */
	static FxFrame videoRenderer = null;
	static ShaderProgram shaderProgram = null;
	static QuadMesh quad = null;
	static VideoProvider videoProvider = null;
	/**
	 * Direct buffer in native byte order that VideoProvider.nextFrame fills during export, sized
	 * in reinitialize as width × height × 2 + 128 bytes, so 1920×1080 gives 4,147,328 bytes.
	 */
	public static ByteBuffer frameBuffer = null;
	/**
	 * Path of the file last loaded into the player or the export decoder; prepareFrame compares
	 * sourcePath with it to decide when to reload.
	 */
	private static String currentVideoFile = "";
	/**
	 * Timeline time at which export last opened the decoder, used to notice that a clip's length
	 * has elapsed.
	 */
	private static float lastOutputTime = 0.0f;
	/**
	 * frameWidth takes EngineState.height and frameHeight takes EngineState.width; only their
	 * product is used here, to size the frame buffer.
	 */
	static int frameWidth = EngineState.height;
	static int frameHeight = EngineState.width;
	/**
	 * Default instance created by getInstance and used by the static wrappers.
	 */
	public static MediaPreviewPlayer instance = null;
	/**
	 * Set once the player is prepared or asked to play. Cleared on completion, error, release and
	 * path reset, and seekPlayerTo requires it.
	 */
	public static boolean playbackActive = false;
	/**
	 * Above 1, video pins are paused while the timeline plays; below 2, stopped pins restart.
	 */
	public static int playState = 0;
	/**
	 * Set by playVideo when it asks the view to start and cleared by startPlayback, so repeated
	 * playVideo calls notify only once.
	 */
	private static boolean isPreparePlay = false;

	/**
	 * Selects the image branch or the video branch in onGlSetup and prepareFrame.
	 */
	MediaType sourceType = MediaType.Unknown;
	/**
	 * File to load; compared with currentVideoFile to detect a new video.
	 */
	String sourcePath = "";

	/**
	 * Decoded image waiting for upload; prepareFrame recycles it and sets it to null once the
	 * upload counts as done.
	 */
	Bitmap previewBitmap = null;
	/**
	 * Target frame that prepareFrame fills; it must be set through setRenderer before prepareFrame
	 * or applyRotation is called.
	 */
	FxFrame renderer = null;

	/**
	 * Set by initShaders and loadPreviewImage and reported through isPreviewReady.
	 */
	boolean previewReady = false;
	/**
	 * For images, true once the bitmap has reached the renderer, which stops prepareFrame from
	 * decoding and uploading again.
	 */
	public boolean bitmapUpdated = false;
	/**
	 * 4×4 texture transform read from surfaceTexture for each preview frame and passed to the
	 * renderer with the frame.
	 */
	float[] transformMatrix = new float[16];
	/**
	 * Set by onFrameAvailable and cleared by prepareFrame after the frame is copied; both sides
	 * hold frameLock.
	 */
	boolean frameAvailable = false;

	final int maxWaitCount = 50;

	boolean glReady = true;

	Bitmap cachedBitmap = null;

	/**
	 * Each new instance registers itself with ComponentRegistry, including the one getInstance
	 * creates lazily.
	 */
	public MediaPreviewPlayer() {
		EdLog.logInfo("MediaPin", "MediaPin construct");
		ComponentRegistry.register(this);
	}

	/**
	 * Computes a BitmapFactory inSampleSize from the ratio of the longer sides and the ratio of
	 * the shorter sides of the image and the editor view, takes the larger integer ratio and never
	 * returns less than 1. A 4000×3000 image with a 1080×1920 view gives 4000/1920 = 2 and
	 * 3000/1080 = 2, so 2; a 1000×800 image gives 0 and 0, both raised to 1. A view size of 0
	 * leaves the matching ratio at 1.
	 */
	public static int calculateSampleSize(int width, int height) {
		int wantWidth = EditorActivity.viewWidth;
		int wantHeight = EditorActivity.viewHeight;

		int squar = Math.max(width, height);
		int referenceSize = Math.max(wantWidth, wantHeight);

		int beRatio = 1;
		if (referenceSize > 0) {
			beRatio = squar / referenceSize;
			if (beRatio == 0) {
				beRatio = 1;
			}
		}

		int s = Math.min(width, height);
		int s2 = Math.min(wantWidth, wantHeight);

		int beRatio2 = 1;
		if (s2 > 0) {
			beRatio2 = s / s2;
			if (beRatio2 == 0) {
				beRatio2 = 1;
			}
		}

		return Math.max(beRatio, beRatio2);
	}

	/**
	 * Static entry point that seeks the shared player through the default instance; seekPlayerTo
	 * holds the conditions.
	 */
	public static void seekVideo(int seekTime) {
		EdLog.logInfo("MediaPin",
				"seekVideo MediaPin.seekVideoStatic(int) entry player:"
						+ player);
		getInstance().seekPlayerTo(seekTime);
	}

	/**
	 * Lazily creates the default instance; reinitialize sets it back to null, so the next call
	 * builds a fresh one.
	 */
	public static MediaPreviewPlayer getInstance() {
		if (instance == null) {
			instance = new MediaPreviewPlayer();
		}
		return instance;
	}

	/**
	 * Seeks only when a player exists and playbackActive is set, and only for positive times in
	 * milliseconds, so seekVideo(0) does nothing. Exceptions from the player are printed and
	 * swallowed.
	 */
	private void seekPlayerTo(int seekTime) {
		if (player != null && playbackActive) {
			try {
				if (seekTime > 0) {
					EdLog.logInfo("MediaPin",
							"prepared: MediaPin.seekVideo2 player2:" + player
									+ " seekTime:" + seekTime);
					player.seekTo(seekTime);
				}
			} catch (Exception e) {
				EdLog.logInfo("MediaPin", "MediaPin.seekVideo2 player3:"
						+ player);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops and releases the shared player. If stop or release throws, the exception is printed
	 * and the reference is kept, unlike stopVideo, which clears it either way.
	 */
	public static void releasePlayer() {
		try {
			if (player != null) {
				player.stop();
				player.release();
				playbackActive = false;
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the recorded file and playback flag, releases the player and drops the default
	 * instance. The VideoProvider and frame buffer are created only when absent, so repeated calls
	 * keep the first buffer and its size.
	 */
	public static void reinitialize() {
		resetVideoFilePath();
		EdLog.logInfo("ClearVideoPath", "MediaPin.clear");
		releasePlayer();
		instance = null;
		if (videoProvider == null)
			videoProvider = new VideoProvider();
		if (frameBuffer == null)
			frameBuffer = ByteBuffer.allocateDirect(frameWidth * frameHeight
					* 2 + 128).order(ByteOrder.nativeOrder());
	}

	/**
	 * With the recorded path cleared, the next preview or export frame treats its source as a new
	 * file and loads it again.
	 */
	public static void resetVideoFilePath() {
		EdLog.logInfo("ClearVideoPath", "MediaPin.resetVideoFilePath");
		currentVideoFile = "";
		playbackActive = false;
	}

	public static void pausePlayback() {
		EdLog.logInfo("MediaPin", "BlackScreen-MediaPin.pauseVideoStatic entry ");
		getInstance().pauseVideo();
	}

	/**
	 * Starts the shared player if it isn't already playing and marks playback active; with no
	 * player it only clears isPreparePlay. Clearing isPreparePlay lets a later playVideo notify
	 * the view again.
	 */
	public static void startPlayback() {

		if (player == null) {
			isPreparePlay = false;
		} else
			try {
				if (player.isPlaying() == false) {
					player.start();
				}
				isPreparePlay = false;
				playbackActive = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	public static void stopPlayback() {
		EdLog.logInfo("MediaPin",
				"BlackScreen-MediaPin.stopVideoStatic entry player1:" + player);
		getInstance().stopVideo();
	}

	public float videoDecTimeStamp = 0;
	public float prevDecTimeStamp = 0;
	public float startTimeStamp = 0;
	public float endTimeStamp = 0;
	/**
	 * Supplies trim times and duration for export; it must be set before prepareFrame runs in
	 * Output mode for a video.
	 */
	public MediaClipEntity mediaClip = null;
	/**
	 * Region in editor coordinates, with all four values zero meaning no region. The image path
	 * scales it by zoom, while video uses it as given.
	 */
	public int topLeftX = 0;
	public int topLeftY = 0;
	public int adjustWidth = 0;
	public int adjustHeight = 0;
	/**
	 * Picture size the region is measured against; the image path compares its shorter side with
	 * the bitmap's to get zoom.
	 */
	public int picWidth = 0;
	public int picHeight = 0;
	/**
	 * Applied only to region layouts; preview video subtracts rotationOffset from it first.
	 */
	public int rotation = 0;
	public int rotationOffset = 0;
	/**
	 * A layout counts as default only when EngineState.defaultLayout is set and all four region
	 * fields are zero; prepareFrame then uploads the whole picture rather than a region.
	 */
	private boolean isDefaultLayout() {
		return EngineState.defaultLayout && topLeftX == 0 && topLeftY == 0 && adjustWidth == 0 && adjustHeight == 0;
	}

	/**
	 * Unlike releasePlayer, this clears the player reference even when stop or release throws, so
	 * the next load starts from a new player.
	 */
	private void stopVideo() {
		EdLog.logInfo("MediaPin",
				"BlackScreen-MediaPin.stopVideo entry player1:" + player);
		if (player != null) {
			EdLog.logInfo("MediaPin",
					"BlackScreen-MediaPin.stopVideo entry player2:" + player);
			try {
				player.stop();
				player.release();
				playbackActive = false;
				player = null;
			} catch (Exception e) {
				EdLog.logInfo("MediaPin",
						"BlackScreen-MediaPin.stopVideo entry player2:"
								+ player);
				e.printStackTrace();
				player = null;
			}
		}
	}

	/**
	 * Zeroing the decode times restarts the export comparison from the beginning; prepareFrame
	 * calls it when the decoder reports the end of the stream.
	 */
	public void resetTimeStamps() {
		videoDecTimeStamp = 0;
		prevDecTimeStamp = 0;
		startTimeStamp = 0;
		endTimeStamp = 0;
	}

	
	/**
	 * Values outside 0 to 1 are ignored without any change. The stored volume is what setVideoMute
	 * restores on unmute; with update set it is also written to the player directly, without
	 * consulting the mute flags.
	 */
	public void setVolume(float vol, boolean update) {
		if (vol < 0 || vol > 1)
			return;
		volume = vol;
		if (update && player != null) {
			try {
				player.setVolume(volume, volume);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMediaClip(MediaClipEntity mediaClip) {
		this.mediaClip = mediaClip;
	}

	public void setRenderer(FxFrame renderer) {
		this.renderer = renderer;
	}

	public void setSourceType(MediaType sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	/**
	 * Writes both paths to the private "export" preferences with commit, which writes
	 * synchronously. Image export passes the source path, while video export clears both with
	 * null.
	 */
	void saveImagePaths(String preImagePath, String jniImagePath) {
		SharedPreferences shared = VideoEditorApplication.getContext()
				.getSharedPreferences("export", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("export_pre_image_path", preImagePath);
		editor.putString("export_jni_image_path", jniImagePath);
		editor.commit();
	}

	/**
	 * Rotation applied by applyRotation; loadPreviewImage overwrites it with the image's own
	 * rotation unless rotationFixed is set.
	 */
	int rotateDegree = 0;
	boolean rotationFixed = false;

	/**
	 * Setting ignoreExif pins value as the rotation, so loadPreviewImage won't replace it with the
	 * file's rotation. applyRotation runs at once, so renderer must already be set.
	 */
	public void setRotation(boolean ignoreExif, int value) {
		rotationFixed = ignoreExif;
		rotateDegree = value;
		applyRotation();
	}

	public FxFrame getRenderer() {
		return renderer;
	}

	public void applyRotation() {
		getRenderer().setRotation(rotateDegree);
	}

	/**
	 * Builds the shader program and a 2×2 quad, then allocates a texture bound as
	 * GL_TEXTURE_EXTERNAL_OES with linear filtering and wraps it in videoRenderer. It needs a
	 * current GL context; onGlSetup calls it for video sources.
	 */
	void initShaders() {
		String vsh;
		String fsh;

		// The vertex shader flattens depth by 0.001, flips the v coordinate to 1 − v and then
		// applies video_matrix, so a v of 0.25 becomes 0.75 before the matrix.
		vsh = "uniform mat4 video_matrix; void main(){\n"
				+ "vec4 pos=vec4(hlv_position.xyz,1);\n" + "pos.z*=0.001;\n"
				+ "float uvx=hlv_texcoord.x;\n" + "float uvy=hlv_texcoord.y;\n"
				+ "gl_Position=pos;\n" + "vec4 uv=vec4(uvx,uvy,0,1);\n"
				+ "uv.y=1.0-uv.y;\n" + "uv=video_matrix*uv;hlf_texcoord=uv.xy;\n"
				+ "}\n";

		// Samples the external OES texture that the SurfaceTexture fills, at the coordinate the
		// vertex shader produced.
		fsh = "#version 100\n"
				+ "#extension GL_OES_EGL_image_external : require\n"
				+ "precision mediump float;\n"
				+ "varying vec2 hlf_texcoord;\n"
				+ "uniform samplerExternalOES sTexture1;\n"
				+ "uniform mat4 texture_matrix;\n"
				+ "void main() {\n"
				+ "\tvec4 uv=vec4(hlf_texcoord.xy,0,0);\n"
				+ "  gl_FragColor = texture2D(sTexture1, uv.xy);\n" + "}\n";

		shaderProgram = new ShaderProgram(vsh, "");
		shaderProgram.setFragmentSource(fsh);

		quad = new QuadMesh(2.0f, 2.0f);

		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		int texture = textures[0];
		videoRenderer = new FxFrame(texture);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);

		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		previewReady = true;
		glReady = true;
	}

	/**
	 * Replaces the shared player with a fresh one wired to a new external texture and
	 * SurfaceTexture, then prepares the file synchronously. It calls GL, so it needs a current
	 * context. Any failure releases the new player and leaves player null.
	 */
	public void loadPreviewVideo() {
		try {
			EdLog.logInfo("MediaPin",
					"BlackScreen-MediaPin.LoadForPreviewVideo entry player1:"
							+ player);
			if (player != null) {
				try {
					player.stop();
					player.release();

					playbackActive = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				player = null;
			}
			player = new MediaPlayer();
			EdLog.logInfo("MediaPin",
					"BlackScreen-MediaPin.LoadForPreviewVideo entry player2:"
							+ player);
			player.reset();
			// Each load allocates a new texture and replaces videoRenderer, so rendering always
			// reads the texture the current SurfaceTexture owns.
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			int texture = textures[0];
			videoRenderer = new FxFrame(texture);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);

			GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			// The previous SurfaceTexture is released before its replacement is made.
			if (surfaceTexture != null)
				surfaceTexture.release();
			surfaceTexture = new SurfaceTexture(texture);
			// The local Surface wrapper is released once it has been handed to the player.
			Surface surface = new Surface(surfaceTexture);
			player.setSurface(surface);
			surface.release();

			player.setDataSource(sourcePath);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnSeekCompleteListener(this);

			// Frame signals go to onFrameAvailable, which sets frameAvailable for prepareFrame.
			surfaceTexture.setOnFrameAvailableListener(this);
			// playbackActive stays false until onPrepared or startPlayback sets it.
			playbackActive = false;
			// prepare blocks until the file is ready; an error here jumps to the catch below.
			player.prepare();
			EdLog.logInfo("MediaPin",
					"MediaPin.LoadForPreviewVideo onVideoPrepared");
		} catch (Exception e) {
			EdLog.logError("MediaPin",
					"MediaPin.LoadForPreviewVideo player start failed.");
			e.printStackTrace();
			if (player != null) {
				player.stop();
				player.release();

				playbackActive = false;
				player = null;
			}
		}
	}

	/**
	 * Decodes sourcePath once into previewBitmap and does nothing while a bitmap is already held.
	 * GraphicUtil.getImageInfo supplies width, height and rotation at indices 0, 1 and 2. If it
	 * throws, the size stays 0×0, so calculateSampleSize returns 1 and the file decodes at full
	 * size, and rotateDegree falls back to 0 unless it is fixed.
	 */
	public void loadPreviewImage() {
		EdLog.logInfo("MediaPin", "LoadForPreviewImage entry");
		if (previewBitmap == null) {
			TimeUtil.startTimer();
			int rotation =0;
			int width = 0 ,height =0;
			try {
			int [] imageInfo = GraphicUtil.getImageInfo(sourcePath);
				
				rotation = imageInfo[2];
				EdLog.logInfo("MediaPin", "rotation:" + rotation + " * "
						+ sourcePath);
				width = imageInfo[0];
				height = imageInfo[1];
				// With rotationFixed, the degree given to setRotation is kept.
				if (rotationFixed) {

				} else {
					rotateDegree = rotation;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (rotationFixed) {

				} else {
					rotateDegree = 0;
				}
			}
			EdLog.logInfo("MediaPin", "mRotateDegree=" + rotateDegree);
			if (previewBitmap == null) {
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = false;
					// Subsampling keeps the decoded size near the view; a factor of 2 decodes a
					// 4000×3000 image at about 2000×1500.
					opt.inSampleSize = calculateSampleSize(width, height);

					EdLog.logInfo("MediaPin", "opt.inSampleSize="
							+ opt.inSampleSize);
					previewBitmap = BitmapFactory.decodeFile(sourcePath, opt);
					EdLog.logInfo("MediaPin",
							"decode time=" + TimeUtil.getElapsedMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// previewReady is set even when decoding failed and previewBitmap is still null.
			previewReady = true;
			if (rotationFixed) {

			} else {
				applyRotation();
			}
		}

	}

	/**
	 * Images need no GL setup here; video sources get their shader, quad and external texture.
	 */
	@Override
	public void onGlSetup() {
		if (sourceType == MediaType.Image) {

		} else if (sourceType == MediaType.Video)
			initShaders();
	}

	@Override
	public boolean isPreviewReady() {
		return previewReady;
	}

	/**
	 * Counts preview frames that delivered data since the last load; static, so all instances
	 * share it.
	 */
	public static int hasVideoDataTimes = 0;
	/**
	 * Preview calls without new data while waiting for the first frames; once it passes 100 the
	 * player is reloaded.
	 */
	int noVideoDataTimes = 0;
	/**
	 * True from the loading of a new file until its second decoded frame.
	 */
	boolean isVideoFirstPlay = false;
	long videoStartTime = 0;

	public int frameCounter = 0;
	public int previewFrameCounter = 0;

	/**
	 * Returns the player's playing state, or false when there is no player. If the player is in an
	 * illegal state it is dropped and loadPreviewVideo builds a new one, which needs a current GL
	 * context.
	 */
	public boolean isVideoPlaying() {
		boolean ret = false;
		if (player != null) {
			try {
				ret = player.isPlaying();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				player = null;
				EdLog.logInfo(
						"MediaPin",
						"BlackScreen-MediaPin.isVideoPlaying entry player3:"
								+ player);
				loadPreviewVideo();
			}
		}
		return ret;
	}

	/**
	 * Background frame holding the blurred thumbnail; renderer is parented to it, and prepareFrame
	 * waits until it reports ready.
	 */
	FxFrame bkRenderer = new FxFrame();

	@Override
	public void onCompletion(MediaPlayer arg0) {
		EdLog.logInfo("MediaPin",
				"BlackScreen-MediaPin.onCompletion entry player:" + player
						+ " mp:" + arg0);
		playbackActive = false;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		EdLog.logInfo("MediaPin",
				"BlackScreen-MediaPin.onError entry player:" + player + " mp:"
						+ arg0);
		playbackActive = false;
		return false;
	}

	/**
	 * Monitor shared by onFrameAvailable and prepareFrame around frameAvailable, since the frame
	 * signal may arrive on a thread other than the renderer's.
	 */
	Integer frameLock = 0;

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized (frameLock) {
			frameAvailable = true;
		}
	}

	Integer syncLock = 0;

	@Override
	public void onPrepared(MediaPlayer arg0) {
		EdLog.logInfo(
				"MediaPin",
				"seekVideo BlackScreen-MediaPin.onPrepared entry player1:"
						+ player);
		try {
			playbackActive = true;
			if (player != null && !player.isPlaying()) {
				EdLog.logInfo(
						"MediaPin",
						"seekVideo BlackScreen-MediaPin.onPrepared entry player2:"
								+ player);
				setVideoMute(true, true);
				final Handler pauseHandler = new Handler();
				pauseHandler.postDelayed(new StartPlaybackTask(this), 250);
				VideoPreviewView.notifyVideoPrepared(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer) {
		VideoPreviewView.notifySeekComplete(mediaPlayer);
	}

	/**
	 * Pauses the shared player; if pause throws, the reference is dropped without a release call.
	 */
	public void pauseVideo() {
		EdLog.logInfo("MediaPin", "BlackScreen-MediaPin.pauseVideo entry player:"
				+ player);
		if (player != null) {
			try {
				player.pause();
			} catch (Exception e) {
				EdLog.logInfo("MediaPin",
						"BlackScreen-MediaPin.pauseVideo entry player2:"
								+ player);
				player = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Doesn't start the player itself. On the first call while it is stopped, it sets
	 * isPreparePlay and playbackActive and notifies VideoPreviewView with true; startPlayback
	 * later starts the player and clears isPreparePlay. Calls while it plays, or before
	 * startPlayback has run, change nothing.
	 */
	public void playVideo() {
		EdLog.logInfo("MediaPin", "BlackScreen-MediaPin.playVideo entry player1:"
				+ player);
		if (player != null) {
			try {
				boolean isPlaying = player.isPlaying();
				EdLog.logInfo("MediaPin",
						"BlackScreen-MediaPin.playVideo entry player2:"
								+ player + " isPreparePlay:" + isPreparePlay
								+ " isPlaying:" + isPlaying);
				if (!isPreparePlay && !isPlaying) {
					isPreparePlay = true;
					playbackActive = true;
					VideoPreviewView.notifyVideoPrepared(true);
				}
			} catch (Exception e) {
				EdLog.logInfo("MediaPin",
						"BlackScreen-MediaPin.playVideo entry player3:"
								+ player);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mode 1 clears to white and mode 2 to black; any other mode keeps whatever clear colour GL
	 * last had.
	 */
	public void clearScreen() {
		if (EngineState.clearMode == 1)
			GLES20.glClearColor(1, 1, 1, 1);
		else if (EngineState.clearMode == 2)
			GLES20.glClearColor(0, 0, 0, 1);

		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
	public MediaType getSourceType() {
		return this.sourceType;
	}

	/**
	 * Last mute state written to the player; setVideoMute uses it to skip repeated mutes.
	 */
	private boolean isVideoMute = false;
	/**
	 * External mute request; while it is set, setVideoMute mutes whatever it is asked to do.
	 */
	boolean muteExt = false;

	/**
	 * Records the external mute only while a player exists, so a call with no player leaves
	 * muteExt unchanged.
	 */
	public void setVideoMuteExt(boolean mute, boolean forceUpdate) {
		EdLog.logInfo("setVideoVol",
				"MediaPin.setVideoMuteExt entry player:" + player + " mute:"
						+ mute + " force:" + forceUpdate);
		if (player != null) {
			muteExt = mute;
			setVideoMute(mute, forceUpdate);
		}
	}

	/**
	 * While muteExt is set, every request becomes a mute. Without forceUpdate, a mute is skipped
	 * only when the player is already muted, while an unmute always reaches the player and
	 * restores volume. With isVideoMute true, setVideoMute(true, false) returns early and
	 * setVideoMute(false, false) sets the volume back.
	 */
	public void setVideoMute(boolean mute, boolean forceUpdate) {
		EdLog.logInfo("setVideoVol", "MediaPin.setVideoMute entry player:"
				+ player);
		if (player != null) {
			EdLog.logInfo("setVideoVol", "MediaPin.setVideoMute force:"
					+ forceUpdate + " muteExt:" + muteExt + " mute:" + mute
					+ " isVideoMute:" + isVideoMute);
			if (muteExt)
				mute = muteExt;
			if (!forceUpdate && isVideoMute && isVideoMute == mute)
				return;
			isVideoMute = mute;
			try {
				if (mute) {
					player.setVolume(0, 0);
				} else {
					player.setVolume(volume, volume);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Playback volume from 0 to 1, restored on unmute; it starts at full volume.
	 */
	float volume = 1.0f;
	/**
	 * Set when the export decoder runs out of frames and cleared when the next clip or reload
	 * opens the decoder.
	 */
	boolean outputEnd = false;
	int outputWidth;
	int outputHeight;
	/**
	 * Frame interval of the loaded export file, 1 / FPS, so 30 fps gives about 0.0333 s.
	 */
	double videoTimeStep;

	/**
	 * Clears the screen and fills renderer with the current picture for the given mode at timeline
	 * time currentTime, in seconds. It returns false when the background or target frame isn't
	 * ready, when an image's background upload fails, or when preview video has no data yet during
	 * first play, so the caller can retry next frame. Otherwise it returns true.
	 */
	public boolean prepareFrame(RenderMode renderMode, float currentTime) {

		clearScreen();
		// Both frames must be ready before any decoding or upload starts.
		if (bkRenderer.isReady() == false)
			return false;

		if (renderer.isReady() == false)
			return false;
		if (sourceType == MediaType.Image) {
			TimeUtil.startTimer();
			EngineState.setLevel(1);
			// Only the first call for an image decodes it; later calls find either an uploaded
			// image or a bitmap still waiting for upload.
			if (bitmapUpdated == false && previewBitmap == null) 
			{
				EdLog.logInfo("MediaPin", "PrepareFromMode bitmap_updated:"
						+ bitmapUpdated + " previewBitmap:" + previewBitmap);
				if (renderMode == RenderMode.Output)
					saveImagePaths(sourcePath, null);
				loadPreviewImage();
				EdLog.logInfo("MediaPin", "PrepareFromMode rotation:"
						+ rotateDegree);
				EdLog.logInfo("MediaPin", "PrepareFromMode timeGap:"
						+ TimeUtil.getElapsedMillis());
			}

			// Upload runs while a decoded bitmap has not yet reached the renderer. A failed
			// background upload leaves both flags unchanged, so the next call tries again.
			if (bitmapUpdated == false && previewBitmap != null) {
				Bitmap videoThumbBitmap = null;
				Bitmap bkBitmap = null;

				if (EngineState.useThumbnail && EngineState.useBlurThumbnail) 
				{
					// blurred, dimmed background built from a small thumbnail
					videoThumbBitmap = ThumbnailUtils.extractThumbnail(previewBitmap, 30, 30);
					// The blur radius is a twentieth of the 30-pixel thumbnail width, which
					// integer division makes 1.
					int radiusRatio = 20;
					bkBitmap = FileUtil.combineBitmaps(GraphicUtil.adjustBrightness(
							GraphicUtil.gaussianBlur(videoThumbBitmap,
									videoThumbBitmap.getWidth() / radiusRatio,
									true), 0.8f, 1.0f, 0.5f, 0, true),
							EditorActivity.loadTransparentBitmap(), true);
					bitmapUpdated = bkRenderer.updateFromBitmap(bkBitmap, false);
					// On failure the background is recycled and the call returns false before
					// touching renderer, keeping previewBitmap for the retry.
					if (bitmapUpdated == false) {
						if (bkBitmap.isRecycled() == false) {
							bkBitmap.recycle();
							EdLog.logInfo("MediaPin",
									"PrepareFromMode bkBitmap.isRecycled()~");
						}
						System.gc();
						return false;
					}
					// From here on, renderer draws over bkRenderer.
					renderer.setParent(bkRenderer);
				}

				// A bitmap with a known config is uploaded directly; otherwise the else branch
				// works from an ARGB_8888 copy.
				if (previewBitmap.getConfig() != null)
				{
					if (isDefaultLayout()) 
					{
						bitmapUpdated = renderer.updateFromBitmap(previewBitmap, true);
					} else {
						
						// zoom maps editor coordinates, measured against picWidth × picHeight,
						// onto the decoded and possibly subsampled bitmap by comparing shorter
						// sides. A 2000×1500 bitmap for a 4000×3000 picture gives 1500 / 3000 =
						// 0.5, so a region at x 400 with width 2000 becomes x 200 with width 1000.
						float zoom;
						double imageSize = Math.min(previewBitmap.getHeight(),
								previewBitmap.getWidth());
						double videoSize = Math.min(picHeight, picWidth);

						zoom = (float) ((0.0 + imageSize) / (0.0 + videoSize));
						EdLog.logInfo("MediaPin", "Bitmap scaleFactor = "
								+ zoom);
						EdLog.logInfo("MediaPin",
								"bitmap size:" + previewBitmap.getWidth() + "x"
										+ previewBitmap.getHeight());
						EdLog.logInfo("MediaPin", "topleftXLoc=" + topLeftX
								+ "topleftYLoc=" + topLeftY + "adjustWidth="
								+ adjustWidth + "adjustHeight=" + adjustHeight);
						EdLog.logInfo("MediaPin", "picWidth=" + picWidth
								+ "picHeight=" + picHeight + "previewBmp width = "
										+ previewBitmap.getWidth()
										+ "previewBmp width = "
										+ previewBitmap.getHeight());
						EdLog.logInfo("MediaPin:", "Rotate pic " + rotation);
						// The pin's rotation field, not rotateDegree, is applied to renderer
						// before a branch is chosen.
						renderer.setRotation(rotation);
						EdLog.logInfo("MediaPin:", "set pic rotation "
								+ rotation);
						// Each branch separates three cases: no region, which gives the whole
						// bitmap or a centred square when cropToSquare is set; a region equal to
						// the whole picture, which gives the whole bitmap; and any other region,
						// drawn at its zoomed position and size.
						if (rotation % 180 == 0) {
							if (previewBitmap.getWidth() > previewBitmap
									.getHeight())
							{
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) 
								{
									if (EngineState.cropToSquare == false) 
									{
										renderer.updateFromBitmap(previewBitmap, true);
									} else 
									{
										
										// A centred square from a landscape bitmap: 1920×1080
										// gives an x offset of (1920 − 1080) / 2 = 420 and a side
										// of 1080.
										renderer.drawBitmap(
												previewBitmap,
												(previewBitmap.getWidth() - previewBitmap
														.getHeight()) / 2, 0,
												previewBitmap.getHeight(),
												previewBitmap.getHeight());

									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == picWidth
										&& adjustHeight == picHeight) 
								{
									
									bitmapUpdated = renderer
											.updateFromBitmap(previewBitmap, true);
								} else 
								{
									renderer.drawBitmap(
											previewBitmap,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							} else
							{
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) 
								{
									if (EngineState.cropToSquare == false) 
									{
										renderer.updateFromBitmap(previewBitmap, true);
									} else 
									{
										// In the portrait case the offset moves to y, so 1080×1920
										// gives a y of 420 and a side of 1080.
										renderer.drawBitmap(
												previewBitmap,
												0,
												(previewBitmap.getHeight() - previewBitmap
														.getWidth()) / 2,
												previewBitmap.getWidth(),
												previewBitmap.getWidth());
									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == picWidth
										&& adjustHeight == picHeight) {
									bitmapUpdated = renderer
											.updateFromBitmap(previewBitmap, true);
								} else {

									renderer.drawBitmap(
											previewBitmap,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							}
						} else {
							// At 90 or 270 degrees the whole-picture test pairs adjustHeight with
							// picWidth and adjustWidth with picHeight, and the centring offset is
							// passed as the other coordinate.
							if (previewBitmap.getWidth() > previewBitmap
									.getHeight()) {
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) {
									if (EngineState.cropToSquare == false) {
										renderer.updateFromBitmap(previewBitmap, true);
									} else {
										renderer.drawBitmap(
												previewBitmap,
												0,
												(previewBitmap.getWidth() - previewBitmap
														.getHeight()) / 2,
												previewBitmap.getHeight(),
												previewBitmap.getHeight());
									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& adjustHeight == picWidth
										&& adjustWidth == picHeight) {
									bitmapUpdated = renderer
											.updateFromBitmap(previewBitmap, true);
								} else {

									renderer.drawBitmap(
											previewBitmap,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							} else {
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) {
									if (EngineState.cropToSquare == false) {
										renderer.updateFromBitmap(previewBitmap, true);
									} else {
										renderer.drawBitmap(
												previewBitmap,
												(previewBitmap.getHeight() - previewBitmap
														.getWidth()) / 2,
												0,
												previewBitmap.getWidth(),
												previewBitmap.getWidth());
									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& adjustHeight == picWidth
										&& adjustWidth == picHeight) {
									bitmapUpdated = renderer
											.updateFromBitmap(previewBitmap, true);
								} else {

									renderer.drawBitmap(
											previewBitmap,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							}
						}
						// The region branches count as uploaded whatever their individual results,
						// so the bitmap is released below.
						bitmapUpdated = true;
					}
				} else
				{
					// bitmaps without a known config are copied to ARGB_8888 first
					Bitmap bmp = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);

					// The default layout still uploads previewBitmap itself; the copy feeds only
					// the region branches and is recycled after them.
					if (isDefaultLayout()) 
					{
						bitmapUpdated = renderer.updateFromBitmap(previewBitmap, true);
					} else {
						float zoom;
						double imageSize = Math.min(bmp.getHeight(),
								bmp.getWidth());
						double videoSize = Math.min(picHeight, picWidth);

						zoom = (float) ((0.0 + imageSize) / (0.0 + videoSize));
						EdLog.logInfo("MediaPin", "Bitmap scaleFactor = "
								+ zoom);
						renderer.setRotation(rotation);
						EdLog.logInfo("MediaPin:", "set pic rotation "
								+ rotation);
						if (rotation % 180 == 0) {
							if (bmp.getWidth() > bmp.getHeight()) {
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) {
									if (EngineState.cropToSquare == false) {
										renderer.updateFromBitmap(bmp, true);
									} else {
										renderer.drawBitmap(bmp,
												(bmp.getWidth() - bmp.getHeight()) / 2,
												0, bmp.getHeight(),
												bmp.getHeight());

									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == picWidth
										&& adjustHeight == picHeight) {
									bitmapUpdated = renderer
											.updateFromBitmap(bmp, true);
								} else {

									renderer.drawBitmap(
											bmp,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							} else {
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) {
									if (EngineState.cropToSquare == false) {
										renderer.updateFromBitmap(bmp, true);
									} else {
										renderer.drawBitmap(bmp, 0,
												(bmp.getHeight() - bmp.getWidth()) / 2,
												bmp.getWidth(), bmp.getWidth());
									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == picWidth
										&& adjustHeight == picHeight) {
									bitmapUpdated = renderer
											.updateFromBitmap(bmp, true);
								} else {

									renderer.drawBitmap(
											bmp,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							}
						} else {
							if (bmp.getWidth() > bmp.getHeight()) {
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) {
									if (EngineState.cropToSquare == false) {
										renderer.updateFromBitmap(bmp, true);
									} else {
										renderer.drawBitmap(bmp, 0,
												(bmp.getWidth() - bmp.getHeight()) / 2,
												bmp.getHeight(), bmp.getHeight());
									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& picWidth == adjustHeight
										&& picHeight == adjustWidth) {
									bitmapUpdated = renderer
											.updateFromBitmap(bmp, true);
								} else {

									renderer.drawBitmap(
											bmp,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							} else {
								if (topLeftX == 0 && topLeftY == 0
										&& adjustWidth == 0 && adjustHeight == 0) {
									if (EngineState.cropToSquare == false) {
										renderer.updateFromBitmap(bmp, true);
									} else {
										renderer.drawBitmap(bmp,
												(bmp.getHeight() - bmp.getWidth()) / 2,
												0, bmp.getWidth(),
												bmp.getWidth());
									}
								} else if (topLeftX == 0 && topLeftY == 0
										&& picWidth == adjustHeight
										&& picHeight == adjustWidth) {
									bitmapUpdated = renderer
											.updateFromBitmap(bmp, true);
								} else {

									renderer.drawBitmap(
											bmp,
											(int) ((0.0f + topLeftX) * zoom),
											(int) ((0.0f + topLeftY) * zoom),
											(int) ((0.0f + adjustWidth) * zoom),
											(int) ((0.0f + adjustHeight) * zoom));
								}
							}
						}
						// As above, reaching this point marks the image as uploaded.
						bitmapUpdated = true;
					}
					if (bmp.isRecycled() == false) {
						bmp.recycle();
					}
				}
				EdLog.logInfo("MediaPin",
						"PrepareFromMode path:" + sourcePath);
				EdLog.logInfo("MediaPin",
						"PrepareFromMode updateFromBitmap~");


				// The blurred background exists only under these flags, so only then is there one
				// to recycle.
				if (EngineState.useThumbnail
						&& EngineState.useBlurThumbnail
						&& bkBitmap.isRecycled() == false) {
					bkBitmap.recycle();
					EdLog.logInfo("MediaPin",
							"PrepareFromMode bkBitmap.isRecycled()~");
				}
				 
				// Once uploaded, the decoded bitmap is recycled and dropped. With bitmapUpdated
				// true and previewBitmap null, later calls skip both image blocks and simply
				// return true.
				if (bitmapUpdated) 
				{
					if (previewBitmap.isRecycled() == false) {
						previewBitmap.recycle();
						EdLog.logInfo("MediaPin",
								"PrepareFromMode previewBitmap.isRecycled()~");
					}
					previewBitmap = null;
				}
				System.gc();
			}
		} else if (sourceType == MediaType.Video) {
			Bitmap videoThumbBitmap = null;
			
			// Preview plays the file through the MediaPlayer, while Output decodes frames through
			// VideoProvider.
			if (renderMode == RenderMode.Preview) {
				
				EngineState.setLevel(2);
				EdLog.logInfo("MediaPin",
						"video source1:" + sourcePath + " currentVideoFile1:"
								+ currentVideoFile);
				EdLog.logInfo("MediaPin", "Preview Mode, topleftXLoc="
						+ topLeftX + "topleftYLoc=" + topLeftY + "adjustWidth="
						+ adjustWidth + "adjustHeight=" + adjustHeight
						+ "picWidth=" + picWidth + "picHeight=" + picHeight);
				// Paths are compared as object references. Assigning currentVideoFile = sourcePath
				// below makes later calls with the same String object skip the reload, and a
				// different String object counts as a new file.
				if (sourcePath != currentVideoFile) {
					// A new file restarts the data and no-data counters and the preview frame
					// count before it is loaded.
					isVideoFirstPlay = true;
					hasVideoDataTimes = 0;
					noVideoDataTimes = 0;
					previewFrameCounter = 0;
					videoStartTime = TimeUtil.getNowMillis();
					EdLog.logInfo("MediaPin",
							"video source2:" + sourcePath
							+ " currentVideoFile2:" + currentVideoFile);
					currentVideoFile = sourcePath; 
					// Loads and prepares the player synchronously on this GL thread, then clears
					// renderer of the previous file's content.
					loadPreviewVideo();
					renderer.clear();
					// The blurred background comes from a platform video thumbnail; if none can be
					// made, no background is set for this file.
					if (EngineState.useThumbnail && EngineState.useBlurThumbnail) {
						Bitmap bkBitmap = null;
						boolean fromCoreThumb = false;
						if (true || !fromCoreThumb) {
							videoThumbBitmap = ThumbnailUtils
									.createVideoThumbnail(currentVideoFile, 3);
						}
						if (videoThumbBitmap != null) {
							bkBitmap = FileUtil.combineBitmaps(
									GraphicUtil
											.adjustBrightness(
													GraphicUtil.gaussianBlur(
															videoThumbBitmap,
															videoThumbBitmap.getWidth() / 20, true), 0.8f, 1.0f, 0.5f, 0, true),
											EditorActivity.loadTransparentBitmap(), true);
							
							// Unlike the image path, a failed background upload here is not
							// retried; the bitmaps are recycled either way.
							bitmapUpdated = bkRenderer.updateFromBitmap(bkBitmap, false);
							
							renderer.setParent(bkRenderer);
							
							if (bkBitmap.isRecycled() == false) {
								bkBitmap.recycle();
								EdLog.logInfo("MediaPin",
										"PrepareFromMode bkBitmap.isRecycled()~");
							}
							if (videoThumbBitmap != null
									&& videoThumbBitmap.isRecycled() == false) {
								videoThumbBitmap.recycle();
								EdLog.logInfo(
										"MediaPin",
										"PrepareFromMode videoThumbBitmap.isRecycled()~");
							}
						}
						System.gc();
					}
				}

				previewFrameCounter++;
				synchronized (frameLock) {
					EdLog.logInfo(
							"MediaPin",
							"BlackScreen-MediaPin.PrepareFromMode isUpdated:"
									+ frameAvailable + " isVideoFirstPlay:"
									+ isVideoFirstPlay + " noVideoDataTimes:"
									+ noVideoDataTimes + " hasVideoDataTimes:"
									+ hasVideoDataTimes);
					boolean isUpdated = false;
					// EngineState.forceUpdate makes the texture update run even without a
					// new-frame signal.
					if (frameAvailable || EngineState.forceUpdate) {
						isUpdated = true;
					}
					// Until a second frame has been decoded, each call without data counts toward
					// a reload, and a count past 100 rebuilds the player and resets the counters;
					// every such call returns false. After two frames, a call without a new frame
					// returns true and leaves renderer as it was.
					if (isUpdated == false
							&& (isVideoFirstPlay || hasVideoDataTimes == 0)) {
						// reload the player after too many frames without video data
						noVideoDataTimes++;
						if (noVideoDataTimes > 100) {
							noVideoDataTimes = 0;
							hasVideoDataTimes = 0;
							isVideoFirstPlay = false;
							loadPreviewVideo();
							previewFrameCounter = 0;
						}
						return false;
					}
					if (isUpdated) {
						// updateTexImage latches the newest frame into the external texture and
						// must run on the thread that owns the GL context; the transform matrix
						// read next belongs to that frame.
						surfaceTexture.updateTexImage();
						surfaceTexture.getTransformMatrix(transformMatrix);
						// The size comes from the player, not from picWidth and picHeight.
						int w0 = player.getVideoWidth();
						int h0 = player.getVideoHeight();
						renderer.setRotation(0.0f);
						if (isDefaultLayout()) {
							
							renderer.renderToScreen(videoRenderer, transformMatrix, w0, h0);
						} else {
							// Rotation relative to rotationOffset. At 90 or 270 degrees width and
							// height swap, so a 1920×1080 video at tmpRotation 90 is handled as
							// 1080×1920, and −90 swaps too, since −90 % 180 is −90.
							int tmpRotation = rotation - rotationOffset;
							renderer.setRotation(tmpRotation);
							EdLog.logInfo("MediaPin", "rotation = " + rotation
									+ " tmpRotation = " + tmpRotation);
							if (tmpRotation % 180 != 0) {
								int tmp = w0;
								w0 = h0;
								h0 = tmp;
							}
							
							EdLog.logInfo("MediaPin", "video size:  " + w0 + "x"
									+ h0);
							EdLog.logInfo("MediaPin", "topleftXloc =" + topLeftX
									+ "topleftYloc =" + topLeftY);
							EdLog.logInfo("MediaPin", "adjustWidth ="
									+ adjustWidth + "adjustHeight ="
									+ adjustHeight);
							EdLog.logInfo("MediaPin", "picWidth =" + picWidth
									+ "picHeight =" + picHeight);
							EdLog.logInfo("MediaPin", "rotation =" + rotation);

							if (topLeftX == 0 && topLeftY == 0
									&& adjustWidth == 0 && adjustHeight == 0) {
								if (EngineState.cropToSquare == false) {
									renderer.renderToScreen(videoRenderer,
											transformMatrix, w0, h0);
								} else {
									// A centred square with side min(w0, h0): 1080×1920 gives a y
									// of (1920 − 1080) / 2 = 420.
									if (h0 >= w0) {
										int suggestY = (h0 - w0) / 2;
										int cropWidth = w0;
										int cropHeight = w0;
										renderer.renderToRegion(videoRenderer,
												transformMatrix, w0, h0, 0,
												suggestY, cropWidth, cropHeight);
									} else
									{
										int suggestX = (w0 - h0) / 2;
										int cropWidth = h0;
										int cropHeight = h0;
										renderer.renderToRegion(videoRenderer,
												transformMatrix, w0, h0,
												suggestX, 0, cropWidth,
												cropHeight);
									}
								}
							} else
							{
								EdLog.logInfo("MediaPin", "CaptureFromSubVideo begin");
								// Any other region is passed through unscaled, in video pixels,
								// unlike the zoomed regions of the image path.
								renderer.renderToRegion(videoRenderer,
										transformMatrix, w0, h0, topLeftX,
										topLeftY, adjustWidth, adjustHeight);
							}
						}

						// Consumes the signal. The second decoded frame ends the first-play phase
						// and resets the no-data count.
						frameAvailable = false;
						hasVideoDataTimes++;
						if (hasVideoDataTimes > 1) {
							isVideoFirstPlay = false;
							noVideoDataTimes = 0;
						}
					}
				}
			} else if (renderMode == RenderMode.Output) {
				// The frame counter is advanced inside this log call, once per export frame, and
				// the output clock depends on it, so the increment must stay if the log is
				// changed.
				EdLog.logInfo(
						"JNIMsg",
						"frame_counter = " + (++frameCounter) + " source:"
								+ sourcePath + " currentVideoFile:"
								+ currentVideoFile + " outputend:" + outputEnd);
				EdLog.logInfo("MediaPin", "OutPut Mode, topleftXLoc="
								+ topLeftX + "topleftYLoc=" + topLeftY
								+ "adjustWidth=" + adjustWidth + "adjustHeight="
								+ adjustHeight + "picWidth=" + picWidth
								+ "picHeight=" + picHeight);
				// Clip length on the timeline is the full duration when no trim end is set, and
				// trim end minus trim start otherwise; trims of 2 s and 7 s give 5 s.
				float duration = 0.0f;
				if (mediaClip.trimEndTime == 0.0f)
					duration = mediaClip.duration;
				else
					duration = mediaClip.trimEndTime - mediaClip.trimStartTime;
				boolean reloaded = false;
				// Once more than that length has passed since the decoder was opened, the same
				// file is reopened: opened at 10 s with a length of 5 s, a call at 15.04 s
				// reloads.
				if (currentTime - lastOutputTime > duration) {
					reloaded = true;
				}
				// reopen the decoder for a new clip or once the clip duration has passed
				if (sourcePath != currentVideoFile || reloaded) {
					lastOutputTime = currentTime;
					// Restarting at 1 makes the first target time 0.04 s; the log above increments
					// it on every later call.
					frameCounter = 1;
					if (outputEnd)
						outputEnd = false;
					if (currentVideoFile != "")
						VideoProvider.AbortEncoding();
					saveImagePaths(null, null);
					// Opens the file in VideoProvider and records it, so the next call compares
					// against this path.
					VideoProvider.loadFromFile(sourcePath);
					currentVideoFile = sourcePath;
					EdLog.logInfo("JNIMsg", "trimStartTime = "
							+ mediaClip.trimStartTime + " second");

					if (EngineState.useThumbnail && EngineState.useBlurThumbnail) {
						Bitmap bkBitmap = null;
						boolean fromCoreThumb = false;
						if (true || !fromCoreThumb) {
							videoThumbBitmap = ThumbnailUtils
									.createVideoThumbnail(currentVideoFile, 3);
						}
						if (videoThumbBitmap != null) {
							bkBitmap = FileUtil.combineBitmaps(
									GraphicUtil.adjustBrightness(GraphicUtil
											.gaussianBlur(videoThumbBitmap,
													videoThumbBitmap.getWidth() / 20, true), 0.8f, 1.0f, 0.5f, 0, true),
											EditorActivity.loadTransparentBitmap(), true);
							
							bkRenderer.updateFromBitmap(bkBitmap, false);
							renderer.setParent(bkRenderer);
							if (bkBitmap.isRecycled() == false) {
								bkBitmap.recycle();
								EdLog.logInfo("MediaPin",
										"PrepareFromMode bkBitmap.isRecycled()~");
							}
							if (videoThumbBitmap != null
									&& videoThumbBitmap.isRecycled() == false) {
								videoThumbBitmap.recycle();
								EdLog.logInfo(
										"MediaPin",
										"PrepareFromMode videoThumbBitmap.isRecycled()~");
							}
						}

					}
					// Trim start and end are passed only when positive, so zero means untrimmed.
					if (mediaClip.trimStartTime > 0) {
						EdLog.logInfo("JNIMsg", "SetStartTime to "
								+ mediaClip.trimStartTime + " second");
						videoProvider.SetStartTime(mediaClip.trimStartTime);
					}
					if (mediaClip.trimEndTime > 0)
						videoProvider.SetEndTime(mediaClip.trimEndTime);
					// Output size and frame interval come from the opened decoder, and the size is
					// used with frameBuffer below.
					outputWidth = videoProvider.getWidth();
					outputHeight = videoProvider.getHeight();
					videoTimeStep = 1.0 / VideoProvider.getFPS();
					EdLog.logInfo("JNIMsg",
							"videoTimeStep = " + videoTimeStep);
					// This local rotation only feeds setRotation here; the per-frame uploads below
					// use the rotation field.
					int rotation = videoProvider.getVideoRotation();
					EdLog.logInfo("JNIMsg", "outputend = " + outputEnd);
					renderer.setRotation(rotation);
					System.gc();
				}

				if (outputEnd == false) {
					// A fixed export clock of 0.04 s per frame, which is 25 frames per second, so
					// frame 3 targets 0.12 s.
					float outputTimeStamp = frameCounter * 0.04f;
					float predictTimeStamp = (frameCounter + 1) * 0.04f;

					EdLog.logInfo("JNIMsg", "OutputTimeStamp = "
							+ outputTimeStamp + " second");
					boolean isUpdated = false;
					// Decoding runs only while the last decoded time is behind the target; when
					// the decoder is already ahead, no frame is read and renderer keeps the
					// previous one. At 30 fps, a decoded time of 0.1333 s with a target of 0.12 s
					// skips, then the 0.16 s target reads up to 0.1667 s.
					if (videoDecTimeStamp < outputTimeStamp) {
						// decode until a frame at or past the output time stamp is reached
						do {
							// nextFrame fills frameBuffer and returns a flag in result[0], where 1
							// means a frame, and that frame's time in result[1], converted from
							// milliseconds to seconds below.
							int result[] = videoProvider.nextFrame(frameBuffer);
							prevDecTimeStamp = videoDecTimeStamp;
							if (result[0] == 1) {
								videoDecTimeStamp = (float) ((0.0f + result[1]) / 1000.0);
								EdLog.logInfo("JNIMsg",
										"videoDecTimeStamp = "
												+ videoDecTimeStamp + "second");

								// Only the first frame at or past the target is uploaded. Earlier
								// ones are decoded and skipped, which drops frames when the source
								// runs faster than 25 fps.
								if (isUpdated == false
										&& videoDecTimeStamp >= outputTimeStamp) {
									if (isDefaultLayout()) {
										renderer.updateFromBuffer(outputWidth,
												outputHeight, frameBuffer);
									} else {
										renderer.setRotation(rotation);
										EdLog.logInfo("MediaPin",
												"video size:" + outputWidth
														+ "x" + outputHeight);
										if (rotation % 180 == 0) {
											if (topLeftX == 0 && topLeftY == 0
													&& adjustWidth == 0
													&& adjustHeight == 0) {
												if (EngineState.cropToSquare == false) {
													renderer.updateFromBuffer(
															outputWidth,
															outputHeight,
															frameBuffer);
												} else {
													if (outputHeight >= outputWidth) {
														int suggestY = (outputHeight - outputWidth) / 2;
														int cropWidth = outputWidth;
														int cropHeight = outputWidth;
														renderer.uploadPixels(
																frameBuffer,
																outputWidth,
																outputHeight,
																0, suggestY,
																cropWidth,
																cropHeight);
													} else
													{
														int suggestX = (outputWidth - outputHeight) / 2;
														int cropWidth = outputHeight;
														int cropHeight = outputHeight;
														renderer.uploadPixels(
																frameBuffer,
																outputWidth,
																outputHeight,
																suggestX, 0,
																cropWidth,
																cropHeight);
													}
												}
											} else {
												EdLog.logInfo("MediaPin",
														"updateFromSubBuffer 0 or 180 degree");
												// Non-default regions go through in decoder pixels,
												// with no zoom.
												renderer.uploadPixels(
														frameBuffer,
														outputWidth,
														outputHeight, topLeftX,
														topLeftY, adjustWidth,
														adjustHeight);
											}
										} else {
											if (topLeftX == 0 && topLeftY == 0
													&& adjustWidth == 0
													&& adjustHeight == 0) {
												if (EngineState.cropToSquare == false) {
													renderer.updateFromBuffer(
															outputWidth,
															outputHeight,
															frameBuffer);
												} else {
													// At 90 or 270 degrees the centring offset is passed
													// in the x position and 0 in the y position, the
													// reverse of the branch above.
													if (outputHeight >= outputWidth) {
														int suggestY = (outputHeight - outputWidth) / 2;
														int cropWidth = outputWidth;
														int cropHeight = outputWidth;
														renderer.uploadPixels(
																frameBuffer,
																outputWidth,
																outputHeight,
																suggestY, 0,
																cropWidth,
																cropHeight);
													} else
													{
														int suggestX = (outputWidth - outputHeight) / 2;
														int cropWidth = outputHeight;
														int cropHeight = outputHeight;
														renderer.uploadPixels(
																frameBuffer,
																outputWidth,
																outputHeight, 0,
																suggestX,
																cropWidth,
																cropHeight);
													}
												}
											} else {
												EdLog.logInfo(
														"MediaPin",
														"updateFromSubBuffer 90 or 270 degree ");
												renderer.uploadPixels(
														frameBuffer,
														outputWidth,
														outputHeight, topLeftX,
														topLeftY, adjustWidth,
														adjustHeight);
											}
										}
									}
									isUpdated = true;
								}
							} else {
								// Any result other than 1 ends the stream: outputEnd stops
								// decoding on later calls until a reload, and resetTimeStamps
								// zeroes the decode times.
								outputEnd = true;
								this.resetTimeStamps();
								EdLog.logInfo("JNIMsg",
										"outputend is set to be true!");
								EdLog.logInfo("JNIMsg",
										"meet output end videoDecTimeStamp = "
												+ videoDecTimeStamp);
							}
						} while (isUpdated == false && outputEnd == false);
					}
				}
			}
		}

		// Reaching here reports success, including after the export stream has ended and when
		// preview had no new frame after its first frames.
		return true;

	}
}
