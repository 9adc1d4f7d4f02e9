/*
 * Reacts on the handler's thread to the recommend-list load result: message 0 builds the list
 * adapter, message 1 shows a toast and closes the activity, and any other code is ignored.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.obsavel.videoeditor.tool.EdToast;

/**
 * Handler for the result of loading the recommend list.
 */
class RecommendAppHandler extends Handler {

    final RecommendAppActivity activity;

    RecommendAppHandler(RecommendAppActivity recommendAppActivity) {
        this.activity = recommendAppActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.setupAdapter();
                break;
            case 1:
                EdToast.showToast("获取推荐列表失败", -1, 1);
                activity.finish();
                break;
        }
    }
}
