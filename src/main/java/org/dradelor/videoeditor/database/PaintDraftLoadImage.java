package org.dradelor.videoeditor.database;

/**
 * Progress value type of the paint draft loading task (PaintDraftLoadTask); it publishes none.
 */
public class PaintDraftLoadImage {
}
