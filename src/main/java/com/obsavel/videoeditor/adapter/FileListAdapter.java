package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsavel.videoeditor.activity.OnPathSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File browser list: folders first, then files, by name; a folder opens, a file is reported to
 * the listener, and Back goes up one folder until the root.
 */
public class FileListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnKeyListener {

    private final Context context;
    private final String rootPath;
    private final OnPathSelectedListener listener;
    private File currentDir;
    private List<File> items = new ArrayList<File>();

    public FileListAdapter(Context context, String rootPath, int type, OnPathSelectedListener listener) {
        this.context = context;
        this.rootPath = rootPath;
        this.listener = listener;
        openDir(new File(rootPath));
    }

    private void openDir(File dir) {
        currentDir = dir;
        items.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    items.add(f);
                }
            }
            for (File f : files) {
                if (!f.isDirectory()) {
                    items.add(f);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Nothing is cached, so there is nothing to free. */
    public void release() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        }
        File f = items.get(position);
        ((TextView) convertView).setText(f.isDirectory() ? f.getName() + "/" : f.getName());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File f = items.get(position);
        if (f.isDirectory()) {
            openDir(f);
        } else {
            listener.onPathSelected(currentDir.getAbsolutePath(), f.getName());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !currentDir.getAbsolutePath().equals(new File(rootPath).getAbsolutePath())
                && currentDir.getParentFile() != null) {
            openDir(currentDir.getParentFile());
            return true;
        }
        return false;
    }
}
