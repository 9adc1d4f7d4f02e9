package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.ConfigHelper;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.video.ditorandroids.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class SettingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Starts Settings as MainActivity's settings button (SettingClickListener) does: no extras. */
    private static SettingActivity startSettings() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    /** Taps a settings row, picks an option in its dialog and confirms. */
    private static Dialog choose(SettingActivity settings, int row, int option) {
        settings.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(option)).performClick();
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        return dialog;
    }

    @Test
    public void exportQualityHdIsStoredAndShownAgain() {
        SettingActivity settings = startSettings();
        choose(settings, R.id.ln_setting_editor, R.id.rb_2);
        assertEquals(2, PrefsHelper.getExportType(settings, 0));

        settings.findViewById(R.id.ln_setting_editor).performClick();
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.rg_group);
        assertEquals(R.id.rb_2, group.getCheckedRadioButtonId());
        assertEquals(settings.getString(R.string.export_mode_hd),
                ((TextView) group.findViewById(R.id.rb_2)).getText().toString());
    }

    @Test
    public void keepQualityChosenInSettingsExportsWithoutAsking() throws Exception {
        Dialog settingsDialog = choose(startSettings(), R.id.ln_setting_editor, R.id.rb_2);
        EditorActivity editor = EditorActivityTest.startEditor(EditorActivityTest.project(tmp.getRoot()));
        editor.findViewById(R.id.rl_next).performClick();
        assertSame(settingsDialog, ShadowDialog.getLatestDialog());
        assertEquals(2, editor.exportQuality);
    }

    @Test
    public void sdCardChosenInSettingsIsSelectedAndShownChecked() {
        VideoEditorApplication.hasSecondaryStorage = true;
        SettingActivity settings = startSettings();
        choose(settings, R.id.ln_setting_path, R.id.rb_1);
        assertTrue(VideoEditorApplication.isSecondStorageSelected());

        choose(settings, R.id.ln_setting_path, R.id.rb_0);
        // The editor's switch to the card when the phone storage runs short.
        EditorActivity.notifyStorageLow(settings, R.string.export_not_enough_space_change_config_tip_sd_udisk, 1);
        settings.findViewById(R.id.ln_setting_path).performClick();
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.rg_group);
        assertEquals(R.id.rb_1, group.getCheckedRadioButtonId());
    }

    @Test
    public void languageChoiceBroadcastsAndClosesSettings() {
        SettingActivity settings = startSettings();
        choose(settings, R.id.ln_setting_language, R.id.rb_1);
        assertEquals(1, ConfigHelper.getLanguageIndex(settings));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("SETTING_LANGUAGE_BROADER", sent.getAction());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void closedSettingsKeepsNoReceiver() {
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("SETTING_LANGUAGE_BROADER")));
    }

    @Test
    public void changelogDialogShowsBundledText() throws Exception {
        SettingActivity settings = startSettings();
        settings.findViewById(R.id.ln_setting_changelog).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        String text = Tools.readAssetText(settings, "changelog/changelog.txt");
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.time);
        assertEquals(text.substring(0, text.indexOf('\n')), title.getText().toString());
    }

    @Test
    public void helpShowsBundledPage() throws Exception {
        SettingActivity settings = startSettings();
        settings.findViewById(R.id.ln_setting_help).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SettingHelpActivity help = Robolectric.buildActivity(SettingHelpActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        WebView web = help.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/help/setting_help_en-US.html", url);
        InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(page.read() > 0);
    }

    @Test
    public void pathScreenWithoutSecondStorageGreysTheSdCardRow() {
        VideoEditorApplication.hasSecondaryStorage = false;
        SettingPathActivity paths = Robolectric.buildActivity(SettingPathActivity.class).setup().get();
        ListView list = paths.findViewById(R.id.st_path_listview);
        assertEquals(2, list.getAdapter().getCount());
        View sdRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, sdRow.findViewById(R.id.img_st_item).getVisibility());
        list.performItemClick(sdRow, 1, 1);
        assertEquals(-1, VideoEditorApplication.getPrefs().getInt("output_path_type", -1));
    }

    @Test
    public void languageScreenStoresChoiceBroadcastsAndCloses() {
        SettingLanguageActivity languages = Robolectric.buildActivity(SettingLanguageActivity.class).setup().get();
        ListView list = languages.findViewById(R.id.st_editor_listview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, ConfigHelper.getLanguageIndex(languages));
        assertEquals("SETTING_LANGUAGE_BROADER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(languages.isFinishing());
    }

    @Test
    public void exportScreenStoresTheTappedQuality() {
        SettingEditorActivity editor = Robolectric.buildActivity(SettingEditorActivity.class).setup().get();
        ListView list = editor.findViewById(R.id.st_editor_listview);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, VideoEditorApplication.getPrefs().getInt("export_type", 0));
    }
}
