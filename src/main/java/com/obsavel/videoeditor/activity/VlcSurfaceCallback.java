package com.obsavel.videoeditor.activity;

/**
 * Surface of the VLC player in TrimActivity or SplitActivity.
 */
class VlcSurfaceCallback extends DefSurfaceCallback {

    VlcSurfaceCallback(TrimActivity activity) {
        super(activity, null, false);
    }

    VlcSurfaceCallback(SplitActivity activity) {
        super(null, activity, false);
    }
}
