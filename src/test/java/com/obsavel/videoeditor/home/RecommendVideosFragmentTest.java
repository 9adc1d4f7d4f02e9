package com.obsavel.videoeditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
