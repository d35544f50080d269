/*
 * Draws a vertical column of section labels centred in the view and turns touches on it into
 * section jumps. init must run first: it supplies the section names, the list of indices into them
 * that are shown, the PinnedHeaderListView that receives onIndexTouched, and the paint. Each entry
 * takes a 15dp row. onDraw records the column's top offset, and selectByTouch subtracts that
 * offset before dividing by the same row height, so touch mapping follows the last draw.
 */
package com.qualatec.cloudcampus.view.listfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.DisplayUtils;

import java.util.ArrayList;

public class IndexBarView extends View
{

    /**
     * Names of all sections; mSectionPositions holds indices into this list, one per drawn row.
     */
    ArrayList<String> mSections;

    public ArrayList<Integer> mSectionPositions;


    int mIndexBarMargin;
    int mIndexBarMarginRight;

    float mTouchY;

    boolean mIsTouching = false;

    int mSelectedIndex = -1;

    Paint mPaint;

    IndexScrollListener mListener;

    /**
     * Top of the label column, computed in onDraw and zero until the first draw.
     */
    private float mTopOffset;

    Context mContext;

    public IndexBarView(Context context)
    {
        super(context);
        this.mContext = context;
    }

    public IndexBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    public void init(PinnedHeaderListView listView, ArrayList<String> Sections, ArrayList<Integer> indexPositions)
    {

        mSections = Sections;
        mSectionPositions = indexPositions;
        mListener = listView;
        mIndexBarMargin = (int)mContext.getResources().getDimension(R.dimen.index_bar_view_margin);
        // The right margin is always zero here, so getmIndexbarMarginRight reports 0 after init.
        mIndexBarMarginRight = 0;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setColor(0xFF15A85B);
        mPaint.setTextSize(mContext.getResources().getDimension(R.dimen.index_bar_view_text_size));
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // Nothing is drawn for zero or one entry.
        if (null != mSectionPositions && mSectionPositions.size() > 1)
        {
            //文字高度
            float textHeight = DisplayUtils.dpToPx(15.0F);
            //1.画字母
            //1.1.计算y轴的偏移量
            float offset = (textHeight - (mPaint.descent() - mPaint.ascent())) / 2;
            //1.2.设置字母侧边栏的上面距离
            mTopOffset = (getMeasuredHeight() - mSectionPositions.size() * textHeight) / 2;
            //1.3.画字母
            for (int i = 0; i < mSectionPositions.size(); i++)
            {

                // Each label is centred horizontally. With a view height of 600px, 10 entries and
                // 45px rows, the column starts at (600 - 450) / 2 = 75.
                float x = (getMeasuredWidth() - mPaint.measureText(getSectionText(mSectionPositions.get(i)))) / 2;
                canvas.drawText(getSectionText(mSectionPositions.get(i)), x, offset + mTopOffset + i * textHeight + mPaint.descent(), mPaint);
            }
        }
        super.onDraw(canvas);

    }

    public String getSectionText(int index)
    {
        return mSections.get(index);
    }

    boolean isInIndexBar(float x, float y)
    {
        return x >= getLeft() && y >= getTop() && y <= getTop() + getMeasuredHeight();
    }

    void selectByTouch(float y)
    {
        this.mTouchY = y;
        try
        {
            // Example: with mTopOffset 75 and 45px rows, y 200 gives (200 - 75) / 45 = 2.77,
            // truncated to 2; the int cast truncates toward zero, so y between 30 and 75 also
            // yields 0.
            this.mSelectedIndex = (int)((mTouchY - mTopOffset) / DisplayUtils.dpToPx(15.0F));
        } catch (Exception e)
        {
            e.printStackTrace();
            this.mSelectedIndex = -1;
        }

        // Touches above or below the column are ignored without notifying the listener.
        if (mSelectedIndex < 0 || mSelectedIndex >= mSectionPositions.size())
        {
            return;
        }
        int position = mSectionPositions.get(mSelectedIndex);
        String string = mSections.get(position);
        // Reports the index into mSections, not the row number, along with that section's text.
        mListener.onIndexTouched(mTouchY, position, string);
    }

    public int getmIndexbarMarginRight()
    {
        return mIndexBarMarginRight;
    }

    public int getIndexBarMargin()
    {
        return mIndexBarMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            // A press inside starts tracking and consumes the gesture; moves select only while
            // tracking and inside. Leaving the bar drops the selection but keeps tracking, so
            // moving back inside resumes it.
            case MotionEvent.ACTION_DOWN:
                if (isInIndexBar(event.getX(), event.getY()))
                {
                    mIsTouching = true;
                    selectByTouch(event.getY());
                    return true;
                }
                mSelectedIndex = -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouching)
                {
                    if (isInIndexBar(event.getX(), event.getY()))
                    {
                        selectByTouch(event.getY());
                        return true;
                    }
                    mSelectedIndex = -1;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsTouching)
                {
                    // Tracking and the selection reset on ACTION_UP or ACTION_CANCEL.
                    mIsTouching = false;
                    mSelectedIndex = -1;
                }
                break;

            default:
                break;
        }
        return false;
    }
}
