package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obsavel.videoeditor.TestSupport;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.emoji.EmojiView;
import com.obsavel.videoeditor.emoji.PageItemProvider;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.FileDownloaderService;
import com.sun.net.httpserver.HttpServer;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class MaterialStoreTest {

    @Before
    public void serverAndWifi() throws Exception {
        TestSupport.serverAndWifi();
        // A mounted external storage with 100 MB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 25000, 25000);
    }

    /** Opens the store, waits for the server's list and opens row index's detail page as the store does. */
    static MaterialDetailActivity openDetail(int index) throws Exception {
        MaterialActivity store = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        TestSupport.waitFor(() -> store.adapter.getCount() > 0);
        store.listView.performItemClick(null, index, index);
        Intent intent = shadowOf(store).getNextStartedActivity();
        return Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
    }

    static List<Object> stickerTabs() {
        EmojiView view = new EmojiView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        ViewPager pager = view.findViewById(R.id.emojis_pager);
        PageItemProvider pages = (PageItemProvider) pager.getAdapter();
        List<Object> tabs = new ArrayList<Object>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pages.getItem(i));
        }
        return tabs;
    }

    @Test
    public void storeListsServerMaterials() throws Exception {
        MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.adapter.getCount() > 0);
        assertEquals(3, activity.adapter.getCount());
        Material first = (Material) activity.adapter.getItem(0);
        assertEquals("Smiles", first.getMaterial_name());
        assertEquals(ConfigServer.SERVER_URL + "/res/materials/1/icon.png", first.getMaterial_icon());
        assertEquals(3, ((Material) activity.adapter.getItem(2)).getId());
        assertEquals(1, ((Material) activity.adapter.getItem(2)).getIs_pro());
    }

    @Test
    public void successAnswerWithoutMaterialListClosesLoadingAndShowsNoRows() throws Exception {
        // A server that answers success but leaves the material list out.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"ret\":1,\"resource_url\":\"\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            ConfigServer.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();
            MaterialActivity activity = Robolectric.buildActivity(MaterialActivity.class).setup().get();
            TestSupport.waitFor(() -> activity.loadingDialog == null);
            assertNull(activity.loadingDialog);
            assertEquals(0, activity.adapter.getCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void twoQuickDownloadTapsInTheListStartBothMaterials() throws Exception {
        MaterialActivity store = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        TestSupport.waitFor(() -> store.adapter.getCount() > 0);
        store.adapter.getView(0, null, store.listView).findViewById(R.id.btn_download_material_item).performClick();
        store.adapter.getView(1, null, store.listView).findViewById(R.id.btn_download_material_item).performClick();
        Map<Integer, Integer> states = VideoEditorApplication.getInstance().getMaterialStateMap();
        TestSupport.waitFor(() -> states.get(1) != null && states.get(2) != null);
        assertEquals(Integer.valueOf(1), states.get(1));
        assertEquals(Integer.valueOf(1), states.get(2));
    }

    @Test
    public void freeMaterialDownloadsUnzipsAndShowsInStickerPicker() throws Exception {
        MaterialDetailActivity detail = openDetail(0);
        assertEquals("Smiles", ((TextView) detail.findViewById(R.id.tv_material_name_emoji_detail)).getText().toString());
        detail.downloadButton.performClick();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(FileDownloaderService.class, service).create().startCommand(0, 1);
        File dir = new File(PathUtils.getMaterialDir(), "1material");
        // The finish callback disables the detail page's button.
        TestSupport.waitFor(() -> !detail.downloadButton.isEnabled());
        assertFalse(detail.downloadButton.isEnabled());
        assertEquals(Integer.valueOf(3), VideoEditorApplication.getInstance().getMaterialStateMap().get(1));
        assertTrue(new File(dir, "icon.png").isFile());
        assertTrue(new File(dir, "item01.png").isFile());
        assertFalse(new File(PathUtils.getMaterialDir(), "1").exists());
        assertTrue(stickerTabs().contains(dir.getPath() + "/icon.png"));
    }

    @Test
    public void downloadingStateWithoutTaskShowsNotDownloadedThenNextTapDownloads() throws Exception {
        // The state map says downloading, but the task list holds no task for the material.
        VideoEditorApplication.getInstance().getMaterialStateMap().put(1, 1);
        MaterialDetailActivity detail = openDetail(0);
        detail.downloadButton.performClick();
        assertEquals(detail.getString(R.string.material_downlaod_state), detail.processText.getText().toString());
        assertEquals(Integer.valueOf(0), VideoEditorApplication.getInstance().getMaterialStateMap().get(1));
        detail.downloadButton.performClick();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void unreachableServerOnDetailDownloadShowsFailure() throws Exception {
        MaterialDetailActivity detail = openDetail(0);
        // Nothing listens on port 1.
        detail.downloadUrl = "http://127.0.0.1:1/downMaterialItem?";
        detail.downloadButton.performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.download_fail_try_again), ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.tv_toast_content)).getText().toString());
    }

    @Test
    public void proMaterialShowsPayDialogAndDownloadsNothing() throws Exception {
        MaterialDetailActivity detail = openDetail(2);
        detail.downloadButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(R.string.buy_pro_material_content),
                ((TextView) dialog.findViewById(R.id.dialog_content_tip)).getText().toString());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(new File(PathUtils.getMaterialDir(), "3material").exists());
    }

    @Test
    public void removedMaterialLeavesSettingListAndStickerPicker() throws Exception {
        // A finished download as the download service records it.
        SiteInfoBean bean = new SiteInfoBean();
        bean.materialID = 2;
        bean.materialName = "Hearts";
        bean.materialIcon = ConfigServer.SERVER_URL + "/res/materials/2/icon.png";
        bean.itemList = "[{\"item_url\":\"item01.png\"}]";
        bean.state = 3;
        VideoEditorApplication.getInstance().getDownloadTaskManager().database.saveSiteInfo(bean);
        String icon = PathUtils.getMaterialDir() + "/2material/icon.png";
        assertTrue(new File(icon).getParentFile().mkdirs());
        assertTrue(stickerTabs().contains(icon));

        EmojiSettingActivity settings = Robolectric.buildActivity(EmojiSettingActivity.class).setup().get();
        TestSupport.waitFor(() -> settings.adapter != null);
        assertEquals(1, settings.adapter.getCount());
        settings.adapter.getView(0, null, settings.listView).findViewById(R.id.rl_remove_emoji_setting_item).performClick();
        assertEquals(1, settings.adapter.getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(0, settings.adapter.getCount());
        TestSupport.waitFor(() -> VideoEditorApplication.getInstance().getDownloadTaskManager().database.getDownloadedMaterials().isEmpty());
        assertTrue(VideoEditorApplication.getInstance().getDownloadTaskManager().database.getDownloadedMaterials().isEmpty());
        assertFalse(stickerTabs().contains(icon));
        assertFalse(new File(icon).getParentFile().exists());
    }
}
