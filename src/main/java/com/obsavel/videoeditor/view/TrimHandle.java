/*
 * Tells which trim handle a touch grabbed: the left (start) or the right (end).
 */
package com.obsavel.videoeditor.view;

enum TrimHandle {
	LEFT, RIGHT
}
