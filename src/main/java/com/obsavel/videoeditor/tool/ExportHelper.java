package com.obsavel.videoeditor.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.video.ditorandroids.R;

import java.io.File;
import java.util.HashMap;

/**
 * The dialog of one file in the output lists: open, rename, delete or share it. A rename is
 * reported to the handler as what 1 with a map of index, name and path; a delete as what 2 with
 * the index.
 */
public class ExportHelper {
	public static void showDraftItemDialog(Context context, String path, Handler handler, int position,
			Activity activity) {
		showItemDialog(context, path, handler, position);
	}

	public static void showOtherItemDialog(Context context, String path, Handler handler, int position) {
		showItemDialog(context, path, handler, position);
	}

	public static void showItemDialog(final Context context, final String path, final Handler handler,
			final int position) {
		new AlertDialog.Builder(context).setTitle(FileUtil.getFileName(path))
				.setItems(R.array.export_item_menu, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(
									Uri.fromFile(new File(path)), mimeType(path)));
							break;
						case 1:
							rename(context, path, handler, position);
							break;
						case 2:
							delete(context, path, handler, position);
							break;
						default:
							Intent share = new Intent(Intent.ACTION_SEND).setType(mimeType(path))
									.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
							context.startActivity(Intent.createChooser(share, FileUtil.getFileName(path)));
							break;
						}
					}
				}).show();
	}

	private static String mimeType(String path) {
		String ext = FileUtil.getExtension(path);
		return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") ? "image/*" : "video/*";
	}

	/** Renames the file in its folder, keeping the extension. */
	private static void rename(Context context, final String path, final Handler handler, final int position) {
		final Dialog[] holder = new Dialog[1];
		holder[0] = DialogUtil.showInputDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ((EditText) holder[0].findViewById(R.id.dialog_edit)).getText().toString().trim();
				File from = new File(path);
				String ext = FileUtil.getExtension(path);
				File to = new File(from.getParentFile(), ext.length() > 0 ? name + "." + ext : name);
				if (name.length() == 0 || to.exists() || !from.renameTo(to)) {
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("index", String.valueOf(position));
				map.put("name", to.getName());
				map.put("path", to.getAbsolutePath());
				handler.sendMessage(handler.obtainMessage(1, map));
			}
		}, null);
		((EditText) holder[0].findViewById(R.id.dialog_edit)).setText(FileUtil.removeExtension(new File(path).getName()));
	}

	private static void delete(Context context, final String path, final Handler handler, final int position) {
		DialogUtil.showTipsDialog(context, context.getString(R.string.sure_delete),
				context.getString(R.string.sure_delete_file), true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FileUtil.deleteFile(path);
						handler.sendMessage(handler.obtainMessage(2, Integer.valueOf(position)));
					}
				});
	}
}
