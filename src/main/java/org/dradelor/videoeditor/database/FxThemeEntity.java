package org.dradelor.videoeditor.database;

import java.util.Vector;

/**
 * A theme ready to draw: the pictures of its sequence, each shown for PICTURE_TIME in turn and
 * looping, and its particle group if the theme has one.
 */
public class FxThemeEntity {
	private static final float PICTURE_TIME = 3.0f;
	private FxTitleEntity title;
	private Vector<FxPictureEntity> pictures;
	private FxParticleGroup particleGroup;

	public FxThemeEntity(FxTitleEntity title) {
		this.title = title;
	}

	/**
	 * Builds the pictures and particles on the first call only.
	 */
	public void themeInit() {
		if (pictures != null) {
			return;
		}
		pictures = new Vector<FxPictureEntity>();
		if (title.picSequence != null) {
			for (int i = 0; i < title.picSequence.length; i++) {
				pictures.add(new FxPictureEntity(title.themeFilePath + title.picSequence[i], i * PICTURE_TIME));
			}
		}
		if (title.particle != null && !title.particle.equals("")) {
			particleGroup = new FxParticleGroup(title.particle);
		}
	}

	public Vector<FxPictureEntity> getPictures() {
		return pictures;
	}

	public float getCycleTime() {
		return Math.max(1, pictures.size()) * PICTURE_TIME;
	}

	public FxParticleGroup getParticleGroup() {
		return particleGroup;
	}
}
