/*
 * Holds the animation format chosen for one element, starting at ANIMATION_NONE, and can replace
 * it with a random pick from the first ten formats.
 */
package com.obsavel.videoeditor.entity;

import com.obsavel.videoeditor.util2.TimeUtil;

import java.io.Serializable;
import java.util.Random;

import org.dradelor.videoeditor.database.AnimationFormat;

public class FxAnimationEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Seeded once with the current time when the entity is built; as a non-transient field it is
	 * serialized along with the entity.
	 */
	Random random = new Random(TimeUtil.getCurrentTimeMillis());
	
	public AnimationFormat AnimationIndex;
	
	public FxAnimationEntity() {
		AnimationIndex = AnimationFormat.ANIMATION_NONE;
	}
	
	/**
	 * 从前10种动画中随机选择一种
	 */
	public void randomizeAnimation() {
		// Draws an index from 0 to 9 of the enum's declared order, so reordering AnimationFormat
		// changes the pool, and the enum needs at least ten constants or this throws
		// ArrayIndexOutOfBoundsException.
		AnimationIndex = AnimationFormat.values()[random.nextInt(10)];
	}
	
	public String toString() {
		String entityInfoString = "FxAnimationEntity Object Info:\n";
		entityInfoString += "AnimationIndex:" + AnimationIndex + "\n";
		return entityInfoString;
	}
}
