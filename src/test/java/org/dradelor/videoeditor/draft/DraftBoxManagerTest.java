package org.dradelor.videoeditor.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obsavel.videoeditor.TestMedia;
import com.obsavel.videoeditor.TestSupport;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MyStudioActivity;
import com.obsavel.videoeditor.fx.PathUtils;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.dradelor.videoeditor.database.TextEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftBoxManagerTest {

    private static String picture(String name) throws Exception {
        return TestMedia.picture(name, 64, 48);
    }

    private static MediaDatabase project(String name) throws Exception {
        MediaDatabase db = new MediaDatabase(PathUtils.getWorkspaceDir(), name);
        assertEquals(0, db.addClip(picture(name + "1.png")));
        assertEquals(0, db.addClip(picture(name + "2.png")));
        return db;
    }

    @Test
    public void projectIsSavedAndReadBackWhole() throws Exception {
        DraftBoxManager manager = VideoEditorApplication.getInstance().getDraftBoxManager();
        // A fresh install already has the draft table.
        assertEquals(0, manager.listDrafts(0, 10).size());

        MediaDatabase db = project("a");
        db.addText("Hello", 40, 3, 100, 120, 15, 0, 0, 0, 0, 640, 360, 1, 5, 2, 0, 0, 640, 360);
        db.addSticker("/sticker.png", 0, "heart", 2, 6, 200, 150, 80, 60, 30, new int[] {1, 2, 3, 4},
                0, 0, 640, 360);
        String music = picture("music.aac");
        db.addClipAudio("Song", music, 500, 7000, 9000, true);
        assertTrue(manager.saveDraft(db));

        List<DraftItem> drafts = manager.listDrafts(0, 10);
        assertEquals(1, drafts.size());
        DraftItem item = manager.pruneMissingMedia(manager.readDraftFile(drafts.get(0).filePath));
        MediaDatabase back = item.getPreviewProjectDatabase();
        assertEquals(db.getClip(0).path, item.showPicPath);
        assertEquals(2, back.getClipArray().size());
        assertEquals(db.getClip(1).path, back.getClip(1).path);
        assertEquals(64, back.getClip(1).video_w);
        assertEquals(8000, back.getTotalDuration());
        TextEntity text = back.getTextList().get(0);
        assertEquals("Hello", text.title);
        assertEquals(2, text.font_type);
        assertEquals(5000, text.gVideoEndTime);
        FxStickerEntity sticker = back.getStickerList().get(0);
        assertEquals("heart", sticker.resName);
        assertEquals(4, sticker.border[3]);
        SoundEntity sound = back.getSoundList().get(0);
        assertEquals(music, sound.path);
        assertEquals(500, sound.start_time);
        assertEquals(9000, sound.duration);
        assertEquals(8000, sound.gVideoEndTime);
        assertTrue(back.getTitleEntity() == null);
    }

    @Test
    public void draftListAfterDelete() throws Exception {
        DraftBoxManager manager = VideoEditorApplication.getInstance().getDraftBoxManager();
        assertTrue(manager.saveDraft(project("a")));
        manager.clearCurrentDraft();
        Thread.sleep(5);
        assertTrue(manager.saveDraft(project("b")));
        List<DraftItem> drafts = manager.listDrafts(0, 10);
        assertEquals(2, drafts.size());
        DraftItem older = drafts.get(1);

        assertTrue(manager.deleteDraft(older));
        assertFalse(new File(older.filePath).exists());
        drafts = manager.listDrafts(0, 10);
        assertEquals(1, drafts.size());
        assertEquals(1, manager.countDrafts());
        assertTrue(drafts.get(0).showPicPath.endsWith("b1.png"));
    }

    @Test
    public void deletingFromAShortListShowsEachLeftDraftOnce() throws Exception {
        DraftBoxManager manager = VideoEditorApplication.getInstance().getDraftBoxManager();
        assertTrue(manager.saveDraft(project("a")));
        manager.clearCurrentDraft();
        Thread.sleep(5);
        assertTrue(manager.saveDraft(project("b")));
        MyStudioActivity studio = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
        studio.findViewById(R.id.studio_nav_draft).performClick();
        ListView list = studio.findViewById(R.id.draftbox_listview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        DraftItem newer = (DraftItem) list.getAdapter().getItem(0);

        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        TestSupport.waitFor(() -> !new File(newer.filePath).exists());
        // The drafts the delete reloads reach the list through the main looper.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((DraftItem) list.getAdapter().getItem(0)).showPicPath.endsWith("a1.png"));
    }
}
