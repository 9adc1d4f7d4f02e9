// Stand-in for Umeng push (com.umeng.message.UmengBaseIntentService), a service that can't be had
// here: an IntentService that hands each intent it is started with to onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(getApplicationContext(), intent);
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
