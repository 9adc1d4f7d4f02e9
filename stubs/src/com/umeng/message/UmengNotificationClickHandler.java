// Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler), a service that can't be
// had here: the base handler of notification taps; it does nothing by itself.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
