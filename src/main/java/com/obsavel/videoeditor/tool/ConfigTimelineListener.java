package com.obsavel.videoeditor.tool;

import org.dradelor.videoeditor.database.SoundEntity;

/**
 * Callbacks from the music TimelineView to its owner.
 */
public interface ConfigTimelineListener {

    /** The timeline moved; the value is the time under the cursor. */
    void onTimelineScrolled(int msec);

    /** The music track under the cursor, or null. */
    void onCurrentSoundChanged(SoundEntity sound);

    void onTouchTimeline(TimelineView view);
}
