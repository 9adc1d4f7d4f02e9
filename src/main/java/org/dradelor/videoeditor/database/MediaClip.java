package org.dradelor.videoeditor.database;

import com.obsavel.videoeditor.entity.FxAnimationEntity;
import com.obsavel.videoeditor.entity.FxFilterEntity;
import com.obsavel.videoeditor.entity.FxTransEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One clip of the project. mediaType is VideoEditData.VIDEO_TYPE or IMAGE_TYPE; times in ms.
 * startTime/endTime trim a video (an image keeps 0/0 and plays for duration).
 */
public class MediaClip implements Serializable {
	private static final long serialVersionUID = 1L;
	public int index;
	public String path;
	public String momentPath;
	public int mediaType;
	public int duration;
	public int startTime;
	public int endTime;
	public int trimTempstartTime;
	public int trimTempendTime;
	public int video_w;
	public int video_h;
	public int video_w_real;
	public int video_h_real;
	public int video_rotate;
	public int picWidth;
	public int picHeight;
	public int adjustWidth;
	public int adjustHeight;
	public int topleftXLoc;
	public int topleftYLoc;
	public int rotation;
	public int lastRotation;
	public boolean rotate_changed;
	public float[] lastMatrixValue = new float[9];
	public FxTransEntity fxTransEntityNew = new FxTransEntity();
	public FxFilterEntity fxFilterEntity = new FxFilterEntity();
	/**
	 * Not saved: its Random cannot go through Gson on a host JVM.
	 */
	public transient FxAnimationEntity fxAnimationEntity;
	private int filterMode = -1;
	private ArrayList<TextEntity> textList;
	private ArrayList<SoundEntity> voiceList;

	public int getWidthReal() {
		return video_w_real;
	}

	public int getHeightReal() {
		return video_h_real;
	}

	public int getTrimStartTime() {
		return startTime;
	}

	public void setFxFilter(FxFilterEntity fxFilterEntity) {
		this.fxFilterEntity = fxFilterEntity;
	}

	public void setFilterMode(int filterMode) {
		this.filterMode = filterMode;
	}

	public ArrayList<TextEntity> getTextList() {
		return textList;
	}

	public ArrayList<SoundEntity> getVoiceList() {
		return voiceList;
	}
}
