/*
 * Loads the chooser screen's media folder list off the UI thread. Before the query, it hides the
 * footer and shows a loading dialog. In the background, it loads folders of the requested type and
 * sorts them by the saved sort type. Afterwards, it dismisses the dialog, shows the footer and
 * publishes the list both to the static MainActivity.itemList and to the folder adapter.
 * Cancelling only dismisses the dialog.
 */
package com.obsavel.videoeditor.activity;

import android.os.AsyncTask;
import android.view.View;

import com.obsavel.videoeditor.file.MediaFolderLoader;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.MediaFolder;
import com.obsavel.videoeditor.tool.PrefsHelper;

import java.util.ArrayList;

/**
 * 异步读取相册文件信息
 */
class EditorChooseQueryTask extends AsyncTask<Integer, Void, ArrayList<MediaFolder>> {

    final EditorChooseActivityNew activity;
    /**
     * Created once per task in the constructor; every completion or cancel path dismisses it.
     */
    LoadingDialog progressDialog;

    public EditorChooseQueryTask(EditorChooseActivityNew act) {
        progressDialog = null;
        this.activity = act;
        progressDialog = new LoadingDialog(act);
    }

    private void dismissDialog() {
        // Dismissal is skipped while the activity is finishing, and any exception from dismiss is
        // only printed.
        if(activity==null||activity.isFinishing()){
            return;
        }
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected ArrayList<MediaFolder> queryClips(Integer... params) {

        int type = 0;
        // The type comes from the first parameter only when two or more are passed; with one or
        // none, type 0 is used.
        if (params.length > 1) {
            type = params[0];
            int mode = params[1];
        }

        EdLog.logInfo("EditorChooseActivityNew", "query start time=="
                + System.currentTimeMillis());
        // If loading or sorting throws, the exception is printed and folders is returned as it
        // stands. It is null if loading failed, or the list as left by the sort if only sorting
        // failed.
        ArrayList<MediaFolder> folders = null;

        /**
         * 读取媒体目录
         */
        try {
            folders = MediaFolderLoader.loadFolders(activity,
                    type);


            EdLog.logInfo("EditorChooseActivityNew", "query start time=="
                    + System.currentTimeMillis());
            activity.sortClips(PrefsHelper.getSortType(activity),folders);



            EdLog.logInfo("EditorChooseActivityNew", "sort first =="
                    + System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return folders;
    }

    /**
     * Runs on the UI thread. The dialog and footer are reset even when the query failed; only a
     * non-null result replaces the shared list and the adapter items.
     */
    protected void showResult(ArrayList<MediaFolder> result) {
        dismissDialog();
        if (activity.footerView != null) {
            activity.footerView.setVisibility(View.VISIBLE);
        }

        if (result != null) {
            MainActivity.itemList= result;
            activity.folderAdapter.setItems(MainActivity.itemList);
        } else {
            EdLog.logInfo("EditorChooseActivityNew", "查询出错！");
        }
    }


    /**
     * Both cancel callbacks lead here or to the same dismissal; the result is passed only to the
     * super call.
     */
    protected void onQueryCancelled(ArrayList<MediaFolder> result) {
        super.onCancelled(result);
        dismissDialog();
    }

    @Override
    protected ArrayList<MediaFolder> doInBackground(Integer... params) {
        return queryClips(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    @Override
    protected void onCancelled(ArrayList<MediaFolder> result) {
        onQueryCancelled(result);
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFolder> result) {
        showResult(result);
    }

    /**
     * The dialog is built in the constructor and is only shown here, just before the background
     * query starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.footerView != null) {
            activity.footerView.setVisibility(View.GONE);
        }
        progressDialog.show();
    }

}
