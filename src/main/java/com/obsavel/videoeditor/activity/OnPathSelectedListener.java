/*
 * Callback interface that receives a selected directory path and a file name as separate strings.
 */
package com.obsavel.videoeditor.activity;

public interface OnPathSelectedListener {  
    public void onPathSelected(String dirPath, String fileName);  
}
