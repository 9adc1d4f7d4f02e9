/*
 * Builds the file-system paths the editor uses for exported videos, working files, caches and
 * native libraries, and decodes bitmaps through FileUtil. Most paths start from getStorageRoot,
 * which picks primary external storage or a secondary card based on the mount state and the
 * application's card preference. The card path comes from a storage map fetched once, then from
 * Tools, then from primary storage. Getters that call makeDirs create their folder on every call,
 * while the save, capture and export getters and the FileUtil base-dir getters only build strings.
 * generateVideoFileName builds a locale-dependent .mp4 name from the export count and the current
 * time.
 */
package com.obsavel.videoeditor.fx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.Tools;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.SdCardChecker;
import com.obsavel.videoeditor.util2.TimeUtil;

import java.io.File;
import java.util.Map;

public class PathUtils {
    /**
     * Relative subfolder with a trailing separator, so callers append file names directly; with a
     * "/" separator it reads DCIM/1Videoshow/.
     */
    public static final String DCIM_VIDEO_SUBDIR = "DCIM" + File.separator + "1Videoshow"
            + File.separator;
    /**
     * Volume map from SdCardChecker, filled on the first getExternalSdCardPath call and reused
     * after that; null means it has not been fetched yet.
     */
    static Map<String, File> storageVolumes = null;
    /**
     * Fixed once when the class loads, unlike getPreloadMusicDir, which builds its path from
     * FileUtil.getBaseDir() on each call.
     */
    public static final String MUSIC_PRELOAD_DIR = FileUtil.getBaseDir() + "/music/preload/";

    public static Bitmap decodeBitmap (String path) {
        return FileUtil.decodeFile(path, null);
    }

    public static Bitmap decodeBitmap (String path, BitmapFactory.Options opt) {
        return FileUtil.decodeFile(path, opt);
    }

    public static String getExternalSdCardPath () {
        String path = null;
        if (storageVolumes == null) {
            storageVolumes = SdCardChecker.getStorageMap();
        }

        // Fallback order is the "externalSdCard" volume from the map, then Tools' lookup, then
        // primary external storage, so this never returns the card unless one is found.
        File sdCard = storageVolumes.get("externalSdCard");
        if (sdCard == null) {
            path = Tools.getExternalSdCardPath();
            if (path == null) {
                path = getExternalStoragePath();
            }
        } else {
            path = sdCard.getAbsolutePath();
        }
        return path;
    }

    /**
     * saveLocation 1 selects primary storage, 2 the card path, and any other value getStorageRoot;
     * for example, 1 with primary storage at /storage/emulated/0 gives
     * /storage/emulated/0/DCIM/1Videoshow/. The folder is not created here.
     */
    public static String getSaveDirectory (int saveLocation) {
        String root = null;
        if (saveLocation == 1) {
            root = getExternalStoragePath();
        } else if (saveLocation == 2) {
            root = getExternalSdCardPath();

        } else {
            root = getStorageRoot();
        }
        return root + File.separator + DCIM_VIDEO_SUBDIR;
    }

