/*
 * Marker interface with no members, so implementing it adds only the type.
 */
package com.obsavel.videoeditor.tool;

public interface PuzzleMarker {
}
