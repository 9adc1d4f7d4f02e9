package com.obsavel.videoeditor.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import com.obsavel.VsCommunity.Api.VSCommunityRequest;
import com.obsavel.videoeditor.TestSupport;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.bean.AppInfoRequestParam;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.ConfigServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class AppStoreFragmentTest {

    @Test
    public void appStoreTabListsServerAppsPageByPage() throws Exception {
        ConfigServer.SERVER_URL = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppStoreFragment fragment = new AppStoreFragment();
        // As the main screen's pager does: added hidden beside the shown tab, then shown.
        fragment.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        TestSupport.waitFor(() -> fragment.apps.size() == 2);
        assertEquals("Photo Frames", fragment.apps.get(0).getAppName());
        assertEquals(ConfigServer.SERVER_URL + "/res/apps/app2.png", fragment.apps.get(1).getIconName());
        // Scrolling to the footer asks for the next page from the server's nextStartId.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        new LoadMoreScrollListener(fragment).onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> fragment.apps.size() == 3);
        assertEquals("Slide Show", fragment.apps.get(2).getAppName());
        assertEquals(3, fragment.appAdapter.getCount());
    }

    @Test
    public void appsTabOpenedStraightFromHomeListsServerApps() throws Exception {
        TestSupport.serverAndWifi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_appstore).performClick();
        ShadowLooper.idleMainLooper();
        AppStoreFragment fragment = (AppStoreFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppStoreFragment).findFirst().get();
        TestSupport.waitFor(() -> fragment.apps.size() == 2);
        assertEquals("Photo Frames", fragment.apps.get(0).getAppName());
        assertEquals(2, fragment.appAdapter.getCount());
        // Home, then Apps again: the new list shows the apps fetched anew.
        main.findViewById(R.id.rb_main_home).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rb_main_appstore).performClick();
        ShadowLooper.idleMainLooper();
        TestSupport.waitFor(() -> fragment.listView.getAdapter() != null && fragment.listView.getAdapter().getCount() >= 2);
        assertEquals(2, fragment.appAdapter.getCount());
        assertEquals(fragment.appAdapter, ((android.widget.HeaderViewListAdapter) fragment.listView.getAdapter()).getWrappedAdapter());
    }

    @Test
    public void appsRequestAnsweredWithErrorStatusStillGetsAnAnswer() throws Exception {
        TestSupport.serverAndWifi();
        ConfigServer.SERVER_URL += "/none"; // the server answers 404 there
        int[] code = {-1};
        AppInfoRequestParam param = new AppInfoRequestParam();
        param.setActionId("/appClient/getApps.htm");
        VSCommunityRequest.putParam(param, RuntimeEnvironment.getApplication(), (id, retCode, content) -> code[0] = retCode);
        VSCommunityRequest.getInstance().sendRequest("/appClient/getApps.htm");
        TestSupport.waitFor(() -> code[0] != -1);
        assertEquals(0, code[0]);
    }
}
