/*
 * Single-method callback that receives a String through onText.
 */
package com.obsavel.videoeditor.tool;

public interface StringCallback {
    public void onText(String text);
}
