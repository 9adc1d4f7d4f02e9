package org.dradelor.videoeditor.database;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.fx.FxManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import hl.productor.fxlib.EngineState;
import text.measure.util.TextMeasureUtil;

/**
 * The editor project: clips, texts, stickers, drawings, music and voice, theme and output
 * settings. Times in ms. Passed between activities as a Serializable extra and saved in drafts
 * as Gson JSON, so the field names are the draft's keys.
 * addClip answers 0 when the clip was added, 1 for a video too large for the engine, 2 for a
 * file that cannot be read as a picture or video, 3 for a video without audio, 4 when the clip
 * limit is reached and 5 for a file of the other kind than the requested load type.
 */
public class MediaDatabase implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int MAX_CLIP_COUNT = 100;
	private static final int DEFAULT_IMAGE_DURATION = 4000;

	public String outputFilePath;
	public String tempDir;
	public boolean isDraft;
	public boolean isComplete;
	public boolean isExecution;
	public boolean isViewChangeEditor;
	public boolean squareModeEnabled;
	public int videoMode;
	public int background_color;
	public int mFilterMode = -1;
	public int transPosition;
	public float f_music = 1.0f;
	public FxTitleEntity titleEntity;

	private ArrayList<MediaClip> clipArray = new ArrayList<MediaClip>();
	private ArrayList<TextEntity> textList = new ArrayList<TextEntity>();
	private ArrayList<FxStickerEntity> stickerList = new ArrayList<FxStickerEntity>();
	private ArrayList<FxStickerEntity> drawStickerList = new ArrayList<FxStickerEntity>();
	private ArrayList<FxStickerEntity> waterMarkStickerList = new ArrayList<FxStickerEntity>();
	private ArrayList<SoundEntity> soundList = new ArrayList<SoundEntity>();
	private ArrayList<SoundEntity> voiceList = new ArrayList<SoundEntity>();
	private int currentClipIndex;
	private int FX_CURRENT_VALUES = -1;
	private int TR_CURRENT_VALUES = -1;
	private int outputQuality = 1;
	private int outputWidth;
	private int outputHeight;

	public MediaDatabase() {
	}

	public MediaDatabase(String outputFilePath, String tempDir) {
		this.outputFilePath = outputFilePath;
		this.tempDir = tempDir;
	}

	public int addClip(String path) {
		return addClip(path, 0);
	}

	/**
	 * otherClips: clips the project already holds elsewhere, counted against the limit.
	 */
	public int addClip(String path, int otherClips) {
		if (clipArray.size() + otherClips >= MAX_CLIP_COUNT) {
			return 4;
		}
		MediaClip clip = new MediaClip();
		int ret = readClip(path, clip);
		if (ret != 0) {
			return ret;
		}
		return addClip(clip);
	}

	/**
	 * loadType "image" takes only pictures, "video" only videos.
	 */
	public int addClip(String path, String loadType) {
		if (clipArray.size() >= MAX_CLIP_COUNT) {
			return 4;
		}
		MediaClip clip = new MediaClip();
		int ret = readClip(path, clip);
		if (ret != 0) {
			return ret;
		}
		if ("image".equals(loadType) && clip.mediaType != VideoEditData.IMAGE_TYPE
				|| "video".equals(loadType) && clip.mediaType != VideoEditData.VIDEO_TYPE) {
			return 5;
		}
		return addClip(clip);
	}

	public int addClip(MediaClip clip) {
		if (clipArray.size() >= MAX_CLIP_COUNT) {
			return 4;
		}
		clip.index = clipArray.size();
		clipArray.add(clip);
		return 0;
	}

	private int readClip(String path, MediaClip clip) {
		if (path == null || !new File(path).isFile()) {
			return 2;
		}
		clip.path = path;
		if (Tools.getMediaType(path) == 0) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				String audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
				if (duration == null || width == null || height == null) {
					return 2;
				}
				clip.mediaType = VideoEditData.VIDEO_TYPE;
				clip.duration = Integer.parseInt(duration);
				clip.video_w = Integer.parseInt(width);
				clip.video_h = Integer.parseInt(height);
				clip.video_rotate = rotation == null ? 0 : Integer.parseInt(rotation);
				if (clip.video_w * clip.video_h > EngineState.maxVideoWidth * EngineState.maxVideoHeight) {
					return 1;
				}
				if (!"yes".equals(audio)) {
					return 3;
				}
			} catch (RuntimeException e) {
				return 2;
			} finally {
				try {
					retriever.release();
				} catch (IOException e) {
				}
			}
			clip.startTime = 0;
			clip.endTime = clip.duration;
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return 2;
			}
			clip.mediaType = VideoEditData.IMAGE_TYPE;
			clip.duration = DEFAULT_IMAGE_DURATION;
			clip.video_w = options.outWidth;
			clip.video_h = options.outHeight;
			clip.video_rotate = imageRotation(path);
		}
		clip.picWidth = clip.video_w;
		clip.picHeight = clip.video_h;
		if (clip.video_rotate == 90 || clip.video_rotate == 270) {
			clip.video_w_real = clip.video_h;
			clip.video_h_real = clip.video_w;
		} else {
			clip.video_w_real = clip.video_w;
			clip.video_h_real = clip.video_h;
		}
		return 0;
	}

	private static int imageRotation(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public void deleteClip(String path) {
		for (int i = 0; i < clipArray.size(); i++) {
			if (clipArray.get(i).path.equals(path)) {
				clipArray.remove(i);
				break;
			}
		}
		updateIndex();
	}

	public void updateIndex() {
		for (int i = 0; i < clipArray.size(); i++) {
			clipArray.get(i).index = i;
		}
	}

	public MediaClip getClip(int index) {
		if (index < 0 || index >= clipArray.size()) {
			return null;
		}
		return clipArray.get(index);
	}

	public ArrayList<MediaClip> getClipArray() {
		return clipArray;
	}

	public void setClipArray(ArrayList<MediaClip> clipArray) {
		this.clipArray = clipArray;
	}

	public void setCurrentClip(int index) {
		currentClipIndex = index;
	}

	public MediaClip getCurrentClip() {
		return getClip(currentClipIndex);
	}

	public int getCurrentClipIndex() {
		return currentClipIndex;
	}

	/**
	 * Play length of all clips: a trimmed video counts its trim range, anything else its duration.
	 */
	public int getTotalDuration() {
		int total = 0;
		for (MediaClip clip : clipArray) {
			if (clip.mediaType == VideoEditData.VIDEO_TYPE && clip.endTime > clip.startTime) {
				total += clip.endTime - clip.startTime;
			} else {
				total += clip.duration;
			}
		}
		return total;
	}

	/**
	 * -1 while the project has no clip (nothing to export), 0 when every clip is a video,
	 * 1 for a mix, 2 when every clip is a picture.
	 */
	public int getConvertType() {
		if (clipArray.isEmpty()) {
			return -1;
		}
		int images = 0;
		for (MediaClip clip : clipArray) {
			if (clip.mediaType == VideoEditData.IMAGE_TYPE) {
				images++;
			}
		}
		if (images == clipArray.size()) {
			return 2;
		}
		return images == 0 ? 0 : 1;
	}

	/**
	 * Resets the zoom and position set on each clip's picture.
	 */
	public void clearClipZoomValue() {
		for (MediaClip clip : clipArray) {
			clip.adjustWidth = 0;
			clip.adjustHeight = 0;
			clip.topleftXLoc = 0;
			clip.topleftYLoc = 0;
			clip.lastMatrixValue = new float[9];
		}
	}

	/**
	 * Sets the default theme and the video mode; a square theme for square projects.
	 */
	public void addThemeDefault(boolean square, int videoMode) {
		this.videoMode = videoMode;
		titleEntity = FxManager.createTitle(1, square || videoMode == 2, true);
	}

	public FxTitleEntity getTitleEntity() {
		return titleEntity;
	}

	public void setTitleEntity(FxTitleEntity titleEntity) {
		this.titleEntity = titleEntity;
	}

	/**
	 * Music over the whole project, from 0 to its end, trimmed to start..end of the file.
	 */
	public void addClipAudio(String name, String path, int start, int end, int duration, boolean isLoop) {
		SoundEntity sound = SoundEntity.createSoundEntity(name, path, start, 0, end, duration, isLoop, 50);
		sound.gVideoEndTime = getTotalDuration();
		addSoundEntity(sound);
	}

	public void addSoundEntity(SoundEntity sound) {
		addByStart(soundList, sound);
	}

	public void addVoiceEntity(SoundEntity sound) {
		addByStart(voiceList, sound);
	}

	/**
	 * Inserts the sound before the first one that starts later, keeping the list in time order.
	 */
	private static void addByStart(ArrayList<SoundEntity> list, SoundEntity sound) {
		int i = 0;
		while (i < list.size() && list.get(i).gVideoStartTime <= sound.gVideoStartTime) {
			i++;
		}
		list.add(i, sound);
	}

	public ArrayList<SoundEntity> getSoundList() {
		return soundList;
	}

	public void setSoundList(ArrayList<SoundEntity> soundList) {
		this.soundList = soundList;
	}

	public ArrayList<SoundEntity> getVoiceList() {
		return voiceList;
	}

	public void setVoiceList(ArrayList<SoundEntity> voiceList) {
		this.voiceList = voiceList;
	}

	/**
	 * Adds a text at (cx, cy) of the GL view placed at (glX, glY); times in s. Returns null for an
	 * empty text.
	 */
	public TextEntity addText(String title, float size, int color, int cx, int cy, float rotation,
			int viewWidth, int viewHeight, int refWidth, int refHeight, int glWidth, int glHeight,
			float startTime, float endTime, int fontType, float glX, float glY, int glViewWidth,
			int glViewHeight) {
		if (title == null || title.equals("")) {
			return null;
		}
		TextEntity text = new TextEntity();
		text.title = title;
		text.size = size;
		text.color = color;
		text.font_type = fontType;
		text.offset_x = cx;
		text.offset_y = cy;
		text.rotate_init = rotation;
		text.textModifyViewWidth = glWidth;
		text.textModifyViewHeight = glHeight;
		text.textModifyViewPosX = glX;
		text.textModifyViewPosY = glY;
		text.startTime = startTime;
		text.endTime = endTime;
		text.gVideoStartTime = (int) (startTime * 1000);
		text.gVideoEndTime = (int) (endTime * 1000);
		text.matrix_value = new float[9];
		int[] box = TextMeasureUtil.measureText(title, size, fontType);
		text.text_width = box[0];
		text.text_height = box[1];
		textList.add(text);
		updateText(text);
		return text;
	}

	/**
	 * Keeps the texts in start order after one was moved.
	 */
	public void updateText(TextEntity text) {
		Collections.sort(textList, new Comparator<TextEntity>() {
			public int compare(TextEntity a, TextEntity b) {
				return Float.compare(a.startTime, b.startTime);
			}
		});
	}

	public void deleteText(TextEntity text) {
		textList.remove(text);
	}

	public ArrayList<TextEntity> getTextList() {
		return textList;
	}

	public void setTextList(ArrayList<TextEntity> textList) {
		this.textList = textList;
	}

	/**
	 * Adds a sticker centred at (cx, cy) of the GL view placed at (glX, glY); times in s.
	 */
	public FxStickerEntity addSticker(String path, int resId, String resName, float startTime, float endTime,
			int cx, int cy, float width, float height, int rotation, int[] border, float glX, float glY,
			int glWidth, int glHeight) {
		FxStickerEntity sticker = newSticker(path, resId, resName, startTime, endTime, cx, cy, width, height,
				rotation, border, glX, glY, glWidth, glHeight);
		stickerList.add(sticker);
		updateStickerEntity(sticker);
		return sticker;
	}

	public FxStickerEntity addDrawSticker(String path, int resId, String resName, float startTime, float endTime,
			int cx, int cy, float width, float height, int rotation, int[] border, float glX, float glY,
			int glWidth, int glHeight) {
		FxStickerEntity sticker = newSticker(path, resId, resName, startTime, endTime, cx, cy, width, height,
				rotation, border, glX, glY, glWidth, glHeight);
		drawStickerList.add(sticker);
		updateDrawStickerEntity(sticker);
		return sticker;
	}

	public void addWaterMarkSticker(String path, int resId, String resName, float startTime, float endTime,
			int cx, int cy, int width, int height, int rotation, int[] border) {
		waterMarkStickerList.add(newSticker(path, resId, resName, startTime, endTime, cx, cy, width, height,
				rotation, border, 0, 0, 0, 0));
	}

	private static FxStickerEntity newSticker(String path, int resId, String resName, float startTime,
			float endTime, int cx, int cy, float width, float height, int rotation, int[] border, float glX,
			float glY, int glWidth, int glHeight) {
		FxStickerEntity sticker = new FxStickerEntity();
		sticker.path = path;
		sticker.resId = resId;
		sticker.resName = resName;
		sticker.startTime = startTime;
		sticker.endTime = endTime;
		sticker.gVideoStartTime = (int) (startTime * 1000);
		sticker.gVideoEndTime = (int) (endTime * 1000);
		sticker.stickerPosX = cx;
		sticker.stickerPosY = cy;
		sticker.stickerWidth = width;
		sticker.stickerHeight = height;
		sticker.stickerRotation = rotation;
		sticker.stickerInitWidth = width;
		sticker.stickerInitHeight = height;
		sticker.stickerInitRotation = rotation;
		sticker.border = border;
		sticker.stickerModifyViewPosX = glX;
		sticker.stickerModifyViewPosY = glY;
		sticker.stickerModifyViewWidth = glWidth;
		sticker.stickerModifyViewHeight = glHeight;
		sticker.matrix_value = new float[9];
		return sticker;
	}

	private static void sortByStart(ArrayList<FxStickerEntity> list) {
		Collections.sort(list, new Comparator<FxStickerEntity>() {
			public int compare(FxStickerEntity a, FxStickerEntity b) {
				return Float.compare(a.startTime, b.startTime);
			}
		});
	}

	/**
	 * Keeps the stickers in start order after one was moved.
	 */
	public void updateStickerEntity(FxStickerEntity sticker) {
		sortByStart(stickerList);
	}

	public void updateDrawStickerEntity(FxStickerEntity sticker) {
		sortByStart(drawStickerList);
	}

	public void deleteSticker(FxStickerEntity sticker) {
		stickerList.remove(sticker);
	}

	/**
	 * Removes the stickers named resName from the list of that type.
	 */
	public void deleteSticker(String resName, int type) {
		ArrayList<FxStickerEntity> list = getStickerList(type);
		if (list == null) {
			return;
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (resName == null ? list.get(i).resName == null : resName.equals(list.get(i).resName)) {
				list.remove(i);
			}
		}
	}

	public void deleteDrawSticker(FxStickerEntity sticker) {
		drawStickerList.remove(sticker);
	}

	public void deleteWaterMarkSticker(String resName) {
		deleteSticker(resName, 21);
	}

	public ArrayList<FxStickerEntity> getStickerList() {
		return stickerList;
	}

	/**
	 * Sticker list of a type: 5 stickers, 20 drawings, 21 watermarks; no other type is kept.
	 */
	public ArrayList<FxStickerEntity> getStickerList(int type) {
		switch (type) {
		case 5:
			return stickerList;
		case 20:
			return drawStickerList;
		case 21:
			return waterMarkStickerList;
		default:
			return null;
		}
	}

	public void setStickerList(ArrayList<FxStickerEntity> stickerList) {
		this.stickerList = stickerList;
	}

	public ArrayList<FxStickerEntity> getDrawStickerList() {
		return drawStickerList;
	}

	public void setDrawStickerList(ArrayList<FxStickerEntity> drawStickerList) {
		this.drawStickerList = drawStickerList;
	}

	public int getFX_CURRENT_VALUES() {
		return FX_CURRENT_VALUES;
	}

	public void setFX_CURRENT_VALUES(int filterId) {
		FX_CURRENT_VALUES = filterId;
	}

	public int getTR_CURRENT_VALUES() {
		return TR_CURRENT_VALUES;
	}

	public void setTR_CURRENT_VALUES(int transId) {
		TR_CURRENT_VALUES = transId;
	}

	public void setmFilterMode(int mFilterMode) {
		this.mFilterMode = mFilterMode;
	}

	public int getOutputQuality() {
		return outputQuality;
	}

	public void setOutputWidthHeight(int width, int height) {
		outputWidth = width;
		outputHeight = height;
	}

	public String getResultFilePath() {
		return outputFilePath;
	}
}
