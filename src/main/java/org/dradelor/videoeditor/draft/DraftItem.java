/*
 * A saved draft: the fields mirrored in a drafbox_prj row, plus the project data and app version
 * code, which only the JSON draft file holds.
 */
package org.dradelor.videoeditor.draft;

import java.io.Serializable;

import org.dradelor.videoeditor.database.MediaDatabase;

public class DraftItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int draftId;
    public String filePath;
    public long editorTime;
    public String showPicPath;
    public long showTime;
    public MediaDatabase previewProjectDatabase = null;
    public int versionCode = 0;

    public MediaDatabase getPreviewProjectDatabase() {
        return previewProjectDatabase;
    }
}
