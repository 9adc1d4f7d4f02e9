package com.obsavel.videoeditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsavel.videoeditor.TestSupport;
import com.obsavel.videoeditor.activity.InsLoginActivity;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.RecommendedVideosActivity;
import com.obsavel.videoeditor.model.RecommendItem;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class RecommendVideosFragmentTest {

    @Before
    public void serverAndWifi() throws Exception {
        TestSupport.serverAndWifi();
    }

    @After
    public void signOut() {
        ConfigServer.token = "";
    }

    @Test
    public void featuredListShowsServerVideosAndSignedInLikeRaisesCount() throws Exception {
        RecommendedVideosActivity activity = Robolectric.buildActivity(RecommendedVideosActivity.class).setup().get();
        RecommendVideosFragment fragment = (RecommendVideosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        // As the main screen's pager does when the tab shows.
        fragment.setUserVisibleHint(true);
        TestSupport.waitFor(() -> fragment.adapter != null);
        assertEquals(2, fragment.adapter.getCount());
        RecommendItem first = (RecommendItem) fragment.adapter.getItem(0);
        assertEquals("11", first.user.getId());
        View row = fragment.adapter.getView(0, null, fragment.listView);
        TextView count = row.findViewById(R.id.tx_video_like);
        assertTrue(count.getText().toString().contains("12"));

        // No token yet: the Like opens the sign-in page.
        row.findViewById(R.id.bt_video_like).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsLoginActivity.class.getName(), signIn.getComponent().getClassName());
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, signIn).setup().get();
        // The sign-in form's POST as the page sends it; the server's redirect reaches the page's client.
        HttpURLConnection post = (HttpURLConnection) new URL(signIn.getStringExtra("url")).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write("username=tester".getBytes("UTF-8"));
        String redirect = post.getHeaderField("Location");
        WebView web = login.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        assertTrue(login.isFinishing());

        row.findViewById(R.id.bt_video_like).performClick();
        TestSupport.waitFor(() -> first.getLikeState() == 1);
        assertEquals(1, first.getLikeState());
        assertTrue(count.getText().toString().contains("13"));
    }

    @Test
    public void listCanBeDraggedWhilePullToRefreshReloadsIt() throws Exception {
        RecommendedVideosActivity activity = Robolectric.buildActivity(RecommendedVideosActivity.class).setup().get();
        RecommendVideosFragment fragment = (RecommendVideosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        fragment.setUserVisibleHint(true);
        TestSupport.waitFor(() -> fragment.adapter != null);
        RecommendVideosAdapter shown = fragment.adapter;
        // A finger pulls the list down and lets go, then drags it up before the first page is back.
        drag(fragment.listView, 20, 320);
        drag(fragment.listView, 280, 20);
        TestSupport.waitFor(() -> fragment.adapter != shown);
        assertEquals(2, fragment.adapter.getCount());
    }

    private static void drag(View view, int fromY, int toY) {
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 6, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void likeStateIsStoredOverAnEarlierOneAfterUpgradeFromFirstDatabase() throws Exception {
        // The database as the first version of the app left it.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("uniplayer", Context.MODE_PRIVATE, null);
        old.execSQL("create table videoInfoCache(_id integer primary key autoincrement,video_name integer)");
        old.execSQL("create table privateList(_id integer primary key autoincrement,video_name integer)");
        old.execSQL("create table table_likes(id integer primary key autoincrement,"
                + "videourl text,likestate integer,userid text,videoowner text)");
        old.setVersion(1);
        old.close();
        RecommendedVideosActivity activity = Robolectric.buildActivity(RecommendedVideosActivity.class).setup().get();
        RecommendVideosFragment fragment = (RecommendVideosFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        fragment.setUserVisibleHint(true);
        TestSupport.waitFor(() -> fragment.adapter != null);
        RecommendItem item = (RecommendItem) fragment.adapter.getItem(0);
        String url = item.video.getVideoUrl();
        fragment.likeHelper.saveLikeState(url, 0, item.user.getId(), item.user.getName());
        fragment.likeHelper.saveLikeState(url, 1, item.user.getId(), item.user.getName());
        assertEquals(1, fragment.likeHelper.getLikeState(url, item.user.getId(), item.user.getName()));
    }

    @Test
    public void featuredTabShowsTheServersVideoDate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_featured).performClick();
        RecommendVideosFragment fragment = (RecommendVideosFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendVideosFragment).findFirst().get();
        TestSupport.waitFor(() -> fragment.adapter != null);
        View row = fragment.adapter.getView(0, null, fragment.listView);
        // The server's created_time of the most liked video, in seconds.
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1451606400L * 1000));
        assertEquals(expected, ((TextView) row.findViewById(R.id.time)).getText().toString());
    }
}
