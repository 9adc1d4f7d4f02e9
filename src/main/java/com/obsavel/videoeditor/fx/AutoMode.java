/*
 * Selects whether generateOrder shuffles effect slots or transition slots.
 */
package com.obsavel.videoeditor.fx;

public enum AutoMode {
    FX_AUTO, TR_AUTO
}
