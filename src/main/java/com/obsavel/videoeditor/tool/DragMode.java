package com.obsavel.videoeditor.tool;

/**
 * The ways a touch on a timeline can go: drag, slide, click, or a voice recording.
 */
enum DragMode {
    TOUCH, SLIDE, CLICK, RECORD, RECORD_DONE
}
