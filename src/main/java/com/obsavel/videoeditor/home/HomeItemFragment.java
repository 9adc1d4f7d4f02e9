/*
 * Runs the home screen: six buttons open the editor chooser, photo chooser, camera recorder,
 * material screen, tools popup and studio, and a ViewFlipper shows server-loaded adverts that
 * auto-rotate, respond to swipes and open on tap. A recording flows from the record click through
 * startActivityForResult with code 2 to onActivityResult, which resolves a file path.
 * showSquareDialog then adds the clip to a MediaDatabase and picks square or fit mode, either from
 * saved preferences or from a dialog, before the director dialog or openEditor runs. The pending
 * path survives recreation through the saved state, guarded by the static recordHandled flag.
 */
package com.obsavel.videoeditor.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.AppUtil;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.BaseFragment;
import com.obsavel.videoeditor.activity.EditorActivity;
import com.obsavel.videoeditor.activity.EditorChooseActivityNew;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.MaterialActivity;
import com.obsavel.videoeditor.activity.MyStudioActivity;
import com.obsavel.videoeditor.bean.ItemInfoBean;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.file.ServerApi;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.AdvDialog;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.ExportDialog;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * 首页fragment
 */
public class HomeItemFragment extends BaseFragment
		implements View.OnClickListener,View.OnTouchListener,Animation.AnimationListener {

	private final String logTag = "HomeItemFragment";
	/**
	 * The four left/right pairs are used only for manual swipes in onTouch; the auto pair is the
	 * one the flipper keeps between swipes.
	 */
	private Animation exitLeftToRightAnim, exitRightToLeftAnim, enterLeftToRightAnim, enterRightToLeftAnim;
	private Animation autoEnterAnim,autoExitAnim;
	private FrameLayout advView;	private ViewFlipper advFlipper;	private LinearLayout advIndicator;
	/**
	 * touchDownX is written on ACTION_DOWN and read on ACTION_UP to measure the swipe.
	 * isAdvRolling becomes true only when there are two or more adverts, and it gates auto
	 * flipping, the indicator dots and swipe handling.
	 */
	private float touchDownX;	private boolean isAdvRolling = false;
	/**
	 * recordPath holds the resolved path of the last recording; it is written to the saved state
	 * and set back to null by openEditor.
	 */
	public int pendingAction = -1;	private String recordPath;
	public int currentPage = 1;
	HashMap<Integer, HomeItemEntry> itemEntries = new HashMap<>();
	/**
	 * Static, so it outlives a recreated fragment instance. A new record click clears it and
	 * openEditor sets it; onActivityCreated reopens the square dialog only while it is false.
	 */
	private static boolean recordHandled = false;
	/**
	 * The callback receives this fragment and the root view; onCreateView calls this with 1 and 5,
	 * which are passed on unchanged.
	 */
	private void loadAdverts(int p, int d, final View v) {
		ServerApi.loadHomeAdverts(p, d, new HomeAdvCallback(this,v));
	}
	/**
	 * adverts and advAdapter must already be set, because the loop reads adverts.size() and asks
	 * the adapter for one view per advert, giving one flipper child each.
	 */
	void initAdvViews(View v) {
		// With zero or one advert nothing rotates, no dots are added and swipes are ignored, but a
		// tap still opens the advert.
		if(adverts != null && adverts.size() > 1) isAdvRolling = true;
		for (int i = 0; i < adverts.size(); i++) {
			advFlipper.addView(advAdapter.getView(i, null, null));
		}
		advIndicator = (LinearLayout) v.findViewById(R.id.adv_ind);
		// All six animations are loaded even when not rolling; onTouch only uses them when
		// isAdvRolling is true.
		enterLeftToRightAnim = AnimationUtils.loadAnimation(activity, R.anim.enter_lefttoright);
		exitLeftToRightAnim = AnimationUtils.loadAnimation(activity, R.anim.exit_lefttoright);
		enterRightToLeftAnim = AnimationUtils.loadAnimation(activity,R.anim.enter_righttoleft);
		exitRightToLeftAnim = AnimationUtils.loadAnimation(activity,R.anim.exit_righttoleft);
		autoEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.enter_righttoleft_auto);
		autoExitAnim = AnimationUtils.loadAnimation(activity, R.anim.exit_righttoleft_auto);		
		if(isAdvRolling){
			advFlipper.setAutoStart(true);
			advFlipper.setInAnimation(autoEnterAnim);
			advFlipper.setOutAnimation(autoExitAnim);
			// The listener sits on the in-animation so onAnimationStart repaints the dots on every
			// flip, whether automatic or swiped.
			advFlipper.getInAnimation().setAnimationListener(this);
			// Each advert stays for 10000 ms, that is 10 seconds, before the next auto flip.
			advFlipper.setFlipInterval(10000);
			advFlipper.setAnimationCacheEnabled(false);
			if (advFlipper.isAutoStart() && !advFlipper.isFlipping()) {
				advFlipper.startFlipping();
			}
			ImageView img;
			// One dot per flipper child; the dot whose index equals the displayed child is
			// selected. With three adverts showing child 0 the dots read selected, normal, normal.
			for(int i=0;i<advFlipper.getChildCount();i++){
				img = new ImageView(activity);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == advFlipper.getDisplayedChild()) {
					img.setImageResource(R.drawable.home_adv_ind_sel);
				} else {
					img.setImageResource(R.drawable.home_adv_ind_nor);
				}
				img.setPadding(5, 0, 5, 0);
				advIndicator.addView(img);
			}
		}
		// The touch listener is set in both cases so taps work even for a single advert.
		advFlipper.setOnTouchListener(this);
	}
	/**
	 * imageOptions is built in onCreateView. adverts and advAdapter are read by initAdvViews and
	 * onTouch, and advAdapter is released in onDestroy.
	 */
	DisplayImageOptions imageOptions;	List<ItemInfoBean> adverts;	AdvFlipperAdapter advAdapter;
	/**
	 * Set in onCreateView; the director input dialog is shown only when this equals "zh-CN" and
	 * the watermark flag is 0.
	 */
	String languageCode;
	public Activity activity;
	/**
	 * Static and shared by every instance; a click that changes it also sets
	 * MainActivity.isFirstRun, and the new value is sent as the "load_type" extra.
	 */
	public static String loadType = "";
	Handler handler;
	/**
	 * level 1 starts an activity by class name, 2 shows an AdvDialog and 3 opens the URL; any
	 * other level does nothing.
	 */
	private void handleAdvClick(ItemInfoBean itemInfo) {
		switch (itemInfo.level) {
		case 1:
			launchAdvActivity(itemInfo);
			break;
		case 2:
			showAdvDialog(itemInfo);
			break;
		case 3:
			openAdvInBrowser(itemInfo);
			break;
		default:
			break;
		}
	}
	/**
	 * addClip's return picks the branch: 1 shows the too-big toast, 2 the unrecognised-format
	 * toast, and anything else goes on to choose a mode. The dialog is skipped only when a mode
	 * was stored (choose flag non-zero) and the record flag is set; a stored 1 means square and
	 * any other non-zero value means fit.
	 */
	private void showSquareDialog(String recordPath) {
		Log.i(logTag, "initSquareDialog====>");
		String videopath = PathUtils.getSaveDirectory(3);
		String last_workspace = VideoEditorApplication.getWorkspaceName();
		File file = new File(videopath);
		// The save directory is created before MediaDatabase is built on it.
		if (!file.exists()) {
			file.mkdirs();
		}
		final MediaDatabase mediaDatabase = new MediaDatabase(videopath,last_workspace);
		int data = mediaDatabase.addClip(recordPath);
		if(data==1){
			EdToast.showToast(getResources().getString(R.string.too_big_video),-1, Toast.LENGTH_LONG);
		}else if(data==2){
			EdToast.showToast(getResources().getString(R.string.unregnizeformat),-1, Toast.LENGTH_LONG);
		}else{
			final int squareModeChoose = PrefsHelper.getSquareModeChooseFlag(getActivity());
			if(squareModeChoose != 0&& PrefsHelper.getRecordVideoSquareModeFlag(this.getActivity())){
				if(languageCode.equals("zh-CN")&&PrefsHelper.getWatermarkOpenFlag(getActivity())==0){
					final boolean square;
					square = squareModeChoose==1?true:false;
					showDirectorInputDialog(mediaDatabase,recordPath, square);
				}else{
					final boolean square;
					square = squareModeChoose==1?true:false;
					openEditor(mediaDatabase,recordPath, square);
				}
			}else{
				// The record flag is set before asking. If the user then picks "only once", the
				// choose flag stays 0, so the next recording shows this dialog again.
				PrefsHelper.setRecordVideoSquareModeFlag(getActivity(), true);
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				final View differentLayout = inflater.inflate( R.layout.dialog_square_mode_choose, null);
				final Dialog chooseAdKuangDialog = new Dialog(getActivity(),
						R.style.Transparent);
				chooseAdKuangDialog.setContentView(differentLayout);
				final ImageView kuangImg = (ImageView) chooseAdKuangDialog.findViewById(R.id.iv_kuang_crop);
				final ImageView noKuangImg = (ImageView) chooseAdKuangDialog.findViewById(R.id.iv_kuang_fit);
				final TextView adkuangTxt = (TextView) chooseAdKuangDialog.findViewById(R.id.txt_crop);
				final TextPaint adkuangTp = adkuangTxt.getPaint();
				final TextView noKuangTxt = (TextView) chooseAdKuangDialog.findViewById(R.id.txt_fit);
				final TextPaint noKuangTp = noKuangTxt.getPaint();
				final LinearLayout flAdKuang = (LinearLayout) chooseAdKuangDialog.findViewById(R.id.fl_kuang_crop);
				final LinearLayout flNoKuang = (LinearLayout) chooseAdKuangDialog.findViewById(R.id.fl_kuang_fit);
				final Button  alwaysSure = (Button) chooseAdKuangDialog.findViewById(R.id.bt_dialog_always);
				final Button  onlyOnceSure =  (Button) chooseAdKuangDialog.findViewById(R.id.bt_dialog_only);
				// The first selection follows the always flag: crop is preselected if the user
				// once chose "always", otherwise fit. The selected option gets the first colour
				// and bold text.
				if(PrefsHelper.getSquareModeAlwaysFlag(getActivity())){
					kuangImg.setVisibility(View.VISIBLE);
					noKuangImg.setVisibility(View.INVISIBLE);
					adkuangTxt.setTextColor(0xffed797d);
					noKuangTxt.setTextColor(0xff959595);
					adkuangTp.setFakeBoldText(true);
					noKuangTp.setFakeBoldText(false);
				}else{
					kuangImg.setVisibility(View.INVISIBLE);
					noKuangImg.setVisibility(View.VISIBLE);
					adkuangTxt.setTextColor(0xff959595);
					noKuangTxt.setTextColor(0xffed797d);
					adkuangTp.setFakeBoldText(false);
					noKuangTp.setFakeBoldText(true);
				}
		
				// A local class, so it captures the final views, the dialog, mediaDatabase and
				// recordPath.
				class SquareModeDialogListener implements View.OnClickListener{
					 
									@Override
									public void   onClick(View v) {
										switch(v.getId()){
										// Tapping an option only changes how it looks; the confirm
										// buttons read the choice back from kuangImg's visibility.
										case R.id.fl_kuang_crop:
										 
											kuangImg.setVisibility(View.VISIBLE);
											noKuangImg.setVisibility(View.INVISIBLE);
											adkuangTxt.setTextColor(0xffed797d);
											noKuangTxt.setTextColor(0xff959595);
			 
											adkuangTp.setFakeBoldText(true);
											noKuangTp.setFakeBoldText(false);
											break;
										case R.id.fl_kuang_fit:
			 
											kuangImg.setVisibility(View.INVISIBLE);
											noKuangImg.setVisibility(View.VISIBLE);
											adkuangTxt.setTextColor(0xff959595);
											noKuangTxt.setTextColor(0xffed797d);
			 
											adkuangTp.setFakeBoldText(false);
											noKuangTp.setFakeBoldText(true);
											break;
										// Stores 1 for crop or 2 for fit and sets the always flag,
										// so the next recording meets both conditions above and
										// skips this dialog.
										case R.id.bt_dialog_always:
											 
			
											PrefsHelper.setSquareModeChooseFlag(getActivity(), kuangImg
													.getVisibility() == View.VISIBLE?1:2);
											PrefsHelper.setSquareModeAlwaysFlag(getActivity(), true);
											
											if(languageCode.equals("zh-CN")&&PrefsHelper
											.getWatermarkOpenFlag(getActivity())==0){
												final boolean square;
												int isSquare = PrefsHelper.getSquareModeChooseFlag(getActivity());
												square = isSquare==1?true:false;
												showDirectorInputDialog(mediaDatabase,recordPath, square);
											}else{
												final boolean square;
												int isSquare = PrefsHelper.getSquareModeChooseFlag(getActivity());
												square = isSquare==1?true:false;
												openEditor(mediaDatabase,recordPath, square);
											}
			
											// The dialog is dismissed only after the next step has
											// been started.
											if (chooseAdKuangDialog != null
													&& chooseAdKuangDialog.isShowing()) {
												chooseAdKuangDialog.dismiss();
											}
											 
											break;
										// Nothing is saved; square comes straight from which check
										// image is visible.
										case R.id.bt_dialog_only:
										 
											if(languageCode.equals("zh-CN")&&PrefsHelper
											.getWatermarkOpenFlag(getActivity())==0){
												final boolean square;
												square = kuangImg
														.getVisibility() == View.VISIBLE?true:false;
												showDirectorInputDialog(mediaDatabase,recordPath, square);
											}else{
												final boolean square;
												square = kuangImg
														.getVisibility() == View.VISIBLE?true:false;
												openEditor(mediaDatabase,recordPath, square);
											}
													
											if (chooseAdKuangDialog != null
													&& chooseAdKuangDialog.isShowing()) {
												chooseAdKuangDialog.dismiss();
											}
											break;
										}
									}
				}
				// One instance serves all four controls, which are told apart by view id.
				SquareModeDialogListener dlistener = new SquareModeDialogListener();
				flAdKuang.setOnClickListener(dlistener);
				flNoKuang.setOnClickListener(dlistener);
				alwaysSure.setOnClickListener(dlistener);
				onlyOnceSure.setOnClickListener(dlistener);
				chooseAdKuangDialog.show();
			}
	 
		}
	}
	/**
	 * The confirm listener is given this fragment, the database, the path and the mode so it can
	 * continue the same recording.
	 */
	void showClearConfirmDialog(MediaDatabase mediaDatabase,String recordPath, boolean square){
		DialogUtil.showTipsDialog(getActivity(),getString(R.string.editor_choose_clear)
				,getString(R.string.editor_choose_clear_content), true,
				new WatermarkConfirmClickListener(this, mediaDatabase, recordPath, square));
	}
	PopupWindow toolboxPopup;
	/**
	 * Called from onAttach, so the popup exists before any home_tool click positions it. The three
	 * option views share one MenuOptionClickListener.
	 */
	private void initToolboxPopup() {
		LinearLayout toolboxPopView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_toolbox, null);
		TextView trimTxt = (TextView) toolboxPopView.findViewById(R.id.opera_trim);
		TextView mp3Txt = (TextView) toolboxPopView.findViewById(R.id.opera_mp3);
		int width = getResources().getDimensionPixelSize(R.dimen.toolbox_popup_width);
		toolboxPopup = new PopupWindow(toolboxPopView,width,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		toolboxPopup.setAnimationStyle(R.style.toolbox_animation);
		toolboxPopup.setFocusable(true);
		toolboxPopup.setTouchable(true);
		toolboxPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside can dismiss the popup; it is
		// transparent so the layout's own look is kept.
		toolboxPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		MenuOptionClickListener moclick = new MenuOptionClickListener(this);
		trimTxt.setOnClickListener(moclick);
		mp3Txt.setOnClickListener(moclick) ;		
		toolboxPopView.findViewById(R.id.opera_video_compress).setOnClickListener(moclick);
	}
	/**
	 * Records an analytics event, then opens the trimmed URL with ACTION_VIEW. Any exception, such
	 * as no app able to handle the URI or a null title or url, is caught and printed, so the tap
	 * does nothing.
	 */
	private void openAdvInBrowser(ItemInfoBean item){
		try {
			MobclickAgent.onEvent(
					activity,
					"CLICK_HOME_ADV_"
							+ item.title.toUpperCase());
			Uri uri = Uri.parse(item.url.trim());
			Intent it = new Intent();
			it.setAction("android.intent.action.VIEW");
			it.setData(uri);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The director field is prefilled with the stored name unless that name equals the default
	 * watermark_name string. Each EditText gets a focus listener tied to its clear icon and a
	 * watcher that receives the field itself. OK goes to WatermarkNameConfirmListener and cancel
	 * to WatermarkClearListener, and both receive the database, path and mode.
	 */
	final void showDirectorInputDialog(final MediaDatabase mediaDatabase,final String input,final boolean isSquare){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final View differentLayout = inflater.inflate(
				R.layout.dialog_director_input, null);
		final Dialog watermarkDialog = new ExportDialog(getActivity(),
				R.style.fade_dialog_style);
		watermarkDialog.setContentView(differentLayout);
		final EditText titleInput = (EditText) watermarkDialog
				.findViewById(R.id.et_title_input_dialog_director);
		final EditText directorInput = (EditText) watermarkDialog
				.findViewById(R.id.et_director_input_dialog_director);
		final ImageView titleClear = (ImageView) watermarkDialog
				.findViewById(R.id.iv_title_dialog_director);
		final ImageView directorClear = (ImageView) watermarkDialog
				.findViewById(R.id.iv_director_dialog_director);
		if(!AppUtil.getDirectorName(getActivity()).equals(getResources().getString(R.string.watermark_name))){
			directorInput.setText(AppUtil.getDirectorName(getActivity()));
		}
		titleInput.setOnFocusChangeListener(new WatermarkFocusListener(this, titleClear));
		directorInput.setOnFocusChangeListener(new DirectorWatermarkFocusListener(this, directorClear));
		titleInput.addTextChangedListener(new WatermarkNameWatcher(this, titleInput));
		directorInput.addTextChangedListener(new WatermarkTextWatcher(this, directorInput));
		final Button buttonOk = (Button) watermarkDialog
				.findViewById(R.id.btn_ok_dialog_director);
		final Button buttonClear = (Button) watermarkDialog
				.findViewById(R.id.btn_cancel_dialog_director);
		WatermarkNameConfirmListener wnc = new WatermarkNameConfirmListener(this, titleInput, directorInput, watermarkDialog, mediaDatabase, input, isSquare);
		buttonOk.setOnClickListener(wnc);
		buttonClear.setOnClickListener(new WatermarkClearListener(this, watermarkDialog,mediaDatabase,input,isSquare));
		watermarkDialog.show();
	}
	 
	
	private void showAdvDialog(ItemInfoBean itemInfo){
		MobclickAgent.onEvent(activity, "CLICK_HOME_ADV_"+itemInfo.title.toUpperCase());
		AdvDialog dialog = new AdvDialog(activity, itemInfo);
		dialog.show();
	}
	/**
	 * The default theme is added before the database is put into the extras, so the serialized
	 * copy carries it. The playlist holds just this one path, and "selected" 0 points at it.
	 */
	final void openEditor(MediaDatabase mediaDatabase,String recordPath, boolean isSquare){
		mediaDatabase.addThemeDefault(isSquare, 1);
		Intent intent = null;
		intent = new Intent(getActivity(), EditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializableImgData", mediaDatabase);
		intent.putExtras(bundle);
		ArrayList<String> pathlist = new ArrayList<String>();
		pathlist.add(recordPath);

		intent.putExtra("selected", 0);
		intent.putExtra("playlist", pathlist);

		startActivity(intent);
		// Marking the recording as handled and dropping its saved path stops onActivityCreated
		// from reopening the square dialog after the fragment is recreated.
		recordHandled = true;
		this.recordPath = null;
	}
	/**
	 * itemInfo.path is a simple class name added after the activity package. If no such activity
	 * exists, startActivity throws, and the error is logged and printed.
	 */
	private void launchAdvActivity(ItemInfoBean itemInfo){
		try {
			MobclickAgent.onEvent(
					activity,
					"CLICK_HOME_ADV_"
							+ itemInfo.title.toUpperCase());
				Intent it = new Intent();
				it.setClassName(activity, "com.obsavel.videoeditor.activity."+itemInfo.path);
				activity.startActivity(it);
		} catch (Exception e) {
			EdLog.logError("xxw3","com.obsavel.videoeditor.activity."+itemInfo.path+" There is no(\u8def\u5f84\u4e0d\u5b58\u5728)");
			e.printStackTrace();
		}
	}
	/**
	 * Only code 2 from the record button is handled. The path comes from the returned data URI
	 * when there is one; otherwise it falls back to MainActivity.outputUri, which the record click
	 * sets only on SDK 18, and the file it names must exist.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {  		
			if(2 == requestCode) {
				if(data!=null&&data.getData()!=null){
					recordPath = data.getData().toString();
				}else{
					if(MainActivity.outputUri == null) {
						EdToast.showToast(getResources().getString(R.string.videoerroe), -1,Toast.LENGTH_LONG);
						return;
					}else{
						File file = new File(MainActivity.outputUri.getPath());
						if(!file.exists()){
							EdToast.showToast(R.string.videoerroe, -1,Toast.LENGTH_LONG);
							return;
						}
						recordPath = MainActivity.outputUri.getPath().toString();
					}
				}
				// A content URI is turned into a file path by querying the DATA column; an empty
				// cursor or one with no columns returns without a dialog.
				if(recordPath.startsWith("content")){
					String videopath = recordPath;
					Uri videoUri = Uri.parse(recordPath);
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = getActivity().getContentResolver().query(videoUri, filePathColumn, null, null, null);
					if(cursor.getCount()==0||cursor.getColumnCount()==0){
						cursor.close();
						return;
					}									
					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					cursor.moveToFirst();
					recordPath = cursor.getString(columnIndex);
					cursor.close();
					EdLog.logInfo("VIDEOEDIT", "record video path: " + videopath);
					EdLog.logInfo("VIDEOEDIT", "real video path: " + recordPath);
				}else{
					if(data!=null&&data.getData()!=null){
						recordPath = data.getData().getPath().toString();
					}
					EdLog.logInfo("cxs", "videoPath = " + recordPath);
				}
				File videoFile = new File(recordPath);
				// The notifier is built only for its side effect and is not kept.
				new MediaScanNotifier(this.getActivity(), videoFile);
				MainActivity.isFirstRun = true;
				showSquareDialog(recordPath);
			}
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	/**
	 * By the time the in-animation starts, getDisplayedChild already names the new child, so its
	 * dot is marked selected. advIndicator has one dot per child because initAdvViews built them
	 * from the same count.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		for (int i = 0; i < advFlipper.getChildCount(); i++) {
			ImageView img = (ImageView) advIndicator.getChildAt(i);
			if (i == advFlipper.getDisplayedChild()) {
				img.setImageResource(R.drawable.home_adv_ind_sel);
			} else {
				img.setImageResource(R.drawable.home_adv_ind_nor);
			}
		}
	}

	/**
	 * The activity reference is stored before super.onAttach and then used by the click handlers,
	 * analytics calls and advert views.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		this.initToolboxPopup();
		super.onAttach(activity);
	}
	/**
	 * Edit, photo and studio set loadType and flag MainActivity.isFirstRun only when the type
	 * really changes, then start their screen with the same extras except "editortype". Record
	 * asks the camera app to capture video under request code 2.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_edit:
			if(!loadType .equals( "image/video")){
				loadType = "image/video";
				MainActivity.isFirstRun = true;
			}
			MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MAKE_VIDEO_MAKE_VIDEO");
			intent.setClass(activity, EditorChooseActivityNew.class);
			intent.putExtra("type", "input");
			intent.putExtra("load_type", loadType);
			intent.putExtra("bottom_show", "true");
			intent.putExtra("editortype", "editor_video");
			activity.startActivity(intent);
			break;
		case R.id.home_photo:
			if(!loadType .equals( "image")){
				loadType = "image";
				MainActivity.isFirstRun = true;
			}
			MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MAKE_VIDEO_MAKE_MUSIC_PHOTOS");
			intent.setClass(activity, EditorChooseActivityNew.class);
			intent.putExtra("type", "input");
			intent.putExtra("load_type", loadType);
			intent.putExtra("bottom_show", "true");
			intent.putExtra("editortype", "editor_photo");
			activity.startActivity(intent);
			break;
		case R.id.home_record:
			try {
				MobclickAgent.onEvent(activity, "CLICK_MAINMENU_RECORD");
				 Uri videoUri  = createVideoFileUri();
				if(videoUri==null){
					EdToast.showToast(R.string.create_video_file_failed);
					return;
				}
				Intent video=new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		        video.addCategory(Intent.CATEGORY_DEFAULT);
                // EXTRA_OUTPUT and MainActivity.outputUri are set only on SDK 18; on other
                // versions onActivityResult relies on the returned data URI.
                if(Build.VERSION.SDK_INT==18){
                	MainActivity.outputUri=videoUri;
                	video.putExtra(MediaStore.EXTRA_OUTPUT,videoUri);
                }
				startActivityForResult(video, 2);
				// Clearing the flag lets onActivityCreated resume this new recording if the
				// fragment is recreated before its result is handled.
				recordHandled = false;
			} catch (Exception e) {
				EdLog.logInfo("Record", "ERROR:打开录像编辑失败");
				e.printStackTrace();
			}
			break;
		case R.id.home_material_download:
			MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MATERIALDOWNLOAD");
			startActivity(new Intent(getActivity(), MaterialActivity.class));
			break;
		case R.id.home_tool:
			MobclickAgent.onEvent(activity, "CLICK_MAINMENU_TOOLS");
			int popHeight = getResources().getDimensionPixelSize(R.dimen.toolbox_popup_height);
			// showAsDropDown anchors below the button, so shifting up by button height plus popup
			// height puts the popup above it: a 120 px button and a 300 px popup give y = -420.
			toolboxPopup.showAsDropDown(v, 0, -(v.getHeight() + popHeight));
			break;
		case R.id.home_studio:
			if(!loadType .equals( "image/video")){
				loadType = "image/video";
				MainActivity.isFirstRun = true;
			}
			MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MYSTUDIO");
			intent.setClass(activity, MyStudioActivity.class);			
			intent.putExtra("type", "input");
			intent.putExtra("load_type", loadType);
			intent.putExtra("bottom_show", "true");
			intent.putExtra("editortype", "editor");
			activity.startActivity(intent);
			break;
		}
	}

	/**
	 * Returns null when external storage is not mounted or the Movies/X_VIDEO folder cannot be
	 * created. The name follows VID_yyyyMMdd_HHmmss.mp4, so two calls in the same second give the
	 * same name; an existing file of that name is deleted first.
	 */
	public Uri createVideoFileUri() {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED))  {
		    return null;
		}
		File savedir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "X_VIDEO");
		if (!savedir.exists() && !savedir.mkdirs()) {
		    return null;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String photoFileFullName = savedir.getPath() + File.separator + "VID_" + timeStamp + ".mp4";
		File photoFile = new File(photoFileFullName);
		if (photoFile.exists()) {
			photoFile.delete();
		}
		return Uri.fromFile(photoFile);
	}
	/**
	 * Wires the six home buttons to onClick, finds the advert views, and builds image options that
	 * show the default advert drawable while loading, for an empty URI and on failure, caching in
	 * memory and on disk as RGB_565. The advert load starts last, once advFlipper is found.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handler = new Handler();
		View v = inflater.inflate(R.layout.fragment_home_views,
				container, false);
		languageCode = DeviceUtil.getAppLanguage();
		RelativeLayout rlv = (RelativeLayout) v.findViewById(R.id.home_edit);
		
		rlv.setOnClickListener(this);
		LinearLayout llv = (LinearLayout) v.findViewById(R.id.home_photo);
		
		llv.setOnClickListener(this);
		llv = (LinearLayout) v.findViewById(R.id.home_record);
		llv.setOnClickListener(this);
		FrameLayout flv = (FrameLayout) v.findViewById(R.id.home_material_download);
		
		flv.setOnClickListener(this);
		materialNewIcon = (ImageView)v.findViewById(R.id.home_material_new_func);
		llv = (LinearLayout) v.findViewById(R.id.home_studio);
		llv.setOnClickListener(this);
		
		llv = (LinearLayout) v.findViewById(R.id.home_tool);
		
		llv.setOnClickListener(this);
		advView = (FrameLayout) v.findViewById(R.id.home_adv_view);
		EdLog.logInfo("l", ">>>>>>>."+"width:" + VideoEditorApplication.screenWidth + " height:" + VideoEditorApplication.screenHeight);
		advFlipper = (ViewFlipper) v.findViewById(R.id.home_advFlipper);
		imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.home_adv_default)
					.showImageForEmptyUri(R.drawable.home_adv_default)
					.showImageOnFail(R.drawable.home_adv_default)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheOnDisk(true).resetViewBeforeLoading(true)
					.build();
		loadAdverts(1,5,v);
		return v;
	}
	/**
	 * The adapter exists only once adverts have loaded, hence the null check.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(advAdapter != null)
			advAdapter.release();
	}
	@Override
	public void onPause() {
		EdLog.logInfo(logTag, "onPause");
		super.onPause();
	}
	@Override
	public void onResume() {
		EdLog.logInfo(logTag, "onResume");
		super.onResume();
	}
	/**
	 * Saves the pending recording so onActivityCreated can reopen the mode choice after
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		EdLog.logInfo(logTag, "onSaveInstanceState===>");
		super.onSaveInstanceState(outState);
		outState.putString("recordPath", recordPath);
	}
	/**
	 * The dialog is reshown only when the restored path is non-null, non-empty and not yet marked
	 * handled. The saved key is then overwritten with "".
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		EdLog.logInfo(logTag, "onActivityCreated===>" + (savedInstanceState));
		super.onActivityCreated(savedInstanceState);
		if(savedInstanceState != null){
			recordPath = savedInstanceState.getString("recordPath");
			if(!recordHandled){
				if(recordPath != null && !"".equals(recordPath)){
					savedInstanceState.putString("recordPath", "");
					showSquareDialog(recordPath);
					recordHandled = false;
				}
			}
		}
	}
	/**
	 * ACTION_DOWN returns true so ACTION_UP is delivered, and while rolling it stops parents from
	 * taking the gesture. On UP, a move over 100 px right shows the previous advert and one over
	 * 100 px left the next; stop and start reset the 10 s timer, and the auto animations are
	 * restored for later flips. A move under 30 px either way counts as a tap, and 30 to 100 px
	 * does nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touchDownX = event.getX();
			if(isAdvRolling)
				advFlipper.getParent().requestDisallowInterceptTouchEvent(true);
			result = true;
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			float distance = event.getX() - touchDownX;
			if(isAdvRolling && distance > 100){
				advFlipper.setInAnimation(enterLeftToRightAnim);
				advFlipper.setOutAnimation(exitLeftToRightAnim);
				advFlipper.getInAnimation().setAnimationListener(this);
				advFlipper.showPrevious();
				advFlipper.stopFlipping();
				advFlipper.startFlipping();
				advFlipper.setInAnimation(autoEnterAnim);
				advFlipper.setOutAnimation(autoExitAnim);
			}else if(isAdvRolling && distance < -100){
				advFlipper.setInAnimation(enterRightToLeftAnim);
				advFlipper.setOutAnimation(exitRightToLeftAnim);
				advFlipper.getInAnimation().setAnimationListener(this);
				advFlipper.showNext();
				advFlipper.stopFlipping();
				advFlipper.startFlipping();
				advFlipper.setInAnimation(autoEnterAnim);
				advFlipper.setOutAnimation(autoExitAnim);
			}else{
				if(Math.abs(distance) < 30){
					try{
						// The analytics suffix is 1-based, so tapping child 0 records
						// CLICK_HOMEITEM_AD_1; exceptions from the adapter or handler are printed
						// and swallowed.
						ItemInfoBean item = (ItemInfoBean) advAdapter.getItem(advFlipper.getDisplayedChild());
						handleAdvClick(item);
						MobclickAgent.onEvent(getActivity(), 
								"CLICK_HOMEITEM_AD_" + (advFlipper.getDisplayedChild() + 1));
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			result = true;
		}
		return result;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		EdLog.logInfo(logTag, "isVisibleToUser=" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}
	private ImageView materialNewIcon;
	//获取中文字符长度,2个英文字符算作1个中文字符
	long countCharWidth(CharSequence charSequence){
		double len = 0f;
		for(int i=0;i<charSequence.length();i++){
			char ch = charSequence.charAt(i);
			if (ch > 0 && ch < 127) {
				len+=0.5;
			}else{
				len+=1.0;
			}
		}
		return Math.round(len);
	}
}
