/*
 * Declares a single callback that receives the chosen TextSticker.
 */
package com.obsavel.videoeditor.tool;

public interface SoundChooserCallback {
    public void onChosen(TextSticker sticker);
}
