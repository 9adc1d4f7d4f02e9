// Stand-in for Umeng push tracking (com.umeng.message.UTrack), a service that can't be had here:
// a tracked click or dismissal is reported nowhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
    }

    public void trackMsgDismissed(UMessage message) {
    }
}
