/*
 * Subclasses Gson's TypeToken so that getType returns DraftItem, the type readDraftFile hands to
 * Gson.
 */
package org.dradelor.videoeditor.draft;

import com.google.gson.reflect.TypeToken;

@SuppressWarnings("serial")
class DraftItemTypeToken extends TypeToken<DraftItem> {
    final DraftBoxManager manager;

    DraftItemTypeToken(DraftBoxManager draftBoxEntity) {
        this.manager = draftBoxEntity;
    }
}
