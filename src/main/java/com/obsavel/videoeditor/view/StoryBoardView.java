/*
 * A collapsible storyboard panel that inflates a layout with a title, a count line, an empty-list
 * tip, an expand button and a SortClipGridView. It binds a new SortClipAdapter to the grid and
 * registers itself as that adapter's listener. heightRate, read from a styled attribute with a
 * default of 4, fixes the collapsed height at screenHeight / heightRate while the panel is neither
 * expanded nor allowed free layout; the title and count start hidden unless it equals 4. Deletes
 * run the grid's shift animation, moves go to an outside listener, and setData or
 * setClipsAndScroll replace the list, scroll the grid and refresh the count.
 */
package com.obsavel.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.StoryBoardStyles;
import com.obsavel.videoeditor.adapter.SortClipAdapter;
import com.obsavel.videoeditor.adapter.SortClipListener;

import java.util.List;

import org.dradelor.videoeditor.database.MediaClip;

/**
 * 可收起和展开的故事板展示视图
 *
 */
public class StoryBoardView extends RelativeLayout implements SortClipListener{
	private LayoutInflater inflater;
	private View contentView;
	private RelativeLayout contentContainer;
	private View titleView;
	private SortClipGridView clipGridView;
	private SortClipAdapter clipAdapter;
	private TextView countInfo;

	private DisplayMetrics displayMetrics;
	private int screenWidth;
	/**
	 * Captured once at construction from the display metrics and used as the base for the
	 * collapsed height.
	 */
	int screenHeight;
	private int statusBarTop;
	/**
	 * While true, onMeasure keeps the parent's height spec even when collapsed.
	 */
	private boolean allowLayout;

	/**
	 * Set by applyHeight; while true, onMeasure no longer forces the collapsed height.
	 */
	private boolean expanded = false;
	/**
	 * 屏幕高度与故事板高度的比值（默认宽和屏幕宽相同）
	 */
	private float heightRate = 0.0f;

	/**
	 * 展开/收缩 按钮
	 */
	Button expandButton;
	/**
	 * 删除面板中的选中项
	 */
	OnClipSelectedListener deleteClipListener;
	private OnPositionChangedListener moveListener;
	
	private TextView noClipTips;
	
	/**
	 * 将剪辑调整位置的监听注册给外部类处理
	 */
	public void setMoveListener(OnPositionChangedListener lis) {
		this.moveListener = lis;
	}

	/**
	 * 将删除选中剪辑的监听注册给外部类处理
	 */
	public void setOnDeleteClipListener(OnClipSelectedListener lis) {
		this.deleteClipListener = lis;
	}

	public StoryBoardView(Context context) {
		super(context);
		initView(context, null);
	}

	public StoryBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public StoryBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public void setBtnExpandVisible(int visibility) {
		expandButton.setVisibility(visibility);
	}

	public void setViewTitleVisible(int visibility) {
		titleView.setVisibility(visibility);
	}

	public void setTxtCountTipsVisible(int visibility) {
		countInfo.setVisibility(visibility);
	}

