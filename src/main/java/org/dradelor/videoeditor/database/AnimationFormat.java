package org.dradelor.videoeditor.database;

/**
 * Clip animation; the first ten are the pool FxAnimationEntity.randomizeAnimation draws from.
 */
public enum AnimationFormat {
	ANIMATION_ZOOM_IN, ANIMATION_ZOOM_OUT, ANIMATION_MOVE_LEFT, ANIMATION_MOVE_RIGHT, ANIMATION_MOVE_UP,
	ANIMATION_MOVE_DOWN, ANIMATION_ZOOM_IN_LEFT, ANIMATION_ZOOM_IN_RIGHT, ANIMATION_ZOOM_OUT_LEFT,
	ANIMATION_ZOOM_OUT_RIGHT, ANIMATION_NONE
}
