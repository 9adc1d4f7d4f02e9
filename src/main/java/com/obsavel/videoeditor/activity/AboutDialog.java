/*
 * Shows the app's version name and an extra info line in a dialog built on ExportDialog, with an
 * OK button handled by AboutCloseListener.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.ExportDialog;

public class AboutDialog extends ExportDialog {

    private Context context;

    public AboutDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.about_activity);
        this.context = context;
        // Must follow setContentView and the context assignment, because showVersionInfo reads
        // both the layout's views and the context.
        showVersionInfo();
        Button btn = (Button) findViewById(R.id.bt_dialog_ok);
        btn.setOnClickListener(new AboutCloseListener(this));
    }

    public void showVersionInfo() {
        PackageManager pkgManager = context.getApplicationContext().getPackageManager();
        String str = "";
        try {
            PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 16384);
            str = pkgInfo.versionName;
            TextView tx1 = (TextView) findViewById(R.id.about_tx1);
            TextView tx2 = (TextView) findViewById(R.id.about_tx3);
            tx1.setText(context.getResources().getString(R.string.about_info1) + " " + str);
            tx2.setText(context.getResources().getString(R.string.about_info3));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both text views keep what the layout gave them, since
            // setText runs only inside the try.
            e.printStackTrace();
        }
    }
}
