/*
 * Shows a dialog with a grid of items, built by GridDialogAdapter from the caller's list, plus a
 * left button and a close button. The constructor only stores the context, items and callback.
 * Views are looked up and wired in onCreate, so the view fields stay null until the dialog is
 * first created. A grid tap reports the tapped position to the callback and dismisses. The left
 * button reports 0 through onLeftButtonClick and dismisses. The close button dismisses only while
 * pendingItem is null.
 */
package com.obsavel.videoeditor.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.GridDialogAdapter;

import java.util.ArrayList;

/**
 * 九宫格
 */
public class GridDialog extends AlertDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /** 标题 */
    private TextView titleText;
    /** 中央Grid */
    private GridView gridView;
    /** 左边按钮 */
    private Button leftButton;
    /** 中央独立按钮 */
    private Button closeButton;
    /** 底部全部Layout */
    private RelativeLayout bottomLayout;
    /** 整体stylelayout */
    private RelativeLayout contentLayout;
    /** gridView适配器 */
    private GridDialogAdapter adapter;
    /** gridView item显示对象 */
    private ArrayList<GridItem> items;
    /** 按钮与条目点击回调 */
    private ItemClickListener listener;
    /** 为空时关闭按钮直接关闭对话框 **/
    private Object pendingItem = null;
    private Object pendingSelection = null;
    private Context context;
    private LayoutInflater inflater;

    /**
     * OPTION 标准构造方法
     */
    public GridDialog(Context context, ArrayList<GridItem> items,
            ItemClickListener callback) {
        super(context, R.style.gridview_dialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is stored as given, and onCreate hands this same list to the adapter.
        this.items = items;
        listener = callback;
    }

    @Override
    public void onClick(View v) {
        // Both checks run independently against the clicked view; with no listener the left button
        // still dismisses.
        if (v.equals(leftButton)) {// 左边按钮
            if (null != listener) {
                listener.onLeftButtonClick(0);
            }
            dismiss();
        }
        if (v.equals(closeButton)) {// 中间按钮,是否有pendingObject
            if (null == pendingItem) {// 按照单项选择处理关闭按钮,无pending物品
                dismiss();
            }
        }
    }

    /** 初始化对象 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_dialog_grid);
        closeButton = (Button) findViewById(R.id.btn_dialog_close);
        gridView = (GridView) findViewById(R.id.gridview);
        leftButton = (Button) findViewById(R.id.com_dialog_btn_left);
        bottomLayout = (RelativeLayout) findViewById(R.id.dialog_bottom_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.dialog_content);
        titleText = (TextView) findViewById(R.id.txt_dialog_title);
        closeButton.setOnClickListener(this);
        // The adapter must be created after the findViewById calls, because gridView is null
        // before them.
        adapter = new GridDialogAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
        if (null != listener) {
            // item is the tapped grid position; the dialog dismisses whether or not a callback is
            // set.
            listener.onItemSelected(item);
        }
        dismiss();
    }
}
