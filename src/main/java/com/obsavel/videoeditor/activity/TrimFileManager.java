/*
 * Lets the user browse the file system from the root '/' and pick a file. A FileListAdapter lists
 * the entries, handles item clicks and long clicks, and sees key presses first. The intent's
 * 'type' extra is given as a string, parsed to an int and passed to the adapter. The back and
 * choose buttons have their own listeners, and each create stores a new TrimFileManagerHandler in
 * the static callbackHandler.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.FileListAdapter;

import java.util.List;

public class TrimFileManager extends Activity implements OnPathSelectedListener {
    private Button backButton;

    private List<String> fileItems = null;
    private List<String> dirItems = null;
    private String rootPath = "/";

    private ListView mediaList;
    Button chooseButton;
    View loadingView;
    private FileListAdapter mediaAdapter;

    public static String KEY_TYPE_A;
    public static String KEY_TYPE_B;

    public static Handler callbackHandler;

    @Override
    public void onPathSelected(String filepath, String fileName) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only keys the adapter declines reach the default Activity handling.
        if (mediaAdapter.onKey(null, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaAdapter != null) {
            mediaAdapter.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter is released in both onStop and onDestroy, so its release must tolerate being
        // called twice.
        if (mediaAdapter != null) {
            mediaAdapter.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fileselect);

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or a non-numeric type string throws here.
        int type = Integer.valueOf(bundle.getString("type"));
        mediaAdapter = new FileListAdapter(this, rootPath,
                type, TrimFileManager.this);
        mediaList = (ListView) findViewById(R.id.media_list);
        mediaList.setAdapter(mediaAdapter);
        mediaList.setOnItemClickListener(mediaAdapter);
        mediaList.setOnItemLongClickListener(mediaAdapter);


        loadingView = findViewById(R.id.pb_loading);
        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setOnClickListener(new TrimFileManagerCloseListener(this));

        chooseButton = (Button) findViewById(R.id.bt_choose);
        chooseButton.setOnClickListener(new MusicPathClickListener(this));

        // Static field: it keeps pointing at the most recently created instance's handler until it
        // is replaced.
        callbackHandler = new TrimFileManagerHandler(this);
    }
}
