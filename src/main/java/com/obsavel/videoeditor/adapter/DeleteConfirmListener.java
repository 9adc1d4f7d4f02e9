/*
 * Runs when the user confirms a deletion. It deletes the file at the captured path, removes the
 * row at the captured position from the adapter's list, then passes the file to MediaScanNotifier.
 * All values are fixed when confirmDelete builds the dialog, so the position is the one tagged
 * when the row was last bound.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.View;

import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;

/**
 * 删除确认：删除文件并移除列表项
 */
class DeleteConfirmListener implements View.OnClickListener {
    /**
     * confirmDelete fills both owner and adapter, passing itself and its adapter argument.
     */
    final MyStudioAdapter owner;
        private final String path;
        private final MyStudioAdapter adapter;
        private final int position;
        private final Context context;

        DeleteConfirmListener(MyStudioAdapter owner, String path, MyStudioAdapter adapter, int position, Context context) {

            this.owner = owner;
            this.path = path;
            this.adapter = adapter;
            this.position = position;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            //删除SD卡上的文件
            FileUtil.deleteFile(path);
            //删除列表上的文件
            adapter.removeItem(position);
            // The file handed over here has already been deleted from storage.
            new MediaScanNotifier(context,new File(path));
        }
    }
