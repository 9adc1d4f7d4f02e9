/*
 * Opens a draft in EditorActivity when its open button is clicked. The row position comes from the
 * button's tag. The item comes from the fragment's adapter, or else from the DraftAdapter's own
 * list. The draft is then read again from its file through DraftBoxManager and pruned of missing
 * media. For drafts with versionCode 0, text, sticker and paint-sticker positions are moved from
 * the config fields into the live fields. The media database and the draft then go to the editor
 * as serializable extras. If no preview database remains, a toast is shown instead.
 */
package com.obsavel.videoeditor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorActivity;
import com.obsavel.videoeditor.tool.EdToast;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.TextEntity;
import org.dradelor.videoeditor.draft.DraftBoxManager;
import org.dradelor.videoeditor.draft.DraftItem;

import java.util.List;

/**
 * 点击打开草稿箱任务
 * 
 */
public class DraftOpenListener implements OnClickListener {
	final DraftAdapter owner;

	public DraftOpenListener(DraftAdapter draftAdapter) {
		this.owner = draftAdapter;
	}

	@Override
	public void onClick(View view) {
		ImageView mImageView = (ImageView) view;
		// The tag must hold the row position as an Integer, because it is unboxed straight into an
		// int.
		Integer integer = (Integer) mImageView.getTag();
		int position = integer;
		DraftItem draftItem = null;
		// The fragment's adapter is checked first. The DraftAdapter's items list is used only when
		// the position is past the adapter's count.
		if (owner.owner.adapter.getCount() > position) {
			draftItem = (DraftItem) owner.owner.adapter.getItem(position);
		} else if (owner.items.size() > position) {
			draftItem = owner.items.get(position);
		}

		DraftBoxManager draftBoxManager = VideoEditorApplication.getInstance()
				.getDraftBoxManager();
		// The editor receives the draft as read back from filePath, not the list entry itself.
		draftItem = draftBoxManager.readDraftFile(draftItem.filePath);

		draftItem = draftBoxManager.pruneMissingMedia(draftItem);

		if (draftItem != null
				&& draftItem.getPreviewProjectDatabase() != null) {

			MediaDatabase mediaDatabase = draftItem.getPreviewProjectDatabase();
			if (mediaDatabase != null) {
				// In a versionCode 0 draft, a nonzero config x value means the entry's coordinates
				// are held in the config fields. They are copied into the live fields and then
				// zeroed, so a second pass changes nothing. An entry whose config x is 0 is left
				// untouched, even if its other config fields are set.
				if (draftItem.versionCode == 0) {
					// 低版本草稿的文字兼容处理
					List<TextEntity> textEntityList = mediaDatabase.getTextList();
					for (TextEntity textEntity : textEntityList) {
						if(textEntity.config_offset_x!=0){
							textEntity.offset_x = textEntity.config_offset_x;
							textEntity.offset_y = textEntity.config_offset_y;
							textEntity.size = textEntity.config_size;

							textEntity.config_offset_x = 0;
							textEntity.config_offset_y = 0;
							textEntity.config_size = 0;
						}
					}

					// 低版本草稿的贴纸兼容处理
					List<FxStickerEntity> fxStickerEntityList = mediaDatabase.getStickerList();
					for (FxStickerEntity fxStickerEntity : fxStickerEntityList) {
						if(fxStickerEntity.configStickerPosX != 0 ){
							fxStickerEntity.stickerPosX = fxStickerEntity.configStickerPosX;
							fxStickerEntity.stickerPosY = fxStickerEntity.configStickerPosY;
							fxStickerEntity.stickerWidth = fxStickerEntity.configStickerWidth;
							fxStickerEntity.stickerHeight = fxStickerEntity.configStickerHeight;

							fxStickerEntity.configStickerPosX = 0;
							fxStickerEntity.configStickerPosY = 0;
							fxStickerEntity.configStickerWidth = 0;
							fxStickerEntity.configStickerHeight = 0;
						}
					}

					// 画笔贴纸兼容处理
					List<FxStickerEntity> paintStickerEntityList = mediaDatabase.getDrawStickerList();
					for (FxStickerEntity paintStickerEntity : paintStickerEntityList) {
						if(paintStickerEntity.configStickerPosX != 0 ){
							paintStickerEntity.stickerPosX = paintStickerEntity.configStickerPosX;
							paintStickerEntity.stickerPosY = paintStickerEntity.configStickerPosY;
							paintStickerEntity.stickerWidth = paintStickerEntity.configStickerWidth;
							paintStickerEntity.stickerHeight = paintStickerEntity.configStickerHeight;

							paintStickerEntity.configStickerPosX = 0;
							paintStickerEntity.configStickerPosY = 0;
							paintStickerEntity.configStickerWidth = 0;
							paintStickerEntity.configStickerHeight = 0;
						}
					}
				}

				// Both objects reach the editor through the intent's Bundle, so changes the editor
				// makes to its copies do not reach draftItem here.
				Intent intent = new Intent(owner.owner.context,
						EditorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("serializableImgData", mediaDatabase);
				bundle.putSerializable("draftboxentity", draftItem);
				intent.putExtras(bundle);
				intent.putExtra("selected", 0);
				intent.putExtra("isone_clip", "false");
				owner.owner.context.startActivity(intent);
			}
		} else {
			// Reached when the reloaded or pruned draft is null or has no preview database.
			EdToast.showToast(R.string.draftbox_is_null);
		}
	}

}
