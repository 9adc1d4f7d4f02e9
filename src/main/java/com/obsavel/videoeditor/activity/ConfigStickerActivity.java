/*
 * Hosts the sticker editing screen, where image, emoji and GIF stickers are placed on a video and
 * given time ranges. The editor's intent supplies a serialized MediaDatabase, the preview size and
 * the playback position. The preview player and TimelineDataManager are built on the first
 * window-focus callback. Each stored sticker is shown as a TextSticker token in FreePuzzleView and
 * as a bar in StickerTimelineView; the timeline callbacks seek the preview and copy millisecond
 * positions into the sticker's start and end seconds. New stickers come from the emoji popup, the
 * camera, the gallery (through a crop step) or a drawn image. Exiting hands the database back to
 * EditorActivity with result code 7.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.TimelineDataManager;
import com.obsavel.videoeditor.emoji.EmojiCallback;
import com.obsavel.videoeditor.emoji.EmojiView;
import com.obsavel.videoeditor.entity.MediaClipEntity;
import com.obsavel.videoeditor.event.ActionBus;
import com.obsavel.videoeditor.gifdecoder.GifImageType;
import com.obsavel.videoeditor.gifdecoder.GifView;
import com.obsavel.videoeditor.graphics.GraphicUtil;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.service.AudioClipService;
import com.obsavel.videoeditor.service.VoiceClipService;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.FreePuzzleView;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.tool.TimelineListener;
import com.obsavel.videoeditor.tool.StickerTimelineView;
import com.obsavel.videoeditor.tool.TextSticker;
import com.obsavel.videoeditor.util.FileUtils;
import com.obsavel.videoeditor.util.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import hl.productor.fxlib.MediaType;
import hl.productor.render.VideoPreviewView;
import org.melvetor.danmaku.helper.SystemUtility;
import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.VideoEditData;

public class ConfigStickerActivity extends Activity implements
		EmojiCallback, TimelineListener {

	ConfigStickerActivity context;
	/**
	 * Set from the display metrics in onCreate. Being static, the value is shared by every
	 * instance of this activity.
	 */
	private static int screenWidth;
	private static int screenHeight;

	private final String logTag = "ConfigStickerActivity";

	/**
	 * Preview size read in onCreate from "glWidthEditor"/"glHeightEditor". Both default to the
	 * screen width, so a missing extra gives a square preview. Sticker sizes scale against a
	 * 720-pixel base width.
	 */
	private static int glWidth = 0;
	private static int glHeight = 0;

	VideoPreviewView glView;
	MediaDatabase mediaDatabase;

	/**
	 * Sticker the timeline reports as current; set through onStickerChanged, selectStickerAt and
	 * addSticker.
	 */
	FxStickerEntity currentSticker;
	/**
	 * Sticker being edited. It is set by addSticker, findStickerForRenderTime and onTouchUp, and
	 * deleteSelectedSticker clears it.
	 */
	FxStickerEntity selectedSticker;

	/**
	 * Token matched at the last touch-up position. The drag callbacks move it, and it is cleared
	 * when a touch-up does not select.
	 */
	private TextSticker selectedToken;
	FreePuzzleView freePuzzleView;

	/**
	 * Restored into the database by exitToEditor when the exit does not keep changes.
	 */
	ArrayList<FxStickerEntity> originalStickerList;

	private FrameLayout previewContainer;
	private FrameLayout commonPreviewContainer;
	private RelativeLayout glContainer;
	
	Button previewButton;
	TextView lengthView;
	TextView seekView;

	/**
	 * Set when the puzzle view's center falls back to FreePuzzleView.lastCenterX/Y.
	 */
	boolean isCentered;
	float previousTimeline = 0.0f;
	private float positionOffset = 0.0f;
	
	StickerTimelineView timelineView;
	private ImageButton addStickerButton;
	ImageButton deleteStickerButton;
	private RelativeLayout backLayout;
	private RelativeLayout nextLayout;
	private TextView titleView;

	int activeStickerIndex = -1;

	/**
	 * Set once initPlayer has run in onWindowFocusChanged.
	 */
	boolean initialized = false;
	/**
	 * Makes sure the player is built only on the first focus callback.
	 */
	boolean needsInit = true;
	/**
	 * Set by onPause only when playback was running, and consumed by the next onResume.
	 */
	boolean pausedByActivity = false;
	/**
	 * Set in onRestart. onResume shows the axis tip only while this is false, which means only
	 * after a fresh creation.
	 */
	private boolean restarted;

	PopupWindow emojiPopup;
	EmojiView emojiView;
	View tipsView;
	private WindowManager.LayoutParams tipsLayoutParams;
	private WindowManager windowManager;
	private File tempImageFile;
	private Uri tempImageUri;
	private Uri lastImageUri;
	private File userStickerFile;
	/**
	 * Directory for the camera's fixed temp.png output.
	 */
	private String tempDirPath = PathUtils.getMaterialDir() + File.separator
			+ "Temp" + File.separator;
	/**
	 * Directory where crop results are saved as user stickers.
	 */
	private String userStickerDirPath = PathUtils.getMaterialDir()
			+ File.separator + "UserSticker" + File.separator;
	/**
	 * Empty until getCropOutputUri names a file. The crop result path in onActivityResult adds a
	 * sticker only when this is non-empty.
	 */
	private String userStickerFilePath = "";
	private String tempImagePath;

	/**
	 * Registered on ActionBus for five action ids in registerEmojiActions and removed again in
	 * onDestroy.
	 */
	private StickerActionListener emojiActionListener = new StickerActionListener(
			this);
	boolean hasPendingAction = false;
	/**
	 * Starts at the editor's "editorRenderTime". findStickerForRenderTime may move it by 1 ms off
	 * a sticker's end.
	 */
	float renderTime = 0.0f;
	/**
	 * Clip index from the intent. initPlayer limits seeking to the range [clipIndex, clipIndex +
	 * 1).
	 */
	int clipIndex = 0;
	/**
	 * Upper bound that addStickerAtRenderTime uses when clamping a new sticker's end time.
	 */
	float maxRenderTime = 0.0f;
	/**
	 * seekRenderTimeMs ignores every seek while this is 0. A seek that equals it exactly is pulled
	 * back by 1 ms.
	 */
	int seekOffset;
	/**
	 * Time slot in seconds, chosen by addStickerAtRenderTime and then used by addSticker for the
	 * new sticker and its token.
	 */
	private float stickerStartTime = 0.0f;
	private float stickerEndTime = 0.0f;

	/**
	 * Null while unbound. The unbind methods reset these to null after unbinding.
	 */
	AudioClipService audioService = null;
	VoiceClipService voiceService = null;
	/**
	 * Read from a resource in onCreate; used as the delay before posting the tip runnables.
	 */
	private int popupDelayMs = 0;
	/**
	 * Recreated in initPlayer. Every seek helper except playClipAtTime assumes it is already set.
	 */
	TimelineDataManager clipManager;

	private ServiceConnection audioConnection = new StickerServiceConnection(
			this);
	private ServiceConnection voiceConnection = new VoiceServiceConnection(
			this);
	/**
	 * Set when a cropped or drawn image is added as a sticker.
	 */
	private boolean stickerChanged = false;
	int lastStickerIndex = -1;
	/**
	 * Only the first findStickerForRenderTime call uses selectStickerAt and the end-boundary
	 * nudge.
	 */
	private boolean firstLookup = true;
	public static boolean stickerFlag = true;

	Handler handler;

	/**
	 * Looks up a drawable by its name at runtime. getIdentifier returns 0 when no drawable has
	 * that name.
	 */
	private int getDrawableId(String name) {
		Resources localResources = getResources();
		String packageName = getApplicationContext().getPackageName();
		return localResources.getIdentifier(name, "drawable", packageName);
	}

	/**
	 * Binds the views. One StickerClickListener serves back, next, the preview area, the preview
	 * button, add and delete. It also wires the handler, the timeline listener and the puzzle
	 * touch listener.
	 */
	private void initViews() {
		previewContainer = (FrameLayout) findViewById(R.id.fl_preview_container_conf_sticker);
		previewButton = (Button) findViewById(R.id.btn_preview_conf_sticker);
		lengthView = (TextView) findViewById(R.id.tv_length_conf_sticker);
		seekView = (TextView) findViewById(R.id.tv_seek_conf_sticker);
		timelineView = (StickerTimelineView) findViewById(R.id.timeline_view_conf_sticker);
		addStickerButton = (ImageButton) findViewById(R.id.ib_add_sticker_conf_sticker);
		deleteStickerButton = (ImageButton) findViewById(R.id.ib_del_sticker_conf_sticker);
		glContainer = (RelativeLayout) findViewById(R.id.rl_fx_openglview_conf_sticker);
		commonPreviewContainer = (FrameLayout) findViewById(R.id.fl_preview_container_common);
		StickerClickListener clickListener = new StickerClickListener(
				this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(clickListener);
		findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);
		nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
		nextLayout.setOnClickListener(clickListener);
		findViewById(R.id.iv_next_tick).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getText(R.string.editor_sticker));
		previewContainer.setOnClickListener(clickListener);
		previewButton.setOnClickListener(clickListener);
		deleteStickerButton.setOnClickListener(clickListener);
		addStickerButton.setOnClickListener(clickListener);
		// Both buttons start disabled. The first updateStickerButtons call enables add.
		addStickerButton.setEnabled(false);
		deleteStickerButton.setEnabled(false);
		// The handler has to exist before initPlayer passes it to VideoPreviewView and
		// TimelineDataManager. That holds because onCreate calls this method before any focus
		// callback.
		handler = new StickerMessageHandler(this);
		timelineView.setOnTimelineListener(this);
		seekView.setText("" + SystemUtility.getTimeMinSecFormt(0));
		freePuzzleView = (FreePuzzleView) findViewById(R.id.freepuzzleview_sticker);
		freePuzzleView.setTouchListener(new StickerPuzzleOperations(
				this));
	}

	/**
	 * Does nothing until initPlayer has built the player and clip manager. The time argument only
	 * chooses the clip. The source offset comes from the player's current render time minus the
	 * clip's global start plus its trim start. For example, render 12.0 s, clip start 10.0 s and
	 * trim 1.5 s give 3.5 s.
	 */
	void playClipAtTime(float time) {
		if (glView == null || clipManager == null)
			return;
		int clipIndex = clipManager.getMediaClipIndexByTime(time);
		ArrayList<MediaClipEntity> clips = clipManager.getFxMediaDatabase()
				.getClipList();
		if (clips != null) {
			EdLog.logInfo(
					"ClearVideoPath",
					"EditorActivityStatesEntity.FX_STATE_PLAY_VIDEO_PREPARED tmp_cur_clip_index:"
							+ clipIndex);
			MediaClipEntity curMediaClip = clips.get(clipIndex);
			if (curMediaClip.type != MediaType.Image) {
				float trimStart = glView.getRenderTime()
						- curMediaClip.gVideoClipStartTime + curMediaClip.trimStartTime;
				EdLog.logInfo(logTag, "prepared===" + glView.getRenderTime() + "==="
						+ curMediaClip.gVideoClipStartTime + "==="
						+ curMediaClip.trimStartTime);
				// A seek is posted only beyond 0.1 s into the source. In both cases resume is
				// posted 250 ms later, after the seek runnable.
				if (trimStart > 0.1) {
					handler.postDelayed(new StickerSeekVideoRunnable(
							this, trimStart), 250);
				}

				handler.postDelayed(new StickerResumeRunnable(
						this), 250);
			}
		}
	}

	/**
	 * Moves the floating tip by a drag delta and reapplies its window layout. It does nothing when
	 * no tip is shown.
	 */
	private void moveTipsView(int x, int y) {
		if (tipsView != null) {
			tipsLayoutParams.alpha = 1.0f;
			tipsLayoutParams.x += x;
			tipsLayoutParams.y += y;
			windowManager.updateViewLayout(tipsView, tipsLayoutParams);
		}
	}

	/**
	 * Finds a free slot starting at the current render time, then adds the sticker. The default
	 * length is 2 s. The end is clamped to 1 ms before the next sticker's start or to
	 * maxRenderTime, and a slot shorter than 0.5 s is refused with a toast. For example, start 3.0
	 * with the next sticker at 4.2 gives an end of 4.199. If the next sticker starts at 3.3, the
	 * 0.3 s gap is refused.
	 */
	void addStickerAtRenderTime(int stickerType, String stickerText,
			String imagePath, int targetWidth) {
		stickerStartTime = glView.getRenderTime();
		if (mediaDatabase.getStickerList().size() != 0) {
			// The list is walked in stored order, and each entry is compared with the one after
			// it. The code therefore relies on stickers being kept in start-time order.
			for (int i = 0, count = mediaDatabase.getStickerList().size(); i < count; i++) {
				FxStickerEntity startSticker = mediaDatabase.getStickerList().get(
						i);
				// The start falls before this sticker's end. It succeeds only if this sticker
				// begins at least 0.5 s later; starting inside a sticker or too close to it is
				// refused.
				if (stickerStartTime <= startSticker.endTime) {
					if ((startSticker.startTime - stickerStartTime) >= 0.5f) {
						stickerEndTime = stickerStartTime + 2.0f;
						if (stickerEndTime > startSticker.startTime) {
							stickerEndTime = startSticker.startTime - 0.001f;
						}
						break;
					} else {
						EdToast.showToast(
								R.string.timeline_not_space);
						return;
					}
				} else {
					// Past the end of the last sticker, the slot runs to the end of the timeline
					// and is clamped to maxRenderTime.
					if (i + 1 == count) {
						stickerEndTime = stickerStartTime + 2.0f;
						if (stickerEndTime > maxRenderTime) {
							stickerEndTime = maxRenderTime;
						}
						if (stickerEndTime - stickerStartTime < 0.5f) {
							EdToast.showToast(
									R.string.timeline_not_space);
							return;
						}
						break;
					} else {
						FxStickerEntity endSticker = mediaDatabase.getStickerList().get(
								i + 1);
						// Past the next sticker as well, so move on to the pair after it.
						if (stickerStartTime > endSticker.endTime) {
							continue;
						} else {
							if ((endSticker.startTime - stickerStartTime) >= 0.5f) {
								stickerEndTime = stickerStartTime + 2.0f;
								if (stickerEndTime > endSticker.startTime) {
									stickerEndTime = endSticker.startTime - 0.001f;
								}
								break;
							} else {
								EdToast.showToast(
										R.string.timeline_not_space);
								return;
							}

						}
					}
				}
			}
		} else{
			// With no stickers, a timeline of 2 s or less ends the slot at maxRenderTime. For
			// example, max 5.0 and start 4.7 clamp the end to 5.0, and the 0.3 s length is
			// refused.
			if (maxRenderTime <= 2.0f) {
				stickerEndTime = maxRenderTime;
			} else {
				stickerEndTime = stickerStartTime + 2.0f;
				if (stickerEndTime > maxRenderTime) {
					stickerEndTime = maxRenderTime;
				}
			}
			if (stickerEndTime - stickerStartTime < 0.5f) {
				EdToast.showToast(
						R.string.timeline_not_space);
				return;
			}
			// Creates the token list for the very first sticker. When stickers already exist,
			// initStickerView has already created it.
			freePuzzleView.setTokenList("FreePuzzleViewFxStickerEntity");
			EdLog.logInfo("FreeCell",
					"RenderTime=" + stickerEndTime);
		}
		// The puzzle view has no center yet, so use the last known one
		if (freePuzzleView.centerX == 0 && freePuzzleView.centerY == 0) {
			EdLog.logDebug("xxw2",
					"addStickerMethod centerX:" + freePuzzleView.centerX + "  | centerY:"
							+ freePuzzleView.centerY);
			EdLog.logDebug("xxw2",
					"addStickerMethod centerTmpX:" + FreePuzzleView.lastCenterX + "  | centerTmpY:"
							+ FreePuzzleView.lastCenterY);
			freePuzzleView.setCenter(FreePuzzleView.lastCenterX, FreePuzzleView.lastCenterY);
			isCentered = true;
		}

		addSticker(stickerType, stickerText, imagePath, targetWidth);
	}
	/**
	 * Requests a square crop at 300×300 JPEG, written to the URI from getCropOutputUri. The result
	 * comes back as request code 20. If storage is not mounted, the output extra is null.
	 */
	private void startCropImage(Uri imageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				getCropOutputUri(imageUri));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, 20);
	}

	/**
	 * Builds the popup once and reuses it on later calls. Its height is three fifths of the screen
	 * width plus the tab height; for example, 1080 px wide gives 648 px plus the tab. Width -1 is
	 * MATCH_PARENT.
	 */
	void showEmojiPopup(View anchor) {
		if (emojiPopup == null) {
			LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout stickerLayout = (RelativeLayout) localLayoutInflater
					.inflate(R.layout.layout_sticker_popupwindow, null);
			emojiView = new EmojiView(this);
			stickerLayout.addView(emojiView);
			emojiView.setEventListener(this);
			emojiView.setScreenWidth(screenWidth);

			int height = (screenWidth * 3) / 5
					+ getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);
			emojiPopup = new PopupWindow(stickerLayout, -1, height);
			emojiPopup
					.setOnDismissListener(new StickerDismissListener(
							this));
		}

		emojiPopup.setAnimationStyle(R.style.sticker_popup_animation);
		emojiPopup.setFocusable(true);
		emojiPopup.setOutsideTouchable(true);
		// A transparent background drawable, used together with focusable and outside-touchable
		// settings on the popup.
		ColorDrawable localColorDrawable = new ColorDrawable(0);
		emojiPopup.setBackgroundDrawable(localColorDrawable);
		emojiPopup.showAtLocation(anchor, 80, 0, 0);
	}

	/**
	 * Shows a preview of a sticker as an overlay window that cannot be touched or focused, at the
	 * given offsets; any earlier tip is removed first. The map's "type" and "emoji" entries choose
	 * the display. Type 0 and unknown types use the drawable "emoji"+path. Type 1 uses a file,
	 * shown as a GIF when the extension is gif. Type 2 with a "t0" prefix strips the prefix and
	 * uses the drawable, so "t012" becomes "emoji12"; otherwise it behaves like type 1.
	 */
	private void showStickerTips(Map<String, Object> curMap, int xOffset,
			int yOffset) {
		removeTips();

		tipsLayoutParams = new WindowManager.LayoutParams();
		tipsLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		tipsLayoutParams.x = xOffset;
		tipsLayoutParams.y = yOffset;

		int width = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizew);
		int height = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizeh);
		tipsLayoutParams.width = width;
		tipsLayoutParams.height = height;
		tipsLayoutParams.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		tipsLayoutParams.format = PixelFormat.TRANSLUCENT;
		tipsLayoutParams.windowAnimations = 0;
		tipsView = LayoutInflater.from(this).inflate(
				R.layout.popup_sticker_tips, null);
		ImageView imageView = (ImageView) tipsView
				.findViewById(R.id.popup_sticker_view);
		GifView gifView = (GifView) tipsView
				.findViewById(R.id.popup_sticker_gif_view);
		int size = getResources().getDimensionPixelSize(R.dimen.pop_sticker_size);
		gifView.setShowDimension(size, size);
		gifView.setGifImageType(GifImageType.COVER);

		int stickerType = (Integer) curMap.get("type");
		String stickerPath = (String) curMap.get("emoji");

		try {
			// 0: drawable resource, 1: bitmap file, 2: gif file
			int displayType;
			if (stickerType == 0) {
				displayType = 0;
			} else if (stickerType == 1) {
				String suffix = stickerPath.substring(stickerPath
						.lastIndexOf(".") + 1);
				if ("gif".equalsIgnoreCase(suffix)) {
					gifInputStream = new FileInputStream(stickerPath);
					displayType = 2;
				} else {
					displayType = 1;
				}
			} else if (stickerType == 2) {
				if ("t0".equals(stickerPath.substring(0, 2))) {
					stickerPath = stickerPath.substring(2);
					displayType = 0;
				} else {
					String suffix = stickerPath.substring(stickerPath
							.lastIndexOf(".") + 1);
					if ("gif".equalsIgnoreCase(suffix)) {
						gifInputStream = new FileInputStream(stickerPath);
						displayType = 2;
					} else {
						displayType = 1;
					}
				}
			} else {
				displayType = 0;
			}
			// Display 0 and 1 use the ImageView, and display 2 uses the GifView with the stream
			// that removeTips later closes.
			if (displayType < 2) {
				imageView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.GONE);
				if (displayType == 0) {
					imageView.setImageResource(getDrawableId("emoji"
							+ stickerPath));
				} else {
					imageView.setImageBitmap(BitmapFactory
							.decodeFile(stickerPath));
				}
			} else {
				imageView.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);
				gifInputStream = new FileInputStream(stickerPath);
				gifView.setGifImage(gifInputStream);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		windowManager.addView(tipsView, tipsLayoutParams);
	}

	/**
	 * With isModified false, the original sticker list is put back. It stops the player, removes
	 * the GL view and unbinds both services before returning. The text and draw flags are always
	 * sent as true; only the sticker flag carries isModified.
	 */
	void exitToEditor(boolean isModified) {
		if (!isModified)
			mediaDatabase.setStickerList(originalStickerList);
		if (glView != null) {
			glView.stopPins();
		}
		glContainer.removeAllViews();
		unbindServices();
		final Intent data = new Intent(this, EditorActivity.class);
		data.putExtra("serializableData", mediaDatabase);
		data.putExtra("glWidthConfig", glWidth);
		data.putExtra("glHeightConfig", glHeight);
		data.putExtra("isConfigTextEditor", true);
		data.putExtra("isConfigStickerEditor", isModified);
		data.putExtra("isConfigDrawEditor", true);
		setResult(7, data);
		finish();
	}

	/**
	 * When external storage is mounted, it creates the user sticker directory and names the output
	 * "sticker" plus a yyyyMMddHHmmss stamp plus the source's extension, or png when there is
	 * none. It also records userStickerFilePath and lastImageUri for the crop result. It returns
	 * null without touching those fields when storage is unavailable.
	 */
	private Uri getCropOutputUri(Uri imageUri) {
		Uri cropOutputUri= null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sd = new File(userStickerDirPath);
			if (!sd.exists()) {
				sd.mkdirs();
			}
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String timeStamp = timeStampFormat.format(new Date());
			String stickerName = UriUtils.uriToSdcardPath(imageUri);
			if (TextUtils.isEmpty(stickerName)) {
				stickerName = UriUtils.queryDataPath(context, imageUri);
			}
			String extension = FileUtils.getFileExtension(stickerName);
			if (TextUtils.isEmpty(extension)) {
				extension = "png";
			}
			stickerName = "sticker" + timeStamp + "." + extension;
			userStickerFilePath = userStickerDirPath + stickerName;
			userStickerFile = new File(userStickerFilePath);
			lastImageUri = Uri.fromFile(userStickerFile);
			cropOutputUri = lastImageUri;
		} else {
			cropOutputUri = null;
		}
		return cropOutputUri;
	}

	/**
	 * The first call selects through the timeline. If the stored renderTime sits exactly on that
	 * sticker's end, it is moved 1 ms forward and the sticker is looked up again; at the end of
	 * the timeline it is moved 1 ms back instead. For example, renderTime 4.0 with an end of 4.0
	 * and max 10.0 becomes 4.001, and the lookup is at 4001 ms. Later calls only look up the time
	 * in milliseconds.
	 */
	FxStickerEntity findStickerForRenderTime(float time) {
		Log.i(logTag, "====>findStickerEntityForRenderTime");
		FxStickerEntity sticker = null;
		if (firstLookup) {
			firstLookup = false;
			sticker = timelineView.selectStickerAt(true, time);
			if (sticker != null && renderTime == sticker.endTime) {
				if (renderTime < maxRenderTime) {
					renderTime += 0.001f;
					glView.setRenderTime(renderTime);
					Log.i(logTag, "editorRenderTime=" + renderTime);
					sticker = timelineView
							.getStickerAtMsec((int) (renderTime*1000));
				} else {
					renderTime -= 0.001f;
					Log.i(logTag, "editorRenderTime=" + renderTime);
					glView.setRenderTime(renderTime);
				}
			}
		} else {
			sticker = timelineView.getStickerAtTime((int) (time*1000));
		}
		return sticker;
	}

	/**
	 * Restarts playback on each service already held and binds any that is missing.
	 */
	final synchronized void bindClipServices() {
		if (audioService != null) {
			audioService.startPlay();
		} else {
			bindAudioService();
		}
		if (voiceService != null) {
			voiceService.startPlay();
		} else {
			bindVoiceService();
		}
	}

	/**
	 * Ignored while playing or while seekOffset is 0. Converts the timeline position to seconds.
	 * For video clips it also seeks the decoder to the trim start plus the offset into the clip,
	 * plus 10 ms, but only past 0.1 s. For example, 12500 ms with a clip start of 10.0 s and a
	 * trim of 1.0 s gives seekVideo(3510).
	 */
	private void seekRenderTimeMs(int offsetMs) {
		if (glView.isPlaying() || seekOffset == 0) {
			return;
		}
		if (offsetMs == seekOffset) {
			offsetMs = offsetMs - 1;
		}
		float seekTime = offsetMs / 1000.0f;
		glView.setRenderTime(seekTime);
		ArrayList<MediaClipEntity> curclist = clipManager
				.getFxMediaDatabase().getClipList();
		if (curclist != null) {
			int curClipIndex = clipManager
					.getMediaClipIndexByTime(seekTime);
			MediaClipEntity curMediaClip = curclist.get(curClipIndex);
			if (curMediaClip.type == MediaType.Video) {
				float clipOffset = seekTime - curMediaClip.gVideoClipStartTime;
				float trimStart = curMediaClip.trimStartTime + clipOffset;
				if (trimStart > 0.1) {
					glView.seekVideo((int) (trimStart * 1000.0f) + 10);
				}
			}
		}
	}

	/**
	 * Shows delete when a sticker is selected and add otherwise. The first call also enables add,
	 * which initViews disabled.
	 */
	void updateStickerButtons(FxStickerEntity selected) {
		if (selected != null) {
			addStickerButton.setVisibility(View.GONE);
			deleteStickerButton.setVisibility(View.VISIBLE);
		} else {
			addStickerButton.setVisibility(View.VISIBLE);
			deleteStickerButton.setVisibility(View.GONE);
		}
		if (!addStickerButton.isEnabled()) {
			addStickerButton.setEnabled(true);
		}
	}

	/**
	 * Acts only when a sticker is selected. When the call does not come from the puzzle view, it
	 * also removes the puzzle view's current token. Afterwards it reselects whatever sticker lies
	 * at the render time and sends message 33, the same message the touch and drag callbacks send.
	 */
	void deleteSelectedSticker(boolean isSelectFreePuzzleView) {
		if (selectedSticker != null) {
			mediaDatabase.deleteSticker(selectedSticker);
			selectedSticker = null;
			if (!isSelectFreePuzzleView) {
				if (freePuzzleView.getTokenList() != null) {
					TextSticker token = freePuzzleView
							.getTokenList().getCurrentToken();
					if (token != null) {
						freePuzzleView.getTokenList().removeToken(token);
						freePuzzleView.setIsDrawShowAll(false);
					}
				}
			}
			timelineView.resetSticker(currentSticker);
			currentSticker = timelineView.selectStickerAt(false,
					glView.getRenderTime());
			updateStickerButtons(currentSticker);
			Message msg = new Message();
			msg.what = 33;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns false when the type is not positive and there is no image, or when the database does
	 * not create the sticker. It returns true even if the timeline refuses the selection, in which
	 * case only a toast is shown. The slot must already be set by addStickerAtRenderTime.
	 */
	boolean addSticker(int stickerType, String stickerText,
			String imagePath, int targetWidth) {
		if (stickerType <= 0 && imagePath == null) {
			return false;
		}
		selectedSticker = null;
		freePuzzleView.setVisibility(View.VISIBLE);
		freePuzzleView.setIsDrawShow(true);
		// The border is a square at the origin. A positive targetWidth is used as the side.
		// Otherwise the side is 128 × (glWidth/720), multiplied by the first getImageInfo value
		// divided by 200, but never by less than 1. For example, glWidth 1080 and a value of 400
		// give 2 × 128 × 1.5 = 384.
		int[] border = new int[4];
		border[0] = 0;
		border[1] = 0;
		if (targetWidth > 0) {
			border[2] = targetWidth;
		} else {
			float scale = 1.0f;
			if (imagePath != null) {
				scale = GraphicUtil.getImageInfo(imagePath)[0] / 200.0f;
				if (scale < 1.0f) {
					scale = 1.0f;
				}
			}
			border[2] = (int) (scale * 128.0f * (glWidth / 720.0f));
		}
		border[3] = border[2];

		TextSticker token = freePuzzleView.addTextCell("s", border, true);
		RectF rect = token.getTextBounds();
		// The token's bounds height is passed for both width and height, and the sticker is
		// centered in the preview. The defaultRotation and defaultScale fields, still -1, are
		// passed as well.
		selectedSticker = mediaDatabase.addSticker(imagePath,
				stickerType, stickerText, stickerStartTime, stickerEndTime,
				glWidth / 2, glHeight / 2, rect.bottom - rect.top, rect.bottom - rect.top, 0,
				border, defaultRotation, this.defaultScale,glWidth,glHeight);
		if (selectedSticker == null) {
			return false;
		}
		freePuzzleView
				.setMoveListener(new StickerSelectCallback(
						this));
		// The token's visible range is set in milliseconds, matching the slot chosen for this
		// sticker.
		token.setLocation((int) (stickerStartTime * 1000),
				(int) (stickerEndTime * 1000));
		token.setTransformCallback(new StickerMatrixListener(
				this, token));
		if (timelineView.selectSticker(selectedSticker)) {
			currentSticker = selectedSticker;
			updateStickerButtons(selectedSticker);
			if (PrefsHelper.shouldShowPreviewStickerDragAxisTip(this)) {
				timelineView.postDelayed(new StickerTipRunnable(
						this), popupDelayMs);
			}
		} else {
			EdToast.showToast(R.string.timeline_not_space);
		}
		return true;
	}

	/**
	 * Binds with BIND_AUTO_CREATE only when no service is held; otherwise it restarts playback.
	 */
	private synchronized void bindAudioService() {
		if (audioService != null) {
			audioService.startPlay();
		} else {
			Intent bindIntent = new Intent(context, AudioClipService.class);
			bindService(bindIntent, audioConnection, BIND_AUTO_CREATE);
		}
	}

	/**
	 * Sets the render time and, for video clips, seeks to the offset inside the clip plus its trim
	 * start in milliseconds. For example, 7.25 s in a clip shown from 5.0 s with a 300 ms trim
	 * gives 2550.
	 */
	private void seekClipAt(float seekTo) {
		glView.setRenderTime(seekTo);
		int cur = clipManager.getMediaClipIndexByTime(seekTo);
		MediaClip curNow = mediaDatabase.getClip(cur);
		if (curNow != null && curNow.mediaType == VideoEditData.VIDEO_TYPE) {
			float startTime = clipManager.getDisplayClipStartTime(cur);
			int mi = (int) (1000 * (seekTo - startTime))
					+ curNow.getTrimStartTime();
			glView.seekVideo(mi);
		}
	}

	private synchronized void bindVoiceService() {
		if (voiceService != null) {
			voiceService.startPlay();
		} else {
			Intent bindIntent = new Intent(context, VoiceClipService.class);
			bindService(bindIntent, voiceConnection, BIND_AUTO_CREATE);
		}
	}

	/**
	 * Exceptions are printed and not rethrown, so exitToEditor still finishes if unbinding fails.
	 */
	private synchronized void unbindAudioService() {
		try {
			if (audioService != null) {
				audioService.stopPlay();
				unbindService(audioConnection);
				audioService = null;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private synchronized void unbindVoiceService() {
		try {
			if (voiceService != null) {
				voiceService.stopPlay();
				unbindService(voiceConnection);
				voiceService = null;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	final synchronized void bindServices() {
		bindAudioService();
		bindVoiceService();
	}

	private synchronized void unbindServices() {
		unbindAudioService();
		unbindVoiceService();
	}

	/**
	 * Pauses without unbinding, so bindClipServices can later resume with startPlay.
	 */
	final synchronized void pauseServices() {
		if (audioService != null) {
			audioService.pausePlay();
		}
		if (voiceService != null) {
			voiceService.pausePlay();
		}
	}

	/**
	 * Opened in showStickerTips for GIF tips and closed in removeTips.
	 */
	private InputStream gifInputStream = null;

	/**
	 * Centers the tip horizontally over the pressed emoji and places it above the item. The item's
	 * window y is shifted by the screen height minus the popup height. For example, item x 200,
	 * item width 100 and tip width 160 give x = 200 - 80 + 50 = 170.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.i(logTag, "onLong===>" + position);
		// The item's data map is stored as a view tag keyed by the item's own id.
		@SuppressWarnings("unchecked")
		Map<String, Object> curMap = (Map<String, Object>) view
				.getTag(view.getId());
		ImageView imageView = (ImageView) view
				.findViewById(R.id.iv_emoji_item);
		int[] location = new int[2];
		imageView.getLocationInWindow(location);
		int height = (screenWidth * 3) / 5
				+ getResources().getDimensionPixelSize(R.dimen.emoji_tab_height);
		int height2 = screenHeight - height;
		int width = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizew);
		int height3 = getResources().getDimensionPixelSize(R.dimen.pop_sticker_sizeh);
		Log.i(logTag, "1-locs===>" + location[0] + "===" + location[1] + "---"
				+ imageView.getWidth() + "--" + width);
		showStickerTips(curMap, location[0] - width / 2 + imageView.getWidth()
						/ 2, location[1] - height3 + height2);
	}

	/**
	 * Pausing happens only during playback. Leaving show-all drawing off happens on every touch.
	 */
	@Override
	public void onTouchDown(StickerTimelineView touch) {
		if (glView.isPlaying()) {
			glView.pausePlayback();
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

	/**
	 * Defers the token handling to the handler.
	 */
	public void onTokenSelected(TextSticker token) {
		handler.post(new StickerCellRunnable(
				this, token));
	}

	/**
	 * Always closes the emoji popup. When the flag is true, "1" opens the camera, "2" the gallery,
	 * and "3" asks the preview to capture a frame and shows a loading toast. Each choice logs an
	 * analytics event, and any other string is ignored.
	 */
	@Override
	public void onResult(Boolean paramBoolean, String paramString1,
			int paramInt) {
		if (emojiPopup != null && emojiPopup.isShowing()) {
			emojiPopup.dismiss();
		}
		if (paramBoolean) {
			if (paramString1.equals("1")) {
				com.umeng.analytics.MobclickAgent.onEvent(context, "STICKER_CLICK_TAKE_PICTURE");
				startCameraCapture();
			} else if (paramString1.equals("2")) {
				com.umeng.analytics.MobclickAgent.onEvent(context, "STICKER_CLICK_SELECT_PICTURE");
				pickImageFromGallery();
			} else if (paramString1.equals("3")) {

				com.umeng.analytics.MobclickAgent.onEvent(context, "STICKER_CLICK_DRAW_PICTURE");
				VideoPreviewView.captureRequested = true;
				EdToast.showToast(getResources().getString(R.string.loading));
			}
		}
	}

	/**
	 * The result comes back as request code 21. The output extra is null when storage is not
	 * mounted.
	 */
	private void startCameraCapture() {
		Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		localIntent.putExtra("output", getCameraOutputUri());
		startActivityForResult(localIntent, 21);
	}

	/**
	 * Each capture overwrites the same temp.png. tempImageUri is what the camera result sends on
	 * to cropping.
	 */
	private Uri getCameraOutputUri() {
		Uri cameraOutUri = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sd = new File(tempDirPath);
			if (!sd.exists()) {
				sd.mkdirs();
			}
			tempImagePath = tempDirPath + "temp.png";
			tempImageFile = new File(tempImagePath);
			lastImageUri = Uri.fromFile(tempImageFile);
			tempImageUri = lastImageUri;
			cameraOutUri = lastImageUri;
		} else {
			cameraOutUri = null;
			EdToast.showToast(getResources()
					.getString(R.string.unvailable_sd),
					-1, 1);
		}

		return cameraOutUri;
	}

	/**
	 * The result comes back as request code 22, and its URI is then cropped. The chooser title is
	 * a literal string.
	 */
	private void pickImageFromGallery() {
		Intent localIntent = new Intent("android.intent.action.GET_CONTENT");
		localIntent.addCategory("android.intent.category.OPENABLE");
		localIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(localIntent, "\u9009\u62e9\u56fe\u7247"),
				22);
	}

	/**
	 * The ids must match those removed in unregisterEmojiActions, or the listener stays registered
	 * after onDestroy.
	 */
	private void registerEmojiActions() {
		ActionBus.getInstance().register("ACTION_ID_EMOJI_ADD",
				emojiActionListener);
		ActionBus.getInstance().register("ACTION_ID_EMOJI_DELETE",
				emojiActionListener);
		ActionBus.getInstance().register("ACTION_ID_EMOJI_UPDATE",
				emojiActionListener);
		ActionBus.getInstance().register("ACTION_ID_EMOJI_SORT",
				emojiActionListener);
		ActionBus.getInstance().register("ACTION_ID_CAPTUREVIDEO",
				emojiActionListener);
	}

	private void unregisterEmojiActions() {
		ActionBus.getInstance().unregister("ACTION_ID_EMOJI_ADD",
				emojiActionListener);
		ActionBus.getInstance().unregister("ACTION_ID_EMOJI_DELETE",
				emojiActionListener);
		ActionBus.getInstance().unregister(
				"ACTION_ID_EMOJI_UPDATE",
				emojiActionListener);
		ActionBus.getInstance().unregister("ACTION_ID_EMOJI_SORT",
				emojiActionListener);
		ActionBus.getInstance().unregister("ACTION_ID_CAPTUREVIDEO",
				emojiActionListener);
	}

	/**
	 * The argument is a pixel offset, which pxToMsec turns into milliseconds before the label is
	 * updated and the preview seeks. A trans-only index other than -1 is reset to -1.
	 */
	@Override
	public void onTimelineChanged(int mseconds) {
		int milliSecond = timelineView.pxToMsec((float) mseconds);
		EdLog.logInfo(logTag, "================>" + milliSecond);
		seekView.setText(SystemUtility.getTimeMinSecFormt(milliSecond));
		seekRenderTimeMs(milliSecond);
		if (glView.getAllTransOnlyShowIndex() != -1) {
			glView.setAllTransOnlyShowIndex(-1);
		}
	}

	/**
	 * which 0 moves the start handle, and any other value moves the end. The millisecond position
	 * is copied into seconds, so 2500 becomes 2.5.
	 */
	@Override
	public void onStickerDragEnd(int which, FxStickerEntity sticker) {
		if (which == 0) {
			if (selectedToken != null) {
				selectedToken.setLocation(sticker.gVideoStartTime,
						sticker.gVideoEndTime);
			}

			sticker.startTime = sticker.gVideoStartTime / 1000.0f;
		} else {
			if (selectedToken != null) {
				selectedToken.setLocation(sticker.gVideoStartTime,
						sticker.gVideoEndTime);
			}

			sticker.endTime = sticker.gVideoEndTime / 1000.0f;
		}
	}

	/**
	 * Drags the tip by the raw movement since the last event and resets the reference point after
	 * each move. Lifting or cancelling removes the tip.
	 */
	@Override
	public void onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartRawX = (int) event.getRawX();
			touchStartRawY = (int) event.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int xc_touch = (int) event.getRawX();
			int yc_touch = (int) event.getRawY();
			int x_move = xc_touch - touchStartRawX;
			int y_move = yc_touch - touchStartRawY;
			moveTipsView(x_move, y_move);
			touchStartRawX = (int) event.getRawX();
			touchStartRawY = (int) event.getRawY();
			break;
		}
		case MotionEvent.ACTION_UP:
			Log.i(logTag, "ACTION_UP");
			removeTips();
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i(logTag, "ACTION_CANCEL");
			removeTips();
			break;

		default:
			break;
		}
	}

	/**
	 * Removing the window before clearing tipsView keeps later calls from removing it twice. The
	 * GIF stream is closed but not set to null.
	 */
	private void removeTips() {
		if (tipsView != null) {
			windowManager.removeView(tipsView);
			tipsView = null;
		}
		if (gifInputStream != null) {
			try {
				gifInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Recreates a token for every stored sticker. A border that is not a square at the origin is
	 * reset to 128 × glWidth/720, which is 128 at glWidth 720. Each sticker's saved matrix values
	 * are applied back to its token. Afterwards the sticker at the render time is selected and
	 * shown. The buttons refresh even when the list is empty.
	 */
	final void initStickerView() {
		// The puzzle view has no center yet, so use the last known one
		if (freePuzzleView.centerX == 0 && freePuzzleView.centerY == 0) {
			EdLog.logDebug("xxw2",
					"initStickerFreePuzzleView centerX:" + freePuzzleView.centerX + "  | centerY:"
							+ freePuzzleView.centerY);
			EdLog.logDebug("xxw2",
					"initStickerFreePuzzleView centerTmpX:" + FreePuzzleView.lastCenterX + "  | centerTmpY:"
							+ FreePuzzleView.lastCenterY);
			freePuzzleView.setCenter(FreePuzzleView.lastCenterX, FreePuzzleView.lastCenterY);
			isCentered = true;
		}
		if (mediaDatabase.getStickerList().size() > 0) {
			freePuzzleView.setTokenList("FreePuzzleViewFxStickerEntity");

			for (FxStickerEntity sticker : mediaDatabase.getStickerList()) {
				if (0 != sticker.border[0] || 0 != sticker.border[1]
						|| sticker.border[2] != sticker.border[3]) {
					// Reset borders that are not a square at the origin
					sticker.border[0] = 0;
					sticker.border[1] = 0;
					sticker.border[2] = (int) (128 * (glWidth / 720f));
					sticker.border[3] = sticker.border[2];
				}

				TextSticker token = freePuzzleView.addTextCell("s", sticker.border,
						true);
				freePuzzleView
						.setMoveListener(new StickerCellCallback(
								this));
				token.setLocation((int) (sticker.startTime * 1000),
						(int) (sticker.endTime * 1000));
				token.setTransformCallback(new EmptyStickerMatrixListener(
						this));
				freePuzzleView.setResetLayout(false);
				freePuzzleView.setBorder(sticker.border);
				token.setHidden(false);
				// A non-zero rotate_init is copied into the token's translateY and the token is
				// marked inactive.
				if (sticker.rotate_init != 0) {
					token.translateY = sticker.rotate_init;
					token.active = false;
				}
				Matrix matrix = new Matrix();
				matrix.setValues(sticker.matrix_value);
				token.setMatrix(matrix);
			}
			final float renderTime = glView.getRenderTime();
			selectedSticker = findStickerForRenderTime(renderTime);
			if (selectedSticker != null) {
				freePuzzleView.getTokenList().selectTokenAt(1,
						(int) (renderTime * 1000));
				handler.post(new StickerShowThread(
						this));
			}
		}
		updateStickerButtons(selectedSticker);
	}

	/**
	 * Maps the selected sticker's saved position from the view size it was edited in to the
	 * current preview size; a saved size of 0 means the current size. For example, edited at
	 * 720×1280 and shown at 1080×1920, the scale is 1.5 and (360,640) becomes (540,960).
	 */
	final void updateStickerLayout() {
		TextSticker token = freePuzzleView.getTokenList()
				.getCurrentToken();
		if (token != null) {
			if (selectedSticker == null)
				return;
			float posX = selectedSticker.stickerPosX;
			float posY = selectedSticker.stickerPosY;
			float fromWidth = selectedSticker.stickerModifyViewWidth;
			if (fromWidth == 0) {
				fromWidth = glWidth;
			}
			float fromHeight = selectedSticker.stickerModifyViewHeight;
			if (fromHeight == 0) {
				fromHeight = glHeight;
			}
			float scaleX = glWidth / fromWidth;
			float scaleY = glHeight / fromHeight;
			float minScale = Math.min(scaleX, scaleY);
			posX = glWidth * posX / fromWidth;
			posY = glHeight * posY / fromHeight;
			PointF centerTokenPoint = token.getMappedCenter();
			boolean bNeedApply = false;
			// Centers are compared as integers, so differences below a pixel do not trigger a
			// move.
			if ((int) centerTokenPoint.x != (int) posX
					|| (int) centerTokenPoint.y != (int) posY) {
				bNeedApply = true;
				freePuzzleView.moveCellTo(posX, posY);
			}
			if (minScale != 1f) {
				bNeedApply = true;
				freePuzzleView.scaleAndRotateCell(minScale, minScale, 0);
			}
			// The sticker's size and position are rewritten only when its saved view size differs.
			// The token matrix is always copied back once anything was applied.
			if (bNeedApply) {
				if (selectedSticker.stickerModifyViewWidth != glWidth
						|| selectedSticker.stickerModifyViewHeight != glHeight) {
					selectedSticker.stickerWidth = selectedSticker.stickerWidth
							* minScale;
					selectedSticker.stickerHeight = selectedSticker.stickerHeight
							* minScale;
					selectedSticker.stickerModifyViewWidth = glWidth;
					selectedSticker.stickerModifyViewHeight = glHeight;
					selectedSticker.stickerPosX = posX;
					selectedSticker.stickerPosY = posY;
				}
				token.getMatrix().getValues(selectedSticker.matrix_value);
			}
		}
	}

	/**
	 * Both still -1 when passed to the database by addSticker.
	 */
	float defaultRotation = -1;
	float defaultScale = -1;

	/**
	 * Only RESULT_OK is handled. Gallery (22) and camera (21) results go to cropping. A crop (20)
	 * with data adds the cropped file as a sticker and to the emoji view's user list. Code 51 adds
	 * the "draw_sticker_path" image at screen width.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EdLog.logInfo(logTag, "onActivityResult===========");
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				if (data != null && data.getData() != null) {
					startCropImage(data.getData());
				}
				break;
			case 21:
				if (tempImageUri != null) {
					startCropImage(tempImageUri);
				}
				break;
			case 20:
				if (lastImageUri != null && data!=null) {
					stickerChanged = true;
					if(!TextUtils.isEmpty(userStickerFilePath))
					{
						addStickerAtRenderTime(0, "UserAddSticker" , userStickerFilePath, 0);	
						if(emojiView!= null){
							emojiView.addUserSticker(userStickerFilePath, 3);
						}
					}
				}
				break;
			case 51:
				if (data != null) {
					stickerChanged = true;
					addStickerAtRenderTime(0, "UserAddSticker" , data.getStringExtra("draw_sticker_path"), screenWidth);
					if(emojiView!= null){
						emojiView.addUserSticker(data.getStringExtra("draw_sticker_path"), 3);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaces any earlier player, sizes the GL view and preview container to glWidth×glHeight,
	 * then starts the clip manager. clipManager is set to null just before the check, so the setup
	 * block runs on every call.
	 */
	private void initPlayer() {
		if (glView != null) {
			glContainer.removeView(glView);
			glView = null;
		}

		FxManager.init();
		clipManager = null;
		glView = new VideoPreviewView(this, handler);
		RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(glWidth, glHeight);
		glView.setLayoutParams(layoutParams);
		FxManager.setSize(glWidth, glHeight);
		glView.setVisibility(View.VISIBLE);
		glContainer.removeAllViews();
		glContainer.addView(glView);
		glContainer.setVisibility(View.VISIBLE);
		freePuzzleView.setVisibility(View.VISIBLE);
		commonPreviewContainer.setLayoutParams(new FrameLayout.LayoutParams(glWidth, glHeight,Gravity.CENTER));
		EdLog.logInfo("StickerActivity", "StickerActivity: 1:" + commonPreviewContainer.getWidth()
				+ "-" + commonPreviewContainer.getHeight());
		EdLog.logInfo("StickerActivity", "StickerActivity: 2:" + glContainer.getWidth() + "-"
				+ glContainer.getHeight());
		EdLog.logInfo("StickerActivity", "StickerActivity: 3:" + freePuzzleView.getWidth() + "-"
				+ freePuzzleView.getHeight());
		EdLog.logInfo("OpenGL", "changeGlViewSizeDynamic width:" + glWidth + " height:" + glHeight);
		if (clipManager == null) {
			// Render time and seek range must be set before TimelineDataManager is built on this
			// player. Message 8 and the duration runnable follow through the handler.
			glView.setRenderTime(renderTime);
			glView.setSeekRange(clipIndex, clipIndex + 1);
			clipManager = new TimelineDataManager(this, glView,
					handler);
			Message msg = new Message();
			msg.what = 8;
			handler.sendMessage(msg);
			handler.post(new StickerDurationRunnable(
					this));
		}
	}

	/**
	 * Last raw touch point; onTouch uses it to compute drag deltas for the tip.
	 */
	private int touchStartRawX = 0;
	private int touchStartRawY = 0;

	/**
	 * Reads the screen size, the database, the preview size, the render time and the clip index.
	 * It starts StickerListLoadThread, then binds the views and registers the emoji actions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		setContentView(R.layout.activity_conf_sticker);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Intent intent = getIntent();
		mediaDatabase = (MediaDatabase) intent
				.getSerializableExtra("serializableData");

		glWidth = intent.getIntExtra("glWidthEditor", screenWidth);
		glHeight = intent.getIntExtra("glHeightEditor",screenWidth);
		renderTime = intent.getFloatExtra("editorRenderTime", 0);
		clipIndex = intent.getIntExtra("editorClipIndex", 0);
		EdLog.logDebug("Sticker", "onCreate editorRenderTime:" + renderTime + " | editorClipIndex:" + clipIndex);
		new StickerListLoadThread(this).start();
		initViews();
		registerEmojiActions();
		popupDelayMs = getResources().getInteger(R.integer.popup_delay_time);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEmojiActions();
	}

	/**
	 * Back leaves without keeping changes, so the original sticker list is restored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToEditor(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the analytics onResume call in onResume.
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Playback is paused and flagged only when isPlaying() is true, so onResume knows to handle
		// the resume.
		if (glView != null && glView.isPlaying()) {
			pausedByActivity=true;
			glView.pausePlayback();
			glView.pausePins();
			pauseServices();
		} else {
			pausedByActivity=false;
		}

	}

	/**
	 * Marks a return from the stopped state, so onResume skips the axis tip.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		restarted = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// A flag set by onPause leads to StickerStopRunnable being posted 800 ms later.
		if (pausedByActivity) {
			pausedByActivity=false;
		handler.postDelayed(new StickerStopRunnable(this), 800);
		}

		if (!restarted) {
			if (PrefsHelper.shouldShowPreviewStickerAxisTip(this)) {
				timelineView.postDelayed(new StickerPopMsgRunnable(this),
						popupDelayMs);
			}
		}
	}

	/**
	 * Runs initPlayer on the first callback whatever hasFocus is, then posts StickerSeekRunnable.
	 * Later focus changes do nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (needsInit) {
			needsInit = false;
			initPlayer();
			initialized = true;

			handler.post(new StickerSeekRunnable(this));
		}
	}

	/**
	 * Selection is handled on the handler through StickerSelectRunnable.
	 */
	@Override
	public void onSelect(String path, int type) {
		handler.post(new StickerSelectRunnable(this,
				type, path));
	}

	@Override
	public void onStickerChanged(FxStickerEntity s) {
		currentSticker = s;
		updateStickerButtons(currentSticker);
	}

	/**
	 * When the touch did not start playback, it finds the sticker at the position, refreshes its
	 * seconds from milliseconds, and seeks 1 ms inside the nearer edge. For example, a sticker at
	 * 2.0–4.0 s touched at 3.5 s is past the 3.0 midpoint, so it seeks to 3.999. Otherwise it
	 * takes the sticker at the current render time. A found sticker has its token selected at the
	 * sticker's midpoint and its layout updated.
	 */
	@Override
	public void onTouchUp(boolean touchTimelineUpNotPlay, float position) {
		EdLog.logInfo("xxw2", "onTouchTimelineUp:" + touchTimelineUpNotPlay);
		if (touchTimelineUpNotPlay) {
			selectedSticker = findStickerForRenderTime(position);
			if (selectedSticker != null) {
				selectedSticker.startTime = selectedSticker.gVideoStartTime / 1000.0f;
				selectedSticker.endTime = selectedSticker.gVideoEndTime / 1000.0f;
				float seekPos = (selectedSticker.startTime + selectedSticker.endTime) / 2.0f;
				if(position>= seekPos){
					seekPos = selectedSticker.endTime - 0.001f;
				}else{
					seekPos = selectedSticker.startTime + 0.001f;
				}
				seekClipAt(seekPos);
				timelineView.seekTo((int) (seekPos * 1000), false);
				seekView.setText(SystemUtility
						.getTimeMinSecFormt((int) (seekPos * 1000)));
				selectedToken = freePuzzleView
						.getTokenList().findTokenAt(1,
								(int) (position * 1000));
				Message msg = new Message();
				msg.what = 33;
				handler.sendMessage(msg);
			}
		} else {
             selectedToken = null;
			final float seekPos = glView.getRenderTime();
			selectedSticker = timelineView.getStickerAtPos(seekPos);

		}
		if (selectedSticker != null) {
			freePuzzleView.getTokenList().selectTokenAt(1,
					(selectedSticker.gVideoEndTime + selectedSticker.gVideoStartTime) / 2);
			updateStickerLayout();
			freePuzzleView.setIsDrawShow(true);
		}
		updateStickerButtons(selectedSticker);
	}

	/**
	 * Dragging the start handle (which 0) selects the token by its end time and previews 1 ms
	 * after the new start. Dragging the end handle selects by start time and previews 1 ms before
	 * the new end. For example, an end of 6200 ms gives 6.2 s and a seek to 6.199.
	 */
	@Override
	public void onStickerDragging(int which, FxStickerEntity sticker) {
		float newPosition;
		if (which == 0) {
			if (selectedToken != null) {
				selectedToken.setLocation(sticker.gVideoStartTime,
						sticker.gVideoEndTime);
			}
			sticker.startTime = sticker.gVideoStartTime / 1000.0f;
			freePuzzleView.getTokenList().selectTokenAt(1,
					sticker.gVideoEndTime);
			newPosition = sticker.startTime + 0.001f;
		} else {
			if (selectedToken != null) {
				selectedToken.setLocation(sticker.gVideoStartTime,
						sticker.gVideoEndTime);
			}
			sticker.endTime = sticker.gVideoEndTime / 1000.0f;
			freePuzzleView.getTokenList().selectTokenAt(1,
					sticker.gVideoStartTime);
			newPosition = sticker.endTime - 0.001f;
		}
		seekClipAt(newPosition);
		timelineView.seekTo((int) (newPosition * 1000), false);
		seekView.setText(SystemUtility
				.getTimeMinSecFormt((int) (newPosition * 1000)));
		updateStickerButtons(sticker);
		TextSticker token = freePuzzleView
				.getTokenList().getCurrentToken();
		if (token != null) {
			token.setLocation(sticker.gVideoStartTime,
					sticker.gVideoEndTime);
		}
		freePuzzleView.setIsDrawShow(true);
		Message msg = new Message();
		msg.what = 33;
		handler.sendMessage(msg);
	}

}
