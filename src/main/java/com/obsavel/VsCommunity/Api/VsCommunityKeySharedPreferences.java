/*
 * Static helpers that store and read string and int values in one private SharedPreferences file,
 * under key constants that share a fixed prefix. Reads return "" or 0 when a key is absent, and
 * writes commit before returning.
 */
package com.obsavel.VsCommunity.Api;

import android.content.Context;
import android.content.SharedPreferences;

public class VsCommunityKeySharedPreferences {

	/**
	 * Every method opens this same file, so all keys share one namespace; renaming the file would
	 * leave values already stored unreachable.
	 */
	private final static String VsCommunityKeyFileName = "xvideoshoweditor_android123456";
	private final static String VsCommunityKeyFix = "xvideoshoweditor_";
	public final static String VsCommunityDefaluteValues = "";
	public final static int VsCommunityIntDefaluteValues = 0;

	/**
	 * Each key is the prefix plus a suffix; for example, this one is "xvideoshoweditor_UserId".
	 */
	public final static String VsCommunityKey_LoginUserID = VsCommunityKeyFix
			+ "UserId";
	public final static String VsCommunityKey_Video_ID = VsCommunityKeyFix
			+ "OriginVideoId";

	public final static String VsCommunityKey_LoginID = VsCommunityKeyFix
			+ "LoginID";

	public final static String VsCommunityKey_Loging_UserName=VsCommunityKeyFix+"username";
	public final static String VsCommunityKey_Loging_UserPassWord=VsCommunityKeyFix+"password";
	public final static String VsCommunityKey_Loging_User_nickName=VsCommunityKeyFix+"usernickname";
	public final static String VsCommunityKey_UnReadmessageCount=VsCommunityKeyFix+"UnReadmessageCount";
	
	/**
	 * 读取字符串, 不存在时返回空字符串
	 * 
	 * @param context
	 * @param key
	 * @return String
	 */
	public static String get(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				VsCommunityKeyFileName, Context.MODE_PRIVATE);
		// A key that was stored as an int makes getString throw ClassCastException, so each key
		// must be read with the same type it was written with.
		if (settings.contains(key)) {
			return settings.getString(key, VsCommunityDefaluteValues);
		} else {
			return VsCommunityDefaluteValues;
		}
	}

	/**
	 * 保存字符串
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void put(Context context, String key, String values) {
		SharedPreferences settings = context.getSharedPreferences(
				VsCommunityKeyFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, values);
		// commit() writes synchronously on the calling thread, so the value can be read back right
		// after this returns.
		editor.commit();
	}

	/**
	 * 保存整数
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void put(Context context, String key, int values) {
		SharedPreferences settings = context.getSharedPreferences(
				VsCommunityKeyFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, values);
		editor.commit();
	}

	/**
	 * 读取整数, 不存在时返回0
	 * 
	 * @param context
	 * @param key
	 * @return int
	 */
	public static int getInt(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				VsCommunityKeyFileName, Context.MODE_PRIVATE);
		if (settings.contains(key)) {
			// 0 is also the value VscUserinfoSession.getUserID treats as "no user", so a missing
			// key and a stored 0 look the same.
			return settings.getInt(key, VsCommunityIntDefaluteValues);
		} else {
			return VsCommunityIntDefaluteValues;
		}
	}

}
