/*
 * Shows saved paint drafts in a grid and either returns a tapped draft to the caller or, after a
 * long press, lets the user select several and delete them. onCreate measures the screen, binds
 * views with grid sizes derived from the width, starts PaintDraftLoadTask with the progress bar
 * showing, then attaches a PaintDraftAdapter. Selection is tracked three ways that must move
 * together: inSelectMode, the selectedEntities list, and position strings held by the adapter.
 * Deletion goes through a confirmation dialog; deleteSelected removes each selected draft's
 * database record and image files, then drops them from the adapter. The back key leaves selection
 * mode before it leaves the screen.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.PaintDraftAdapter;
import com.obsavel.videoeditor.adapter.PaintDraftViewHolder;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util2.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.dradelor.videoeditor.database.PaintDraftEntity;

/**
 * 画笔草稿列表
 */
public class PaintDraftActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ProgressBar progressBar;
    private GridView gridView;

    PaintDraftAdapter adapter;
    private int screenWidth;
    private int screenHeight;

    /**
     * Read by grid position in both click handlers, so its order has to match the adapter's item
     * order.
     */
    List<PaintDraftEntity> draftList;
    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout deleteLayout;

    /**
     * Entities chosen in selection mode; each add or remove here is paired with selectItem or
     * deselectItem on the adapter for the same position.
     */
    private List<PaintDraftEntity> selectedEntities = new ArrayList<PaintDraftEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paintdraft);

        draftList = new ArrayList<PaintDraftEntity>();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // screenWidth and screenHeight are set before setupViews, because bindViews sizes the grid
        // columns from the width; the load task therefore starts before the grid has an adapter.
        setupViews();

        adapter = new PaintDraftAdapter(this, screenWidth, screenHeight);
        gridView.setAdapter(adapter);
    }

    /**
     * 初始化控件并加载草稿
     */
    private void setupViews() {
        bindViews();
        loadDrafts();
    }

    private void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_next_delete);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_next_delete).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getText(R.string.paintdraft));

        gridView = (GridView) findViewById(R.id.gv_paintdraft);

        progressBar = (ProgressBar) findViewById(R.id.pb_load_paintdraft);

        // Column width is 4/9 of the screen width and vertical spacing 1/30: a 1080-pixel screen
        // gives 480 and 36 pixels. Multiplying before dividing keeps integer division from losing
        // the fraction.
        gridView.setColumnWidth(screenWidth * 4 / 9);
        gridView.setVerticalSpacing(screenWidth * 1 / 30);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

    }

    private void loadDrafts() {
        // The progress bar is made visible before the background load begins.
        progressBar.setVisibility(View.VISIBLE);
        new PaintDraftLoadTask(this).execute();
    }

    List<PaintDraftEntity> allDrafts = new ArrayList<PaintDraftEntity>();
    List<PaintDraftEntity> pendingDrafts = new ArrayList<PaintDraftEntity>();

    //设置为非点击非选中状态
    private boolean inSelectMode = false;

    /**
     * For every selected entity, deletes the database record keyed by the draft path, then the
     * foreground, background and thumbnail files where they exist on disk, and finally removes the
     * same entities from the adapter in one call.
     */
    final void deleteSelected() {
        for (PaintDraftEntity entity : selectedEntities) {
            VideoEditorApplication.getInstance().getDatabase().deletePaintDraftFullPath(entity.getPaintDraftPath());

            if (FileUtil.exists(entity.getFroegroundPciturePath())) {
                FileUtil.deleteFile(entity.getFroegroundPciturePath());
            }

            // A background of "transparent" names no file, so only other values are checked and
            // deleted.
            if (!entity.getBackgroundPicturePath().equals("transparent")) {
                if (FileUtil.exists(entity.getBackgroundPicturePath())) {
                    FileUtil.deleteFile(entity.getBackgroundPicturePath());
                }
            }
            if (FileUtil.exists(entity.getThumbnailPciturePath())) {
                FileUtil.deleteFile(entity.getThumbnailPciturePath());
            }
        }
        adapter.removeDrafts(selectedEntities);

    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == deleteLayout) {
            // With nothing selected a toast is shown instead of the confirmation dialog.
            if (selectedEntities.isEmpty() || selectedEntities.size() == 0) {
                EdToast.showToast(getResources().getString(R.string.paintdraft_no_select), -1, 1);
            } else {
                DialogUtil.showTipsDialog(this, getString(R.string.editor_exit_title), getString(
                        R.string.paintpad_draft_delete), true, new PaintDraftClickListener(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate created the adapter.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag is expected to be its PaintDraftViewHolder, and position indexes draftList
        // directly.
        final PaintDraftEntity entity = draftList.get(position);
        PaintDraftViewHolder viewHolder = (PaintDraftViewHolder) view.getTag();

        // In selection mode a tap toggles the item: the check mark, the adapter's position string
        // and selectedEntities change together so they stay consistent.
        if (inSelectMode) {

            if (selectedEntities.contains(entity)) {
                viewHolder.checkView.setVisibility(View.GONE);
                adapter.deselectItem(position + "");
                selectedEntities.remove(entity);
            } else {
                viewHolder.checkView.setVisibility(View.VISIBLE);
                adapter.selectItem(position + "");
                selectedEntities.add(entity);
            }
        } else {
            //返回所选草稿

            Intent intent = new Intent();
            // Outside selection mode the tapped draft goes back to the caller under the key
            // paintDraft with RESULT_OK, so PaintDraftEntity must be a type putExtra accepts, such
            // as Parcelable or Serializable.
            intent.putExtra("paintDraft", entity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final PaintDraftEntity entity = draftList.get(position);
        PaintDraftViewHolder viewHolder = (PaintDraftViewHolder) view.getTag();
        // The first long press enters selection mode, shows the delete button and selects the
        // pressed item, returning true to consume the press; once already in selection mode, long
        // presses return false and are not consumed.
        if (!inSelectMode) {
            inSelectMode = true;
            deleteLayout.setVisibility(View.VISIBLE);

            viewHolder.checkView.setVisibility(View.VISIBLE);
            adapter.selectItem(position + "");
            selectedEntities.add(entity);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in selection mode leaves it, hiding delete and emptying both selection records,
        // then returns false without finishing; other keys, or back outside selection mode, get
        // the default handling.
        if (inSelectMode && keyCode == KeyEvent.KEYCODE_BACK) {
            inSelectMode = false;
            deleteLayout.setVisibility(View.GONE);
            selectedEntities.clear();
            adapter.clearSelection();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
