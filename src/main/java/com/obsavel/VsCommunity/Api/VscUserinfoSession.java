/*
 * Holds the current user's login state in static fields for the whole process: a numeric user ID,
 * a login request ID, a nickname, Facebook and Instagram fields, and a cached application Context.
 * getUserID and getLoginRequestId fall back to VsCommunityKeySharedPreferences when the value in
 * memory is unset. That fallback needs setmApplicationContext called first, since a null Context
 * would throw NullPointerException. clearCurrentUserSession resets only the fields in memory, so
 * the stored values still come back through the fallback.
 */
package com.obsavel.VsCommunity.Api;

import android.content.Context;

import com.facebook.Session;

public class VscUserinfoSession {

	private static int userID;
	private static String facebook_access_token;
	private static Session facebook_session;
	private static String userNickName;
	private static String facebook_user_id;
	/**
	 * Starts as true until setFaceboookUser changes it.
	 */
	private static boolean isFaceboookUser = true;
	private static String Instagram_userId;
	private static String Instagram_accesstoken;
	private static String Instagram_UserName;
	private static String facebook_app_access_token;
	private static String UserFocusList;
	/**
	 * Starts empty, so the first getLoginRequestId call reads the stored login ID.
	 */
	private static String LoginRequestId = "";
	private static String facebook_user_name;
	// 缓存ApplicationContext
	private static Context mApplicationContext;

	/**
	 * Leaves the nickname, the Instagram fields, the app token and the session field as they are,
	 * and clears no stored preferences. After this call, getUserID returns the stored user ID if
	 * one exists.
	 */
	public static void clearCurrentUserSession() {
		userID = 0;

		facebook_access_token = "";
		facebook_user_id = "";
		LoginRequestId = "";
		try {
			// Any exception from closing the active session is swallowed, so the fields above stay
			// cleared either way.
			Session.getActiveSession().closeAndClearTokenInformation();
		} catch (Exception err) {
		}
	}

	public static String getFacebook_access_token() {
		return facebook_access_token;
	}

	public static String getFacebook_app_access_token() {
		return facebook_app_access_token;
	}

	public static Session getFacebook_session() {
		return facebook_session;
	}

	public static String getFacebook_user_id() {
		return facebook_user_id;
	}

	public static String getFacebook_user_name() {
		return facebook_user_name;
	}

	public static String getInstagram_UserName() {
		return Instagram_UserName;
	}

	public static String getInstagram_accesstoken() {
		return Instagram_accesstoken;
	}

	public static String getInstagram_userId() {
		return Instagram_userId;
	}

	public static String getLoginRequestId() {
		// A null or empty value falls back to storage; after clearCurrentUserSession this returns
		// the stored LoginID, or "" if none was ever saved.
		if (LoginRequestId != null && !LoginRequestId.equals("")) {
			return LoginRequestId;
		} else {
			return VsCommunityKeySharedPreferences.get(getmApplicationContext(), VsCommunityKeySharedPreferences.VsCommunityKey_LoginID);
		}
	}

	public static int getUserID() {
		// 0 means unset, so setUserID(0) also makes this read the stored ID instead.
		if (userID != 0) {
			return userID;
		} else {
			return VsCommunityKeySharedPreferences.getInt(getmApplicationContext(), VsCommunityKeySharedPreferences.VsCommunityKey_LoginUserID);

		}
	}

	public static String getUserNickName() {
		return userNickName;
	}

	public static Context getmApplicationContext() {
		return mApplicationContext;
	}

	public static boolean isFaceboookUser() {
		return isFaceboookUser;
	}

	public static void setFacebook_access_token(String facebook_access_token) {
		VscUserinfoSession.facebook_access_token = facebook_access_token;
	}

	public static void setFacebook_app_access_token(
			String facebook_app_access_token) {
		VscUserinfoSession.facebook_app_access_token = facebook_app_access_token;
	}

	public static void setFacebook_session(Session facebook_session) {
		VscUserinfoSession.facebook_session = facebook_session;
	}

	public static void setFacebook_user_id(String facebook_user_id) {
		VscUserinfoSession.facebook_user_id = facebook_user_id;
	}

	public static void setFacebook_user_name(String facebook_user_name) {
		VscUserinfoSession.facebook_user_name = facebook_user_name;
	}

	public static void setFaceboookUser(boolean isFaceboookUser) {
		VscUserinfoSession.isFaceboookUser = isFaceboookUser;
	}

	public static void setInstagram_UserName(String instagram_UserName) {
		Instagram_UserName = instagram_UserName;
	}

	public static void setInstagram_accesstoken(String instagram_accesstoken) {
		Instagram_accesstoken = instagram_accesstoken;
	}

	public static void setInstagram_userId(String instagram_userId) {
		Instagram_userId = instagram_userId;
	}

	public static void setLoginRequestId(String mLoginRequestId) {
		LoginRequestId = mLoginRequestId;
	}

	public static void setUserID(int userID) {
		VscUserinfoSession.userID = userID;
	}

	public static void setUserNickName(String userNickName) {
		VscUserinfoSession.userNickName = userNickName;
	}

	/**
	 * Must run before the fallback path in getUserID or getLoginRequestId is used.
	 */
	public static void setmApplicationContext(Context mApplicationContext) {
		VscUserinfoSession.mApplicationContext = mApplicationContext;
	}

}
