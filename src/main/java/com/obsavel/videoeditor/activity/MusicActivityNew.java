/*
 * Music picker with three tabs (preload, local, history) in a ViewPager, kept in step with a
 * RadioGroup nav bar and a sliding indicator, and a MediaPlayer for previews. onActivityResult2
 * handles results: resultCode 1 plays the chosen MusicInfo path, and 2 passes the data back to the
 * caller, adding the MediaDatabase when the launch request code was 12, then finishes. playMusic
 * restarts the player and schedules one PlaybackProgressTask on a daemon Timer. onPause and
 * onResume pause and restart playback through wasPlaying, and onDestroy releases the player and
 * cancels the timer.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.entity.MusicInfo;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.ActivityResultListener;

import java.util.Timer;

import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * Description: 音乐选择页面
 */
public class MusicActivityNew extends FragmentActivity implements
        MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
 ActivityResultListener {

    private final String logTag = "MusicActivityNew";

    private Context context;
    private RelativeLayout backLayout;
    private TextView titleView;
    // music preload and local music
    private ViewPager viewPager;
    private RadioGroup navBar;
    private ImageView indicator;

    private MediaDatabase mediaDatabase;

    // 导航条布局时用的偏移量
    private int indicatorOffset = 0;

    MediaPlayer mediaPlayer;
    int lastPosition;
    int savedIndex;

    /**
     * Set only when onPause paused a playing track; onResume consumes it so playback resumes just
     * in that case.
     */
    boolean wasPlaying = false;
    boolean looping = true;

    /**
     * Background Task
     */
    private Timer timer = null;
    /**
     * Replaced on each playMusic; with the 250 ms interval it runs about four times a second.
     */
    private PlaybackProgressTask progressTask = null;
    private final int updateInterval = 250;

    // 判断 跳转到本activity的 requestCode
    private int requestCode = 1;
    String[] tabTitles;

    public void initViews() {
        // The back row uses BackButtonListener, not this activity's onClick.
        BackButtonListener backButtonListener = new BackButtonListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(backButtonListener);
        findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_next).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.editor_music));

        tabTitles = new String[] {
                getResources().getString(R.string.music_preload),
                getResources().getString(R.string.music_my_local),
                getResources().getString(R.string.music_history), };

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (ImageView) findViewById(R.id.music_nav_indicator);
        navBar = (RadioGroup) findViewById(R.id.music_nav_bar);

        navBar.setOnCheckedChangeListener(this);

        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        // The indicator is one tab wide: the first value from Tools.getScreenMetrics divided by
        // the three titles, for example 1080 / 3 = 360.
        layoutParams.width = (int) (Tools.getScreenMetrics(this)[0] / tabTitles.length);
        indicator.setLayoutParams(layoutParams);

        MusicPagerAdapter adapter = new MusicPagerAdapter(MusicActivityNew.this,
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The first page is set before the page listener is registered, so no onPageSelected fires
        // for it.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(MusicActivityNew.this);

    }

    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onPageSelected(int position) {
        // Checking the radio button runs onCheckedChanged, which moves the indicator; its
        // setCurrentItem call on the page already shown does not loop back, since checking an
        // already-checked button does not fire again.
        switch (position) {
        case 0:
            navBar.check(R.id.music_nav_preload);
            break;
        case 1:
            navBar.check(R.id.music_nav_local);
            break;
        case 2:
            navBar.check(R.id.music_nav_history);
            break;
        }

    }

    @Override
    public void onPageScrolled(int i, float f, int j) {

    }

    @Override
    public void onPageScrollStateChanged(int j) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EdLog.logInfo(logTag, "MusicActivityNew requestCode:" + requestCode + "  resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case 1:
            // A resultCode of 1 requires data to carry a MusicInfo under "item".
            MusicInfo info = (MusicInfo) data.getSerializableExtra("item");
            playMusic(info.path);
            break;
        case 2:
            // Launched with request code 12, the result is sent as 12 with the MediaDatabase
            // attached; otherwise resultCode and data pass through as given.
            if (this.requestCode == 12) {
                data.putExtra("serializableData", mediaDatabase);
                setResult(12, data);
            } else {
                setResult(resultCode, data);
            }
            finish();
            break;
        }
    }

    /**
     * 播放音乐
     * 
     * @param url
     *            音乐文件路径
     * */
    public void playMusic(String url) {
        try {
            // stop and reset clear any earlier source so setDataSource can be called again; stop
            // is only called while playing, since a fresh idle player rejects it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));

            if (timer == null) {
                // A daemon timer is created once and reused by later calls.
                timer = new Timer(true);
            }
            mediaPlayer.setLooping(looping);
            if (timer != null) {
                // Any earlier progress task is cancelled and purged before a new one is scheduled,
                // so only one runs at a time, starting at once.
                timer.purge();
                if (progressTask != null) {
                    progressTask.cancel();
                    progressTask = null;
                }
            }
            progressTask = new PlaybackProgressTask(this);
            timer.schedule(progressTask, 0, updateInterval);

        } catch (Exception e) {
            // Any failure here, such as a path that cannot be opened, is only printed; the player
            // is not started by this method.
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves position 0.
        int position = 0;
        switch (checkedId) {
        case R.id.music_nav_preload:
            position = 0;
            MobclickAgent.onEvent(context, "CLICK_MUCISCONFIG_PRELOAD");
            break;
        case R.id.music_nav_local:
            position = 1;
            MobclickAgent.onEvent(context, "CLICK_MUCISCONFIG_LOCAL");
            break;
        case R.id.music_nav_history:
            position = 2;
            MobclickAgent.onEvent(context, "CLICK_MUCISCONFIG_HISTORY");
            break;
        }
        viewPager.setCurrentItem(position, true);

        // Slides from the previous offset to the chosen tab's left edge, for example from 0 to 360
        // for the second tab; fillAfter keeps the indicator there.
        TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
                navBar.getChildAt(position).getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(getResources().getInteger(
                R.integer.slider_anim_duration));
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
        // Stored so the next animation starts where this one ends.
        indicatorOffset = navBar.getChildAt(position).getLeft();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the player once a non-looping track reaches its end.
        if (mp != null) {
            mp.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_new);
        mediaDatabase = (MediaDatabase) getIntent().getSerializableExtra(
                "serializableData");
        requestCode = getIntent().getIntExtra("REQUEST_CODE", requestCode);
        initPlayer();
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // The player is stopped and released here, and the timer is cancelled.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progressTask = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        // The action bar home button finishes like the back row; other items stay unhandled.
        case android.R.id.home:
            finish();
            handled = true;
            break;
        default:
            break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        try {
            // Errors from a player in a bad state are only printed, so the activity still pauses.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                wasPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        try {
            // Restarts only a track that onPause paused, then clears the flag.
            if (mediaPlayer != null && wasPlaying) {
                mediaPlayer.start();
                wasPlaying = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
