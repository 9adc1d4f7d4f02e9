/*
 * On a tap of the add-material entry, clears the update flags so the new-material badge stays
 * hidden, logs an analytics event and opens MaterialActivity.
 */
package com.obsavel.videoeditor.emoji;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.obsavel.videoeditor.activity.MaterialActivity;

class MaterialStoreClickListener implements View.OnClickListener {

			final EmojiView emojiView;

			@Override
			public void onClick(View v) {
				// 设置不为初次点击状态
				boolean needUpdate = emojiView.updatePrefs.getBoolean(
						"need_update", false);
				// initView shows the badge while need_update or is_never_click is true, so both
				// must end up false here.
				if (needUpdate) {
					SharedPreferences.Editor editor = emojiView.updatePrefs.edit();
					editor.putBoolean("need_update", false);
					editor.putBoolean("is_never_click", false);
					editor.commit();
				} else {
					boolean isNervePlay = emojiView.updatePrefs.getBoolean(
							"is_never_click", true);
					if (isNervePlay) {
						emojiView.updatePrefs.edit()
								.putBoolean("is_never_click", false)
								.commit();
					}
				}
				emojiView.hideNewBadge();
				//友盟统计
				com.umeng.analytics.MobclickAgent.onEvent(emojiView.context, "CLICK_MATERIALSTORE_ENTRANCE");
				// Started from emojiView.context, which setContext may have replaced.
				Intent intent = new Intent();
				intent.setClass(emojiView.context, MaterialActivity.class);
				emojiView.context.startActivity(intent);

			}

			MaterialStoreClickListener(EmojiView view) {
				emojiView = view;
			}
		}
