// Stand-in for Umeng push (com.umeng.message.PushAgent), a service that can't be had here:
// it connects to nothing and delivers no message of itself.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
