package com.obsavel.videoeditor.model;

/**
 * A recommended video of the feed with its author, and its inline playback state.
 */
public class RecommendItem {
	public UserInfo user = new UserInfo();
	public VideoInfo video = new VideoInfo();
	/**
	 * -1 until looked up, 1 liked.
	 */
	private int likeState = -1;
	private int position;
	private boolean loading;
	private boolean playing;
	private boolean paused;

	public int getLikeState() {
		return likeState;
	}

	public void setLikeState(int likeState) {
		this.likeState = likeState;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
