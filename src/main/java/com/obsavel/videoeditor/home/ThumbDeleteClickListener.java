/*
 * Handles the delete icon on a draft row. It reads the row position from the view's Integer tag
 * set in getView, checks the position against the adapter's count, and asks the fragment to
 * confirm deleting that draft.
 */
package com.obsavel.videoeditor.home;

import android.view.View;
import android.widget.ImageView;

import org.dradelor.videoeditor.draft.DraftItem;

public class ThumbDeleteClickListener implements View.OnClickListener {

	final DraftAdapter adapter;

	public ThumbDeleteClickListener(DraftAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) (((ImageView) v).getTag());
		// Equivalent to position < count. With 3 rows, tags 0 to 2 pass and a stale tag of 3 does
		// nothing.
		if (position <= adapter.owner.adapter.getCount() - 1) {
			Object item = adapter.owner.adapter.getItem(position);
			if (item != null) {
				DraftItem mediaFile = (DraftItem) item;
				adapter.owner.confirmDelete(adapter.owner.context,
						position, mediaFile);
			}
		}
	}

}
