package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.obsavel.videoeditor.TestSupport;
import com.obsavel.videoeditor.tool.PrefsHelper;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start-up calls of MainActivity's chain, each called as the chain calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class StartupCallsTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ConfigServer.SERVER_URL = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        activity = Robolectric.buildActivity(MainActivity.class).get();
        // What onCreate sets before its chain starts.
        activity.context = activity;
        activity.startHandler = new MainInitHandler(activity);
    }

    @Test
    public void updateCheckStoresServerVersionAndFlagsOnlyANewerOne() throws Exception {
        SharedPreferences info = activity.getSharedPreferences("update_info", 0);
        // An older install (version 0) than the server's version 1.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        activity.checkTemplateUpdate();
        TestSupport.waitFor(() -> info.contains("need_update"));
        assertEquals("1.0", info.getString("version_name", null));
        assertEquals(1, info.getInt("version_code", 0));
        assertEquals(ConfigServer.SERVER_URL + "/download/X-VideoEditor_latest.apk", info.getString("app_down_url", null));
        assertTrue(info.getBoolean("need_update", false));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 1;
        info.edit().clear().commit();
        activity.checkTemplateUpdate();
        TestSupport.waitFor(() -> info.contains("need_update"));
        assertFalse(info.getBoolean("need_update", true));
    }

    @Test
    public void unlockerAnswerLeavesAppUnpaid() throws Exception {
        assertTrue(PrefsHelper.isUnlockerAdFlagUnset(activity));
        activity.checkAdConfig();
        TestSupport.waitFor(() -> !PrefsHelper.isUnlockerAdFlagUnset(activity));
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertFalse(PrefsHelper.isUnlockerAdFlagUnset(activity));
        assertFalse(PrefsHelper.getUnlockerAdFlag(activity));
    }
}
