/*
 * Shows the result screen after a video export and offers ways to share the exported file.
 * onCreate finishes at once unless VideoEditorApplication.exportState is 0; otherwise it reads the
 * device locale and calls initViews, which wires every button and then calls initFromIntent to
 * read the path, draft flag, tag and export type from the launching Intent. An export type of 3
 * marks a fresh export: the file is passed to the media scanner, the draft is deleted, a rating
 * prompt may appear and edit statistics are sent. Any other type sets exportState to 1 and posts
 * the share-button setup. Share buttons start ACTION_SEND intents aimed at one app's activity, and
 * the QQZone guide is added as a full-screen window tracked by popupShowing, so Back can remove
 * it.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.tutorial.TutorialView;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.dradelor.videoeditor.database.VideoEditData;

public class ShareActivity extends Activity {
    /**
     * Path of the exported file, read from the "path" extra in initFromIntent and null if that
     * extra is absent. Every share intent, the thumbnail and the debug size readout are built from
     * it.
     */
    String videoPath = null;
    TextView shareInfoView;
    /**
     * Read only in onDestroy, where a null value is tolerated; when set, its progress timer is
     * cancelled and its export dialog dismissed there.
     */
    Tools tools;
    ImageView videoFrame;
    // 是否从草稿箱中过来
    boolean isDraft = false;

    /** 导出类型 */
    int exportType = -1;
    /** 是否已按返回键退出 */
    public static boolean backPressed = false;
    /** 判断是否有背景音乐 */
    public static boolean hasMusic = false;

    // 分享指定商店的url
    String instagramUrl = VideoEditorApplication.storeUrlPrefix + "apps/details?id=com.instagram.android";
    /**
     * Store pages built on VideoEditorApplication.storeUrlPrefix; facebookUrl is passed to
     * showShareInfoDialog when no Facebook share activity is found.
     */
    String youtubeUrl = VideoEditorApplication.storeUrlPrefix + "apps/details?id=com.google.android.youtube";
    String facebookUrl = VideoEditorApplication.storeUrlPrefix + "apps/details?id=com.facebook.katana";
    String weixinUrl = "http://weixin.qq.com/";
    String youkuUrl = "http://mobile.youku.com/index/wireless";
    String weiboUrl = "http://m.weibo.com/web/cellphone.php?topnav=1&wvr=4#android";
    /**
     * Sent as EXTRA_TEXT next to the video stream in each intent built by shareToFacebook and
     * shareViaApp.
     */
    String shareHashtag = "#clipmakerapp make by @clipmakerapp";

    private MediaScannerConnection scannerConnection = null;
    private File file = null;
    private String outputPath = null;

    /** 上下文对象 */
    Context context;
    private TextView titleView;
    private RelativeLayout backLayout;
    private FrameLayout instagramLayout;
    private FrameLayout youtubeLayout;
    private FrameLayout facebookLayout;
    private FrameLayout weixinLayout;
    private FrameLayout qqzoneLayout;
    private FrameLayout weiboLayout;
    private FrameLayout youkuLayout;
    private FrameLayout moreLayout;
    /**
     * Hidden together with deleteButton when the screen is opened with the "MyVideoItemFragment"
     * tag.
     */
    private LinearLayout exportResultLayout;
    private LinearLayout youtubeWeiboLayout;// 微博和youtube
    private LinearLayout rootLayout;
    private RelativeLayout videoLayout;
    private Button preButton;// 预览按钮
    private Button deleteButton;
    private LinearLayout copyClipboardLayout;
    private Button copyClipboardButton;

    /**
     * Created in onCreate on the main thread. setupShareLayout posts ShareInitTask through it, so
     * that task runs only after the current initialisation pass has returned.
     */
    private Handler handler;

    /**
     * Assigned in onCreate to the newest instance, including one that finishes at once because
     * exportState is non-zero.
     */
    public static ShareActivity instance;
    /** 国际化语言 */
    String language;
    /**
     * Inflates both the activity layout and, on each showQzoneTip call, a new QQZone guide view.
     */
    private LayoutInflater inflater;
    /**
     * Window parameters for the QQZone guide; showQzoneTip sets type, format, flags, gravity,
     * position and size on each call before addView.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Fetched lazily in showQzoneTip. openQzoneClient and onBackPressed use it to remove the guide
     * view that was added there.
     */
    WindowManager windowManager;
    /**
     * Holds the guide view most recently added by showQzoneTip; the same reference is later passed
     * to removeViewImmediate.
     */
    View qqzoneView;
    /**
     * Set in onCreate before initViews runs; queryShareApps relies on it.
     */
    PackageManager packageManager;
    ImageView exportOkImage;
    /**
     * Launch tag from the "tag" extra; only the value "MyVideoItemFragment" changes the layout.
     */
    String tag;
    TextView sharePathView;
    /**
     * True from the moment the QQZone guide window is added until openQzoneClient or onBackPressed
     * removes it. While it is true, Back only closes the guide.
     */
    boolean popupShowing = false;
    private View rootView;

    boolean unusedFlag;

    /**
     * Finds the MediaStore row whose DATA column matches videoPath and returns the external video
     * collection URI with that row id appended, e.g. id 42 gives that URI followed by "/42".
     * Returns null when no row matches. On any exception, including a null cursor, it shows the
     * share error toast, sends the YouTube failure event and returns null.
     */
    public static String findVideoUri(Context context, String videoPath){
        String videoUriStr=null;
        ContentResolver resolver = context.getContentResolver();
        try {
            // The "external" volume's video collection; the found row id is appended to this URI's
            // string to form the result.
            Uri videoUri = MediaStore.Video.Media.getContentUri("external");
            String[] queryColumn = new String[] { "_id" };
            Cursor cursor;
            cursor = resolver.query(videoUri, queryColumn,
                    MediaStore.Video.Media.DATA + " LIKE ?", new String[] { videoPath }, null);
            // The return value is ignored; an empty cursor is then handled by the count check
            // below, which yields null.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(queryColumn[0]);

            EdLog.logDebug("dev", "columnIndex=" + columnIndex);
            if (cursor.getCount() == 0) {
                videoUriStr = null;
            } else {
                long _id = cursor.getLong(columnIndex);
                cursor.close();
                // A row id of -1 is treated the same as no match.
                if (_id != -1) {
                    videoUriStr = videoUri.toString() + "/" + _id;
                }else{
                    videoUriStr=null;
                }
                EdLog.logInfo("dev", "videoUriStr=" + videoUriStr);
            }
        } catch (Exception e) {
            EdToast.showToast(context.getResources().getString(R.string.share_info_error),-1, Toast.LENGTH_LONG);
            MobclickAgent.onEvent(context, "SHARE_VIA_YOUTUBE_FAIL");
        }
        return videoUriStr;
    }

    /**
     * 遍历手机上安装的全部app
     *
     * @param context
     * @return
     */
    public static List<PackageInfo> listInstalledPackages(Context context) {
        // Copies the installed-package list, queried with flags 0 so no extra details are filled
        // in, into a new ArrayList the caller may modify.
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            apps.add(pak);
        }

        return apps;
    }

    /**
     * 统计分享时的编辑信息
     * @param str  图片、视频或音乐路径
     * @param type 统计的信息种类：图片、视频、音乐
     */
    private void reportShareStats(String str, String type) {
        // Buckets the length of a media path and sends it as one analytics event. A null path
        // counts as length 0.
        int length = 0;
        if (str != null) {
            length = str.length();
        }

        String range;
        // Lower bounds are inclusive and upper bounds exclusive, so length 50 gives Between_50_100
        // and length 256 gives Beyond_256.
        if (length < 50) {
            // <50
            range = "Below_50";
        } else if (length >= 50 && length < 100) {
            range = "Between_50_100";
        } else if (length >= 100 && length < 200) {
            range = "Between_100_200";
        } else if (length >= 200 && length < 256) {
            range = "Between_200_256";
        } else {
            range = "Beyond_256";
        }
        // Video and Image share one prefix and Music has its own; any other type is sent without a
        // prefix.
        if (type.equalsIgnoreCase("Video") || type.equalsIgnoreCase("Image")) {
            range = "VideoImage_" + range;
        } else if (type.equalsIgnoreCase("Music")) {
            range = "Music_" + range;
        }

        // Example: a 120-character video path gives Between_100_200, becomes
        // VideoImage_Between_100_200 and is sent as "VIDEOIMAGE_BETWEEN_100_200".
        String eventValue = range.toUpperCase();
        MobclickAgent.onEvent(context, eventValue);
    }

    /**
     * 返回找到的app的ResolveInfo
     *
     * @param appPackageName
     * @return
     */
    final ResolveInfo findShareActivity(Context ctx, String appPackageName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        Iterator<ResolveInfo> iter = getPackageManager()
                .queryIntentActivities(intent, 0).iterator();
        ActivityInfo aInfo = null;
        ResolveInfo ret = null;
        while (iter.hasNext()) {
            ResolveInfo resolveInfo = iter.next();
            aInfo = resolveInfo.activityInfo;
            if (aInfo.packageName.contains(appPackageName)
                    || aInfo.name.contains(appPackageName)) {
                ret = resolveInfo;
                break;
            }
        }
        return ret;
    }

    /**
     * 显示QQZone分享引导页
     *
     * @param ctx
     */
    final void showQzoneShare(Context ctx) {
        // 展示引导页
        showQzoneTip();
    }

    private void onExportSuccess() {
        // Marks a finished export on screen: the success icon and the saved path are shown, the
        // file goes to MediaScanNotifier, MainActivity.isFirstRun is set and the draft is deleted
        // before the rating checks run.
        MobclickAgent.onEvent(this, "EXPORT_VIDEO_SUCCESS");
        exportOkImage.setVisibility(View.VISIBLE);
        shareInfoView.setText(getResources().getString(R.string.share_info1_1));
        sharePathView.setText(getResources().getString(R.string.share_info2) + videoPath);

        new MediaScanNotifier(context, new File(videoPath));

        MainActivity.isFirstRun = true;

        // 导出后删除草稿
        VideoEditorApplication.getInstance().getDraftManager().deleteDraftBoxAfterExport();

        // 检测是否显示评价对话框
        if(VideoEditorApplication.shouldShowEvaluate()) {
            // Rating rules: once "evaluate" is true the prompt never shows. After "later" was
            // chosen, each export adds one to "evaluate_tiplater_count", and the prompt shows on
            // the fifth such export and on any later one while the count stays at 5 or more.
            // Otherwise it shows right away.
            SharedPreferences preferences = VideoEditorApplication.getPreferences();
            boolean showEvaluate = preferences.getBoolean("evaluate", false);
            if(!showEvaluate) {
                boolean showEvaluate_tipLater = preferences.getBoolean("evaluate_tiplater", false);
                if(showEvaluate_tipLater) {// 稍后提醒时累计分享次数
                    int evaluate_tipLater_sharecount = preferences.getInt("evaluate_tiplater_count", 0) + 1;
                    // commit writes the new count synchronously before the threshold test, so the
                    // count survives even if the prompt is not shown.
                    preferences.edit().putInt("evaluate_tiplater_count", evaluate_tipLater_sharecount).commit();
                    if(evaluate_tipLater_sharecount >= 5) {// 分享次数达到5次后显示
                        showEvaluateDialog();
                    }
                }else{
                    showEvaluateDialog();// 显示弹框
                }
            }
        }
    }

    private void initFromIntent() {
        // Must run after initViews has bound the views, because it hides and fills them.
        videoPath = this.getIntent().getStringExtra("path");
        EdLog.logInfo(null, "视频路径--->" + videoPath);
        isDraft = this.getIntent().getBooleanExtra("isDraft", false);
        tag = this.getIntent().getStringExtra("tag");// MyVideoItemFragment
        if ("MyVideoItemFragment".equals(tag)) {
            exportResultLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        // 获得导出成功后类型值
        String exportTypeStr = this.getIntent().getStringExtra("exporttype");
        if (exportTypeStr != null) {
            // A missing extra keeps -1. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            exportType = Integer.valueOf(exportTypeStr);
        }
        // 判断初始化应显示的内容
        if (exportType != 3) {
            // Every type other than 3, including -1, shows the share buttons and sets exportState
            // to 1. Given the check in onCreate, a later ShareActivity finishes at once while
            // exportState stays non-zero.
            setupShareLayout();
            VideoEditorApplication.exportState = 1;
        } else {
            // Type 3 is a completed export: result text, scanning, draft removal and the rating
            // prompt happen before statistics.
            onExportSuccess();
            // 显示视频的导出信息
            showExportInfo();

            // 统计所有编辑信息
            try {
                // Statistics read a serialized MediaDatabase from the intent; any exception there
                // is printed so it cannot stop the screen from showing.
                reportEditStats();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        //根据语言进行初始化界面
        if (language.equals("zh-CN")) {
            // zh-CN hides Instagram, Facebook, YouTube and the copy-link row. Every other locale
            // hides QQZone, WeChat, Youku and Weibo instead.
            instagramLayout.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.GONE);
            youtubeLayout.setVisibility(View.GONE);
            copyClipboardLayout.setVisibility(View.GONE);
        } else {
            qqzoneLayout.setVisibility(View.GONE);
            weixinLayout.setVisibility(View.GONE);
            youkuLayout.setVisibility(View.GONE);
            weiboLayout.setVisibility(View.GONE);
            qqzoneLayout.setVisibility(View.GONE);
        }
        // createVideoThumbnail returns null when the file cannot be decoded; the frame then keeps
        // whatever image the layout gives it.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb != null) {
            videoFrame.setImageBitmap(thumb);
        }
    }

    /**
     * 显示视频的导出信息
     */
    final void showExportInfo() {
        VideoEditorApplication app = VideoEditorApplication.getInstance();

        // Shown only for debuggable builds with a known path. The real size uses integer division,
        // e.g. 2,560,000 bytes shows as 2500KB, next to the Tools.needSizeKb estimate.
        if(Tools.isDebuggable(app) && videoPath!=null) {
            TextView exportInfoView = (TextView)findViewById(R.id.tv_export_video_info);
            long fileSize = FileUtil.getFileSize(videoPath)/1024;
            exportInfoView.setVisibility(View.VISIBLE);
            exportInfoView.setText("ExportVideo:" + fileSize + "KB Estimate:" + Tools.needSizeKb + "KB");
        }
    }

    /**
     * 返回能找到的分享app列表，并把youtube从列表中去除
     */
    final List<ResolveInfo> queryShareApps(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        final File file = new File("");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // 返回能找到分享app列表
        final List<ResolveInfo> appList = packageManager.queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);// 其他分享list
        final List<ResolveInfo> arrayList = new ArrayList<ResolveInfo>();
        final Iterator<ResolveInfo> appListiterator = appList.iterator();
        int i = 0;
        ResolveInfo app = null;
        // The iterator and index i advance in step, so the second test compares an entry with
        // itself; only the YouTube package test removes entries.
        for(; i < appList.size(); i++) {
            if(!appListiterator.hasNext()) {
                break;
            }
            app = appListiterator.next();
            if(!app.activityInfo.packageName.equals("com.google.android.youtube") // 不是YouTube
                    && appList.get(i).activityInfo.packageName.equals(app.activityInfo.packageName)) {
                arrayList.add(app);
            }
        }
        return arrayList;
    }

    /**
     * 显示Facebook版权提示对话框
     */
    final void showCopyrightDialog() {
        DialogUtil.showTipsDialog(context,
                getString(R.string.abc_action_bar_home_description),
                getString(R.string.facebook_copyright_tip), true, new ShareRetryClickListener(this));
    }

    /**
     * 通过Facebook共享视频
     */
    final void shareToFacebook() {
        // The event is sent before the lookup, so it counts attempts whether or not the app is
        // installed.
        MobclickAgent.onEvent(this, "SHARE_VIA_FB");// 统计
        ResolveInfo facebookShareValue = findShareActivity(this, "com.facebook.katana");
        if (facebookShareValue == null) {// 没安装Facebook
            // No matching share activity: show the download prompt with the store page instead of
            // sharing.
            showShareInfoDialog(facebookUrl);// 显示下载Facebook提示框
        } else {
            // Facebook receives a file URI for videoPath, while the YouTube path in shareViaApp
            // uses a MediaStore content URI.
            final Uri shareVideoUri = Uri.fromFile(new File(videoPath));
            final ActivityInfo activity = facebookShareValue.activityInfo;
            final ComponentName name =new ComponentName(activity.applicationInfo.packageName, activity.name);
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.setComponent(name);
            share.putExtra(Intent.EXTRA_TEXT, shareHashtag);
            share.putExtra(Intent.EXTRA_STREAM, shareVideoUri);
            startActivity(share);
        }
    }

    /**
     * 显示QQZone空间引导页
     */
    private void showQzoneTip() {
        // Inflates a fresh guide view, binds TutorialView with its close listener and the
        // open-client button, then adds the view as a full-screen application window.
        MobclickAgent.onEvent(this, "SHARE_VIA_QQZONE_OPEN_TIP");// 统计
        qqzoneView = inflater.inflate(R.layout.qqzoneshare_activity_page_view, null);

        final TutorialView tutorialView = new TutorialView(this, new ShareQqzoneCloseListener(this));
        tutorialView.bindViews(qqzoneView);

        // 打开QQZone空间
        qqzoneView.findViewById(R.id.OpenClient).setOnClickListener(new ShareQqzoneOkListener(this));

        // Fetched on first use and kept, so later calls and removals use the same manager.
        if (windowManager == null) {
            windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        }
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE lets key events such as Back reach the activity, whose onBackPressed
        // removes the guide while popupShowing is true.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // A view inflated with a null root has no parent, so the view inflated just above is
        // always added here.
        if(qqzoneView.getParent()==null) {
            windowManager.addView(qqzoneView, layoutParams);
        }

        popupShowing = true;
    }

    /**
     * 打开QQZone客户端
     */
    final void openQzoneClient(){
        // Opens the QQZone client by explicit component; if it is not installed, startActivity
        // throws and a toast asks the user to install it.
        try {
            // 打开QQZone空间
            final Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.qzone", "com.tencent.sc.activity.SplashActivity"));
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
        } catch (final Exception e) {
            Toast.makeText(this, "请先安装QQZone客户端", Toast.LENGTH_LONG).show();
        } finally {
            // Runs whether or not the launch worked, so the guide window is always removed here.
            // This relies on showQzoneTip having set windowManager and qqzoneView.
            popupShowing = false;
            windowManager.removeViewImmediate(qqzoneView);
        }
    }

    /**
     * 显示评价对话框
     */
    final void showEvaluateDialog(){
        // Both rating listeners get the shared preferences, and the dialog is built with the
        // title, the message and both listeners.
        final SharedPreferences preferences = VideoEditorApplication.getPreferences();
        ShareRateClickListener rateClickListener = new ShareRateClickListener(this, preferences);
        ShareRateLaterListener rateLaterClickListener = new ShareRateLaterListener(this, preferences);

        Dialog dialog = DialogUtil.showTipsDialogWithCancel(
                context,
                getString(R.string.evaluate_title),
                getString(R.string.rate_please),
                true, false,
                rateClickListener,
                rateLaterClickListener);
        // Relies on the dialog layout containing bt_dialog_cancel; that button is relabeled and
        // recolored as the "later" choice.
        Button rateMaybeLaterBt = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        rateMaybeLaterBt.setText(R.string.pro_bt_info1);
        rateMaybeLaterBt.setTextColor(this.getResources().getColor(R.color.bt_dialog_cancel_color));
    }

    /**
     * 统计所有编辑信息
     */
    private void reportEditStats() {
        // Reads the edit database from the "date" extra. When it is absent, no statistics are
        // sent.
        MediaDatabase mMediaDB = (MediaDatabase) this.getIntent().getSerializableExtra(
                "date");
        if (mMediaDB != null) {
            // A single clip of video type sends the one-video event.
            if (mMediaDB.getClipArray().size() == 1) {
                MediaClip temp = mMediaDB.getCurrentClip();
                if (temp.mediaType == VideoEditData.VIDEO_TYPE) {
                    // 输出纯视频
                    MobclickAgent.onEvent(context, "OUTPUT_ONE_VIDEO_EDIT");
                }
            }
            // A negative filter mode is clamped to 0 before it indexes fxOutputNames; modes at or
            // past the array length send no filter event.
            if (mMediaDB.mFilterMode < 0) {
                mMediaDB.mFilterMode = 0;
            }
            // 输出效果使用统计
            if (mMediaDB.mFilterMode < EditorActivity.fxOutputNames.length) {
                MobclickAgent.onEvent(context, EditorActivity.fxOutputNames[mMediaDB.mFilterMode]);
            }
            if (mMediaDB.transPosition < 0) {
                mMediaDB.transPosition = 0;
            }
            // 统计输出使用音乐的情况
            ArrayList<SoundEntity> musicList = mMediaDB.getSoundList();
            // hasMusic is static, so other screens can read whether the last reported export had
            // background music.
            if (musicList != null && musicList.size() > 0) {
                MobclickAgent.onEvent(context, "OUTPUT_MUSIC_USED");
                reportShareStats(musicList.get(0).local_path, "Music");
                hasMusic = true;
            } else {
                hasMusic = false;
            }
            // 统计输出使用字幕的情况
            boolean isVoiceEntityUsed = false;// 配音
            // isPhotoMovieUsed starts true and turns false at the first clip that is not an image,
            // so an empty clip list counts as photo-only.
            boolean isTextUsed = false; // 字幕--输出字幕编辑类型
            int subtitleType = 0;
            boolean isPhotoMovieUsed = true; // 原片--照片电影
            for (MediaClip clip : mMediaDB.getClipArray()) {
                if (isVoiceEntityUsed == false)// 配音
                    if (clip.getVoiceList() != null && clip.getVoiceList().size() > 0)
                        isVoiceEntityUsed = true;

                if (isTextUsed == false && subtitleType == 0)
                    if (clip.getTextList() != null && clip.getTextList().size() > 0) {
                        isTextUsed = true;
                        // Adding 1 keeps 0 for "no subtitles"; e.g. a first text with font_type 2
                        // yields OUTPUT_FONT_TYPE_3. Only the first clip that has texts sets it.
                        subtitleType = clip.getTextList().get(0).font_type + 1;
                    }

                if (isPhotoMovieUsed) {
                    if (clip.mediaType == VideoEditData.IMAGE_TYPE) {
                        // 输出图片电影
                    } else {
                        isPhotoMovieUsed = false;
                    }
                }
                // Stops scanning once every flag has reached its final value; further clips could
                // not change any event.
                if (isTextUsed == true && isVoiceEntityUsed == true
                        && isPhotoMovieUsed == false && subtitleType != 0) {
                    break;
                }
            }
            if (isVoiceEntityUsed) {// 配音
                MobclickAgent.onEvent(context, "OUTPUT_VOICE_USED");
            }

            if (isTextUsed) {// 输出字幕编辑类型
                MobclickAgent.onEvent(context, "OUTPUT_SUBTITLE_USED");
            }

            if (isPhotoMovieUsed) {// 输出图片电影
                MobclickAgent.onEvent(context, "OUTPUT_PHOTO_MOVIE_ONLY");
            }

            // 统计字幕类型使用情况
            String subtitleTypeStr = "OUTPUT_FONT_TYPE_" + subtitleType;
            // Sent even when no subtitles were found, as OUTPUT_FONT_TYPE_0.
            MobclickAgent.onEvent(context, subtitleTypeStr);
            // Durations are in milliseconds and each upper bound is inclusive, e.g. exactly 30000
            // ms is counted as 10S_30S and 30001 ms as 30S_60S.
            int totalDuration = mMediaDB.getTotalDuration();
            if (totalDuration <= 10 * 1000) {
                // 输出10秒以内视频数
                MobclickAgent.onEvent(context, "OUTPUT_DURATION_UNDER_10S");
            } else if (totalDuration > 10 * 1000 && totalDuration <= 30 * 1000) {
                // 输出10-30秒视频数
                MobclickAgent.onEvent(context, "OUTPUT_DURATION_10S_30S");
            } else if (totalDuration > 30 * 1000 && totalDuration <= 60 * 1000) {
                // 输出30-60秒视频数
                MobclickAgent.onEvent(context, "OUTPUT_DURATION_30S_60S");
            } else if (totalDuration > 60 * 1000
                    && totalDuration <= 5 * 60 * 1000) {
                // 输出60秒-5分钟视频数
                MobclickAgent.onEvent(context, "OUTPUT_DURATION_60S_5MIN");
            } else {
                // 输出5分钟以上视频数
                MobclickAgent.onEvent(context, "OUTPUT_DURATION_5MIN_BEYOND");
            }
            String str = "";
            // Sends one path-length event per clip; str is overwritten on each pass.
            for (MediaClip clip : mMediaDB.getClipArray()) {
                str = clip.path;
                // VIDEO_TYPE is reported as a video path. Every other media type is reported as
                // an image path.
                if (clip.mediaType == VideoEditData.VIDEO_TYPE) {
                    // 输出视频类型
                    reportShareStats(str, "Video");
                } else {
                    // 输出图片类型
                    reportShareStats(str, "Image");
                }
            }
        }
    }

    /**
     * 显示分享按钮状态View
     */
    protected void setupShareLayout() {
        final LinearLayout shareExLayout = (LinearLayout) this.findViewById(R.id.ln_share_ex);
        // Any known export type posts ShareInitTask to fill the extra share row later; -1, meaning
        // no type was passed, hides that row.
        if (exportType != -1) {// 判断选用的导出类型
            handler.post(new ShareInitTask(this));
        } else {
            shareExLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 通过指定应用分享视频
     * @param item
     */
    public void shareViaApp(ResolveInfo item) {
        // Built before the branches; every app except YouTube receives this file URI.
        final Uri videoUri = Uri.fromFile(new File(videoPath));
        try {
            // YouTube needs a content URI, so the file is first inserted into MediaStore with its
            // path, an mp4 MIME type and an added date.
            if (item.activityInfo.packageName.equals("com.google.android.youtube")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_YOUTOBE");
                ContentValues content = new ContentValues(4);
                content.put(MediaStore.Video.VideoColumns.DATE_ADDED,
                        System.currentTimeMillis() / 1000);
                content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                EdLog.logInfo("dev", "share path = " + videoPath);
                content.put(MediaStore.Video.Media.DATA, videoPath);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                String youtubeVideoUriStr = null;

                // If the insert returns null, an existing row for the same path is looked up; when
                // none is found, the error toast and failure event are shown and sharing stops.
                if (uri == null) {
                    youtubeVideoUriStr = findVideoUri(this, videoPath);
                    if (youtubeVideoUriStr == null) {
                        EdToast.showToast(getResources().getString(R.string.share_info_error),-1, Toast.LENGTH_LONG);
                        MobclickAgent.onEvent(this, "SHARE_VIA_YOUTUBE_FAIL");
                        return;
                    } else {
                        uri = Uri.parse(youtubeVideoUriStr);
                    }
                }

                final ActivityInfo youtube = item.activityInfo;
                final ComponentName name = new ComponentName(youtube.applicationInfo.packageName, youtube.name);

                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.setComponent(name);
                share.putExtra(Intent.EXTRA_TITLE, "Title");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                share.putExtra(Intent.EXTRA_TEXT, shareHashtag);
                share.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(share);
            } else if (item.activityInfo.packageName.equals("com.instagram.android")) {
                // Packages in this chain only send an analytics event here; they are shared by the
                // generic intent below, and unlisted packages send no event.
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_INSTAGRAM");
            } else if (item.activityInfo.packageName.equals("com.facebook.katana")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_FACEBOOK");
            } else if (item.activityInfo.packageName.equals("com.snapchat.android")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_SNAPCHAT");
            } else if (item.activityInfo.packageName.equals("com.whatsapp")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_WHATSAPP");
            } else if (item.activityInfo.packageName.equals("jp.naver.line.android")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_LINE");
            } else if (item.activityInfo.packageName.equals("com.tencent.mm")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_WEIXIN");
            } else if (item.activityInfo.packageName.equals("com.tencent.mobileqq")) {
                MobclickAgent.onEvent(this, "SHARE_VIA_MORE_QQ");
            }
            // Every app except YouTube is started by an explicit ACTION_SEND with the file URI and
            // hashtag.
            if (!item.activityInfo.packageName.equals("com.google.android.youtube")) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareHashtag);
                final ComponentName cn =new ComponentName(item.activityInfo.packageName, item.activityInfo.name);
                shareIntent.setComponent(cn);
                startActivity(shareIntent);
            }
        } catch (final Throwable e) {
            // Throwable is caught, so a missing target activity or a rejected URI only prints a
            // stack trace and the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * 显示下载提示对话框
     *
     * @param appPackageName 应用的商店地址
     */
    public void showShareInfoDialog(final String appPackageName) {
        // Despite its name, the parameter is the store page URL passed on to
        // ShareMessageClickListener for the confirm button.
        DialogUtil.showTipsDialog(context ,
                getString(R.string.editor_text_dialog_title),
                getString(R.string.share_info6),true,
                new ShareMessageClickListener(this, appPackageName));
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        // Binds views and listeners first, because initFromIntent, called last, hides and fills
        // these same views.
        backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new ShareBackClickListener(this));
        this.findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
        this.findViewById(R.id.rl_next).setVisibility(View.GONE);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.share));

        exportResultLayout = (LinearLayout) findViewById(R.id.export_result_hint);
        exportOkImage = (ImageView) findViewById(R.id.export_ok_image);
        shareInfoView = (TextView) findViewById(R.id.tx_share_info);
        youtubeWeiboLayout = (LinearLayout) findViewById(R.id.ll_youtube_weibo_share);
        sharePathView = (TextView) findViewById(R.id.sharepath);
        deleteButton = (Button) findViewById(R.id.bt_share_dele); // 删除按钮
        deleteButton.setOnClickListener(new ShareDeleteClickListener(this));

        copyClipboardLayout = (LinearLayout) findViewById(R.id.ln_copyclipboard);
        copyClipboardButton = (Button) findViewById(R.id.bt_copyclipboard);
        copyClipboardButton.setOnClickListener(new ShareCopyLinkListener(this));

        weixinLayout = (FrameLayout) findViewById(R.id.to_weixin);
        weixinLayout.setOnClickListener(new ShareWeixinClickListener(this));

        youkuLayout = (FrameLayout) findViewById(R.id.to_youku);
        youkuLayout.setOnClickListener(new ShareYoukuClickListener(this));

        qqzoneLayout = (FrameLayout) findViewById(R.id.to_qqzone);
        qqzoneLayout.setOnClickListener(new ShareRequestClickListener(this));

        weiboLayout = (FrameLayout) findViewById(R.id.to_weibo);
        weiboLayout.setOnClickListener(new ShareWeiboClickListener(this));

        instagramLayout = (FrameLayout) findViewById(R.id.to_instagram);
        instagramLayout.setOnClickListener(new ShareInstagramClickListener(this));

        youtubeLayout = (FrameLayout) findViewById(R.id.to_youtube);
        youtubeLayout.setOnClickListener(new ShareYoutubeClickListener(this));

        facebookLayout = (FrameLayout) findViewById(R.id.to_facebook);
        facebookLayout.setOnClickListener(new SharePermissionClickListener(this));

        moreLayout = (FrameLayout) findViewById(R.id.to_more);
        moreLayout.setOnClickListener(new ShareOtherAppsClickListener(this));

        preButton = (Button) findViewById(R.id.bt_share_pre);
        preButton.setOnClickListener(new ShareOpenFileListener(this));
        rootLayout = (LinearLayout) findViewById(R.id.share_video_root_lay);
        videoLayout = (RelativeLayout) findViewById(R.id.share_video_lay);
        videoFrame = (ImageView) findViewById(R.id.share_video_frame);
        // The preview box is 5/7 of the screen width, e.g. 1080 px gives 771 px after integer
        // division, and videoLayout below is made square at that size.
        int width = (int) Tools.getScreenMetrics(this)[0] * 5 / 7;
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.gravity = Gravity.CENTER;
        int mTopMargin = getResources().getDimensionPixelSize(R.dimen.share_act_margintop);
        rootLayoutParams.topMargin = mTopMargin;
        rootLayout.setLayoutParams(rootLayoutParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER;
        videoLayout.setLayoutParams(layoutParams);
        // Called last because it depends on every view bound above.
        initFromIntent();
    }

    @Override
    public void onBackPressed() {
        // While the QQZone guide is showing, Back only removes it and keeps the activity open.
        if(popupShowing) {// 提示框显示时，点击返回键，取消提示框显示
            if (windowManager != null && qqzoneView != null) {
                windowManager.removeViewImmediate(qqzoneView);
            }
            popupShowing = false;
        }else{
            if(isDraft){
                // Drafts tell MyStudioActivity to restart when this screen is left.
                MyStudioActivity.restartPending = true;
            }
            super.onBackPressed();
            // Static flag for other screens; onResume clears it when this activity is shown again.
            backPressed = true;
            EdLog.logInfo("dev", "onBackPressed2");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the platform throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.share_activity, null);
        setContentView(rootView);
        handler = new Handler();
        context = this;
        instance = this;

        packageManager = getPackageManager();

        // A non-zero exportState, which initFromIntent sets to 1 for share mode, makes any new
        // instance finish before its views are set up.
        if (VideoEditorApplication.exportState != 0) {
            finish();
        } else {
            language = DeviceUtil.getLanguageCountry(context);
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the progress timer and closes a still-showing export dialog so neither outlives
        // the activity.
        if (tools != null) {
            tools.cancelProgressTimer();
            if (tools.exportDialog != null && tools.exportDialog.isShowing()) {
                tools.exportDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a draft also sets restartPending here on key-down; onBackPressed sets the same
        // flag, and setting it twice has no extra effect.
        if(isDraft && keyCode == KeyEvent.KEYCODE_BACK){
            MyStudioActivity.restartPending = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the static back flag each time this screen comes to the front, then starts the
        // analytics session.
        backPressed = false;
        MobclickAgent.onResume(this);
    }
}
