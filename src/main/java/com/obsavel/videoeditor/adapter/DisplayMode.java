/*
 * Switches MyStudioAdapter between opening a tapped file and returning it to a caller.
 */
package com.obsavel.videoeditor.adapter;

public enum DisplayMode {

    ClientShare, Normal;
}
