package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.obsavel.billing.IabManager;
import com.obsavel.billing2.IabHelper;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.video.ditorandroids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingWatermarkPurchaseTest {
    private static final String SKU = "android.xvideostdio.billing.wipeoffwatermark";

    @Before
    public void setUp() {
        IabManager.instance = null;
        VideoEditorApplication.isWatermarkRemoved = false;
    }

    @After
    public void tearDown() {
        IabHelper.setTestPurchase(null);
    }

    /** Opens Settings as the home screen does and taps the remove-watermark row. */
    private SettingActivity purchase() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.ln_wipeoff_watermark).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String storedSku(SettingActivity activity) {
        return activity.getSharedPreferences("sku_watermark", Context.MODE_PRIVATE).getString(SKU, "");
    }

    @Test
    public void purchaseEndsUnpaidByDefault() {
        SettingActivity activity = purchase();
        assertFalse(VideoEditorApplication.isWatermarkRemoved);
        assertEquals("", storedSku(activity));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void purchaseIsPaidOnlyWhenTestSetsIt() {
        IabHelper.setTestPurchase(SKU);
        SettingActivity activity = purchase();
        assertTrue(VideoEditorApplication.isWatermarkRemoved);
        assertEquals(SKU, storedSku(activity));
    }
}
