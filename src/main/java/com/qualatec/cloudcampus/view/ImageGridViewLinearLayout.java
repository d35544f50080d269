/*
 * Shows a post's images either as one single thumbnail or as a grid of two or three columns.
 * setImageUrls picks the mode by image count and toggles the grid, the spacer stub and the single
 * view. It then loads the single image or gives the grid an adapter. onMeasure sizes the grid
 * height from the measured width. The three children share a horizontal row, where weights give
 * the grid two thirds and the stub one third of the width when both are visible.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 展示图片用，其中包括单张图片和九宫格的形式
 */
public class ImageGridViewLinearLayout extends LinearLayout{
	private static String TAG = ImageGridViewLinearLayout.class.getSimpleName(); 
	protected Context context;
	ArrayList<String> imageUrls;
	ArrayList<String> originalImageUrls;
	protected ImageGridView imageGridView;
	protected ImageView singleImageView;
	protected View stub;

	/**
	 * The last width used for the grid height, recorded only while measuring with more than one
	 * image.
	 */
	int measuredWidth = 0;

	/** 长按图片的回调 */
	public interface OnPhotoLongClickListener {
		void onPhotoLongClick(View view);
	}

	public GridView getImageGridView() {
		return imageGridView;
	}

	public View getStub()
	{
		return stub;
	}
	
	public ImageGridViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ImageGridViewLinearLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		imageGridView = new ImageGridView(context);
		// Zero width with weight 2 lets the grid share the row with the weight-1 stub. The height
		// here is replaced by updateGridHeight.
		LinearLayout.LayoutParams layoutParamsGrid = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
		imageGridView.setLayoutParams(layoutParamsGrid);
		addView(imageGridView);
		imageGridView.setVisibility(GONE);
		
		stub = new View(context);
		// A 1px-high, weight-1 spacer. It is visible only for 2 or 4 images, where it narrows the
		// grid to two thirds of the row.
		LinearLayout.LayoutParams layoutParamsStub = new LinearLayout.LayoutParams(0, 1, 1.0f);
		stub.setLayoutParams(layoutParamsStub);
		addView(stub);
		stub.setVisibility(GONE);
		
		singleImageView = (ImageView) View.inflate(context, R.layout.item_base_thumb_image, null);
		addView(singleImageView);
		singleImageView.setVisibility(GONE);
	}

	/** 原始大图Url */

	public void setOriginalImageUrls(ArrayList<String> originalImageUrls) {
		this.originalImageUrls = originalImageUrls;
	}

	/** 压缩过的小图Url */
	public void setImageUrls(ArrayList<String> imageUrls) {

		// Null or empty input hides the grid, the single image and the stub, and replaces the
		// stored list.
		if (imageUrls == null || imageUrls.size() == 0) {
			this.imageUrls = imageUrls;
			imageGridView.setVisibility(GONE);
			singleImageView.setVisibility(GONE);
			stub.setVisibility(GONE);
			return;
		}

		this.imageUrls = imageUrls;

		imageGridView.setVisibility(VISIBLE);

		// grid appearance
		imageGridView.setPadding(DisplayUtil.dp2px(-1), DisplayUtil.dp2px(-1), 0, 0);
		imageGridView.setGravity(Gravity.CENTER);
		imageGridView.
				setHorizontalSpacing(DisplayUtil.dp2px(4));
		imageGridView.
				setVerticalSpacing(DisplayUtil.dp2px(4));
		imageGridView.setCacheColorHint(Color.TRANSPARENT);
		imageGridView.setSelector(android.R.color.transparent);
		imageGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		imageGridView.setVerticalScrollBarEnabled(false);
		
		if (imageUrls.size() == 1) {
			singleImageView.setVisibility(View.VISIBLE);
			imageGridView.setVisibility(View.GONE);
			stub.setVisibility(GONE);
		} else if(imageUrls.size() == 2 || imageUrls.size() == 4){
			imageGridView.setNumColumns(2);
			singleImageView.setVisibility(View.GONE);
			imageGridView.setVisibility(View.VISIBLE);
			stub.setVisibility(VISIBLE);
		} else {
			imageGridView.setNumColumns(3);
			singleImageView.setVisibility(View.GONE);
			imageGridView.setVisibility(View.VISIBLE);
			stub.setVisibility(GONE);
		}
		
		if(imageUrls.size() == 1){
			ImageLoader.getInstance().displayImage(imageUrls.get(0), singleImageView, DisplayOptions.getThumbOptions());
		}else{
			imageGridView.setAdapter(new ImageGridAdapter(this, context, R.layout.item_base_thumb_image, imageUrls));
		}

		// Listeners are rebound on each call. requestLayout makes onMeasure recompute the grid
		// height for the new count.
		bindListeners();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		final int imageCount = imageUrls == null ? 0 : imageUrls.size();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 多张图片时按当前宽度计算网格高度
		if (width > 0 && imageCount > 1) {
			measuredWidth = width;
			updateGridHeight(imageCount, width);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void updateGridHeight(int imageCount, int width) {
		LinearLayout.LayoutParams layoutParams = (LayoutParams) imageGridView.getLayoutParams();
		if(layoutParams == null){
			layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2.0f);
		}
		// Rows are count / 3 rounded up, and the ++row inside the expression also changes row for
		// the spacing term. For 5 images at width 900: row is 1, 5 % 3 is 2 so row becomes 2, and
		// height = 900 * 2 / 3 + 4dp * 1 = 600px + 4dp. The width is the whole layout's, not the
		// grid's.
		int row = imageCount / 3;
		layoutParams.height = width * (imageCount % 3 == 0 ? row : ++row) / 3
				+ DisplayUtil.dp2px(4) * (row - 1);
		imageGridView.setLayoutParams(layoutParams);
	}
	
	private void bindListeners() {
		imageGridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		singleImageView.setOnClickListener(new SingleImageClickListener(this));
		imageGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}
	
}
