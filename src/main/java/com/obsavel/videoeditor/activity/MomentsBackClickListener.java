/*
 * Leaves the moments editor for MainActivity: it starts MainActivity, then finishes this activity
 * so it is removed from the back stack.
 */
package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.view.View;

class MomentsBackClickListener implements View.OnClickListener {
    final EditorMomentsActivity activity;

    MomentsBackClickListener(EditorMomentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
