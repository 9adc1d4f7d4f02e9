package com.obsavel.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.dradelor.videoeditor.database.ConfigServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests of the online screens and of background work share: the stand-in server on Wi-Fi, a bounded wait. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the app at a fresh stand-in server, reached over a connected Wi-Fi network. */
    public static void serverAndWifi() throws Exception {
        ConfigServer.SERVER_URL = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        // Robolectric's default network has no type name, which the network checks read.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Runs the main looper while background threads work, until done holds or the time is up. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