    /**
     * A null context gives an empty name. zh-CN and zh-TW names embed the export count and the
     * formatted current time, while every other locale uses only the time, so two exports whose
     * times format alike get the same name.
     */
    public static String generateVideoFileName (Context context) {
        String fileName = "";
        if (context == null) {
            return fileName;
        }
        int savePivdeoCount = DeviceUtil.getExportCount(context);
        String languageState = DeviceUtil.getLanguageCountry(context);
        if (languageState.equals("zh-CN")) {
            fileName = String.format("乐秀视频第%d部_%s", savePivdeoCount,
                    TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false));
            fileName += ".mp4";
        } else if (languageState.equals("zh-TW")) {
            fileName = String.format("樂秀視頻第%d部_%s", savePivdeoCount,
                    TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false));
            fileName += ".mp4";
        } else {
            fileName = String.format("Video_%s_by_videoshow",
                    TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false));
            fileName += ".mp4";

        }

        EdLog.logInfo("MainUtils", "fileName = " + fileName);
        // Because && short-circuits, deleteExistingFile runs only for the two Chinese locales. It
        // gets the bare file name, which java.io.File resolves against the working directory; if a
        // file existed there, it is deleted and the name is rebuilt in the alternate pattern with
        // a fresh timestamp.
        if (languageState.equals("zh-CN") && deleteExistingFile(fileName)) {
            fileName = String.format("乐秀视频第%d_%s部", savePivdeoCount,
                    TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false));
            fileName += ".mp4";
        } else if (languageState.equals("zh-TW") && deleteExistingFile(fileName)) {
            fileName = String.format("樂秀視頻第%d_%s部", savePivdeoCount,
                    TimeUtil.formatTime(TimeUtil.getCurrentTimeMillis(), false));
            fileName += ".mp4";
        }

        return fileName;
    }

    public static File getUserDbPath (Context context) {
        // The Context resolves this to the app's private database folder; the file itself is not
        // created here.
        return context.getDatabasePath("VideoShowUserDB.db");
    }

    public static String getExternalStoragePath () {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Same selection and result as getSaveDirectory; the folder is not created.
     */
    public static String getCaptureDirectory (int saveLocation) {
        String root = null;
        if (saveLocation == 1) {
            root = getExternalStoragePath();
        } else if (saveLocation == 2) {
            root = getExternalSdCardPath();

        } else {
            root = getStorageRoot();
        }
        return root + File.separator + DCIM_VIDEO_SUBDIR;
    }

    // 文件存在时删除它并返回true
    private static boolean deleteExistingFile (String destPath) {

        // A null path gives false, and a missing file gives false. An existing file is deleted and
        // true is returned whatever delete() reports; any exception is logged and also gives true.
        boolean isExists = true;
        if (destPath == null) {
            return false;
        }

        File destFile = null;
        try {
            destFile = new File(destPath);
            if (destFile.exists()) {
                destFile.delete();

            } else {
                isExists = false;
            }

        }
        catch (Exception e) {
            EdLog.logInfo("Filemanager", "isFileExit error");
            isExists = true;
        }

        return isExists;
    }

    /**
     * Same selection and result as getSaveDirectory; the folder is not created.
     */
    public static String getExportDirectory (int saveLocation) {
        String root = null;
        if (saveLocation == 1) {
            root = getExternalStoragePath();
        } else if (saveLocation == 2) {
            root = getExternalSdCardPath();

        } else {
            root = getStorageRoot();
        }
        return root + File.separator + DCIM_VIDEO_SUBDIR;
    }

    public static boolean isExternalStorageMounted () {
        String state = Environment.getExternalStorageState();
        // Read-only media also counts as mounted.
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static Bitmap decodeResourceBitmap (int resId) {
        // Uses the application singleton's context, so it can be called without an Activity.
        return FileUtil.decodeResource(VideoEditorApplication.getInstance()
                .getApplicationContext(), resId);
    }

    public static String getImageCacheDir () {
        String ret = null;
        String appRootDir = getAppRootDir();
        // The trailing separator lets callers append names directly; makeDirs creates the folder
        // on each call.
        if (appRootDir != null) {
            ret = appRootDir + "imagecache" + File.separator;
            FileUtil.makeDirs(ret);
        }
        return ret;

    }

    public static String getWorkspaceDir () {
        String ret = null;
        String appRootDir = getAppRootDir();
        if (appRootDir != null) {
            ret = appRootDir + "workspace" + File.separator;
            FileUtil.makeDirs(ret);
        }
        return ret;
    }

    /**
     * libType 1 selects libffmpegv6.so and any other value selects libffmpegx86.so, both placed
     * under the app's data directory plus "files", e.g. dataDir/files/libffmpegv6.so.
     */
    public static String getFfmpegLibPath (int libType) {
        PackageManager pm = VideoEditorApplication.getInstance()
                .getPackageManager();
        String dataDir = null;
        try {
            dataDir = pm.getApplicationInfo(
                    VideoEditorApplication.getInstance().getPackageName(),
                    0).dataDir;
            dataDir += File.separator + "files";
        }
        catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        if (libType == 1) {
            return dataDir + File.separator + "libffmpegv6.so";
        } else {
            return dataDir + File.separator + "libffmpegx86.so";
        }

    }

    public static String getDcimWorkspaceDir () {
        String ret = null;
        // getWorkspaceDir creates the workspace folder before its DCIM child is built and created
        // here.
        String workspaceDir = getWorkspaceDir();
        if (workspaceDir != null) {
            ret = workspaceDir + "DCIM" + File.separator;
            FileUtil.makeDirs(ret);
        }
        return ret;

    }

    public static String getTmpDir () {
        String ret = null;
        String appRootDir = getAppRootDir();
        if (appRootDir != null) {
            ret = appRootDir + "tmp" + File.separator;
            FileUtil.makeDirs(ret);
        }
        return ret;
    }

    public static String getAppRootDir () {
        // No folder is created here; the hidden .1Videoshow tree used by getVoiceDir and
        // getDatabasesDir is a separate folder from this one.
        final String ret = getStorageRoot()
                + File.separator + "1Videoshow" + File.separator;
        return ret;
    }

    public static String getStorageRoot () {
        boolean externalStorageMounted = isExternalStorageMounted();
        // Mounted primary storage is used unless the application prefers the card. When primary
        // storage is neither mounted nor read-only, the card path is used, and that path itself
        // falls back to primary storage if no card is found.
        if (externalStorageMounted) {
            boolean poor = VideoEditorApplication.isSdCardPreferred();

            String mountExternalStroage = null;
            if (poor == false) {
                mountExternalStroage = getExternalStoragePath();
            } else {
                mountExternalStroage = getExternalSdCardPath();
            }
            return mountExternalStroage;
        } else {
            return getExternalSdCardPath();
        }
    }

    public static String getVideoshowDir () {
        // Same folder as getSaveDirectory with the default location, but this getter also creates
        // it.
        String ret = getStorageRoot() + File.separator + DCIM_VIDEO_SUBDIR;
        FileUtil.makeDirs(ret);
        return ret;
    }

    public static String getEncodeOutputPath () {
        // getTmpDir creates the tmp folder as a side effect before the file name is appended.
        return getTmpDir() + "encode.m4v";
    }

    public static String getBlankAudioPath () {
        return getAppRootDir() + "blank.aac";
    }

    public static String getCaptureImagePath () {
        return getAppRootDir() + "videoCapture.jpg";
    }

    public static void startTmpCleanup () {
        // Each call starts a new thread, so the deletion runs off the caller's thread and nothing
        // here waits for it to finish.
        new Thread(new TmpCleanTask()).start();
    }

    public static String getCacheRelativePath () {
        // Relative path with no storage root; callers must prefix it themselves.
        return "1Videoshow" + File.separator + "cache";
    }

    public static String getVoiceDir () {
        String ret = getStorageRoot() + File.separator + ".1Videoshow"
                + File.separator + "workspace" + File.separator + "voice"
                + File.separator;
        FileUtil.makeDirs(ret);
        return ret;
    }

    public static String getMaterialDir () {
        // 使用SD卡上的目录
        final String ret = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.1Videoshow/" + "material";
        FileUtil.makeDirs(ret);
        return ret;
    }

    public static String getPreloadMusicDir () {
        // Built from FileUtil's base directory on each call and not created.
        String ret = FileUtil.getBaseDir() + File.separator
                + "music" + File.separator + "preload" + File.separator;

        return ret;
    }
    
    public static String getThemeDir () {
        String ret = FileUtil.getBaseDir() + File.separator + "theme" + File.separator;

        return ret;
    }
    
    public static String getDatabasesDir () {
        // Hidden workspace folder under the storage root, created on each call.
        String ret = getStorageRoot() + File.separator + ".1Videoshow"
                + File.separator + "workspace" + File.separator + "databases"
                + File.separator;
        FileUtil.makeDirs(ret);
        return ret;
    }

}
