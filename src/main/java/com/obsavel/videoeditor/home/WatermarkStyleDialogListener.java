/*
 * Drives the crop/fit style dialog. Tapping an option moves the visible indicator, the highlight
 * colour and the bold text to that option. Both buttons read the choice back from whichever
 * indicator is visible. The "only" button saves the choice as the always-mode flag, then opens
 * either the director dialog or the editor. The "always" button also stores the choice as 1 or 2,
 * then moves on to the clear-confirm dialog.
 */
package com.obsavel.videoeditor.home;

import android.app.Dialog;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

import org.dradelor.videoeditor.database.MediaDatabase;

/**
 *
 * 样式选择
 */
class WatermarkStyleDialogListener implements View.OnClickListener {
	final HomeItemFragment owner;
	private final ImageView cropIndicator;
	private final ImageView fitIndicator;
	private final TextView cropLabel;
	private final TextView fitLabel;
	private final TextPaint cropPaint;
	private final TextPaint fitPaint;
	private final MediaDatabase database;
	private final String watermarkName;
	private final Dialog dialog;

	WatermarkStyleDialogListener(HomeItemFragment owner,
			ImageView cropIndicator, ImageView fitIndicator, TextView cropLabel,
			TextView fitLabel, TextPaint cropPaint, TextPaint fitPaint,
			MediaDatabase database,
			String watermarkName,
			Dialog dialog
			) {
		this.owner = owner;
		this.cropIndicator = cropIndicator;
		this.fitIndicator = fitIndicator;
		this.cropLabel = cropLabel;
		this.fitLabel = fitLabel;
		this.cropPaint = cropPaint;
		this.fitPaint = fitPaint;
		this.database = database;
		this.watermarkName = watermarkName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only the two button cases recompute this value; tapping an option leaves it false.
		boolean keepOriginal = false;
		switch (view.getId()) {
		case R.id.fl_kuang_crop:
			cropIndicator.setVisibility(View.VISIBLE);
			fitIndicator.setVisibility(View.INVISIBLE);
			
			cropLabel.setTextColor(0xffed797d);
			fitLabel.setTextColor(0xff959595);
			
			cropPaint.setFakeBoldText(true);
			fitPaint.setFakeBoldText(false);
			break;
		case R.id.fl_kuang_fit:
			cropIndicator.setVisibility(View.INVISIBLE);
			fitIndicator.setVisibility(View.VISIBLE);
			
			cropLabel.setTextColor(0xff959595);
			fitLabel.setTextColor(0xffed797d);
			
			cropPaint.setFakeBoldText(false);
			fitPaint.setFakeBoldText(true);
			break;
		case R.id.bt_dialog_only:
			// The value is true unless the fit indicator is showing, so crop selected gives true
			// and fit selected gives false.
			keepOriginal =  (fitIndicator.getVisibility() != View.VISIBLE);
			PrefsHelper.setSquareModeAlwaysFlag(owner.getActivity(),keepOriginal);
			if (owner.languageCode
					.equals("zh-CN")
					&& PrefsHelper.getWatermarkOpenFlag(owner.getActivity()) == 0) {
			
			        owner.showDirectorInputDialog(database,watermarkName,keepOriginal);
				
			} else {
				owner.openEditor(database,watermarkName,keepOriginal);
			}
			// The dialog is dismissed after the next screen has been requested, whichever route
			// was taken.
			dialog.dismiss();
			break;
		case R.id.bt_dialog_always:
			keepOriginal =  (fitIndicator.getVisibility() != View.VISIBLE);
			// Stored as 1 for the crop choice (true) and 2 for the fit choice (false).
			PrefsHelper.setSquareModeChooseFlag(owner.getActivity(),keepOriginal?1:2);
			PrefsHelper.setSquareModeAlwaysFlag(owner.getActivity(),keepOriginal);
			owner.showClearConfirmDialog(database,watermarkName,keepOriginal);
			dialog.dismiss();
			break;
		}
	}
}
