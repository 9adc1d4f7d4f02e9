/*
 * Stores app settings as strings in one private SharedPreferences file named "VideoEditor", and
 * serves read-only values loaded once from a bundled properties resource. Every setter goes
 * through saveString, which stores ints as decimal text and booleans as "true" or "false". Every
 * getter goes through getPreferenceString, which yields "" for an unset key, then parses the text
 * and falls back to a value chosen by that method. The shouldShow...Tip methods each keep a
 * counter under their own key, so a hint is offered on the first three calls only.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class PrefsHelper {
	/**
	 * Filled once by the static initializer below and afterwards only read, by getProperty,
	 * getAccountQqs and getAccountWechat.
	 */
	private static Properties properties = new Properties();

	static {
		try{
			// The leading slash resolves the name from the classpath root; if the resource is
			// absent the stream is null, load throws, the catch logs it and properties stays
			// empty, so getProperty then returns null.
			InputStream is = PrefsHelper.class.getResourceAsStream("/videoeditor.properties");
			properties.load(is);
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared read path for all getters: returns "" both for an unset key and when reading throws,
	 * so callers test for "" to apply their own default.
	 */
	public static String getPreferenceString(Context context,String key){
		String value="";
		try{
			// The file name and mode must match those in saveString, or values written there would
			// not be read here.
			SharedPreferences preferences = context.getSharedPreferences("VideoEditor",Context.MODE_PRIVATE);
			value=preferences.getString(key, "");
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Shared write path for all setters; every value, numeric or boolean, arrives here already
	 * converted to text.
	 */
	public static boolean saveString(Context context,String key,String value){
		boolean result=false;
		try{
			SharedPreferences preferences = context.getSharedPreferences("VideoEditor",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit blocks until the write finishes; its boolean is not read, so result only says
			// that no exception was thrown.
			editor.commit();
			result=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 得到设置页用户选择模式设置
	 * @return 用户默认的模式
	 */
	public static int getSquareModeChooseFlag(Context context){
		// Zero is returned both when the key is unset and when the stored text is not a number,
		// because Integer.valueOf throws NumberFormatException into the catch.
		int result=0;
		try{
			String value=getPreferenceString(context, "square_mode_choose_flag");
			if(value != null && !value.equals("")){
				result=Integer.valueOf(value);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getProperty(String key){
		return properties.getProperty(key);
	}
	
	public static boolean setSquareModeChooseFlag(Context context,int value){
		// Writes decimal text, e.g. 2 becomes "2", which getSquareModeChooseFlag parses back.
		return saveString(context, "square_mode_choose_flag", value+"");
	}
	
	/**
	 * 得到上次选择导出类型
	 * @param defaultType 未保存时返回的类型
	 */
	public static int getExportType(Context context,int defaultType){
		// With defaultType 1: stored "3" gives 3, unset "" gives 1, and non-numeric text throws in
		// Integer.valueOf, is caught and also gives 1.
		int result=defaultType;
		try{
			String value=getPreferenceString(context, "export_type");
			if(value != null && !value.equals("")){
				result=Integer.valueOf(value);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean setExportType(Context context,int value){
		return saveString(context, "export_type", value+"");
	}
	
	/**
	 * 保存特效引擎版本
	 */
	public static boolean setFxVersion(Context context,int version){
		return saveString(context, "fx_version", version+"");
	}

	/**
	 * 保存导出标记
	 */
	public static boolean setExportFlag(Context context,String flag){
		return saveString(context, "export_flag", flag);
	}
	
	/**
	 * 设置编辑背景色
	 * @param flag 类型
	 */
	public static boolean setVideoBackground(Context context,int flag){
		return saveString(context, "video_background", flag+"");
	}
	
	/**
	 * 判断是否需要弹出点击缩放提醒
	 */
	public static boolean shouldShowClickToZoomTip(Context context) {
		// Each call both checks and advances the counter, so call it only when the tip will really
		// be shown. Trace: unset "" gives count 0, returns true and saves "1"; "1" and "2" also
		// return true and save "2" and "3"; at "3" it returns false and writes nothing more.
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "click_to_zoom_flag");
		
		int count = 0;
		try {
			// An unset key gives "", whose parse throws NumberFormatException; the empty catch
			// leaves count at 0, which is how the first call is recognised.
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		Log.i("Prefs", "pop count="+count);
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			// Pre-increment stores the new count, so after this write the stored value equals the
			// number of times true was returned.
			saveString(context, "click_to_zoom_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 获取编辑背景色
	 * @param defaultBack 未保存时返回的背景色
	 */
	public static int getVideoBackground(Context context,int defaultBack){
		// Same fallback as getExportType: unset or non-numeric text returns defaultBack.
		int result=defaultBack;
		try{
			String value=getPreferenceString(context, "video_background");
			if(value != null && !value.equals("")){
				result=Integer.valueOf(value);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断是否需要弹出点击缩放视频提醒
	 */
	public static boolean shouldShowClickToZoomVideoTip(Context context) {
		// Same three-call counter as shouldShowClickToZoomTip but on its own key, so the two tips
		// are counted independently.
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "click_to_zoom_video_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		Log.i("Prefs", "pop count="+count);
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "click_to_zoom_video_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否需要弹出点击设置背景尺寸提示
	 */
	public static boolean shouldShowClickToSetBgSizeTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "click_to_set_bg_size_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		Log.i("Prefs", "pop count="+count);
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "click_to_set_bg_size_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否需要弹出选择文件提示
	 */
	public static boolean shouldShowChooseFileTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "choose_file_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		Log.i("Prefs", "pop count="+count);
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "choose_file_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示默认添加配乐提示
	 */
	public static boolean shouldShowPreviewMusicDefaultAddTip(Context context) {
		// This method and the axis and drag tips below use the same three-call counter without
		// logging the count.
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_music_default_add_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_music_default_add_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览字幕添加动画提示
	 */
	public static boolean shouldShowPreviewSubtitleAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_subtitle_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_subtitle_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览涂鸦添加动画提示
	 */
	public static boolean shouldShowPreviewDrawAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_draw_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_draw_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览贴图添加动画提示
	 */
	public static boolean shouldShowPreviewStickerAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_sticker_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_sticker_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览配乐添加动画提示
	 */
	public static boolean shouldShowPreviewMusicAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_music_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_music_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览配音添加动画提示
	 */
	public static boolean shouldShowPreviewVoiceAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_voice_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_voice_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览字幕拖动动画提示
	 */
	public static boolean shouldShowPreviewSubtitleDragAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_subtitle_drag_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_subtitle_drag_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览涂鸦拖动动画提示
	 */
	public static boolean shouldShowPreviewDrawDragAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_draw_drag_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_draw_drag_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览贴图拖动动画提示
	 */
	public static boolean shouldShowPreviewStickerDragAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_sticker_drag_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_sticker_drag_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示预览配乐拖动动画提示
	 */
	public static boolean shouldShowPreviewMusicDragAxisTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "preview_music_drag_axis_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "preview_music_drag_axis_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示"长按移动视频位置"提醒
	 */
	public static boolean shouldShowLongTouchToMovePositionTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "long_touch_to_move_position_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		Log.i("Prefs", "pop count="+count);
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "long_touch_to_move_position_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断是否显示"点击将视频静音"提醒
	 */
	public static boolean shouldShowClickToVideoMuteTip(Context context) {
		boolean flag = false;
		
		String flagStr = getPreferenceString(context, "click_to_video_mute_flag");
		
		int count = 0;
		try {
			count = Integer.parseInt(flagStr);
		} catch (Exception e) {
		}
		Log.i("Prefs", "pop count="+count);
		
		if(count < 3) {
			flag = true;
		}
		if(flag) {
			saveString(context, "click_to_video_mute_flag", ++count + "");
		}
		return flag;
	}
	
	/**
	 * 判断当前版本是否已显示过引导页，未显示时记录当前版本号
	 */
	public static boolean isGuideShown(Context context) {
		boolean shown = false;
		try {
			// getPackageInfo can throw NameNotFoundException; the catch then leaves shown false.
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			String value = getPreferenceString(context, "show_guide_flag");
			// On the first call after install or after the version code changes, the stored text
			// differs, so the current code is saved and false returned; later calls for the same
			// version return true. Calling this method is what marks the guide as shown.
			if ((versionCode + "").equals(value)) {
				shown = true;
			} else {
				saveString(context, "show_guide_flag", versionCode + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shown;
	}
	
	/**
	 * 保存推送消息设置
	 */
	public static boolean setPushMessageFlag(Context context,String flag){
		return saveString(context, "set_push_message_flag", flag);
	}
	
	/**
	 * 保存应用运行标记
	 */
	public static boolean setAppRunningFlag(Context context,String flag){
		return saveString(context, "set_app_runing_flag", flag);
	}
	
	
	/**
	 * 获取推送消息设置
	 */
	public static String getPushMessageFlag(Context context){
		String result="";
		try{
			result=getPreferenceString(context, "set_push_message_flag");
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取应用运行标记，默认为"false"
	 */
	public static String getAppRunningFlag(Context context){
		String result="false";
		try{
			// getPreferenceString yields "" rather than null for an unset key, so this null check
			// passes and the caller receives "".
			String str=getPreferenceString(context, "set_app_runing_flag");
			if(str!=null){
				result=str;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 得到分类信息
	 */
	public static int getSortType(Context context){
		int result=0;
		try{
			// Unset or non-numeric text gives 0; parseInt failures land in the catch.
			String str=getPreferenceString(context, "sort_type");
			if(str!=null&&!str.equals("")){
				result=Integer.parseInt(str);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置分类信息
	 */
	public static boolean setSortType(Context context,int sortType){
		return saveString(context, "sort_type", sortType+"");
	}
	
	/**
	 * 设置已分享到Facebook标志
	 */
	public static boolean setSharedToFacebookFlag(Context context, boolean flag) {
		return saveString(context, "shared_to_facebook_flag", flag + "");
	}
	
	public static boolean setDraftBoxJsonUpFlag(Context context,boolean flag) {
		return saveString(context, "draft_box_json_up_flag", flag + "");
	}
	
	public static boolean getDraftBoxJsonUpFlag(Context context){
		// Defaults to true when unset; parseBoolean returns true only for "true" ignoring case, so
		// any other stored text gives false.
		boolean flag = true;
		try{
			String value=getPreferenceString(context, "draft_box_json_up_flag");
			if(value != null && !value.equals("")){
				flag = Boolean.parseBoolean(value);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 是否为收费版本
	 */
	public static boolean getUnlockerAdFlag(Context context) {
		// Unset gives false; stored text counts as true only if it is "true" ignoring case.
		boolean flag = false;
		try {
			String value = getPreferenceString(context, "unlocker_ad_flag");
			if (value != null && !"".equals(value)) {
				flag = Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 收费版本标志是否从未保存过
	 */
	public static boolean isUnlockerAdFlagUnset(Context context) {
		// Tests only presence: a stored "false" counts as set just as "true" does.
		boolean flag = true;
		try {
			String value = getPreferenceString(context, "unlocker_ad_flag");
			if (value != null && !"".equals(value)) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 设置为收费版本
	 */
	public static boolean setUnlockerAdFlag(Context context, boolean flag){
		return saveString(context, "unlocker_ad_flag", flag + "");
	}
	
	/**
	 * 获取配置中的QQ账号
	 */
	public static String getAccountQqs() {
		// The default "" is returned when the key is missing, including when the properties
		// resource failed to load.
		return properties.getProperty("account_qqs", "");
	}
	
	/**
	 * 获取配置中的微信账号
	 */
	public static String getAccountWechat() {
		return properties.getProperty("account_wechat", "");
	}
	
	/**
	 * 是否为用户第一次打开管理模式提醒
	 */
	public static boolean getAdmodeFirstTipFlag(Context context) {
		boolean flag = true;
		try {
			String value = getPreferenceString(context, "admode_first_tip_flag");
			if (value != null && !"".equals(value)) {
				flag = Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 设置用户是否第一次打开管理模式提醒
	 */
	public static boolean setAdmodeFirstTipFlag(Context context, boolean flag) {
		return saveString(context, "admode_first_tip_flag", flag + "");
	}
	
	/**
	 * 设置是否保存过音乐主题
	 * @param tag 音乐主题编号
	 */
	public static boolean setSaveMusicThemeRawFlag(Context context,boolean flag,int tag) {
		// The tag is appended directly to the key, e.g. tag 3 writes
		// "is_save_music_theme_raw_flag3", so each theme number has its own entry.
		return saveString(context, "is_save_music_theme_raw_flag"+tag, flag + "");
	}

	public static boolean getSaveMusicThemeRawFlag(Context context,int tag) {
		boolean flag = false;
		try {
			String value = getPreferenceString(context, "is_save_music_theme_raw_flag"+tag);
			// An unset key gives "", so the flag stays false for themes never saved.
			if(!value.equals("")){
				flag = Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 是否已经分享到Facebook
	 */
	public static boolean getSharedToFacebookFlag(Context context){
		boolean flag=false;
		try{
			String str=getPreferenceString(context, "shared_to_facebook_flag");
			// No empty check is needed because parseBoolean("") returns false.
			flag = Boolean.parseBoolean(str);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 设置输出路径类型
	 */
	public static boolean setOutputPathType(Context context,int type){
		return saveString(context, "output_path_type", type+"");
	}
	
	/**
	 * 获取输出路径类型
	 * @param defaultPath 未保存时返回的类型
	 */
	public static int getOutputPathType(Context context,int defaultPath){
		int result=defaultPath;
		try{
			String value=getPreferenceString(context, "output_path_type");
			if(value != null && !value.equals("")){
				result=Integer.valueOf(value);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置是否总是使用方形模式
	 */
	public static boolean setSquareModeAlwaysFlag(Context context, boolean flag) {
		return saveString(context, "square_mode_always_flag", flag + "");
	}
	
	/**
	 * 获得是否总是使用方形模式，未保存时为false，出错时为true
	 */
	public static boolean getSquareModeAlwaysFlag(Context context) {
		// The initial true is kept only if an exception escapes; unset or empty text sets false
		// explicitly.
		boolean result = true;
		try {
			String str=getPreferenceString(context, "square_mode_always_flag");
			if(str != null && !str.equals("")){
				result = Boolean.parseBoolean(str);
			}else{
				result = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置图片处理方式
	 */
	public static boolean setPhotoOption(Context context, int option) {
		return saveString(context, "set_photo_option", option+"");
	}
	
	/**
	 * 获得默认图片处理方式
	 */
	public static int getPhotoOption(Context context) {
		int option = 0;
		try {
			// Only NumberFormatException is caught; getPreferenceString already swallows its own
			// failures and returns "", whose parse lands in this catch, giving 0.
			String str=getPreferenceString(context, "set_photo_option");
			option = Integer.parseInt(str);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return option;
	}
	
	/**
	 * 设置输出画质
	 */
	public static boolean setQualityOption(Context context, int outputQuality) {
		return saveString(context, "set_quality_option", outputQuality+"");
	}
	
	/**
	 *  获得上次保存的默认输出画质
	 */
	public static int getQualityOption(Context context) {
		int result = 0;
		try {
			// As in getPhotoOption, an unset key yields "" and the NumberFormatException it causes
			// leaves the result at 0.
			String str=getPreferenceString(context, "set_quality_option");
			result = Integer.parseInt(str);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置默认截取方式
	 */
	public static boolean setTrimVideoWay(Context context, int way) {
		return saveString(context, "trim_video_way", way+"");
	}
	
	/**
	 * 获取默认截取方式
	 */
	public static int getTrimVideoWay(Context context) {
		int result = 0;
		try {
			String str=getPreferenceString(context, "trim_video_way");
			if(str != null && !str.equals("")){
				result = Integer.parseInt(str);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置是否开启水印
	 */
	public static boolean setWatermarkOpenFlag(Context context, int open) {
		return saveString(context, "watermark_open_flag", open+"");
	}
	
	/**
	 * 得到是否开启水印
	 */
	public static int getWatermarkOpenFlag(Context context) {
		int open = 0;
		try {
			// Stored as int text, e.g. "1"; unset or unparseable text gives 0.
			String str=getPreferenceString(context, "watermark_open_flag");
			if(str != null && !str.equals("")){
				open = Integer.parseInt(str);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return open;
	}
	
	/**
	 * 保存调试日志路径
	 */
	public static boolean setDebugLogPath(Context context, String path) {
		return saveString(context, "debug_log_path", path);
	}
	
	/**
	 * 设置录制视频的方形模式标志
	 */
	public static boolean setRecordVideoSquareModeFlag(Context context, boolean flag) {
		return saveString(context, "record_video_square_mode_flag", flag + "");
	}
	
	/**
	 * 获取录制视频的方形模式标志
	 */
	public static boolean getRecordVideoSquareModeFlag(Context context){
		boolean flag=false;
		try{
			// Unset gives false; only "true" ignoring case gives true.
			String value=getPreferenceString(context, "record_video_square_mode_flag");
			if(value != null && !"".equals(value)){
				flag = Boolean.parseBoolean(value);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
