/*
 * Logs each received broadcast, then passes the same context and intent to the Google Play
 * services analytics CampaignTrackingReceiver, which handles them.
 */
package com.obsavel.videoeditor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.obsavel.videoeditor.tool.EdLog;

public class VideoTrackingReceiver extends BroadcastReceiver {
 
    @Override
    public void onReceive(Context context, Intent intent) {
    	EdLog.logInfo("GAV3", "[xxw]com.android.vending.INSTALL_REFERRER");
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
