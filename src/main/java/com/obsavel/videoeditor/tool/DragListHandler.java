/*
 * Routes messages to the DragListView on this handler's thread. What 4098 scrolls the list by
 * arg1; what 4097 resets the drag, then moves the item given in arg1.
 */
package com.obsavel.videoeditor.tool;

import android.os.Handler;
import android.os.Message;

class DragListHandler extends Handler {
    final DragListView dragListView;

    DragListHandler(DragListView view) {
        dragListView = view;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4098:
            dragListView.scrollList(msg.arg1);
            break;

        case 4097:
            dragListView.resetDrag();
            dragListView.moveItem(msg.arg1);
            break;
        }
    }
}
