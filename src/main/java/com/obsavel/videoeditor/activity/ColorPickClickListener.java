/*
 * Opens a color-picker dialog for the paint pad background. The old-color panel shows the paint
 * view's current background color. ColorSeekListener sends each picked color to the new-color
 * panel and to the activity's defaultColor. OK applies defaultColor through
 * ResetColorClickListener, and Cancel only dismisses.
 */
package com.obsavel.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.paintviews.ColorPickerPanelView;
import com.obsavel.videoeditor.paintviews.ColorPickerSeekBar;

class ColorPickClickListener implements View.OnClickListener {
    final PaintPadActivity activity;

    ColorPickClickListener(PaintPadActivity paramPaintPadActivity) {
        activity = paramPaintPadActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "CLICK_COLOR_SET_DRAW_BACKGROUND");
        activity.hidePanels();
        LayoutInflater locaLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mvLayout = locaLayoutInflater.inflate(
                R.layout.dialog_colorpicker_paintpad, null);
        // A new dialog is built on each click. The layout is inflated with no parent because the
        // dialog's content view becomes its container.
        Dialog colorPickerDialog = new Dialog(activity,
                R.style.Transparent);
        colorPickerDialog.setContentView(mvLayout);
        ((ColorPickerPanelView) colorPickerDialog
                .findViewById(R.id.old_color_panel_dialog))
                .setColor(activity.paintView.getBackGroundColor());
        ColorPickerPanelView newColorPanel = (ColorPickerPanelView) colorPickerDialog
                .findViewById(R.id.new_color_panel_dialog);
        ColorPickerSeekBar colorSeekBar = (ColorPickerSeekBar) colorPickerDialog
                .findViewById(R.id.cpsb_color_picker_seekbar_dialog);
        // The seek bar writes each color into activity.defaultColor at once, so the value has
        // already changed even if the dialog is then cancelled; only OK pushes it to the paint
        // view.
        colorSeekBar.setOnColorSeekbarChangeListener(new ColorSeekListener(this,
                newColorPanel));
        Button btnColorCancel = (Button) colorPickerDialog
                .findViewById(R.id.btn_cancel_dialog);
        Button btnColorOk = (Button) colorPickerDialog
                .findViewById(R.id.btn_ok_dialog);
        btnColorCancel.setOnClickListener(new CancelDialogClickListener(this,
                colorPickerDialog));
        // The OK listener dismisses this dialog, resets the background image and then sets the
        // paint view's background color from defaultColor.
        btnColorOk.setOnClickListener(new ResetColorClickListener(this,
                colorPickerDialog));
        colorPickerDialog.show();
    }
}
