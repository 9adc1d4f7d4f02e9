/*
 * Applies a theme picked from a list. A repeat tap on the theme already set only starts playback.
 * Any other tap updates the adapter selection and sets the background colour from the position. It
 * then builds a title entity through FxManager and replaces the sound list with the theme's
 * preloaded music when that file exists. Last, it applies the title effects and sends the event
 * handler one of two messages, chosen by layout mode and fold size.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.PathUtils;

import hl.productor.fxlib.EngineState;

import java.io.File;
import java.util.Map;

import org.dradelor.videoeditor.database.FxTitleEntity;

class TitleItemClickListener implements AdapterView.OnItemClickListener {

    final EditorActivity activity;

    TitleItemClickListener(EditorActivity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (activity.glView != null) {
            // The shortcut needs clickEventsReady false, a title already set, and that title's
            // index equal to position. If playback is already running, the tap does nothing.
            if (!activity.clickEventsReady
                    && activity.mediaDatabase.titleEntity != null
                    && activity.mediaDatabase.titleEntity.index == position) {
                if (!activity.glView.isPlaying()) {
                    activity.setPlaying(activity.glView.isPlaying(), true);
                }
            } else {
                // Every other path leaves clickEventsReady false, so a later tap on this same
                // theme takes the shortcut above.
                if (activity.clickEventsReady) {
                    activity.clickEventsReady = false;
                }

                activity.themeAdapter.setSelectedIndex(position);

                // Position 1 sets colour 2, any position above 1 sets colour 1, and 0 leaves the
                // colour unchanged. Each value goes to the database, EngineState and preferences
                // together.
                if (position == 1) {
                    activity.mediaDatabase.background_color = 2;
                    EngineState.backgroundColor = 2;
                    PrefsHelper.setVideoBackground(EditorActivity.appContext, 2);
                } else if (position > 1) {
                    activity.mediaDatabase.background_color = 1;
                    EngineState.backgroundColor = 1;
                    PrefsHelper.setVideoBackground(EditorActivity.appContext, 1);
                }

                // themeClickEvents is indexed by position, so a position past its end throws here.
                com.umeng.analytics.MobclickAgent.onEvent(activity, activity.themeClickEvents[position]);

                // The boolean is true for square mode or videoMode 0x02, the same test
                // ClipsMenuClickListener uses for momentType.
                FxTitleEntity titleEntity = FxManager.createTitle(position,
                        activity.mediaDatabase.squareModeEnabled
                                || activity.mediaDatabase.videoMode == 0x02, false);
                EdLog.logInfo("", "TitleEntityPosition is" + position);
                activity.mediaDatabase.setTitleEntity(titleEntity);

                // theme background music
                if (titleEntity.musicConfig != null && !titleEntity.musicConfig.equals("")) {
                    try {
                        if (activity.mediaDatabase.getSoundList() != null) {
                            // Existing music is cleared before the map lookup, so a theme whose
                            // music map or file is missing still leaves the list empty.
                            activity.mediaDatabase.getSoundList().clear();
                        }
                        @SuppressWarnings("unchecked")
                        Map<String, String> map_music = VideoEditorApplication
                                .getThemeMusicMap().get(titleEntity.musicConfig);
                        if (map_music != null) {
                            String filepath = PathUtils.getPreloadMusicDir()
                                    + map_music.get("fileName");
                            File file = new File(filepath);
                            if (file.exists()) {
                                // duration comes from the map as a string. Integer.valueOf throws
                                // on a missing or non-numeric value, and the catch below only
                                // prints it, leaving the list cleared.
                                int duration = Integer.valueOf(map_music.get("duration"));
                                activity.mediaDatabase.addClipAudio(map_music.get("musicName"),
                                        filepath, 0, duration, duration, true);
                                // A bound audio service gets the new list at once; otherwise
                                // SoundServiceConnection loads the sound list when it binds.
                                if (activity.audioService != null) {
                                    activity.audioService.setSounds(activity.mediaDatabase.getSoundList());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (activity.mediaDatabase.getSoundList() != null) {
                        activity.mediaDatabase.getSoundList().clear();
                    }
                }

                activity.applyTitleEffects(titleEntity, true);
                // && binds tighter than ||, so this is true when the fold size doesn't match
                // layout mode 0x04. For example, a layout other than 0x04 with foldSize 3 is true,
                // and a 0x04 layout with foldSize 0 is also true.
                if (activity.lastLayoutMode != 0x04 && titleEntity.foldSize > 0
                        || activity.lastLayoutMode == 0x04 && titleEntity.foldSize == 0) {
                    activity.eventHandler.sendEmptyMessage(0x2c);
                } else {
                    // When the layout needs no change, playback is paused, rewound to 0 and reset
                    // before message 41 is sent.
                    if (activity.glView.isPlaying()) {
                        activity.glView.pausePlayback();
                        activity.glView.pausePins();
                        activity.pauseServices();
                    }
                    activity.glView.setRenderTime(0);
                    activity.glView.resetPlayState();
                    activity.eventHandler.sendEmptyMessage(41);
                }

            }

        }
    }
}