	/**
	 * Only when heightRate is 4: an empty adapter shows the tip in place of the grid, and the
	 * count is written into the choosed_count format string; otherwise the tip is hidden and the
	 * count text is left as it is.
	 */
	final void refreshCountInfo() {
		// 是否显示无剪辑的提示，heightRate为4时才显示
		if (heightRate == 4.0f) {
			if (clipAdapter.getCount() == 0) {
				noClipTips.setVisibility(View.VISIBLE);
				clipGridView.setVisibility(View.GONE);
			} else {
				noClipTips.setVisibility(View.GONE);
				clipGridView.setVisibility(View.VISIBLE);
			}
			countInfo.setText(String.format(
					getResources().getString(R.string.choosed_count),
					clipAdapter.getCount()));
		}else{
			noClipTips.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Without a button click, the panel slides down by initY from its place. With a click, it is
	 * first resized and laid out by applyHeight, then slides from initY back to 0, so the new size
	 * appears to grow into place; the listener receives both values.
	 */
	void animateHeightChange(int initY, boolean btnClick) {

		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, initY);
		if (btnClick) {
			applyHeight(btnClick, initY);
			animation = new TranslateAnimation(0, 0, initY, 0);
		}
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setAnimationListener(new StoryBoardAnimationListener(this, btnClick, initY));

		startAnimation(animation);
	}

	private void initView(Context context, AttributeSet attrs) {
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// 获取自定义属性值
		TypedArray array = context.obtainStyledAttributes(attrs,
				StoryBoardStyles.StoryBoardView);
		// Index 0 of the styled attributes, defaulting to 4.0 when absent, which includes the
		// one-argument constructor passing null attrs; the array is recycled right after.
		heightRate = array.getFloat(0, 4.0f);
		array.recycle();

		inflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns the root, so contentView is this panel itself
		// and applyHeight resizes the whole panel.
		contentView = inflater.inflate(R.layout.storyboard_clip_view_layout,
				this, true);
		clipGridView = (SortClipGridView) findViewById(R.id.clipgridview);
		expandButton = (Button) findViewById(R.id.bt_expand);
		titleView = findViewById(R.id.view_title);
		contentContainer = (RelativeLayout) findViewById(R.id.view_content);
		noClipTips=(TextView) findViewById(R.id.txt_no_clip_tips);
		countInfo = (TextView) findViewById(R.id.txt_count_info);
		
		if (heightRate != 4.0f) {
			countInfo.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}

		clipAdapter = new SortClipAdapter(getContext());
		// 由本视图处理剪辑的移动和删除回调
		clipAdapter.setListener(this);
		clipGridView.setAdapter(clipAdapter);

		countInfo.setText(String.format(
				getResources().getString(R.string.choosed_count),
				clipAdapter.getCount()));
		//  点击展开/收缩
		expandButton.setOnClickListener(new StoryBoardClickListener(this));
	}


	/**
	 * Grows or shrinks the panel by initY while keeping its bottom edge fixed, e.g. height 400 and
	 * initY 200 give 600 with the top raised 200 when expanding, or 200 with the top lowered 200
	 * when collapsing.
	 */
	void applyHeight(boolean expand, int initY) {
		int factor = 1;
		if (!expand) {
			factor = -1;
		}
		factor *= initY;
		ViewGroup.LayoutParams param = contentView.getLayoutParams();
		param.width = screenWidth;
		// 每次都是以当前高度为基础再进行加或减
		param.height = contentView.getHeight() + factor;
		contentView.setLayoutParams(param);
		// 让布局重新进行调整
		int x = getLeft();
		int y = getTop();
		layout(x, y - factor, x + getWidth(), y + getHeight());
		expanded = expand;
	}

	@Override
	public void onClipDelete(SortClipAdapter adapter, int deletePosition) {

		// The clip is read before the shift starts and handed to the listener that runs when the
		// shift ends.
		final MediaClip clip = adapter.getClip(deletePosition);
		// 将之后的剪辑顺序前移
		clipGridView.shiftItemsAfter(deletePosition,
				new StoryBoardClipAnimationListener(this, clip));
	}

	@Override
	public void onClipMove(SortClipAdapter adapter, int clipIndex, int newIndex) {
		// Moves are dropped when no outside listener is set.
		if (moveListener != null) {
			moveListener.onPositionChanged(clipIndex, newIndex);
		}
	}

	/**
	 * 更新数据，并重新调整页面
	 * 
	 * @param clips
	 * @param selectedPosition
	 *            只起到定位作用
	 */
	public void setClipsAndScroll(List<MediaClip> clips, int selectedPosition) {
		// Data is replaced before scrolling, so selectedPosition refers to the new list.
		clipAdapter.setClips(clips);
		clipGridView.smoothScrollToPosition(selectedPosition);
		refreshCountInfo();
	}

	/**
	 * 设置数据，并重新调整页面位置
	 * 
	 * @param clips
	 */
	public void setData(List<MediaClip> clips) {
		// clips must not be null because its size is read; an empty list asks the grid to scroll
		// to position -1.
		clipAdapter.setClips(clips);
		// 显示最后的剪辑
		clipGridView.smoothScrollToPosition(clips.size() - 1);
		refreshCountInfo();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public float getHeightRate() {
		return heightRate;
	}

	public SortClipAdapter getSortClipAdapter() {
		return clipAdapter;
	}

	public SortClipGridView getSortClipGridView() {
		return clipGridView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recomputed on every layout; the density is truncated to an int before multiplying, e.g.
		// density 2.75 widens the button's touch area by 2 × 50 = 100 px on each side.
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		statusBarTop = frame.top;
		// 扩大按钮的可触摸范围
		int expandSize = (int) getResources().getDisplayMetrics().density * 50;
		((View) expandButton.getParent()).setTouchDelegate(new TouchDelegate(new Rect(expandButton.getLeft()
				- expandSize, expandButton.getTop() - expandSize,
				expandButton.getRight() + expandSize, expandSize
						+ expandButton.getBottom()), expandButton));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = heightMeasureSpec;
		// Example: screenHeight 1920 and heightRate 4 give an exact height of 480 px while
		// collapsed.
		if (!expanded && !allowLayout) {
			height = MeasureSpec.makeMeasureSpec(
					(int) (screenHeight * 1 / heightRate),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, height);
	}

	// 为true时不再按heightRate固定测量高度
	public void setAllowLayout(boolean allowLayout) {
		this.allowLayout = allowLayout;
	}

}
