/*
 * Builds modal dialogs (text input, tip with optional cancel, list, single choice) in one fade
 * style. Each method inflates a layout, places it in an ExportDialog, finds its views and attaches
 * small listener classes. Those listeners close the dialog before calling the caller's listener.
 * The dialog is then shown and returned so callers can keep it. showMessageDialog, showTipsDialog
 * and showCancelableMessageDialog are presets over showTipsDialogWithCancel.
 */
package com.obsavel.videoeditor.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.ExportDialog;

/**
 * 对话框工具类
 * 
 */
public class DialogUtil {

	public static Dialog showInputDialog(Context context,
			View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_input, null);
		Dialog dialog = new ExportDialog(context, R.style.fade_dialog_style);

		// The views below are found through the dialog, so the content view must be set first.
		dialog.setContentView(view);

		EditText mEditText = (EditText) dialog.findViewById(R.id.dialog_edit);
		// Focus goes to the field at once. The text is not read here, and okListener receives the
		// button view, not the field.
		mEditText.requestFocus();

		// 为确定按钮注册事件
		Button mBtnOk = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		mBtnOk.setOnClickListener(new InputOkClickListener(dialog, okListener));
		// 取消按钮监听
		Button mBtnCancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
		mBtnCancel.setOnClickListener(new InputCancelClickListener(dialog,
				cancelListener));

		dialog.show();
		return dialog;
	}

	public static Dialog showMessageDialog(Context context, String message,
			View.OnClickListener okListener) {
		// Passes an empty, hidden title and isNeedCancel false, so the cancel button keeps the
		// layout's visibility. The cancel listener is null, so cancel only closes the dialog.
		return showTipsDialogWithCancel(context, "", message, false, false, okListener,
				null);
	}

	public static Dialog showListDialog(Context context, final String title,
			BaseAdapter adapter, View.OnClickListener okListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_list_tips, null);
		Dialog dialog = new ExportDialog(context, R.style.fade_dialog_style);
		dialog.setContentView(view);
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		// An empty title hides the header and any other text shows it. A null title is not equal
		// to "" and so stays visible.
		if ("".equals(title)) {
			dialog_title.setVisibility(View.GONE);
		} else {
			dialog_title.setVisibility(View.VISIBLE);
		}
		ListView dialog_listview = (ListView) dialog
				.findViewById(R.id.dialog_listview);
		dialog_listview.setAdapter(adapter);
		Button mBtnOk = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		mBtnOk.setOnClickListener(new ListOkClickListener(
				dialog, okListener));
		dialog.show();
		return dialog;
	}

	public static Dialog showTipsDialog(Context context, String title,
			String content, boolean isSetTitle,
			View.OnClickListener okListener) {
		return showTipsDialogWithCancel(context, title, content, isSetTitle, false,
				okListener, null);
	}

	public static Dialog showTipsDialogWithCancel(Context context,
			String title, String content, boolean isSetTitle,
			boolean isNeedCancel, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_tips, null);
		Dialog dialog = new ExportDialog(context, R.style.fade_dialog_style);
		dialog.setContentView(view);
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		// The text is set even when hidden, so isSetTitle alone decides whether the title shows.
		dialog_title.setText(title);
		if (isSetTitle) {
			dialog_title.setVisibility(View.VISIBLE);
		} else {
			dialog_title.setVisibility(View.GONE);
		}

		TextView mTvContent = (TextView) dialog
				.findViewById(R.id.dialog_content_tip);
		mTvContent.setText(content);

		Button mBtnOk = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		mBtnOk.setOnClickListener(new TipsOkClickListener(dialog, okListener));

		Button mBtnCancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
		// the cancel button is hidden when isNeedCancel is true
		if (isNeedCancel) {
			mBtnCancel.setVisibility(View.GONE);
		}

		// The cancel listener is attached even when the button is hidden. A null cancelListener
		// makes cancel only close the dialog.
		mBtnCancel
				.setOnClickListener(new TipsCancelClickListener(dialog, cancelListener));

		dialog.show();
		return dialog;
	}

	public static Dialog showCancelableMessageDialog(Context context,
			String message, boolean isNeedCancel) {
		// No listeners are passed, so both buttons only close the dialog. With isNeedCancel true,
		// only OK is visible.
		return showTipsDialogWithCancel(context, "", message, false,
				isNeedCancel, null, null);
	}

	public static Dialog showSingleChoiceDialog(Context context, String title,
			String[] items, int checkItem,
			RadioGroup.OnCheckedChangeListener listener,
			View.OnClickListener okListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_single_option, null);
		Dialog dialog = new ExportDialog(context, R.style.fade_dialog_style);
		// Unlike the other builders, views are found on the inflated view before setContentView.
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		RadioButton rb0 = (RadioButton) view.findViewById(R.id.rb_0);
		RadioButton rb1 = (RadioButton) view.findViewById(R.id.rb_1);
		RadioButton rb2 = (RadioButton) view.findViewById(R.id.rb_2);

		// items must hold at least two entries. A length of 2 hides the third button, and a length
		// of 3 shows and labels it. Any other length leaves rb2 as the layout defines it.
		rb0.setText(items[0]);
		rb1.setText(items[1]);

		if (items.length == 2) {
			rb2.setVisibility(View.GONE);
		} else if (items.length == 3) {
			rb2.setVisibility(View.VISIBLE);
			rb2.setText(items[2]);
		}
		dialog_title.setText(title);
		if ("".equals(title)) {
			dialog_title.setVisibility(View.GONE);
		}
		dialog.setContentView(view);

		Button mBtnOk = (Button) dialog.findViewById(R.id.bt_dialog_ok);
		mBtnOk.setOnClickListener(new SingleChoiceOkClickListener(dialog, okListener));

		Button mBtnCancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
		mBtnCancel.setOnClickListener(new SingleChoiceCancelClickListener(dialog));

		RadioGroup mRgGroup = (RadioGroup) dialog.findViewById(R.id.rg_group);

		// A checkItem of 0 to 2 preselects a button; any other value leaves the group as inflated.
		switch (checkItem) {
		case 0:
			mRgGroup.check(R.id.rb_0);
			break;
		case 1:
			mRgGroup.check(R.id.rb_1);
			break;
		case 2:
			mRgGroup.check(R.id.rb_2);
			break;
		}
		// The listener is attached after the preselection, so the initial check does not reach it.
		mRgGroup.setOnCheckedChangeListener(listener);
		dialog.show();
		return dialog;
	}
}
