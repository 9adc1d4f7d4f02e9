// Stand-in for Google Analytics (com.google.android.gms.analytics.CampaignTrackingReceiver), a
// service that can't be had here: an install referrer it receives is recorded nowhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
