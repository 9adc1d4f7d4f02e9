/*
 * Lets the user draw over a captured image on a PaintView sized to that image, with panels for pen
 * colour, pen size and eraser size plus undo and redo buttons. onCreate reads the screen width and
 * decodes the capture file, and initViews then builds the canvas layout, the toolbar, the paint
 * view and its callback, and finally the colour picker and size panels, which all call into the
 * paint view. The pen-colour, pen-size and eraser-size seek bar positions are written to the
 * "drawsticker_info" preferences on save and read back the next time the panels are built. Saving
 * starts a thread running DelayedMessageRunner, and the handler field holds a StickerSaveHandler
 * bound to this activity.
 */
package com.obsavel.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.paintviews.ColorPickerPanelView;
import com.obsavel.videoeditor.paintviews.ColorPickerSeekBar;
import com.obsavel.videoeditor.paintviews.EraserSizePanel;
import com.obsavel.videoeditor.paintviews.PaintView;
import com.obsavel.videoeditor.paintviews.PenSizePanel;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DialogUtil;
import com.obsavel.videoeditor.util.ColorPalette;

import java.io.File;

public class DrawStickerActivity extends Activity implements
        OnClickListener,OnCheckedChangeListener {
    private RadioButton penSizeRadio;
    private RadioButton eraserSizeRadio;
    private RadioButton redoRadio;
    private RadioButton undoRadio;
    private RelativeLayout backLayout;
    private RelativeLayout nextLayout;
    private TextView titleText;
    private LinearLayout penSettingsLayout;
    private LinearLayout eraserSettingsLayout;
    private RelativeLayout penSizeShowLayout;
    private RelativeLayout eraserSizeShowLayout;
    SeekBar penSizeSeekBar;
    SeekBar eraserSizeSeekBar;
    private PenSizePanel penSizePanel;
    private EraserSizePanel eraserSizePanel;
    private RelativeLayout colorPickerLayout;
    ColorPickerSeekBar colorPickerSeekBar;
    private ColorPickerPanelView oldColorPanel;
    ColorPickerPanelView newColorPanel;
    private RadioGroup toolRadioGroup;
    private RadioButton colorSelectRadio2;
    PaintView paintView = null;
    private LinearLayout paintViewLayout = null;
    /**
     * Painter type used for drawing; toggleEraserPanel switches the paint view to type 2, and the
     * pen and colour tools switch it back to this value.
     */
    private int painterType = 1;
    /**    默认透明    */
	private String backgroundColorName = "transparent";
    private int defaultPainterType = 1;

    /**
     * Replaced in initPenSizePanel by the stored seek bar progress plus 6, so 10 only lasts until
     * the views are built.
     */
    int penSize = 10;
    /**
     * Replaced in initEraserPanel by the stored seek bar progress, which is used unchanged as the
     * size.
     */
    int eraserSize=40;
    int penColor = ColorPalette.colorTeal;
    int eraserColor = ColorPalette.colorTeal;
    /**
     * Built with this activity so that save work started from saveDrawingAsync has a handler tied
     * to the screen.
     */
    @SuppressLint("HandlerLeak")
	public Handler handler=new StickerSaveHandler(this);
	/**
	 * Set in onCreate from the display metrics and used to cap square canvases in initPaintLayout.
	 */
	private int screenWidth;
	/**
	 * Taken from the decoded capture bitmap, or set to screenWidth when decoding returns null.
	 */
	private int bitmapHeight;
	private int bitmapWidth;
	/**
	 * Final canvas size, worked out by initPaintLayout and passed to both the PaintView
	 * constructor and loadBitmap.
	 */
	int paintWidth;
	int paintHeight;
	
	

	
    /**
     * Starts a new thread on each call; saveDrawing passes a delay of 1.
     */
    private void saveDrawingAsync(int msgDelay){
    	new Thread(new DelayedMessageRunner(this, msgDelay)).start();
    }

    /**
     * Order matters: the layout must be sized before the paint view is added to it, and the
     * callback and the size panels need the paint view to exist because they call setPenSize and
     * setEraserSize on it.
     */
    private void initViews(){
        initPaintLayout();
        initButtons();

        initPaintView();
        setPaintCallback();

        initColorPicker();
        
        initPenSizePanel();
        initEraserPanel();     
    }


	/**
	 * Expects penSize to be set first; it refreshes the preview and the paint view and copies the
	 * paint view's current pen colour into penColor.
	 */
	final void applyPenSize() {
        penColor = paintView.getPenColor();
        penSizePanel.update(penSize, ColorPalette.colorGray, painterType);
        paintView.setPenSize(penSize);
    }
	/**
	 * Expects eraserSize to be set first; it redraws the eraser preview in white and pushes the
	 * size to the paint view.
	 */
	final void applyEraserSize()
	{
		eraserSizePanel.update(eraserSize, ColorPalette.colorWhite, painterType);
        paintView.setEraserSize(eraserSize);
	}
    
    
    private void setPaintCallback() {
    	paintView.setCallBack(new StickerStateCallback(this));
    }


    /**
     * Uses the paintWidth and paintHeight computed by initPaintLayout, so that method has to run
     * first.
     */
    private void initPaintView() {
        paintView = new PaintView(this,paintWidth,paintHeight);
        paintViewLayout.addView(paintView);
        paintView.setBackGroundColor(getResources().getColor(R.color.paintpad_view_bg));
    }

    /**
     * Only square bitmaps are capped: a 1080x1080 image on a 720-pixel-wide screen becomes
     * 720x720, while an 800x600 image stays 800x600 even though it is wider than the screen.
     */
    private void initPaintLayout(){
    	paintWidth=bitmapWidth;
    	paintHeight=bitmapHeight;
    	if (bitmapWidth==bitmapHeight) {
			if (bitmapWidth>screenWidth) {
				paintWidth=screenWidth;
				paintHeight=screenWidth;
			}
		}
        paintViewLayout = (LinearLayout) findViewById(R.id.paintViewLayout_drawsticker);
        LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(paintWidth, paintHeight);
        paintViewLayout.setLayoutParams(parms);
    }

    /**还原画笔的类型
     */
    private void restorePainterType(){
    	// Type 2 means the eraser is active; any other type is left as it is.
    	if (paintView.getCurrentPainter() == 2) {
            paintView.setCurrentPainterType(painterType);
        }
    }
    

   
    private void initButtons(){
        findToolViews();
        setToolListeners();
    }
    
    private void findToolViews(){
    	backLayout= (RelativeLayout) findViewById(R.id.rl_back);
        nextLayout= (RelativeLayout) findViewById(R.id.rl_next);  
        findViewById(R.id.iv_back_cross).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_next_tick).setVisibility(View.VISIBLE);
        titleText= (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getText(R.string.editor_draw));
        
    	
        toolRadioGroup = (RadioGroup) findViewById(R.id.rg_btnlist_drawsticker);
        colorSelectRadio2 = (RadioButton) findViewById(R.id.rb_color_select_drawsticker);
        penSizeRadio = (RadioButton) findViewById(R.id.rb_pen_size_drawsticker);
        eraserSizeRadio = (RadioButton) findViewById(R.id.rb_eraser_size_drawsticker);
        undoRadio = (RadioButton) findViewById(R.id.rb_undo_drawsticker);
        redoRadio = (RadioButton) findViewById(R.id.rb_redo_drawsticker);	   
    }

    /**
     * Both history buttons start disabled because nothing has been drawn yet; updateUndoRedoState
     * enables them later from the paint view's state.
     */
    private void setToolListeners(){
        undoRadio.setEnabled(false);
        redoRadio.setEnabled(false);

        colorSelectRadio2.setOnClickListener(this);
        penSizeRadio.setOnClickListener(this);
        eraserSizeRadio.setOnClickListener(this);
        undoRadio.setOnClickListener(this);
        redoRadio.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
  
    }
   

 
    /**
     * Opening the picker first leaves eraser mode, then shows the current pen colour in the
     * old-colour panel and hides the two size panels so that only one panel is visible at a time.
     */
    private void toggleColorPicker(){
        if (colorPickerLayout.isShown()) {
            hideAllPanels();
        } else {
        	MobclickAgent.onEvent(DrawStickerActivity.this,"CLICK_PAINTPAD_PEN_COLOR_PICKER");
            restorePainterType();
            colorPickerLayout.setVisibility(View.VISIBLE);      
            oldColorPanel.setColor(paintView.getPenColor());
            penSettingsLayout.setVisibility(View.INVISIBLE);
            eraserSettingsLayout.setVisibility(View.INVISIBLE);  
        }
    }

    /**
     * Panels are closed before the step, and the buttons are then refreshed from the paint view's
     * canRedo and canUndo.
     */
    private void redo(){
    	hideAllPanels();
        paintView.redo();
        updateUndoRedoState();
    }

    private void undo(){
    	hideAllPanels();
        paintView.undo();
        updateUndoRedoState();
    }

    /**
     * Each button mirrors the paint view's history, so after undoing the only stroke, undo turns
     * off and redo turns on.
     */
    private void updateUndoRedoState(){
        if (paintView.canUndo()) {
            enableUndo();
        } else {
            disableUndo();
        }
        
        if (paintView.canRedo()) {
            enableRedo();
        } else {
            disableRedo();
        }
    }   
    private void enableRedo(){
    	redoRadio.setEnabled(true);   
    }
    private void disableUndo() {
    	undoRadio.setEnabled(false);
    }   
    /**
     * The painter type is reset before the visibility check, so clicking while the panel is open
     * closes it and still leaves eraser mode.
     */
    private void togglePenSizePanel() {
        paintView.setCurrentPainterType(painterType);

        if (penSettingsLayout.isShown()) {
            hideAllPanels();
        } else {      	
            // The preview is drawn from the paint view's current pen size rather than from the
            // penSize field.
            penSizePanel.update(paintView.getPenSize(), ColorPalette.colorGray, painterType);
            colorPickerLayout.setVisibility(View.INVISIBLE);
            penSettingsLayout.setVisibility(View.VISIBLE);
            eraserSettingsLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Also clears the radio group's checked button, so no tool stays highlighted while every panel
     * is hidden.
     */
    final void hideAllPanels() {	
    	toolRadioGroup.clearCheck();
        penSettingsLayout.setVisibility(View.INVISIBLE);
        eraserSettingsLayout.setVisibility(View.INVISIBLE);
        colorPickerLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Painter type 2 is set after both branches, so closing the eraser panel keeps the eraser
     * active.
     */
    private void toggleEraserPanel() {

        if (eraserSettingsLayout.isShown()) {
            hideAllPanels();
        } else {	
            colorPickerLayout.setVisibility(View.INVISIBLE);
            penSettingsLayout.setVisibility(View.INVISIBLE);
            eraserSettingsLayout.setVisibility(View.VISIBLE);
        }
        paintView.setCurrentPainterType(2);
    }  

    /**
     * Stops with a toast when external storage is not mounted, or when the paint view has nothing
     * to undo or redo, which is the case before any stroke is made.
     */
    private void saveDrawing() {
    	
        hideAllPanels();

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	String str=getResources().getString(R.string.error_sd);
        	EdToast.showToast(str, -1, 1);
            return;
        }
        if (!paintView.canUndo() && !paintView.canRedo()) {
        	//用户无操作
        	String str=getResources().getString(R.string.paintpad_no_operation);
        	EdToast.showToast(str, -1, 0);
            return;
        }else{
            //将一些数值放入preference暂时保存
    		SharedPreferences.Editor sharedata = getSharedPreferences("drawsticker_info",Context.MODE_PRIVATE).edit();
    		// Stores seek bar positions rather than derived sizes; the init methods derive the
    		// sizes again on the next start.
    		sharedata.putInt("penColorProgress",colorPickerSeekBar.getProgress());
    		sharedata.putInt("penSizeProgress",penSizeSeekBar.getProgress());
    		sharedata.putInt("eraserSizeProgress",eraserSizeSeekBar.getProgress());
    		sharedata.commit();
            
            String str=getResources().getString(R.string.paintdraft_saving);
	        EdToast.showToast(str, -1, 0);
	        // The preferences are committed before the save thread starts, so a later screen reads
	        // the new positions even if the save is slow.
	        saveDrawingAsync(1);
        }
    }

    final void enableUndo() {
    	undoRadio.setEnabled(true);
    }    

    final void disableRedo() {   	
    	redoRadio.setEnabled(false);
    }
    
    /**
     * Shows a cancellable tips dialog whose button is handled by SaveClickListener.
     */
    private void confirmExit() {
    	String title=getString(R.string.editor_exit_title);
    	String content=getString(R.string.confirm_exit_editor);
    	DialogUtil.showTipsDialog(DrawStickerActivity.this, title, content, true, new SaveClickListener(this));
    }

    public void initColorPicker() {
    	colorPickerLayout = (RelativeLayout) findViewById(R.id.rl_color_picker_drawsticker);
        oldColorPanel = (ColorPickerPanelView) findViewById(R.id.old_color_panel_drawsticker);
        newColorPanel = (ColorPickerPanelView) findViewById(R.id.new_color_panel_drawsticker);
        colorPickerSeekBar=(ColorPickerSeekBar)findViewById(R.id.cpsb_color_picker_seekbar_drawsticker);
        // The listener is attached before setProgress, so restoring the stored position goes
        // through PenColorListener like a user change.
        colorPickerSeekBar.setOnColorSeekbarChangeListener(new PenColorListener(this));
        //设置默认的进度条颜色选择
		int penColorProgress = getSharedPreferences("drawsticker_info",Context.MODE_PRIVATE).getInt("penColorProgress",1386);
        colorPickerSeekBar.setProgress(penColorProgress);
    }

    public void initPenSizePanel() {
        penSettingsLayout = (LinearLayout) findViewById(R.id.ll_setpenlayout_drawsticker);
        penSizeShowLayout = (RelativeLayout) findViewById(R.id.ll_pensizeshowLayout_drawsticker);
        penSizeSeekBar=(SeekBar)findViewById(R.id.sb_penSizeSeekBar_drawsticker);
        
		int penSizeProgress = getSharedPreferences("drawsticker_info",Context.MODE_PRIVATE).getInt("penSizeProgress",12);
        // Pen size is the progress plus 6; with the default progress of 12 the pen starts at 18.
        penSize=penSizeProgress+6;
        penSizeSeekBar.setProgress(penSizeProgress);
        penSizeSeekBar.setOnSeekBarChangeListener(new PenSizeListener(this));
        paintView.setPenSize(penSize);

        penSizePanel = new PenSizePanel(this);
        penSizePanel.update(paintView.getPenSize(), ColorPalette.colorGray, painterType);  
    	RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	rllp.addRule(RelativeLayout.CENTER_IN_PARENT);    	
    	penSizePanel.setLayoutParams(rllp);
    	
    	// The preview box is a fixed 530 by 196 pixels, centred in its parent.
    	LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(530, 196);
    	parms.gravity=Gravity.CENTER;
    	penSizeShowLayout.setLayoutParams(parms);
    	penSizeShowLayout.addView(penSizePanel);
    }
    
    public void initEraserPanel() {
    	eraserSettingsLayout = (LinearLayout) findViewById(R.id.ll_seteraserlayout_drawsticker);
    	eraserSizeShowLayout = (RelativeLayout) findViewById(R.id.ll_erasersizeshowLayout_drawsticker);
    	eraserSizeSeekBar=(SeekBar)findViewById(R.id.sb_eraserSizeSeekBar_drawsticker);

		// With no saved value the eraser starts at progress 40, which is also its size.
		int eraserSizeProgress = getSharedPreferences("drawsticker_info",Context.MODE_PRIVATE).getInt("eraserSizeProgress",40);
        eraserSize=eraserSizeProgress;
        eraserSizeSeekBar.setProgress(eraserSizeProgress);
    	eraserSizeSeekBar.setOnSeekBarChangeListener(new EraserSizeListener(this));
		paintView.setEraserSize(eraserSize);

    	eraserSizePanel = new EraserSizePanel(this);
    	eraserSizePanel.update(eraserSize, ColorPalette.colorWhite, painterType);

    	
    	RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	rllp.addRule(RelativeLayout.CENTER_IN_PARENT);    	
    	eraserSizePanel.setLayoutParams(rllp);
    	
    	LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(530, 196);
    	parms.gravity=Gravity.CENTER;
    	eraserSizeShowLayout.setLayoutParams(parms);
    	eraserSizeShowLayout.addView(eraserSizePanel);
    }    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	/**
	 * The colour, pen and eraser buttons log an analytics event before toggling their panel; back
	 * asks for confirmation and next saves.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			confirmExit();
			break;
		case R.id.rl_next:
			saveDrawing();
			break;
		case R.id.rb_color_select_drawsticker:
			MobclickAgent.onEvent(DrawStickerActivity.this,"CLICK_DRAW_STICKER_COLORLAYOUT");
			toggleColorPicker();
			break;
		case R.id.rb_pen_size_drawsticker:
			MobclickAgent.onEvent(DrawStickerActivity.this,"CLICK_DRAW_STICKER_PEN");
			togglePenSizePanel();
			break;
		case R.id.rb_eraser_size_drawsticker:
			MobclickAgent.onEvent(DrawStickerActivity.this,"CLICK_DRAW_STICKER_ERASER");
			toggleEraserPanel();
			break;
		case R.id.rb_undo_drawsticker:
			undo();
			break;
		case R.id.rb_redo_drawsticker:
			redo();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawsticker);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		// A missing or unreadable file gives a null bitmap; the missing-file case is also reported
		// as an analytics event.
		Bitmap bitmap=BitmapFactory.decodeFile(PathUtils.getCaptureImagePath());
		File captureFile=new File(PathUtils.getCaptureImagePath());
		if (!captureFile.exists()) {
			MobclickAgent.onEvent(DrawStickerActivity.this,"DRAW_STICKER_CAPTURE_FAILED");
		}
		if (bitmap!=null) {
			bitmapWidth=bitmap.getWidth();
			bitmapHeight=bitmap.getHeight();
		}else {
			// Without a bitmap the canvas falls back to a square with the screen width as its
			// side.
			bitmapWidth=screenWidth;
			bitmapHeight=screenWidth;
		}
	
		
		initViews();
		EdLog.logError("DrawSticker", "FileManager.getCaptureVideoSaveFilePath()=="+PathUtils.getCaptureImagePath());
		if (bitmap!=null) {
			// Runs after initViews because the paint view is created there, and it is given the
			// possibly capped canvas size.
			paintView.loadBitmap(bitmap,paintWidth,paintHeight);
		}
		// Clears the application-wide capture flag once the screen has been set up.
		VideoEditorApplication.captureRequested=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of closing, and returning true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	confirmExit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    
}
