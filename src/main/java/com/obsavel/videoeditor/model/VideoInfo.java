package com.obsavel.videoeditor.model;

/**
 * The video of a RecommendItem: its file, thumbnail, time, link and like count.
 */
public class VideoInfo {
	private String id;
	private String videoUrl;
	private String imageUrl;
	private long createdTime;
	private String link;
	private String likeCount;

	public void setId(String id) {
		this.id = id;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getThumbUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** The server's created_time is in seconds; the date is handed on in milliseconds. */
	public long getTime() {
		return createdTime * 1000;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}
}
