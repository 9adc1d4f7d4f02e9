/*
 * Shows the clips of a MediaDatabase in a grid, lets the user open one in EditorPhotoActivity, add
 * more through EditorChooseActivityNew under request 1114, and finish back into EditorActivity.
 * The database comes in through the "serializableImgData" extra in onCreate; updated copies come
 * back under "serializableImgDataToPhoto" through onNewIntent or onActivityResult, may drop the
 * clip at itemPosition, and are then handed to the adapter again. clipList is reloaded from the
 * database's clip array each time the database is replaced. isInput decides whether finishing
 * returns result 4 to the caller or starts a new EditorActivity.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.MomentAdapter;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DialogUtil;

import java.util.ArrayList;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;

public class EditorMomentsActivity extends Activity implements OnClickListener,OnItemClickListener
{
	private static final String TAG = EditorMomentsActivity.class.getSimpleName().toString();

	MediaDatabase mediaDatabase = null;
	/** 编辑后的素材库 */
	public static MediaDatabase savedMediaDatabase = null;
	private Button backButton;
	private Button nextButton;
	private TextView momentNameText;
	private LinearLayout addMomentLayout;
	private TextView addMomentText;
	private Button addMomentButton;
	private GridView momentGrid;
	private MomentAdapter momentAdapter;
	/**
	 * Reloaded from mediaDatabase.getClipArray() each time a new database arrives; refreshMoments
	 * needs it to be non-null before it builds the adapter.
	 */
	private ArrayList<MediaClip> clipList;
	Context context;
	/**
	 * Read from the "isinput" extra; when true, finishing starts EditorActivity instead of
	 * returning a result.
	 */
	private boolean isInput;
	/**
	 * Stays empty unless the launching intent carries "load_type"; openMomentChooser sets it to
	 * "image/video".
	 */
	private String loadType = "";
	private boolean isDelete;
	/**
	 * Position of the clip in the last delete request; request 1115 keeps the old value when the
	 * result carries none.
	 */
	int itemPosition;

	
	/**
	 * Views are found before the intent is read, and both must be done before refreshMoments,
	 * which uses momentGrid and clipList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_editormoments);
		initViews();
		readIntentData(getIntent());
		refreshMoments();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		EdLog.logDebug(TAG, "onNewIntent");
		Bundle bytesBundle = intent.getExtras();
		if (bytesBundle != null)
		{
			mediaDatabase = (MediaDatabase) bytesBundle
					.getSerializable("serializableImgDataToPhoto");
			isInput = bytesBundle.getBoolean("isinput");
			// A delete request removes the clip at itemPosition and reindexes the database before
			// the list and the adapter are refreshed.
			isDelete = bytesBundle.getBoolean("isDelete", false);
			if (isDelete == true)
			{
				itemPosition = bytesBundle.getInt("itemPosition");
				mediaDatabase.getClipArray().remove(itemPosition);
				mediaDatabase.updateIndex();
			}
			if (mediaDatabase != null)
			{
				clipList = mediaDatabase.getClipArray();
				// The adapter only exists if refreshMoments found a clip list in onCreate, so a
				// database that arrives later is shown only in that case.
				if (momentAdapter != null)
				{
					momentAdapter.setDatabase(mediaDatabase);
					momentAdapter.notifyDataSetChanged();
				}
			}
		}
		
		EdLog.logDebug(TAG, "clipList.size()clipList...:" + clipList);
	}
	/**
	 * 
	 * 描述：缩略图点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The whole database and the tapped position go to EditorPhotoActivity through a plain
		// startActivity call, not a request for a result.
		MediaClip mClip = clipList.get(position);
		EdLog.logDebug(TAG, "onItemClick....点击对象MediaClip数据" + mClip.path + "position..."
				+ ":" + position);
		Intent intent1 = new Intent(context, EditorPhotoActivity.class);
		Bundle bytesBundle = new Bundle();
		EdLog.logDebug(TAG, "onItemClick。。。mMediaDB:" + mediaDatabase+" 大小："+mediaDatabase.getClipArray().size());
		bytesBundle.putSerializable("serializableImgDataToPhoto", mediaDatabase);
		bytesBundle.putInt("itemPosition", position);
		intent1.putExtras(bytesBundle);
		startActivity(intent1);
	}
	
	/**
	 * 瞬间数据刷新
	 */
	private void refreshMoments()
	{
		// Building a new adapter also clears the static database handed back by an earlier finish.
		savedMediaDatabase = null;//清空全局变量savedMediaDatabase
		if (clipList != null)
		{
			momentAdapter = new MomentAdapter(context, mediaDatabase,
					momentNameText);
			momentAdapter.setEditListener(new MomentsToPhotoListener(EditorMomentsActivity.this));
			momentGrid.setAdapter(momentAdapter);
			if (clipList.size() > 0)
			{
				// The title shows the clip count, so three clips give the editmoment string
				// followed by "(3个)".
				momentNameText.setText(getResources().getString(
						R.string.editmoment)
						+ "(" + clipList.size() + "个)");
			}else {
				momentNameText.setText(getResources().getString(R.string.editmoment));
			}
		}
	}

	/**
	 * 
	 * 描述：获取传递的MediaDatabase数据
	 */
	private void readIntentData(Intent intent)
	{
		Bundle bytesBundle = intent.getExtras();
		if (bytesBundle != null)
		{
			// The key here is "serializableImgData", unlike the "serializableImgDataToPhoto" key
			// used by updates coming back.
			mediaDatabase = (MediaDatabase) bytesBundle
					.getSerializable("serializableImgData");
			isInput = bytesBundle.getBoolean("isinput");
			loadType = bytesBundle.getString("load_type");
			EdLog.logDebug(TAG, "getIntentData。。。获取MediaDatabase数据" + mediaDatabase
					+ "isInput:" + isInput);
			if (mediaDatabase != null)
				clipList = mediaDatabase.getClipArray();
		}
	}

	/**
	 * 进入编辑
	 */
	private void  goToEditor(boolean isGoEditor)
	{
		// The playlist holds only the first clip's path, or nothing when the database is empty,
		// and "selected" is always 0.
		Intent editorIntent = new Intent(context, EditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", mediaDatabase);
		editorIntent.putExtras(bundle);
		ArrayList<String> selectedList = new ArrayList<String>();
		if (mediaDatabase.getClipArray().size() > 0)
		{
			selectedList.add( mediaDatabase.getClipArray().get(0).path);
		}
		editorIntent.putExtra("selected", 0);
		editorIntent.putExtra("playlist", selectedList);
		editorIntent.putExtra("is_from_editor_choose", true);
		// This value goes into the bundle after the bundle has been put on the intent.
		bundle.putString("load_type", loadType);
		startActivity(editorIntent);
		// Finishes this screen so that EditorActivity takes its place instead of stacking above
		// it.
		finish();
	}

	private void initViews()
	{
		backButton = (Button) findViewById(R.id.btn_momentback);
		nextButton = (Button) findViewById(R.id.btn_momentnext);
		momentNameText = (TextView) findViewById(R.id.tv_momentname);
		momentGrid = (GridView) findViewById(R.id.gv_editormoments);
		addMomentLayout = (LinearLayout) findViewById(R.id.lladdmoment);
		addMomentText = (TextView) findViewById(R.id.tv_addmoment);
		addMomentButton = (Button) findViewById(R.id.btn_addmoment);

		// The add layout, its text and its button share one click path to openMomentChooser.
		addMomentLayout.setOnClickListener(this);
		addMomentText.setOnClickListener(this);
		addMomentButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		momentGrid.setOnItemClickListener(this);
	}

	private void openMomentChooser()
	{
		EdLog.logDebug(TAG, "addMoment...添加瞬间:");
		// Switching loadType to "image/video" also sets MainActivity.isFirstRun; when the type is
		// already "image/video" both are left alone.
		if (!loadType.equals("image/video"))
		{
			loadType = "image/video";
			MainActivity.isFirstRun = true;
		}
		Intent editorChooseIntent = new Intent(context,
				EditorChooseActivityNew.class);
		editorChooseIntent.putExtra("type", "input");
		editorChooseIntent.putExtra("momentType", true);
		editorChooseIntent.putExtra("load_type", loadType);
		editorChooseIntent.putExtra("bottom_show", "true");
		editorChooseIntent.putExtra("editortype", "editor");
		editorChooseIntent.putExtra("serializableImgData", mediaDatabase);
		// The current database goes along with the request, and request code 1114 brings the
		// updated copy back through onActivityResult.
		startActivityForResult(editorChooseIntent, 1114);
	}

	/**
	 * 完成编辑
	 */
	private void finishEditing()
	{
		// With no clips a toast is shown and the screen stays open.
		if (mediaDatabase.getClipArray().size() == 0)
		{
			//素材库里没有素材
			String str = getResources().getString(R.string.addimg_ok_info);
			EdToast.showToast(str, -1, 1);
		} else
		{
			if (!isInput)
			{//返回EditorActivity
				EdLog.logDebug(TAG,
						"goEditorActivity..setResult....isInput:" + isInput
								+ " mMediaDB" + mediaDatabase);
				Intent editorIntent = new Intent(context, EditorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("serializableImgData", mediaDatabase);
				editorIntent.putExtras(bundle);
				// The database is returned both in the result intent and through the static field,
				// and result code 4 marks a finished edit.
				savedMediaDatabase = mediaDatabase;
				setResult(4, editorIntent);
				finish();
			} else
			{
				//跳转进EditorActivity
				goToEditor(true);
			}
		}
	}

	public void confirmExit(Context context)
	{
		// The same string is used for the title and the message, and false is passed for the
		// dialog's boolean option.
		DialogUtil.showTipsDialog(context,
				getString(R.string.sure_exit_editor),
				getString(R.string.sure_exit_editor), false,new MomentsBackClickListener(EditorMomentsActivity.this));
	}

	/**
	 * 回调监听
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bytesBundle = null;
		switch (requestCode)
		{
		// Replaces the database with the chooser's copy; if the result brings none, the old
		// database stays and the adapter is still notified.
		case 1114:
			// A result that comes back without an intent leaves bytesBundle null.
			bytesBundle = data != null ? data.getExtras() : null;
			if (bytesBundle != null)
			{
				mediaDatabase = (MediaDatabase) bytesBundle
						.getSerializable("serializableImgDataToPhoto");
				if (mediaDatabase != null)
				{
					clipList = mediaDatabase.getClipArray();
				}
			}
			if (momentAdapter != null && clipList != null)
			{
				momentAdapter.setDatabase(mediaDatabase);
				momentAdapter.notifyDataSetChanged();
			}
			break;
		// Same path as 1114, plus an optional delete of the clip at itemPosition before the
		// adapter is refreshed.
		case 1115:
			bytesBundle = data != null ? data.getExtras() : null;
			if (bytesBundle != null)
			{
				mediaDatabase = (MediaDatabase) bytesBundle
						.getSerializable("serializableImgDataToPhoto");
				isDelete = bytesBundle.getBoolean("isDelete",false);
				itemPosition = bytesBundle.getInt("itemPosition",itemPosition);
				if(isDelete == true){
					mediaDatabase.getClipArray().remove(itemPosition);
					mediaDatabase.updateIndex();
				}
				if (mediaDatabase != null)
				{
					clipList = mediaDatabase.getClipArray();
				}
			}
			if (momentAdapter != null && clipList != null)
			{
				// Logs the rotation fields of the clip at itemPosition, if it still exists
				// after any deletion.
				if (itemPosition < mediaDatabase.getClipArray().size())
				EdLog.logInfo("xxw","xxw onActivityResult lastRotation:"+mediaDatabase.getClipArray().get(itemPosition).lastRotation
						+"  | rotation="+mediaDatabase.getClipArray().get(itemPosition).rotation
						+"  | video_rotate="+mediaDatabase.getClipArray().get(itemPosition).video_rotate);
				momentAdapter.setDatabase(mediaDatabase);
				momentAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The back button asks to confirm, the next button finishes, and the three add controls
		// all open the chooser.
		switch (v.getId())
		{
		case R.id.btn_momentback:
			confirmExit(context);
			break;
		case R.id.btn_momentnext:
			finishEditing();
			break;
		case R.id.lladdmoment:
		case R.id.tv_addmoment:
		case R.id.btn_addmoment:
			openMomentChooser();
			break;
		default:
			break;
		}
	}

	/**
	 * This and the lifecycle callbacks below only write a debug log line.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		EdLog.logDebug(TAG, "onStart");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		EdLog.logDebug(TAG, "onResume");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		EdLog.logDebug(TAG, "onPause");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EdLog.logDebug(TAG, "onStop");
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		EdLog.logDebug(TAG, "onLowMemory");
	}
}
