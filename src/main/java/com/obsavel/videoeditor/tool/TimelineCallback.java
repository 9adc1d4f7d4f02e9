package com.obsavel.videoeditor.tool;

import org.dradelor.videoeditor.database.SoundEntity;

/**
 * Callbacks from VoiceTimelineView to its owner.
 */
public interface TimelineCallback {

    /** The timeline moved; the value is the cursor position in px. */
    void onTimelineChanged(int position);

    /** The voice record under the cursor, or null. */
    void onSoundChanged(SoundEntity sound);

    void onTouchDown(VoiceTimelineView view);

    /** A handle drag of the selected record has ended. */
    void onSlideFinished(VoiceTimelineView view);
}
