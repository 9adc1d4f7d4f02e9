package org.dradelor.videoeditor.database;

import java.io.Serializable;

/**
 * A saved paint pad drawing: its background colour or picture ("transparent" for none), the
 * strokes layer, the thumbnail, the file it is stored in and when it was saved.
 */
public class PaintDraftEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String paintDraftPath;
	private long time;
	private int backgroundColor;
	private String backgroundPicturePath;
	private String froegroundPciturePath;
	private String thumbnailPciturePath;

	PaintDraftEntity(String paintDraftPath, long time, int backgroundColor, String backgroundPicturePath,
			String froegroundPciturePath, String thumbnailPciturePath) {
		this.paintDraftPath = paintDraftPath;
		this.time = time;
		this.backgroundColor = backgroundColor;
		this.backgroundPicturePath = backgroundPicturePath;
		this.froegroundPciturePath = froegroundPciturePath;
		this.thumbnailPciturePath = thumbnailPciturePath;
	}

	public String getPaintDraftPath() {
		return paintDraftPath;
	}

	public long getTime() {
		return time;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundPicturePath() {
		return backgroundPicturePath;
	}

	public String getFroegroundPciturePath() {
		return froegroundPciturePath;
	}

	public String getThumbnailPciturePath() {
		return thumbnailPciturePath;
	}
}
