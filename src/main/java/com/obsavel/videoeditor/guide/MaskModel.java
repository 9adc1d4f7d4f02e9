package com.obsavel.videoeditor.guide;

/**
 * One highlighted area of a guide mask.
 */
public class MaskModel {
}
