/*
 * Receives purchase results for the watermark removal item. When a result confirms the item, it
 * hides the removal row in settings and sets the application-wide removed flag.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;

import com.obsavel.billing.SkuState;
import com.obsavel.videoeditor.VideoEditorApplication;

/**
 * 去水印的时候消息返回响应
 */
class WipeWatermarkHandler extends Handler {

    final SettingWipeWatermarkClickListener parentListener;

    WipeWatermarkHandler(SettingWipeWatermarkClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void handleMessage(Message msg) {
        SkuState skuState = null;
        // obj is read as a SkuState only when present; a message without one changes nothing.
        if (msg.obj != null) {
            skuState = (SkuState) msg.obj;
        }

        switch (msg.what) {
        // Case 0 accepts a matching SKU alone, while case 1 also requires owned to be true; any
        // other what value is ignored.
        case 0:
            // purchase success
            if (skuState != null
                    && skuState.sku
                            .equals("android.xvideostdio.billing.wipeoffwatermark")) {
                // 8 is View.GONE, so the removal row is taken out of the layout.
                parentListener.settingActivity.wipeoffWatermarkLayout.setVisibility(8);
                VideoEditorApplication
                        .isWatermarkRemoved = true;
            }
            break;
        case 1:
            // check
            if (skuState != null
                    && skuState.sku
                            .equals("android.xvideostdio.billing.wipeoffwatermark")
                    && skuState.owned) {
                parentListener.settingActivity.wipeoffWatermarkLayout.setVisibility(8);
                VideoEditorApplication
                        .isWatermarkRemoved = true;
            }
            break;
        }
    }
}
