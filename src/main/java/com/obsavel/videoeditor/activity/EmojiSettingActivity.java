/*
 * Screen that titles itself with the material setting string, shows a loading dialog and starts
 * EmojiLoadTask on a new thread, with an EmojiLoadCallback built from this activity as its result
 * listener. Selecting a row in the emoji list opens MaterialDetailActivity with that row's
 * Material. When the activity is destroyed, the adapter's cache is cleared.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.adapter.EmojiSettingAdapter;
import com.obsavel.videoeditor.event.ActionEvent;
import com.obsavel.videoeditor.event.ActionListener;
import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.tool.DragListView;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.ArrayList;
import java.util.List;

public class EmojiSettingActivity extends Activity
		implements AdapterView.OnItemClickListener, ActionListener {

	Context context;
	
	DragListView listView;
	EmojiSettingAdapter adapter;
	
	private RelativeLayout backLayout;
	private TextView titleView;
	ProgressDialog loadingDialog=null;
	
	List<Material> materials = new ArrayList<Material>();

	Handler handler = new EmojiSettingHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emoji_setting_activity);
		
		context=this;
		initViews();
	}
	
	private void initViews(){

		backLayout = (RelativeLayout)findViewById(R.id.rl_back);
		findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_next).setVisibility(View.GONE);
		titleView=(TextView)findViewById(R.id.tv_title);
		titleView.setText(getResources().getText(R.string.material_setting_title));
		
        backLayout.setOnClickListener(new EmojiSettingCloseListener(this));

		listView=(DragListView)findViewById(R.id.listview_emoji);

        // Shown before the load thread starts, so it is visible for the whole load.
        loadingDialog=new ProgressDialog(context);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        loadingDialog.show();

        loadMaterials(new EmojiLoadCallback(this));
	}
	
	/**
	 * Each call starts the task on a new plain thread; the callback is handed to the task rather
	 * than called here.
	 */
	private void loadMaterials(ResultListener callback) {
		EmojiLoadTask task = new EmojiLoadTask(this, callback);
		new Thread(task).start();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The field starts null, so the adapter may not exist yet when the activity is destroyed.
        if(adapter!=null){
            adapter.clearCache();
        }
	}

	@Override
	public void onActionSelected(ActionEvent event) {
		// Only logs the action id; no action is handled.
		EdLog.logInfo("EmojiSettingActivity", "handleMsg:"+event.getActionId());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {
		case R.id.listview_emoji:
			// Rows outside 0 to count-1 are ignored. The Material goes into the intent as an
			// extra, so it has to be a type putExtra accepts.
			if (position >= 0 && adapter.getCount() > position) {
				Material m = (Material) adapter.getItem(position);
				Intent intent = new Intent(context, MaterialDetailActivity.class);
				intent.putExtra("material", m);
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
