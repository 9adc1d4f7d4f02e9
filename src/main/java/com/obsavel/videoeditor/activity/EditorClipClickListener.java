/*
 * Handles the clip editor's rotate, copy and delete buttons. A click needs both a player and a
 * current clip, and first pauses playback. Rotate and delete then refuse with a toast if the
 * player still reports that it is playing. Copy saves the clip view's edits, inserts a copy after
 * the selection and moves the selection onto it. Delete asks for confirmation and leaves the
 * removal to ClipDeleteConfirmListener.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.ClipUtils;
import com.obsavel.videoeditor.util2.DialogUtil;

import org.dradelor.videoeditor.database.MediaClip;

class EditorClipClickListener implements View.OnClickListener {
	final EditorClipActivity activity;

	EditorClipClickListener(EditorClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Without a player or a current clip the click is ignored completely, including the pause.
		if (activity.player == null || activity.currentClip == null) {
			return;
		}
		// 暂停播放
		activity.pausePlayback();

		switch (view.getId()) {

		case R.id.edit_clip_rotate:
			com.umeng.analytics.MobclickAgent.onEvent(activity.activityContext,
					"CLICK_EDITORCLIP_ROTATE");
			if (activity.player != null && activity.player.isPlaying()) {
				EdToast.showToast(R.string.voice_info1, Toast.LENGTH_SHORT);
			} else {
				activity.clipView.rotateImage();
				// The rotation is captured into editingClip only; currentClip is not touched here.
				activity.editingClip = activity.clipView.fillMediaClip(activity.editingClip, true);
				activity.clipControls.setVisibility(View.GONE);
				activity.controlPanel.setVisibility(View.VISIBLE);
				activity.refreshClipView();
			}
			break;
		case R.id.edit_clip_copy:
			if (activity.player.isPlaying()) {
				activity.player.pausePlayback();
				activity.player.pausePins();
				activity.clipControls.setVisibility(View.GONE);
				activity.controlPanel.setVisibility(View.VISIBLE);
			}

			// Edits from the clip view are saved into currentClip and written back at currentIndex
			// before copying, so the copy carries those edits.
			activity.currentClip = activity.clipView.fillMediaClip(activity.currentClip, false);
			activity.mediaDatabase.getClipArray().set(activity.currentIndex, activity.currentClip);

			MediaClip copyMediaClip = ClipUtils.copyClip(activity.currentClip);
			// The copy goes right after the selected position. Example: with clips A B C and B
			// selected at 1, the copy lands at 2, giving A B B' C. The strip scrolls to 2, and the
			// selection shifts from 1 to 2, which becomes currentIndex.
			if (copyMediaClip != null) {
				activity.mediaDatabase.getClipArray().add(
						activity.clipSortView.getSortClipAdapter().getSelectedPosition() + 1,
						copyMediaClip);
				activity.clipSortView.setClipsAndScroll(
						activity.mediaDatabase.getClipArray(),
						activity.clipSortView.getSortClipAdapter().getSelectedPosition() + 1);
				activity.clipSortView.getSortClipAdapter().shiftSelected(1);
				activity.mediaDatabase.updateIndex();
				activity.currentIndex = activity.clipSortView.getSortClipAdapter()
						.getSelectedPosition();
				activity.currentClip = activity.clipSortView.getSortClipAdapter()
						.getSelectedClip();
				EdToast.showToast(R.string.copy_clip_success,
						Toast.LENGTH_SHORT);
			}
			break;

		case R.id.edit_clip_delete:
			com.umeng.analytics.MobclickAgent.onEvent(activity.activityContext,
					"CLICK_EDITORCLIP_DELETE");
			if (activity.player != null && activity.player.isPlaying()) {
				EdToast.showToast(R.string.voice_info1, Toast.LENGTH_SHORT);
			} else {
				// At least one clip must remain, so with a single clip the dialog is never shown.
				if (activity.mediaDatabase.getClipArray().size() <= 1) {
					EdToast.showToast(R.string.should_retain_one_clip,
							Toast.LENGTH_SHORT);
					return;
				} else {
					// The button stays selected while the dialog is open;
					// DeleteDialogDismissListener clears it on dismiss.
					activity.deleteButton.setSelected(true);
					DialogUtil.showTipsDialog(activity.activityContext,
							activity.getString(R.string.editor_text_dialog_title),
							activity.getString(R.string.sure_isdelete),
							true,
							new ClipDeleteConfirmListener(this)).setOnDismissListener(
							new DeleteDialogDismissListener(this));
				}
			}
			break;
		default:
			break;
		}

	}

}
