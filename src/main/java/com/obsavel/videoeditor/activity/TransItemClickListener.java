/*
 * Handles taps in the transition list. A tap is ignored in auto-value mode, for a position past
 * the icon array, or when the GL view is null. On the first clip it moves the render time to the
 * next clip and clears the highlight. Otherwise it selects the tapped item and applies that
 * transition to the current clip only.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.fx.SetMode;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;

class TransItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final ConfigTransActivity activity;

  TransItemClickListener(ConfigTransActivity configtransactivity) {
    activity = configtransactivity;
  }

  public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
    EdLog.logInfo("fdfsll" , "transListView.setOnItemClickListener     " + position);
    if (!ConfigTransActivity.autoValueMode && position < ConfigTransActivity.transIcons.length && activity.glView != null) {
      // The analytics key is indexed by the same position, so transClickKeys needs at least as
      // many entries as transIcons.
      MobclickAgent.onEvent(activity.context, activity.transClickKeys[position]);
      if (activity.mediaDatabase.getCurrentClipIndex() == 0) {
        // The first clip takes no transition: move on to the start of the next clip instead.
        activity.glView.setRenderTime(activity.playbackController.getClipStartTime(1 + activity.playbackController.getMediaClipIndexByTime(activity.glView.getRenderTime())));
        activity.updateTransHighlight(-1);
        activity.uiHandler.postDelayed(new ResetTransIndexRunnable(this), 100L);
        // Position 0 is accepted without a message; any other choice shows a toast saying the
        // first clip does not support it.
        if (position != 0) {
          EdToast.showToast(R.string.firstclip_noSupport);
        }
      } else {
        activity.transListAdapter.setSelectedIndex(position);
        activity.applyTransValues(position, SetMode.SET_ONE_SELECT_VALUES, false, true);
      }
    }
  }
}
