package com.obsavel.videoeditor.umengpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Hands the message to the push service as the push agent does and returns the notification it posts. */
    private Notification receive(int id, String body) {
        Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body", body);
        Robolectric.buildIntentService(MyPushIntentService.class, intent).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /** Taps the notification: its intent runs MyOpenNotificationService, which starts the screen. */
    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyOpenNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyOpenNotificationService.class, service).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void materialMessageOpensMaterialStore() throws Exception {
        Notification notification = receive(1001,
                "{\"body\":{\"title\":\"New stickers\",\"text\":\"Ten new stickers\"},\"extra\":{\"customType\":\"material\"}}");
        assertEquals("New stickers", notification.tickerText);
        Intent started = tap(notification);
        assertEquals(MaterialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("uCustomType", -1));
    }

    @Test
    public void classOutsideTheAppIsNotOpened() throws Exception {
        Intent started = tap(receive(1001,
                "{\"body\":{\"title\":\"t\",\"text\":\"x\",\"activity\":\"com.other.app.PayActivity\"}}"));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        assertNull(tap(receive(1001,
                "{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"customType\":\"activity\",\"activity\":\"com.other.app.PayActivity\"}}")));
    }

    @Test
    public void bootStartsPushService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(MyPushIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
