/*
 * Fetches a JSON list of recommended apps on a background thread and shows it in a ListView.
 * onCreate reads the device language and the manifest channel value before initViews, since
 * downloadPlaylist picks the list URL from both. initViews creates the handler before starting the
 * thread, so it exists before any background work can send to it. Parsed entries become maps with
 * title, imageurl, apkurl and info keys appended to appList; handler message 0 follows a full
 * parse and message 1 follows a failed fetch. setupAdapter binds appList to a MapListAdapter that
 * also listens to scrolling.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.MapListAdapter;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dradelor.videoeditor.database.ConfigServer;

/**
 * 应用推荐列表
 *
 */
public class RecommendAppActivity extends Activity {

    private Context context;

    private ListView listView;

    MapListAdapter adapter;
    /**
     * Filled by parseAppList and read by the adapter built in setupAdapter.
     */
    List<HashMap<String, String>> appList = new ArrayList<HashMap<String, String>>();

    private Handler handler = null;
    String channel;

    /**
     * Read state kept as fields: totalBytes adds up across reads, and bytesRead holds the last
     * read's count, -1 at end of stream.
     */
    int bufferSize = 2048;
    int totalBytes = 0;
    byte[] buffer = new byte[bufferSize];
    int bytesRead = -1;

    private RelativeLayout backLayout;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_activity);
        context = this;

        String language = DeviceUtil.getLanguageCountry(context);
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The channel comes from the manifest meta-data; if the package lookup throws, it
            // stays null.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the exact code zh-CN counts as Chinese; other Chinese locales such as zh-TW get the
        // default list.
        if (language.equals("zh-CN")) {
            isChinese = true;
        } else {
            isChinese = false;
        }

        initViews();

        //设置顶部标题栏
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new RecommendCloseClickListener(this));
        findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_next).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.recommend));

    }

    /**
     * Set in onCreate before initViews starts the thread; it selects the Chinese list when no
     * channel-specific list applies.
     */
    private boolean isChinese = false;

    /**
     * Expects an object with an applist array whose items each carry title, imageurl, apkurl and
     * info strings. A missing key throws JSONException, which ends the loop, skips message 0 and
     * leaves items parsed so far in appList.
     */
    private void parseAppList(String listString) {
        EdLog.logInfo("cxs", "listString=" + listString);
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(listString);
            JSONArray messagelist = jSONObject.getJSONArray("applist");

            for (int i = 0, len = messagelist.length(); i < len; i++) {
                HashMap<String, String> messageItem = new HashMap<String, String>();
                JSONObject item = messagelist.getJSONObject(i);
                messageItem.put("title", item.getString("title"));
                messageItem.put("imageurl", item.getString("imageurl"));
                messageItem.put("apkurl", item.getString("apkurl"));
                messageItem.put("info", item.getString("info"));
                appList.add(messageItem);
            }

            // Sent only after every item has been added, so the handler sees the complete list.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of four playlist files under ConfigServer.SERVER_URL: two channel values have
     * their own file, otherwise zh-CN devices get the Chinese list and all others the default one.
     * The channel is tested first, so a matching channel wins over language.
     */
    final void downloadPlaylist() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;

        String playListUrl = null;
        if (channel.equals("360ZHUSHOU")) {
            playListUrl = ConfigServer.SERVER_URL + "/download/playlist_360.txt";
        } else if (channel.equals("BAIDU_ROM")) {
            playListUrl = ConfigServer.SERVER_URL + "/download/playlist_baidurom.txt";
        } else if (isChinese) {
            playListUrl = ConfigServer.SERVER_URL + "/download/playlist_cn.txt";
        } else {
            playListUrl = ConfigServer.SERVER_URL + "/download/playlist.txt";
        }
        try {
            URL url = new URL(playListUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // A 5000 ms read timeout bounds each wait for data; no connect timeout is set here.
            if (con != null) {
                //设置响应的超时时间
                con.setReadTimeout(5000);
            } else {
                EdLog.logInfo("IPTV2", "connect server failed~~~\n");
                handler.sendEmptyMessage(1);
                return;
            }

            // download the file
            is = con.getInputStream();

            // Reads at most 2048 bytes per call until end of stream; a 5000-byte body read in full
            // chunks arrives as 2048, 2048 and 904, with totalBytes reaching 5000.
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
                totalBytes += bytesRead;
            }
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            String listString = baos.toString();
            parseAppList(listString);
        } catch (Exception e) {
            // Any exception from the connection, the stream or a runtime error during parsing is
            // reported with message 1.
            EdLog.logInfo("IPTV2", "connect server failed Exception~~~\n");
            handler.sendEmptyMessage(1);
        } finally {

            // Both streams are closed on every path; closing a ByteArrayOutputStream has no
            // effect.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.recommend_listview);
        listView.setOnItemClickListener(new RecommendAppItemClickListener(this));

        handler = new RecommendAppHandler(this);

        // The network work runs off the main thread.
        new Thread(new RecommendAppLoadRunnable(this)).start();
    }

    public void setupAdapter() {
        // Maps each entry's imageurl, title and info, in that order, to the three item views;
        // apkurl is not shown.
        adapter = new MapListAdapter<>(
                context, appList,
                R.layout.recommend_listview_item, new String[]
                {"imageurl", "title", "info"}, new int[]
                {R.id.itemImage, R.id.itemSize, R.id.item_info});

        //设置adapter
        listView.setAdapter(adapter);
        // The adapter also serves as the scroll listener, and the explicit onScroll call reports
        // every item as visible so the initial rows are handled without waiting for the user to
        // scroll.
        listView.setOnScrollListener(adapter);
        adapter.onScroll(listView, 0, adapter.getCount(), adapter.getCount());
    }

}
