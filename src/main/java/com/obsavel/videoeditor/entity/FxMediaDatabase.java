/*
 * Gathers everything in one editing project: the clip, text, effect, logo, sticker, music and
 * voice lists, display and output sizes, total duration and a title entity. Callers fill it
 * through setters and read it through getters that hand back the same list objects, so changes to
 * a returned list change the database. deepCopy builds an independent copy by passing the whole
 * object graph through Java serialization, while shallowCopy and clone copy only field values and
 * share every list and the title with the original. toString builds a multi-line dump of each list
 * and the size fields.
 */
package com.obsavel.videoeditor.entity;

import com.obsavel.videoeditor.tool.EdLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.FxTitleEntity;

/**
 * Every list field starts null until its setter runs, so code reading the getters has to handle
 * null as well as empty lists.
 */
public class FxMediaDatabase  implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;

	/**
	 * 视频片段队列
	 * 
	 * @see MediaClipEntity
	 */
	ArrayList<MediaClipEntity> clipList = null;
	/**
	 * 文字字幕片段队列
	 * 
	 * @see TextEntity2
	 */
	ArrayList<TextEntity2> textList = null;
	/**
	 * 全局特效队列
	 * 
	 * @see EffectEntity
	 */
	ArrayList<EffectEntity> globalEffectList = null;
	/**
	 * 局部特效队列
	 * 
	 * @see EffectEntity
	 */
	ArrayList<EffectEntity> effectList = null;
	/**
	 * 台标片段队列
	 * 
	 * @see LogoEntity
	 */
	ArrayList<LogoEntity> logoList = null;
	/**
	 * 静态贴图队列
	 * 
	 * @see FxStickerEntity
	 */
	ArrayList<FxStickerEntity> stickerList = null;
	/**
	 * 涂鸦贴图队列
	 * 
	 * @see FxStickerEntity
	 */
	ArrayList<FxStickerEntity> drawStickerList = null;
	/**
	 * 主题贴图队列
	 * 
	 * @see FxStickerEntity
	 */
	ArrayList<FxStickerEntity> themeStickerList = null;

	/**
	 * water Mark 贴图队列 queue
	 * 
	 * @see FxStickerEntity
	 */
	ArrayList<FxStickerEntity> waterMarkStickerList = null;

	/**
	 * 音乐队列
	 * 
	 * @see MusicEntity
	 */
	ArrayList<MusicEntity> musicList = null;
	/**
	 * 录音队列
	 * 
	 * @see VoiceEntity
	 */
	ArrayList<VoiceEntity> voiceList = null;
	/**
	 * 唯一识别号 ID
	 */
	int effectID = -1;

	/**
	 * 显示高度
	 */
	int displayHeight;
	/**
	 * 显示宽度
	 */
	int displayWidth;
	/**
	 * 输出文件高度
	 */
	int outputHeight;
	/**
	 * 输出文件宽度
	 */
	int outputWidth;

	/**
	 * 总时长
	 */
	float totalDuration = 0f;

	/**
	 * 片头
	 * 
	 * @see FxTitleEntity
	 */
	FxTitleEntity titleEntity;

	public FxMediaDatabase() {

	}

	/**
	 * 通过序列化和反序列化生成深拷贝，失败时返回 null
	 */
	public FxMediaDatabase deepCopy() {
		EdLog.logInfo("FxMediaDatabase", "deepCopy begin");
		Object retObject = null;
		// Writing this object serializes every reachable list entry and the title too, so each
		// element type must be Serializable; any member that is not makes writeObject throw, which
		// lands in the catch below and yields null.
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bao);
			oos.writeObject(this);

			// Reading back from the freshly written bytes builds new lists and new entries, so
			// later edits to the copy leave this database untouched.
			ByteArrayInputStream bis = new ByteArrayInputStream(
					bao.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			retObject = ois.readObject();
			if (retObject != null) {
				EdLog.logInfo("FxMediaDatabase", "deepCopy end");
				return (FxMediaDatabase) retObject;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setTotalDuration(float totalDuration) {
		this.totalDuration = totalDuration;
	}

	/**
	 * Keeps the passed list itself, as every list setter here does, so later changes the caller
	 * makes to that list reach the database directly.
	 */
	public void setClipList(ArrayList<MediaClipEntity> clipList) {
		this.clipList = clipList;
	}

	public void setTitleEntity(FxTitleEntity titleEntity) {
		this.titleEntity = titleEntity;
	}

	/**
	 * super.clone copies each field value, so the copy shares every list, the title entity and
	 * their elements with this object, and adding a clip through one shows up in the other. Since
	 * the class implements Cloneable, the catch branch only prints a trace and leaves the result
	 * null.
	 */
	public FxMediaDatabase shallowCopy() {
		FxMediaDatabase copyDatabase = null;
		try {
			copyDatabase = (FxMediaDatabase) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copyDatabase;
	}

	public void setTextList(ArrayList<TextEntity2> textList) {
		this.textList = textList;
	}

	public ArrayList<MediaClipEntity> getClipList() {
		return clipList;
	}

	public void setEffectList(ArrayList<EffectEntity> effectList) {
		this.effectList = effectList;
	}

	@Override
	public Object clone() {
		return this.shallowCopy();
	}

	public ArrayList<TextEntity2> getTextList() {
		return textList;
	}

	public void setGlobalEffectList(ArrayList<EffectEntity> globalEffectList) {
		this.globalEffectList = globalEffectList;
	}

	public ArrayList<EffectEntity> getEffectList() {
		return effectList;
	}

	public void setLogoList(ArrayList<LogoEntity> logoList) {
		this.logoList = logoList;
	}

	public ArrayList<EffectEntity> getGlobalEffectList() {
		return globalEffectList;
	}

	public void setStickerList(ArrayList<FxStickerEntity> stickerList) {
		this.stickerList = stickerList;
	}

	public ArrayList<LogoEntity> getLogoList() {
		return logoList;
	}

	public void setDrawStickerList(ArrayList<FxStickerEntity> drawStickerList) {
		this.drawStickerList = drawStickerList;
	}

	public ArrayList<FxStickerEntity> getStickerList() {
		return stickerList;
	}

	public void setThemeStickerList(ArrayList<FxStickerEntity> themeStickerList) {
		this.themeStickerList = themeStickerList;
	}

	public ArrayList<FxStickerEntity> getDrawStickerList() {
		return drawStickerList;
	}

	public void setWaterMarkStickerList(
			ArrayList<FxStickerEntity> waterMarkStickerList) {
		this.waterMarkStickerList = waterMarkStickerList;
	}

	public ArrayList<FxStickerEntity> getThemeStickerList() {
		return themeStickerList;
	}

	public void setMusicList(ArrayList<MusicEntity> musicList) {
		this.musicList = musicList;
	}

	public ArrayList<FxStickerEntity> getWaterMarkStickerList() {
		return waterMarkStickerList;
	}

	public void setVoiceList(ArrayList<VoiceEntity> voiceList) {
		this.voiceList = voiceList;
	}

	public ArrayList<MusicEntity> getMusicList() {
		return musicList;
	}

	public ArrayList<VoiceEntity> getVoiceList() {
		return voiceList;
	}

	public int getEffectID() {
		return effectID;
	}

	public float getTotalDuration() {
		return totalDuration;
	}

	public FxTitleEntity getTitleEntity() {
		return titleEntity;
	}

	public String toString() {
		// Appends each list in the order clip, text, effect, global effect, logo, sticker, draw,
		// theme, watermark, music and voice, using the list's own toString, which calls each
		// element's toString, or an "is Null" line when the list is unset; totalDuration and the
		// title entity are not printed.
		String entityInfoString = "MediaDatabase Object Info:\n";
		if (clipList != null) {
			entityInfoString += clipList.toString() + "\n";
		} else {
			entityInfoString += "clipList is Null.\n";
		}
		if (textList != null) {
			entityInfoString += textList.toString() + "\n";
		} else {
			entityInfoString += "textList is Null.\n";
		}
		if (effectList != null) {
			entityInfoString += effectList.toString() + "\n";
		} else {
			entityInfoString += "effectList is Null.\n";
		}
		if (globalEffectList != null) {
			entityInfoString += globalEffectList.toString() + "\n";
		} else {
			entityInfoString += "globalEffectList is Null.\n";
		}
		if (logoList != null) {
			entityInfoString += logoList.toString() + "\n";
		} else {
			entityInfoString += "logoList is Null.\n";
		}
		if (stickerList != null) {
			entityInfoString += stickerList.toString() + "\n";
		} else {
			entityInfoString += "stickerList is Null.\n";
		}
		if (drawStickerList != null) {
			entityInfoString += drawStickerList.toString() + "\n";
		} else {
			entityInfoString += "drawStickerList is Null.\n";
		}
		if (themeStickerList != null) {
			entityInfoString += themeStickerList.toString() + "\n";
		} else {
			entityInfoString += "themeStickerList is Null.\n";
		}
		if (waterMarkStickerList != null) {
			entityInfoString += waterMarkStickerList.toString() + "\n";
		} else {
			entityInfoString += "waterMarkStickerList is Null.\n";
		}
		if (musicList != null) {
			entityInfoString += musicList.toString() + "\n";
		} else {
			entityInfoString += "musicList is Null.\n";
		}
		if (voiceList != null) {
			entityInfoString += voiceList.toString() + "\n";
		} else {
			entityInfoString += "voiceList is Null.\n";
		}

		entityInfoString += "effectID:" + effectID + "\n";
		entityInfoString += "displayWidth:" + displayWidth + "\n";
		entityInfoString += "displayHeight:" + displayHeight + "\n";
		entityInfoString += "outputWidth:" + outputWidth + "\n";
		entityInfoString += "outputHeight:" + outputHeight + "\n";
		return entityInfoString;
	}
}
