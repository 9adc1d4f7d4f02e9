package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConfigDrawActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void doodleIsReturnedAsTimedDrawSticker() throws Exception {
        ConfigStickerActivityTest.prepareCapture();
        ActivityController<ConfigDrawActivity> controller = ConfigTextActivityTest.open(
                ConfigDrawActivity.class, tmp.getRoot());
        ConfigDrawActivity activity = controller.get();
        activity.findViewById(R.id.ib_add_sticker_conf_draw).performClick();
        ConfigTextActivityTest.idle(500);

        Intent drawIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent drawn = ConfigStickerActivityTest.doodle(drawIntent);
        Shadows.shadowOf(activity).receiveResult(drawIntent, Activity.RESULT_OK, drawn);
        ConfigTextActivityTest.idle(500);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = ConfigTextActivityTest.result(activity, 9);
        assertEquals(1, db.getDrawStickerList().size());
        FxStickerEntity sticker = db.getDrawStickerList().get(0);
        assertEquals(drawn.getStringExtra("draw_sticker_path"), sticker.path);
        assertEquals(0f, sticker.startTime, 0.001f);
        assertEquals(2f, sticker.endTime, 0.001f);
        controller.pause().stop().destroy();
    }

    /** Draws a doodle from the add button and places it at the playhead. */
    private static String addDoodle(ConfigDrawActivity activity) throws Exception {
        activity.findViewById(R.id.ib_add_sticker_conf_draw).performClick();
        ConfigTextActivityTest.idle(500);
        Intent drawIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent drawn = ConfigStickerActivityTest.doodle(drawIntent);
        Shadows.shadowOf(activity).receiveResult(drawIntent, Activity.RESULT_OK, drawn);
        ConfigTextActivityTest.idle(500);
        return drawn.getStringExtra("draw_sticker_path");
    }

    @Test
    public void doodlesAreDrawnDeletedAndShownAgainOnReopen() throws Exception {
        ConfigStickerActivityTest.prepareCapture();
        ActivityController<ConfigDrawActivity> controller = ConfigTextActivityTest.open(
                ConfigDrawActivity.class, tmp.getRoot());
        ConfigDrawActivity activity = controller.get();
        String kept = addDoodle(activity);
        ConfigTextActivityTest.swipeTimeline(activity.timelineView, 2.5f);
        addDoodle(activity);
        ConfigTextActivityTest.draw(activity);
        activity.findViewById(R.id.ib_del_sticker_conf_draw).performClick();
        ConfigTextActivityTest.idle(500);
        ConfigTextActivityTest.draw(activity);
        activity.findViewById(R.id.rl_next).performClick();
        controller.pause().stop().destroy();

        MediaDatabase db = ConfigTextActivityTest.result(activity, 9);
        assertEquals(1, db.getDrawStickerList().size());
        assertEquals(kept, db.getDrawStickerList().get(0).path);
        ActivityController<ConfigDrawActivity> reopened = ConfigTextActivityTest.open(ConfigDrawActivity.class, db);
        ConfigTextActivityTest.draw(reopened.get());
        assertEquals(1, reopened.get().freePuzzleView.getTokenList().size());
        reopened.pause().stop().destroy();
    }
}
