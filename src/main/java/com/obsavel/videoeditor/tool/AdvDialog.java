package com.obsavel.videoeditor.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.bean.ItemInfoBean;

/**
 * Shows an advert picture (item.author) in a dialog; a tap opens the advert address (item.url).
 */
public class AdvDialog extends Dialog implements View.OnClickListener {
	private final ItemInfoBean item;

	public AdvDialog(Context context, ItemInfoBean item) {
		super(context);
		this.item = item;
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(this);
		setContentView(image);
		setCanceledOnTouchOutside(true);
		VideoEditorApplication.getImageLoader().displayImage(item.author, image);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
