/*
 * Saves the current drawing as a paint draft when a message arrives, then acts on msg.what: 1 adds
 * the saved image as a clip and moves on to the editor, 2 adds the clip and stays on a cleared
 * canvas, and 3 only stores the draft and finishes. Each branch takes a full snapshot, then
 * switches to a transparent background to take a strokes-only foreground snapshot. It then records
 * the background path and both files with the draft handler and resets the canvas. All files
 * written for one message share one time stamp, which ties the image, thumbnail, foreground and
 * copied background together.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util.BitmapUtils;
import com.obsavel.videoeditor.util.FileUtils;
import com.obsavel.videoeditor.util.TimeUtils;

import java.io.File;

import org.dradelor.videoeditor.database.PaintDraftHandler;

class DrawSaveHandler extends Handler {
    private String timeText;
    private long timeStamp;
    final PaintPadActivity activity;
    /**
     * Fetched once at construction. Branches 2 and 3 fetch it again from the application before
     * saving, while branch 1 uses this instance.
     */
    private PaintDraftHandler draftHandler = VideoEditorApplication.getInstance()
            .getPaintDraftHandler();
    /**
     * These paths are rebuilt at the top of every message; the fields only carry them into the
     * chosen branch.
     */
    private String draftDir;
    private String imagePath;
    private String thumbnailPath;
    private String foregroundPath;

    DrawSaveHandler(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A save clears the loaded-draft flag, so SaveDraftConfirmListener afterwards decides only
        // on undo and redo state.
        activity.draftLoaded = false;
        // The background color is stored as defaultColor because that is the color value
        // savePaintDraftData records for the draft.
        activity.defaultColor = activity.paintView.getBackGroundColor();
        timeStamp = TimeUtils.nowMillis();
        // One formatted stamp names every file of this save; two saves whose stamps format to the
        // same text share paths.
        timeText = TimeUtils.formatTime(timeStamp, false);

        draftDir = activity.getPaintPadDir();
        // draftDir is joined directly to the name. With draftDir "D/" and stamp "T", imagePath is
        // "D/T.png", and the thumbnail and foreground become "thumbnailT.png" and "fgT.png" under
        // the construct directory.
        imagePath = draftDir + timeText + ".png";

        thumbnailPath = PaintDraftHandler.getPaintDraftConstructDirPath()
                + "thumbnail" + timeText + ".png";

        foregroundPath = PaintDraftHandler.getPaintDraftConstructDirPath()
                + "fg" + timeText + ".png";

        // Any other code still clears draftLoaded and updates defaultColor above, but saves
        // nothing.
        switch (msg.what) {
            case 1:
                // Save the drawing and open it in the editor
                Bitmap bitmapGround1 = activity.paintView
                        .getSnapShoot();
                // The full snapshot, strokes over the current background, becomes the clip image
                // and is also copied as the draft thumbnail.
                BitmapUtils.saveBitmapCompressed(imagePath, bitmapGround1);
                FileUtils.copyFile(imagePath, thumbnailPath);

                // Making the color and image transparent before the second snapshot leaves only
                // the strokes, which are saved as the draft foreground. The real background is
                // recorded separately by its path.
                activity.paintView.setBackGroundColor(activity.getResources()
                        .getColor(R.color.transparent));
                Bitmap bPenBtmp = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.paintpad_bg_transparent))
                                .getBitmap(), activity.screenWidth,
                        activity.screenWidth, false);
                activity.paintView.setBackgroundBitmap(bPenBtmp);
                Bitmap snapShoot1 = activity.paintView.getSnapShoot();
                BitmapUtils.saveBitmapCompressed(foregroundPath,
                        snapShoot1);

                // Only a type-2 background with a real path is copied beside the draft files as
                // "bgT.png". backgroundPath then names the copy, so the draft records the copy; in
                // every other case the path is recorded unchanged.
                if (activity.backgroundPath.equals("transparent") == false
                        && activity.backgroundType == 2) {
                    String bgPath = PaintDraftHandler
                            .getPaintDraftConstructDirPath() + "bg"
                            + timeText + ".png";
                    FileUtils.copyFile(activity.backgroundPath, bgPath);
                    activity.backgroundPath = bgPath;
                }

                // The draft is written before the reset below, because the reset overwrites
                // backgroundPath with "transparent".
                draftHandler.savePaintDraftData(timeText,
                        activity.defaultColor, activity.backgroundPath,
                        foregroundPath, thumbnailPath);

                // Given the saved clip image file; branch 3 never creates this object because it
                // writes no pad image.
                new MediaScanNotifier(activity, new File(imagePath));
                // Returns the pad to the same blank state as discarding a draft: no background
                // path, no strokes or history, refreshed undo and redo, the default color and a
                // transparent tile of screenWidth by screenWidth.
                activity.backgroundPath = "transparent";
                activity.paintView.clearCanvas(true);
                activity.paintView.clearHistory();
                activity.updateUndoRedo();
                activity.paintView.setBackGroundColor(activity
                        .getResources().getColor(R.color.paintpad_view_bg));
                Bitmap paintBackgroundBmp = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.paintpad_bg_transparent))
                                .getBitmap(), activity.screenWidth,
                        activity.screenWidth, false);
                activity.paintView.setBackgroundBitmap(paintBackgroundBmp);

                // addClip returns a status. Codes 1 to 4 are rejections reported by toast, with 2
                // and 3 showing the same message; any other value means the clip was added.
                int resultMsg = activity.mediaDatabase.addClip(imagePath,
                        activity.clipsNumber);
                switch (resultMsg) {
                    case 1:
                        EdToast.showToast(
                                activity.getResources().getString(
                                        R.string.too_big_video),
                                -1,
                                1);
                        break;
                    case 2:
                        EdToast.showToast(
                                activity.getResources().getString(
                                        R.string.unregnizeformat),
                                -1,
                                1);
                        break;
                    case 3:
                        EdToast.showToast(
                                activity.getResources().getString(
                                        R.string.unregnizeformat),
                                -1,
                                1);
                        break;
                    case 4:
                        EdToast.showToast(R.string.exceed_cliplimit,
                                -1,
                                1);
                        break;

                    default:
                        // The whole media database, now holding the new clip, travels to the
                        // editor as a serializable extra.
                        Intent intent2 = new Intent(
                                activity,
                                EditorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serializableImgData",
                                activity.mediaDatabase);
                        intent2.putExtras(bundle);

                        // When the pad was not opened from the main screen, the intent goes back
                        // to the caller with result code 5; otherwise the editor is started
                        // directly.
                        if (!activity.fromMainActivity) {
                            activity.setResult(5, intent2);
                        } else {
                            activity.startActivity(intent2);
                        }
                        MobclickAgent.onEvent(
                                activity,
                                "SUCCESS_SAVE_DRAW_INTO_EDITOR");
                        // Finishes after either path, so the pad does not stay beneath the editor.
                        activity.finish();
                        break;
                }
                break;
            case 2:
                // Save the current draft and start a new drawing
                Bitmap bitmapGround2 = activity.paintView
                        .getSnapShoot();
                BitmapUtils.saveBitmapCompressed(imagePath, bitmapGround2);
                FileUtils.copyFile(imagePath, thumbnailPath);

                activity.paintView.setBackGroundColor(activity.getResources()
                        .getColor(R.color.transparent));
                Bitmap bPenBtmp2 = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.paintpad_bg_transparent))
                                .getBitmap(), activity.screenWidth,
                        activity.screenWidth, false);
                activity.paintView.setBackgroundBitmap(bPenBtmp2);
                Bitmap snapShoot2 = activity.paintView.getSnapShoot();
                BitmapUtils.saveBitmapCompressed(foregroundPath,
                        snapShoot2);

                // Refreshes the draft handler from the application before it is used in this
                // branch.
                draftHandler = VideoEditorApplication.getInstance()
                        .getPaintDraftHandler();

                if (activity.backgroundPath.equals("transparent") == false
                        && activity.backgroundType == 2) {
                    String bgPath = PaintDraftHandler
                            .getPaintDraftConstructDirPath() + "bg"
                            + timeText + ".png";
                    FileUtils.copyFile(activity.backgroundPath, bgPath);
                    activity.backgroundPath = bgPath;
                }

                draftHandler.savePaintDraftData(timeText,
                        activity.defaultColor, activity.backgroundPath,
                        foregroundPath, thumbnailPath);

                new MediaScanNotifier(activity, new File(imagePath));
                activity.backgroundPath = "transparent";
                activity.paintView.clearCanvas(true);
                activity.paintView.clearHistory();
                activity.updateUndoRedo();
                activity.paintView.setBackGroundColor(activity
                        .getResources().getColor(R.color.paintpad_view_bg));
                Bitmap paintBackgroundBmp2 = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.paintpad_bg_transparent))
                                .getBitmap(), activity.screenWidth,
                        activity.screenWidth, false);
                activity.paintView.setBackgroundBitmap(paintBackgroundBmp2);

                int resultMsg2 = activity.mediaDatabase.addClip(imagePath,
                        activity.clipsNumber);
                switch (resultMsg2) {
                    case 1:
                        EdToast.showToast(
                                activity.getResources().getString(
                                        R.string.too_big_video),
                                -1,
                                1);
                        break;
                    case 2:
                        // 视频格式不支持
                        EdToast.showToast(
                                activity.getResources().getString(
                                        R.string.unregnizeformat),
                                -1,
                                1);
                        break;
                    case 3:
                        // 视频格式不支持
                        EdToast.showToast(
                                activity.getResources().getString(
                                        R.string.unregnizeformat),
                                -1,
                                1);
                        break;
                    case 4:
                        EdToast.showToast(R.string.exceed_cliplimit,
                                -1,
                                1);
                        break;
                    default:
                        // Same clip-control update as ClipChangeListener: the works button and
                        // thumbnail strip follow whether the database has clips, after which the
                        // adapter gets the current list.
                        if (activity.mediaDatabase.getClipArray().size() == 0) {
                            activity.worksButton.setEnabled(false);
                            if (activity.horizontalList.getVisibility() == View.VISIBLE) {
                                activity.horizontalList
                                        .setVisibility(View.INVISIBLE);
                            }
                        } else {
                            activity.worksButton.setEnabled(true);
                            activity.worksButton.setChecked(true);
                            if (activity.horizontalList.getVisibility() == View.INVISIBLE) {
                                activity.horizontalList
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                        activity.clipAdapter.setClips(activity.mediaDatabase
                                .getClipArray());
                        break;
                }
                break;
            case 3:
                // Save the current draft and leave the paint pad
                Bitmap bitmapGround3 = activity.paintView
                        .getSnapShoot();
                // Unlike branches 1 and 2, the full snapshot goes straight to the thumbnail path;
                // no pad image is saved and no clip is added.
                BitmapUtils.saveBitmapCompressed(thumbnailPath, bitmapGround3);

                activity.paintView.setBackGroundColor(activity.getResources()
                        .getColor(R.color.transparent));
                Bitmap bPenBtmp3 = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.paintpad_bg_transparent))
                                .getBitmap(), activity.screenWidth,
                        activity.screenWidth, false);
                activity.paintView.setBackgroundBitmap(bPenBtmp3);
                Bitmap snapShoot3 = activity.paintView.getSnapShoot();
                BitmapUtils.saveBitmapCompressed(foregroundPath,
                        snapShoot3);

                draftHandler = VideoEditorApplication.getInstance()
                        .getPaintDraftHandler();

                if (activity.backgroundPath.equals("transparent") == false
                        && activity.backgroundType == 2) {
                    String bgPath = PaintDraftHandler
                            .getPaintDraftConstructDirPath() + "bg"
                            + timeText + ".png";
                    FileUtils.copyFile(activity.backgroundPath, bgPath);
                    activity.backgroundPath = bgPath;
                }

                // Records the draft with the same data as the other branches, before the reset
                // clears backgroundPath.
                draftHandler.savePaintDraftData(timeText,
                        activity.defaultColor, activity.backgroundPath,
                        foregroundPath, thumbnailPath);

                activity.backgroundPath = "transparent";
                activity.paintView.clearCanvas(true);
                activity.paintView.clearHistory();
                activity.updateUndoRedo();
                activity.paintView.setBackGroundColor(activity
                        .getResources().getColor(R.color.paintpad_view_bg));
                Bitmap paintBackgroundBmp3 = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) activity.getResources().getDrawable(
                                R.drawable.paintpad_bg_transparent))
                                .getBitmap(), activity.screenWidth,
                        activity.screenWidth, false);
                activity.paintView.setBackgroundBitmap(paintBackgroundBmp3);
                // Leaves the paint pad once the draft is stored and the canvas has been reset.
                activity.finish();
                break;
        }
    }
}
