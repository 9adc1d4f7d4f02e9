/*
 * Describes one clip on the editing timeline: its source file, size and media type, the time it
 * occupies on the timeline, trim bounds, rotation choices, attached effect, filter and animation,
 * layout cell geometry, and its spans on the project-wide timeline. Fields are public and are read
 * and written directly. The defaults give zero rotation and trim bounds, no effect or filter,
 * ANIMATION_NONE and a two-second duration. clone makes a field-by-field copy.
 */
package com.obsavel.videoeditor.entity;

import hl.productor.fxlib.MediaType;

import java.io.Serializable;

import org.dradelor.videoeditor.database.AnimationFormat;

public class MediaClipEntity implements Serializable, Cloneable {
	public static final long serialVersionUID = 1L;

	/**
	 * 片段文件的路径
	 */
	public String path;

	/**
	 * 片段文件的宽度
	 */
	public int width;

	/**
	 * 片段文件的高度
	 */
	public int height;

	/**
	 * 片段文件的类型
	 */
	public MediaType type;

	/**
	 * IMAGE_DEFAULT_DURATION 图片默认的时长
	 */
	public static final float IMAGE_DEFAULT_DURATION = 2.0f;

	public MediaClipEntity() {
	}

	/**
	 * 片段在时间轴上的时长
	 */
	public float duration = MediaClipEntity.IMAGE_DEFAULT_DURATION;
	/**
	 * 是否有特效
	 */
	public boolean hasEffect = false;
	/**
	 * 特效的ID
	 * @see com.obsavel.videoeditor.entity.EffectEntity
	 */
	public int effectID = -1;

	/**
	 * 特效的时间
	 * @see com.obsavel.videoeditor.entity.EffectEntity
	 */
	public float effectDuration = 1;

	/**
	 * 用户是否改变了视频方向
	 */
	public boolean userChangeRotation = false;

	/**
	 * 用户选择的视频方向
	 */
	public int userRotation = 0;

	/**
	 * 用户选择的剪切的起始时间
	 */
	public float trimStartTime = 0;

	/**
	 * 用户选择的剪切的结束时间
	 */
	public float trimEndTime = 0;
	
	/**
	 * 是否有滤镜
	 * @see com.obsavel.videoeditor.entity.FxFilterEntity#index
	 */
	public boolean hasFiterEffect = false;
	/**
	 * 滤镜的ID
	 * @see com.obsavel.videoeditor.entity.FxFilterEntity#filterId
	 */
	public int fiterEffectID = -1;

	/**
	 * 动画的索引
	 */
	public AnimationFormat animationFormat = AnimationFormat.ANIMATION_NONE;

	/**
	 * 单元格左上角顶点坐标
	 */
	public int topleftXLoc = 0;

	/**
	 * 单元格左上角顶点坐标
	 */
	public int topleftYLoc = 0;

	/**
	 * 单元格宽度
	 */
	public int adjustWidth = 0;

	/**
	 * 单元格高度
	 */
	public int adjustHeight = 0;

	/**
	 * 图片片段宽度
	 */
	public int picWidth = 0;

	/**
	 * 图片片段高度
	 */
	public int picHeight = 0;

	/**
	 * 用户选择的素材旋转角度
	 * @see #rotation
	 */
	public int rotationNew = 0;

	/**
	 * 当前片段的旋转角度
	 */
	public int rotation;

	/**
	 * 全局视频时间轴中的起始时间（相对于整个编辑项目）
	 */
	public float gVideoEffectStartTime;

	/**
	 * End counterpart of gVideoEffectStartTime, measured on the same project-wide timeline.
	 */
	public float gVideoEffectEndTime;

	/**
	 * Start and end of the clip itself on the project-wide timeline, kept as separate fields from
	 * the effect span above.
	 */
	public float gVideoClipStartTime;

	public float gVideoClipEndTime;

	/**
	 * 用于存放视频的旋转角度
	 */
	public int video_rotation = 0;

	/**
	 * super.clone copies primitives by value and shares object fields; path is a String and
	 * animationFormat an enum constant, so a shared reference cannot be changed through either
	 * copy. The method stays protected, so only this package and subclasses can call it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The dump leaves out the filter, animation, layout cell, picture size, rotationNew and
	 * video_rotation fields.
	 */
	public String toString() {
		String entityInfoString = "MediaClipEntity Object Info:\n";
		entityInfoString += "path:" + path + "\n";
		entityInfoString += "type:" + type + "\n";
		entityInfoString += "duration:" + duration + "\n";
		entityInfoString += "hasEffect:" + hasEffect + "\n";
		entityInfoString += "effectID:" + effectID + "\n";
		entityInfoString += "effectDuration:" + effectDuration + "\n";
		entityInfoString += "rotation:" + rotation + "\n";
		entityInfoString += "width:" + width + "\n";
		entityInfoString += "height:" + height + "\n";
		entityInfoString += "gVideoEffectStartTime:" + gVideoEffectStartTime + "\n";
		entityInfoString += "gVideoEffectEndTime:" + gVideoEffectEndTime + "\n";
		entityInfoString += "gVideoClipStartTime:" + gVideoClipStartTime + "\n";
		entityInfoString += "gVideoClipEndTime:" + gVideoClipEndTime + "\n";
		entityInfoString += "userChangeRotation:" + userChangeRotation + "\n";
		entityInfoString += "userRotation:" + userRotation + "\n";
		entityInfoString += "trimStartTime:" + trimStartTime + "\n";
		entityInfoString += "trimEndTime:" + trimEndTime + "\n";
		return entityInfoString;
	}

}
