/*
 * Lets the user choose a video mode (1 or 2), a white or black background and, when the app
 * language is zh-CN, a title and a director name. onCreate measures the screen width, reads the
 * intent extras and then calls initViews, which sets the radio images from saved preferences, the
 * glView size and the MediaDatabase background_color. Each tap in onClick saves the choice to
 * PrefsHelper and, for the background, to the static EngineState at once. Next either returns the
 * mode to the editor with result code 13, or adds a default theme and music to the MediaDatabase
 * and starts EditorActivity.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.AppUtil;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.umeng.analytics.MobclickAgent;
import hl.productor.fxlib.EngineState;

import java.io.File;
import java.util.Map;

import org.dradelor.videoeditor.database.MediaDatabase;

public class SettingVideoActivity extends Activity implements View.OnClickListener {


    private TextView titleView;

    private RelativeLayout backLayout;
    private RelativeLayout nextLayout;

    /**
     * Holds 1 or 2; initViews replaces this default, and Next either returns it as the videoMode
     * extra or passes it to addThemeDefault.
     */
    private int videoMode = 1;
    private RelativeLayout widescreenModeLayout;
    private RelativeLayout squareModeLayout;
    private ImageView widescreenModeImage;
    private ImageView squareModeImage;

    private MediaDatabase mediaDatabase;

    private RelativeLayout blackBackgroundLayout;
    private RelativeLayout whiteBackgroundLayout;
    private ImageView whiteBackgroundImage;
    private ImageView blackBackgroundImage;

    private Context context;


    private int screenWidth;

    /**
     * Picks which of the two Next flows onClick runs, and whether back returns a result at all.
     */
    private boolean isFromEditor = false;
    private String loadType;
    private boolean isFromEditorChoose;

    /**
     * These are set only when opened from the editor, and then default to screenWidth. Otherwise
     * both stay 0 and so count as equal, which makes initViews choose mode 2 when the saved flag
     * is 0 or 2.
     */
    private int glViewWidth;
    private int glViewHeight;

    private String language;

    private LinearLayout authorAndTitleLayout;

    private LinearLayout titleLayout;

    EditText titleInput;

    EditText directorInput;

    // ASCII characters count as half a character, everything else as a whole one
    final long getDisplayLength(CharSequence text) {
        // Characters 1 to 126 add 0.5, while 0, 127 and above add 1. For "ab中" the sum is
        // 0.5+0.5+1 = 2.0, giving 2. For "a" the sum is 0.5, which Math.round turns into 1.
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            char temp = text.charAt(i);

            if (temp > 0 && temp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Must run after screenWidth is set, because screenWidth is the fallback when the glView
     * extras are missing. The load type and editor-choose flag are read only for the non-editor
     * flow.
     */
    private void readIntentExtras() {
        isFromEditor = getIntent().getBooleanExtra("is_from_editoractivity", false);

        // initViews reads background_color from this object at once, so every caller must supply
        // this extra.
        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra("serializableImgData");

        if (!isFromEditor) {
            loadType = getIntent().getStringExtra("load_type");
            isFromEditorChoose = getIntent().getBooleanExtra("is_from_editor_choose", false);
        } else {
            glViewWidth = getIntent().getIntExtra("glViewWidth", screenWidth);
            glViewHeight = getIntent().getIntExtra("glViewHeight", screenWidth);
        }
    }

    public void initViews() {

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);

        nextLayout = (RelativeLayout) findViewById(R.id.rl_next);
        nextLayout.setOnClickListener(this);
        findViewById(R.id.iv_next_arrow).setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.video_setting));

        widescreenModeLayout = (RelativeLayout) findViewById(R.id.rl_widescreen_mode);
        squareModeLayout = (RelativeLayout) findViewById(R.id.rl_square_mode);

        blackBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_black_background);
        whiteBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_white_background);

        widescreenModeLayout.setOnClickListener(this);
        squareModeLayout.setOnClickListener(this);
        blackBackgroundLayout.setOnClickListener(this);
        whiteBackgroundLayout.setOnClickListener(this);

        widescreenModeImage = (ImageView) findViewById(R.id.ib_widescreen_mode);
        squareModeImage = (ImageView) findViewById(R.id.ib_square_mode);
        blackBackgroundImage = (ImageView) findViewById(R.id.ib_black_background);
        whiteBackgroundImage = (ImageView) findViewById(R.id.ib_white_background);

        // Flag 1 always selects mode 2. Flags 0 and 2 let the glView shape decide: width equal to
        // height selects mode 2, anything else selects mode 1. So a 1080x1080 view gives mode 2
        // and a 1080x608 view gives mode 1.
        if (PrefsHelper.getSquareModeChooseFlag(context) == 0
                || PrefsHelper.getSquareModeChooseFlag(context) == 2) {
            if (glViewWidth != glViewHeight) {
                widescreenModeImage.setImageResource(R.drawable.radio_enable);
                squareModeImage.setImageResource(R.drawable.radio_disable);

                videoMode = 1;
            } else {
                widescreenModeImage.setImageResource(R.drawable.radio_disable);
                squareModeImage.setImageResource(R.drawable.radio_enable);

                videoMode = 2;
            }
        } else {
            widescreenModeImage.setImageResource(R.drawable.radio_disable);
            squareModeImage.setImageResource(R.drawable.radio_enable);

            videoMode = 2;
        }

        // Values 1 and 3 show white selected and set backgroundMode 1, with 3 also turning on
        // blur. Value 2 shows black. Any other value leaves both EngineState and the radio images
        // as they were.
        int backgroundType = mediaDatabase.background_color;

        if (backgroundType == 1) {
            EngineState.blurBackground = false;
            EngineState.backgroundMode = 1;

            whiteBackgroundImage.setImageResource(R.drawable.radio_enable);
            blackBackgroundImage.setImageResource(R.drawable.radio_disable);
        } else if (backgroundType == 2) {
            EngineState.blurBackground = false;
            EngineState.backgroundMode = 2;

            whiteBackgroundImage.setImageResource(R.drawable.radio_disable);
            blackBackgroundImage.setImageResource(R.drawable.radio_enable);
        } else if (backgroundType == 3) {
            EngineState.blurBackground = true;
            EngineState.backgroundMode = 1;

            whiteBackgroundImage.setImageResource(R.drawable.radio_enable);
            blackBackgroundImage.setImageResource(R.drawable.radio_disable);
        }

        authorAndTitleLayout = (LinearLayout) findViewById(R.id.ll_author_and_title_video_setting);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_video_setting);
        language = DeviceUtil.getAppLanguage();

        // The same zh-CN test guards the saves in onClick, so text in the hidden fields is never
        // stored.
        if (language.equals("zh-CN")) {

            authorAndTitleLayout.setVisibility(View.VISIBLE);

        } else {
            authorAndTitleLayout.setVisibility(View.GONE);

        }


        titleInput = (EditText) findViewById(R.id.et_title_input_video_setting);
        directorInput = (EditText) findViewById(R.id.et_director_input_video_setting);

        // The field is filled only when a real name was saved, since Next stores the
        // watermark_name string for an empty input.
        if (AppUtil.getDirectorName(context).equals(getResources().getString(R.string.watermark_name))) {

        } else {

            directorInput.setText(AppUtil.getDirectorName(context));
        }


        SettingVideoFirstWatcher firstWatcher = new SettingVideoFirstWatcher(this);


        titleInput.addTextChangedListener(firstWatcher);

        SettingVideoSecondWatcher secondWatcher = new SettingVideoSecondWatcher(this);


        directorInput.addTextChangedListener(secondWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:

                // Result 13 with is_complete_setting_video false tells the editor that nothing was
                // applied. A screen not opened from the editor just finishes.
                if (isFromEditor) {
                    Intent intent = new Intent();
                    intent.putExtra("is_complete_setting_video", false);
                    setResult(13, intent);
                }

                finish();
                break;
            case R.id.rl_next:
                if (isFromEditor) {

                    if (language.equals("zh-CN")) {

                        // Empty or whitespace-only input is stored as the watermark_name string,
                        // so the saved director name is never empty.
                        if (TextUtils.isEmpty(directorInput.getText().toString().trim())) {
                            AppUtil.setDirectorName(context, getResources().getString(R.string.watermark_name));
                        } else {
                            AppUtil.setDirectorName(context, directorInput.getText().toString().trim());
                        }
                    }

                    // Analytics only: mode 1 and mode 2 send different event names, and no other
                    // value reaches here from this class.
                    if (videoMode == 1) {
                        MobclickAgent.onEvent(context, "CLICK_VIDEO_SETTING_MODE_SMART");
                    } else if (videoMode == 2) {
                        MobclickAgent.onEvent(context, "CLICK_VIDEO_SETTING_MODE_SQUARE");
                    }

                    // Logs the background from EngineState rather than the screen. Background 3
                    // was stored as mode 1, so it is logged as white.
                    if (EngineState.backgroundMode == 1) {
                        MobclickAgent.onEvent(context, "CLICK_VIDEO_SETTING_BACKGROUND_COLOR_WHITE");
                    } else if (EngineState.backgroundMode == 2) {
                        MobclickAgent.onEvent(context, "CLICK_VIDEO_SETTING_BACKGROUND_COLOR_BLACK");
                    }

                    // Only the mode goes back to the caller; the background has already been
                    // written to EngineState by the taps or by initViews.
                    Intent intent = new Intent();
                    intent.putExtra("is_complete_setting_video", true);
                    intent.putExtra("videoMode", videoMode);

                    setResult(13, intent);
                } else {

                    if (language.equals("zh-CN")) {

                        // Only the non-editor flow stores the title, as trimmed watermark text.
                        AppUtil.setWatermarkText(context, titleInput.getText().toString().trim());

                        if (TextUtils.isEmpty(directorInput.getText().toString().trim())) {
                            AppUtil.setDirectorName(context, getResources().getString(R.string.watermark_name));
                        } else {
                            AppUtil.setDirectorName(context, directorInput.getText().toString().trim());
                        }
                    }

                    // The theme is added with the chosen mode before the default music clip is
                    // appended.
                    mediaDatabase.addThemeDefault(false, videoMode);

                    //添加主题默认音乐
                    Map<String, String> themeMusic = VideoEditorApplication.getPreloadMusicMap().get("music_i_remember_that_day.aac");
                    // Without a map entry no music is added, and the editor still starts.
                    if (themeMusic != null) {

                        // The path is the preload directory followed by the stored file name. The
                        // duration string goes through Integer.valueOf, so a non-numeric value
                        // throws NumberFormatException.
                        String musicPath = PathUtils.getPreloadMusicDir() + themeMusic.get("fileName");
                        if ((new File(musicPath)).exists()) {
                            int duration = Integer.valueOf(themeMusic.get("duration"));
                            mediaDatabase.addClipAudio(themeMusic.get("musicName"), musicPath, 0, duration, duration, true);
                        } else {

                            // When the file is missing, the saved flag for this version code is
                            // cleared and the application is asked to write the theme music again;
                            // this clip goes on without music.
                            PrefsHelper.setSaveMusicThemeRawFlag(context, false, DeviceUtil.getVersionCode(context));
                            ((VideoEditorApplication) getApplicationContext()).saveThemeMusicRaw(true, false);
                        }

                    }

                    // The updated MediaDatabase travels to the editor in the intent, together with
                    // the load type read earlier.
                    Intent intent = new Intent(context, EditorActivity.class);
                    intent.putExtra("load_type", loadType);
                    intent.putExtra("serializableImgData", mediaDatabase);
                    intent.putExtra("is_from_editor_choose", true);
                    startActivity(intent);
                }

                // Runs in both flows, so this screen never stays on the back stack after Next.
                finish();
                break;
            case R.id.rl_widescreen_mode:
                // Flag 2 still lets the glView shape decide next time, whereas flag 1 forces
                // square.
                PrefsHelper.setSquareModeChooseFlag(context, 2);
                videoMode = 1;
                widescreenModeImage.setImageResource(R.drawable.radio_enable);
                squareModeImage.setImageResource(R.drawable.radio_disable);
                break;
            case R.id.rl_square_mode:
                PrefsHelper.setSquareModeChooseFlag(context, 1);
                videoMode = 2;
                widescreenModeImage.setImageResource(R.drawable.radio_disable);
                squareModeImage.setImageResource(R.drawable.radio_enable);
                break;
            case R.id.rl_white_background:
                // Only backgroundMode changes here. blurBackground keeps the value initViews gave
                // it, so after background_color 3 blur stays on whichever color is tapped.
                PrefsHelper.setVideoBackground(context, 1);
                EngineState.backgroundMode = 1;
                whiteBackgroundImage.setImageResource(R.drawable.radio_enable);
                blackBackgroundImage.setImageResource(R.drawable.radio_disable);
                break;
            case R.id.rl_black_background:
                PrefsHelper.setVideoBackground(context, 2);
                EngineState.backgroundMode = 2;
                whiteBackgroundImage.setImageResource(R.drawable.radio_disable);
                blackBackgroundImage.setImageResource(R.drawable.radio_enable);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_setting);
        // Set before readIntentExtras and initViews, which pass it to PrefsHelper and AppUtil.
        context = this;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Must come before readIntentExtras, which uses it as the default glView size.
        screenWidth = metric.widthPixels;
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Mirrors the rl_back branch of onClick; super.onKeyDown still runs after finish
                // for every key.
                if (isFromEditor) {
                    Intent intent = new Intent();
                    intent.putExtra("is_complete_setting_video", false);
                    setResult(13, intent);
                }

                finish();
                break;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so that the analytics library sees each foreground period.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
