package com.obsavel.videoeditor.tool;

/**
 * The three ways a drag can be started.
 */
enum DragMode {
    TOUCH, SLIDE, CLICK
}
