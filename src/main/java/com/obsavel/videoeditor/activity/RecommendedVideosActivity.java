/*
 * Shows recommended social videos in a single fragment slot, with two tab buttons that switch the
 * request type. onCreate applies the stored login token through InsLoginActivity before building
 * views, and initViews shows the default recommended type. showFragment adds a
 * RecommendVideosFragment the first time and replaces it with a new one on later calls, each
 * carrying the type it should request, while updateTabSelection highlights the pressed tab button.
 * Pause and resume are reported to the analytics agent.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.home.RecommendVideosFragment;

import org.dradelor.videoeditor.database.ConfigServer;

public class RecommendedVideosActivity extends FragmentActivity {
    private Activity activity;
    /**
     * Initial type, used for the first fragment shown from initViews.
     */
    String requestType = ConfigServer.REQUEST_TYPE_RECOMMENT;
    RecommendVideosFragment fragment;

    /**
     * 顶部导航条内组件
     */
    private RelativeLayout backLayout;
    private TextView titleView;
    Button recommendButton;
    Button recentButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.layout_social_video_recommended);
        InsLoginActivity.applyStoredToken(activity);
        initViews();
    }

    public void initViews() {
        //设置顶部标题栏
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new RecommendedVideosBackClickListener(this));
        findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_next).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.social_videos_recommended));

        // 设置TAB按钮
        recommendButton = (Button) findViewById(R.id.bt_recomment);
        recommendButton.setOnClickListener(new RecommendedVideosHotClickListener(this));
        recentButton = (Button) findViewById(R.id.bt_recent);
        recentButton.setOnClickListener(new RecommendedVideosRecentClickListener(this));

        showFragment(requestType);
    }

    /**
     * Highlights the given button and resets the other of the two tabs; a null button changes
     * nothing, and an unknown id leaves both tabs as they were apart from the given one.
     */
    void updateTabSelection(Button button) {
        if (button != null) {
            button.setBackgroundResource(R.drawable.tab_select_bg);
            switch (button.getId()) {
                case R.id.bt_recomment:
                    recentButton.setBackgroundResource(R.drawable.tab_normal_bg);
                    break;
                case R.id.bt_recent:
                    recommendButton.setBackgroundResource(R.drawable.tab_normal_bg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A fresh fragment is built on every call, so switching tabs discards the previous fragment's
     * state; add is used only while no fragment has been created yet, replace after that.
     */
    final void showFragment(String type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = new RecommendVideosFragment();
            fragment.setRequestType(type);
            fragmentTransaction.add(R.id.content, fragment);
        } else {
            fragment = new RecommendVideosFragment();
            fragment.setRequestType(type);
            fragmentTransaction.replace(R.id.content, fragment);
        }

        // commit is asynchronous, so the fragment is attached on a later pass of the main thread.
        fragmentTransaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics agent's pause and resume calls are paired with the matching lifecycle
        // methods.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
