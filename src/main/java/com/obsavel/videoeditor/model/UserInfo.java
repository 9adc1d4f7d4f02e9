package com.obsavel.videoeditor.model;

/**
 * Author of a recommended video.
 */
public class UserInfo {
	private String id;
	private String username;
	private String fullName;
	private String profilePicture;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getAvatarUrl() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	/**
	 * The author's website, if known.
	 */
	public String getUrl() {
		return url;
	}
}
