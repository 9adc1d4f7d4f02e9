/*
 * Opens the sub-editor for a tapped toolbox item. Positions 0 to 7 each start a config activity
 * for result, handing over the media database, the current render time, the clip index at that
 * time, and the GL view width and height. Position 8 instead shows the select-clips popup. Each
 * launch first sets returningFromOtherActivity and clears the static EditorActivity.needsRefresh.
 * Clip, transition and filter screens use request code 10; the rest use 2.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * Click callback for a listed item in the item list.
 *
 */
class EditorToolboxItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Outer class.
	 */
	final EditorActivity activity;
	/**
	 * Constructor, inject outer class.
	 * @param act Outer class.
	 */
	EditorToolboxItemClickListener(EditorActivity act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Without a GL view every position is ignored, even 8, which needs no render time.
		if (activity.glView == null) {
			return;
		}
		// advanceClickEvents needs an entry for each list position, or this lookup throws before
		// the item is highlighted.
		MobclickAgent.onEvent(activity,
				activity.advanceClickEvents[position]);
		// The highlight is set even for position 8, which launches no screen.
		activity.effectAdapter.setSelectedIndex(position);
		// Each case is tied to a list position, so reordering the list items means reordering
		// these cases and advanceClickEvents together.
		switch (position) {
			case 0:
				//Entry the clip editing module.
				activity.returningFromOtherActivity = true;
				// needsRefresh is static, so clearing it applies to every EditorActivity instance.
				EditorActivity.needsRefresh = false;
				Intent clip_intent = new Intent(
						EditorActivity.appContext,
						EditorClipActivity.class);
				// The media database travels under the serializableData key in every launch.
				Bundle mbudle = new Bundle();
				mbudle.putSerializable("serializableData",
						activity.mediaDatabase);
				// The render time is read once and reused, so the editorRenderTime extra and the
				// clip index are taken from one reading rather than two that could differ.
				float renderTime = activity.glView
						.getRenderTime();
				clip_intent.putExtra("editorRenderTime", renderTime);
				// The playback engine converts the render time into the index of a media clip.
				int clipIndex = activity.playbackEngine.getMediaClipIndexByTime(renderTime);
				clip_intent.putExtra("editorClipIndex", clipIndex);
				// The GL view size is passed as glWidthEditor and glHeightEditor to every
				// sub-editor.
				clip_intent
						.putExtra("glWidthEditor", activity.glViewWidth);
				clip_intent.putExtra("glHeightEditor",
						activity.glViewHeight);
				clip_intent.putExtras(mbudle);
				// Request code 10 is shared with the transition and filter screens.
				activity.startActivityForResult(clip_intent, 10);
				break;
			case 1:
				//Entry the text sticker modification module.
				EdLog.logInfo("cxs", "toolbox_text");
				// Text repeats the clip-editing setup but returns under request code 2.
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				Intent intent_text = new Intent(
						EditorActivity.appContext,
						ConfigTextActivity.class);
				Bundle mBundle_text = new Bundle();
				mBundle_text.putSerializable("serializableData",
						activity.mediaDatabase);
				float renderTime_text = activity.glView
						.getRenderTime();
				intent_text
						.putExtra("editorRenderTime", renderTime_text);
				int clipIndex_text = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_text);
				intent_text.putExtra("editorClipIndex",
						clipIndex_text);
				intent_text.putExtra("glWidthEditor",
						activity.glViewWidth);
				intent_text.putExtra("glHeightEditor",
						activity.glViewHeight);
				intent_text.putExtras(mBundle_text);
				// Text, draw, sticker, music and voice screens all return under request code 2.
				activity.startActivityForResult(intent_text, 2);
				break;
			case 2:
				//Entry the drawing module.
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				EdLog.logInfo("cxs", "toolbox_draw");
				Intent intent_draw = new Intent(
						EditorActivity.appContext,
						ConfigDrawActivity.class);
				Bundle mBundle_draw = new Bundle();
				mBundle_draw.putSerializable("serializableData",
						activity.mediaDatabase);
				// The draw screen attaches the bundle before its other extras; the keys differ, so
				// the order does not change the intent.
				intent_draw.putExtras(mBundle_draw);
				float renderTime_draw = activity.glView
						.getRenderTime();
				intent_draw
						.putExtra("editorRenderTime", renderTime_draw);
				int clipIndex_draw = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_draw);
				intent_draw.putExtra("editorClipIndex",
						clipIndex_draw);
				intent_draw.putExtra("glWidthEditor",
						activity.glViewWidth);
				intent_draw.putExtra("glHeightEditor",
						activity.glViewHeight);
				activity.startActivityForResult(intent_draw, 2);
				break;
			// Stickers report a second analytics event on top of the per-position one.
			case 3:
				//Entry the sticker module.
				MobclickAgent.onEvent(activity,
						"CLICK_EDITOR_SCREEN_STICKER");
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				EdLog.logInfo("cxs", "toolbox_sticker");
				Intent intent_sticker = new Intent(
						EditorActivity.appContext,
						ConfigStickerActivity.class);
				Bundle mBundle_sticker = new Bundle();
				mBundle_sticker.putSerializable("serializableData",
						activity.mediaDatabase);
				float renderTime_sticker = activity.glView
						.getRenderTime();
				intent_sticker.putExtra("editorRenderTime",
						renderTime_sticker);
				int clipIndex_sticker = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_sticker);
				intent_sticker.putExtra("editorClipIndex",
						clipIndex_sticker);
				intent_sticker.putExtra("glWidthEditor",
						activity.glViewWidth);
				intent_sticker.putExtra("glHeightEditor",
						activity.glViewHeight);
				intent_sticker.putExtras(mBundle_sticker);
				activity.startActivityForResult(intent_sticker, 2);
				break;
			// Music also reports a second analytics event.
			case 4:
				//Entry the background music module.
				MobclickAgent
						.onEvent(activity, "CLICK_EDITOR_SCREEN_BG_MUSIC");
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				EdLog.logInfo("cxs", "toolbox_music");
				Intent intent = new Intent(EditorActivity.appContext,
						ConfigMusicActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("serializableData",
						activity.mediaDatabase);
				// Only the music screen also receives load_type. Both it and the voice screen get
				// 50 for musicset_video and musicset_voice, fixed values rather than ones read
				// from the project.
				intent.putExtra("load_type", activity.loadType);
				intent.putExtra("musicset_video", 50);
				intent.putExtra("musicset_voice", 50);
				float renderTime_music = activity.glView.getRenderTime();
				intent.putExtra("editorRenderTime", renderTime_music);
				int clipIndex_music = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_music);
				intent.putExtra("editorClipIndex", clipIndex_music);
				intent.putExtra("glWidthEditor", activity.glViewWidth);
				intent.putExtra("glHeightEditor",
						activity.glViewHeight);
				intent.putExtras(mBundle);
				activity.startActivityForResult(intent, 2);
				break;
			case 5:
				// Entry the sound recording module.
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				EdLog.logInfo("EditorActivity",
						"entry record activity");
				Intent volume_intent = new Intent(
						EditorActivity.appContext,
						ConfigVoiceActivity.class);
				Bundle mbudleset = new Bundle();
				mbudleset.putSerializable("serializableData",
						activity.mediaDatabase);
				volume_intent
						.putExtra("musicset_video", 50);
				volume_intent
						.putExtra("musicset_voice", 50);
				float renderTime_volume = activity.glView
						.getRenderTime();
				volume_intent.putExtra("editorRenderTime",
						renderTime_volume);
				int clipIndex_volume = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_volume);
				volume_intent.putExtra("editorClipIndex",
						clipIndex_volume);
				volume_intent.putExtra("glWidthEditor",
						activity.glViewWidth);
				volume_intent.putExtra("glHeightEditor",
						activity.glViewHeight);
				volume_intent.putExtras(mbudleset);
				// The voice screen is the one launch followed by a GL view change: after it
				// starts, all transitions are set to show only index 1.
				activity.startActivityForResult(volume_intent, 2);
				if (activity.glView != null) {
					activity.glView.setAllTransOnlyShowIndex(1);
				}
				break;
			case 6:
				// Transitions follow the clip-editing pattern, with no extra event and request
				// code 10.
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				Intent trans_intent = new Intent(
						EditorActivity.appContext,
						ConfigTransActivity.class);
				Bundle mBundle_trans = new Bundle();
				mBundle_trans.putSerializable("serializableData",
						activity.mediaDatabase);
				float renderTime_trans = activity.glView
						.getRenderTime();
				trans_intent
						.putExtra("editorRenderTime", renderTime_trans);
				int clipIndex_trans = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_trans);
				trans_intent.putExtra("editorClipIndex",
						clipIndex_trans);
				trans_intent.putExtra("glWidthEditor",
						activity.glViewWidth);
				trans_intent.putExtra("glHeightEditor",
						activity.glViewHeight);
				trans_intent.putExtras(mBundle_trans);
				activity.startActivityForResult(trans_intent, 10);
				break;
			case 7:
				// Filter editing also returns under request code 10.
				activity.returningFromOtherActivity = true;
				EditorActivity.needsRefresh = false;
				Intent intent_filter = new Intent(
						EditorActivity.appContext,
						ConfigFilterActivity.class);
				Bundle mBundle_filter = new Bundle();
				mBundle_filter.putSerializable("serializableData",
						activity.mediaDatabase);
				float renderTime_filter = activity.glView
						.getRenderTime();
				intent_filter.putExtra("editorRenderTime",
						renderTime_filter);
				int clipIndex_filter = activity.playbackEngine
						.getMediaClipIndexByTime(renderTime_filter);
				intent_filter.putExtra("editorClipIndex",
						clipIndex_filter);
				intent_filter.putExtra("glWidthEditor",
						activity.glViewWidth);
				intent_filter.putExtra("glHeightEditor",
						activity.glViewHeight);
				intent_filter.putExtras(mBundle_filter);
				activity.startActivityForResult(intent_filter, 10);
				break;
			case 8:
				// The select-clips popup offers the media picker (request 4) and the paint pad
				// (request 5).
				activity.selectClipsPopup.showAsDropDown(view);
				break;
			// Positions above 8 get only the analytics event and the highlight.
			default:
				break;
		}
	}
}
