/*
 * Replaces the dots with a white, centred page counter, such as 3/5 for currentPage 2 of 5 pages.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qualatec.cloudcampus.util.DisplayUtil;

public class DigitalPageIndicatorView extends PageIndicatorView{
    private static String TAG2 = DigitalPageIndicatorView.class.getSimpleName(); 
	private float textSize = 48.0f;
	
    public DigitalPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
	public DigitalPageIndicatorView(Context context) {
		super(context);
	}

	/**
	 * Draws none of the parent's dots. It places the text from the screen size rather than the
	 * view's bounds: half the screen width, 300px above the screen bottom. While currentPage is
	 * still -1 it shows 0/N.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		p.setTextSize(textSize);
		p.setTextAlign(Paint.Align.CENTER);

		int x = DisplayUtil.getScreenWidth() / 2;
		int y = DisplayUtil.getScreenHeight() - 300;
		canvas.drawText((currentPage + 1) + "/" + totalPage, x, y, p);
    }
}
