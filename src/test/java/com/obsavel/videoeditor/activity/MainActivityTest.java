package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.RadioButton;

import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigServer.SERVER_URL = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the activity the launcher intent names and waits for the start-up answers. */
    private MainActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        SharedPreferences update = app.getSharedPreferences("update_info", Context.MODE_PRIVATE);
        SharedPreferences material = app.getSharedPreferences("material_update_info", Context.MODE_PRIVATE);
        for (int i = 0; i < 200 && !(update.contains("need_update") && material.contains("need_update")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    @Test
    public void startsAtLauncherAndRunsStartUpChain() throws Exception {
        MainActivity activity = launch();
        ShadowApplication shadowApp = shadowOf(app);
        assertEquals(LogoActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals(GuideActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        for (String dir : new String[] { PathUtils.getWorkspaceDir(), PathUtils.getTmpDir(), PathUtils.getMaterialDir() }) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertEquals("true", PrefsHelper.getAppRunningFlag(activity));
        SharedPreferences update = app.getSharedPreferences("update_info", Context.MODE_PRIVATE);
        assertEquals("1.0", update.getString("version_name", null));
        assertEquals(1, update.getInt("version_code", 0));
        assertTrue(update.getString("app_down_url", "").startsWith(ConfigServer.SERVER_URL));
        assertFalse(update.getBoolean("need_update", true));
        assertEquals(3, app.getSharedPreferences("material_update_info", Context.MODE_PRIVATE).getInt("ver_code", 0));
        for (int id : new int[] { R.id.home_edit, R.id.home_photo, R.id.home_record, R.id.home_material_download,
                R.id.home_studio, R.id.home_tool }) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void makeVideoOpensChooserForImagesAndVideos() throws Exception {
        MainActivity activity = launch();
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.home_edit).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditorChooseActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals("image/video", intent.getStringExtra("load_type"));
        assertEquals("editor_video", intent.getStringExtra("editortype"));
    }

    @Test
    public void languageBroadcastRestartsMainActivity() throws Exception {
        MainActivity activity = launch();
        shadowOf(app).clearNextStartedActivities();
        // Android hands a receiver that an activity registered that activity as its context.
        Intent broadcast = new Intent("SETTING_LANGUAGE_BROADER");
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(broadcast.getAction())) {
                wrapper.getBroadcastReceiver().onReceive(activity, broadcast);
            }
        }
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void recordingThatReachedTheEditorIsNotReopenedOnRecreate() throws Exception {
        // A stored square mode opens the editor right after a recording.
        PrefsHelper.setSquareModeChooseFlag(app, 1);
        PrefsHelper.setRecordVideoSquareModeFlag(app, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.home_record).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        String video = VideoToolsTest.video(app.getCacheDir(), "rec.mp4", true);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        shadowOf(app).clearNextStartedActivities();
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(video))));
        assertEquals(EditorActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Recording again and cancelling the camera, then the screen is recreated.
        controller.get().findViewById(R.id.home_record).performClick();
        shadowOf(app).clearNextStartedActivities();
        controller.recreate();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(EditorActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void englishChosenInSettingsGivesTheLauncherEnglishTabs() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ln_setting_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_1)).performClick();
        dialog.findViewById(R.id.bt_dialog_ok).performClick();

        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.rb_main_featured).isShown());
    }
}
