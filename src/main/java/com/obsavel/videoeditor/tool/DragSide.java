/*
 * The two sides, left and right, used in drag handling.
 */
package com.obsavel.videoeditor.tool;

enum DragSide {
    LEFT, RIGHT
}
