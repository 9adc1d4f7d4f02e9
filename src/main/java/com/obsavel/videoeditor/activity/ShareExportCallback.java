/*
 * Reacts to a finished export on the share screen. It shows a thumbnail of the output, finishes
 * and clears the static editor instance, and stores the output path for later share actions. It
 * then fills in the success and path text, scans the file and saves the project through the draft
 * manager. It ends by deciding whether to show the rating prompt.
 */
package com.obsavel.videoeditor.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.file.MediaScanNotifier;

import java.io.File;

import com.umeng.analytics.MobclickAgent;

import org.dradelor.videoeditor.database.MediaDatabase;

class ShareExportCallback implements ExportListener {
	
	final ShareInitTask owner;
	
	ShareExportCallback(ShareInitTask shareinittask) {
		owner = shareinittask;
	}

    @Override
    public void onExportFinished(String outputPath, MediaDatabase mediaDatabase) {
        // createVideoThumbnail returns null when no frame can be read, and then the frame view
        // keeps whatever it showed before.
        Bitmap firstBitmap = ThumbnailUtils.createVideoThumbnail(outputPath, Thumbnails.MINI_KIND);
        if (firstBitmap != null)
            owner.activity.videoFrame.setImageBitmap(firstBitmap);
        MobclickAgent.onEvent(owner.activity, "EXPORT_VIDEO_SUCCESS");
        // The static editor reference is set to null after finishing it, so a later export does
        // not act on the same instance.
        if (EditorActivity.instance != null) {
            EditorActivity.instance.finish();
            EditorActivity.instance = null;
        }
        // Later share, open and delete listeners all read videoPath, and the media scan below also
        // uses it.
        owner.activity.videoPath = outputPath;
        owner.activity.exportOkImage.setVisibility(View.VISIBLE);
        owner.activity.shareInfoView.setText(owner.activity.getResources().getString(R.string.share_info1_1));
        owner.activity.sharePathView.setText((new StringBuilder())
                .append(owner.activity.getResources().getString(R.string.share_info2))
                .append(outputPath).toString());
        owner.activity.showExportInfo();
        new MediaScanNotifier(
                owner.activity.context, new File(owner.activity.videoPath));
        MainActivity.isFirstRun = true;
        if (mediaDatabase != null) {
            // Only non-draft projects are flagged complete, and the project is saved in both
            // cases.
            if (!mediaDatabase.isDraft)
                mediaDatabase.isComplete = true;
            VideoEditorApplication.getInstance().getDraftManager().saveDraft(mediaDatabase);
        }
        // Ask for a rating unless already rated; after "later", only every fifth export
        if (VideoEditorApplication.isEvaluateTipEnabled()) {
            SharedPreferences preferences = VideoEditorApplication.getSharedPrefs();
            if (!preferences.getBoolean("evaluate", false))
                if (preferences.getBoolean("evaluate_tiplater", false)) {
                    // Here "evaluate" is false and "evaluate_tiplater" is true. A stored count of
                    // 3 becomes 4 and no dialog shows. A count of 4 becomes 5 and the dialog
                    // shows, and it shows on every later export as the count keeps rising.
                    int totalCount = preferences.getInt("evaluate_tiplater_count", 0) + 1;
                    preferences.edit().putInt("evaluate_tiplater_count", totalCount).commit();
                    if (totalCount >= 5)
                        owner.activity.showEvaluateDialog();
                } else {
                    owner.activity.showEvaluateDialog();
                }
        }
    }
}
