/*
 * Arranges child label views in left-to-right rows that wrap when the next child would pass the
 * available width, and tracks a single selected child among them. onMeasure rebuilds mLines as
 * LabelLine rows, stops once mMaxLines rows exist, and sums row heights plus vertical spacing.
 * onLayout then asks each row to position its children, so layout relies on the rows built by the
 * latest measure pass. Children added through addView(View) get a click handler that moves the
 * selected state to the tapped child and reports its Label tag and index to the registered
 * listener.
 */
package com.qualatec.cloudcampus.view.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.thrift.cloudcampus.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelFlowLayout extends ViewGroup
{

    public static final int DEFAULT_SPACING = 20;

    private int mHorizontalSpacing = DEFAULT_SPACING;

    private int mVerticalSpacing = DEFAULT_SPACING;

    /**
     * Package-visible flag; the first onLayout call places children only when its changed argument
     * is true, and every later call places them.
     */
    boolean mFirstLayout = true;

    /**
     * Running width of the row being filled, counting each placed child plus one horizontal
     * spacing after it; it is reset to zero whenever a new row starts.
     */
    private int mCurrentLineWidth = 0;

    /**
     * Finished rows in top-to-bottom order, rebuilt from scratch on every onMeasure.
     */
    private final List<LabelLine> mLines = new ArrayList();

    /**
     * Row currently receiving children; once the row limit is hit it is the same object as the
     * last entry of mLines.
     */
    private LabelLine mCurrentLine = null;

    /**
     * Upper bound on rows; children that do not fit within this many rows are left out of every
     * row, so onLayout never positions them.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    public LabelFlowLayout(Context context)
    {
        super(context);
    }

    public void setHorizontalSpacing(int spacing)
    {
        // Spacing and the row limit only take effect on the next measure, hence the layout
        // request; setting the same value again does nothing.
        if (mHorizontalSpacing != spacing)
        {
            mHorizontalSpacing = spacing;
            requestRelayout();
        }
    }

    public void setVerticalSpacing(int spacing)
    {
        if (mVerticalSpacing != spacing)
        {
            mVerticalSpacing = spacing;
            requestRelayout();
        }
    }

    public void setMaxLines(int maxLines)
    {
        if (mMaxLines != maxLines)
        {
            mMaxLines = maxLines;
            requestRelayout();
        }
    }

    /**
     * 重新布局
     */
    private void requestRelayout()
    {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Usable width and height exclude padding, and rows are filled against fullWidth.
        int fullWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int fullHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        resetLines();

        int count = getChildCount();

        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE)
            {
                continue;
            }

            // An EXACTLY parent spec is relaxed to AT_MOST so each label sizes to its content but
            // never exceeds the padded area; other modes pass through unchanged.
            child.measure(MeasureSpec.makeMeasureSpec(fullWidth, (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : widthMode),
                    MeasureSpec.makeMeasureSpec(fullHeight, (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.AT_MOST : heightMode));

            if (mCurrentLine == null)
            {
                mCurrentLine = new LabelLine();
            }
            int childWidth = child.getMeasuredWidth();
            // Worked example with fullWidth 300, spacing 20 and three 100-wide labels: the running
            // width is 120 after the first and 240 after the second; the third makes it 340, which
            // overflows, so it opens a new row where the width becomes 0 + 20 + 100 = 120.
            mCurrentLineWidth += childWidth;
            if (mCurrentLineWidth <= fullWidth)
            {
                mCurrentLine.addChild(child);
                mCurrentLineWidth += mHorizontalSpacing;
                // The row is already full once the trailing spacing is counted, so it is closed
                // now rather than waiting for the next child to overflow.
                if (mCurrentLineWidth >= fullWidth)
                {
                    // A false result means the row limit is reached, so no further children are
                    // placed.
                    if (!advanceLine())
                    {
                        break;
                    }
                }
            } else
            {
                // A child wider than the whole area still gets an empty row to itself, and that
                // row is closed at once.
                if (mCurrentLine.getChildCount() == 0)
                {
                    mCurrentLine.addChild(child);
                    if (!advanceLine())
                    {
                        break;
                    }
                } else
                {
                    if (!advanceLine())
                    {
                        break;
                    }
                    mCurrentLine.addChild(child);
                    // mCurrentLineWidth is zero after advanceLine, so this adds the child width
                    // plus the trailing spacing, matching the first branch.
                    mCurrentLineWidth = mCurrentLineWidth + mHorizontalSpacing + childWidth;
                }
            }
        }

        if (mCurrentLine != null)
        {
            // The contains check keeps the last row from being added twice, because advanceLine
            // already appends it when the loop breaks on the row limit or closes a full row as its
            // last step.
            if (mCurrentLine.getChildCount() > 0 && !mLines.contains(mCurrentLine))
            {
                mLines.add(mCurrentLine);
            }
        }

        // Width is always the full spec size, whatever the mode; only height is resolved from
        // content.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = 0;
        for (LabelLine line : mLines)
        {
            height += line.mHeight;
        }

        // Example: rows 40 and 50 high, spacing 20 and padding 10 top and bottom give 40 + 50 + 20
        // + 20 = 130 before resolveSize.
        height += mVerticalSpacing * Math.max(0, mLines.size() - 1);
        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (!mFirstLayout || changed)
        {

            mFirstLayout = false;

            // Each row is placed below the previous one with vertical spacing between them.
            int left = getPaddingLeft();
            int top = getPaddingTop();

            for (LabelLine line : mLines)
            {
                line.layoutChildren(left, top);
                top += line.mHeight + mVerticalSpacing;
            }
        }
    }

    private void resetLines()
    {
        mLines.clear();
        mCurrentLine = new LabelLine();
        mCurrentLineWidth = 0;
    }

    /**
     * Appends the current row, then opens a fresh row with zero width only while fewer than
     * mMaxLines rows exist, and returns whether it did; with mMaxLines 2, the second call adds the
     * second row and returns false.
     */
    private boolean advanceLine()
    {
        boolean result = false;
        mLines.add(mCurrentLine);
        if (mLines.size() < mMaxLines)
        {
            result = true;
            mCurrentLine = new LabelLine();
            mCurrentLineWidth = 0;
        }
        return result;
    }

    /**
     * Returns the child count of the row the last measure pass ended on, not the total number of
     * labels, or 0 before any measure.
     */
    public int getLabelSize()
    {
        return mCurrentLine != null ? mCurrentLine.getChildCount() : 0;
    }

    /**
     * Number of labels in the top row, or 0 when no row has been built.
     */
    public int getFirstLineLabelSize()
    {
        return mLines != null && mLines.size() != 0 ? mLines.get(0).getChildCount() : 0;
    }

    /**
     * 一行标签及其宽度、高度
     */
    class LabelLine
    {
        /**
         * mWidth is the sum of child widths without spacing and mHeight the tallest child; both
         * only grow as children are added.
         */
        int mWidth = 0;

        int mHeight = 0;

        List<View> mChildren = new ArrayList();

        public LabelLine()
        {
        }

        /**
         * 增加要展示的标签
         */
        public void addChild(View child)
        {
            mChildren.add(child);
            mWidth += child.getMeasuredWidth();
            mHeight = mHeight >= child.getMeasuredHeight() ? mHeight : child.getMeasuredHeight();

        }

        public int getChildCount()
        {
            return mChildren.size();
        }

        public void layoutChildren(int left, int top)
        {
            int size = getChildCount();
            // Free space on the row: padded width minus the children and the gaps between them.
            // For example, 300 available with children 100 and 120 and spacing 20 leaves extra 60.
            int extra = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mWidth - mHorizontalSpacing * (size - 1);
            if (extra >= 0)
            {
                for (int i = 0; i < size; i++)
                {
                    View child = mChildren.get(i);
                    int childWidth = child.getMeasuredWidth();
                    int childHeigth = child.getMeasuredHeight();
                    //垂直居中
                    double tmpY = (mHeight - childHeigth) / 2.0;
                    // Rounds the centring gap to the nearest pixel: a 40-high row and a 35-high
                    // child give 2.5 + 0.5, so offset 3.
                    double y = tmpY + 0.5;
                    int offset = (int)y;
                    if (offset < 0)
                    {
                        offset = 0;
                    }

                    // The row's position picks the placement rule: earlier rows pack left, and the
                    // last row is handled below.
                    int index = mLines.indexOf(this);
                    if (index < mLines.size() - 1)
                    {
                        childWidth += 0;
                        child.getLayoutParams().width = childWidth;
                        child.layout(left, offset + top, left + childWidth, offset + top + childHeigth);
                    } else
                    {

                        // A single row packs left like any other.
                        if (mLines.size() == 1)
                        {
                            child.layout(left, offset + top, left + childWidth, offset + top + childHeigth);
                        } else
                        {
                            //获取该子标签的索引值
                            int i1 = mChildren.indexOf(child);
                            //最后一行最后的控件右对齐
                            if (i1 < getChildCount() - 1)
                            {
                                child.layout(left, offset + top, left + childWidth, offset + top + childHeigth);
                            } else
                            {
                                // Shifting by extra puts this child's right edge on the padded
                                // right edge; in the example above, the 120-wide child moves 60
                                // right and ends at 300.
                                child.layout(extra + left, offset + top, extra + left + childWidth, offset + top + childHeigth);
                            }
                        }
                    }
                    left += childWidth + mHorizontalSpacing;
                }
            } else if (size == 1)
            {
                View child = mChildren.get(0);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Notified by both user taps and setSelectedChild; setCurrentItem changes the selection
     * without calling it.
     */
    private LabelLayout.OnLabelClickListener mOnLabelClickListener;

    public void setOnLabelClickListener (LabelLayout.OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }

    /**
     * Only this one-argument addView overload installs the click handler, and the handler casts
     * each child's tag to Label.
     */
    @Override
    public void addView(View child) {

        super.addView(child);
        child.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Label label = (Label) v.getTag();

                // Clearing the previous selection first keeps at most one child selected.
                View selectedChildView = getSelectedChild();
                if(null != selectedChildView) {
                    selectedChildView.setSelected(false);
                }
                v.setSelected(true);
                if (null != mOnLabelClickListener) {
                    mOnLabelClickListener.onLabelClick(label, indexOfChild(v));
                }
            }
        });
    }

    /**
     * First selected child in index order, or null when none is selected.
     */
    public View getSelectedChild() {
        View res = null;
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);

            if(child.isSelected()) {
                res = child;
                break;
            }
        }
        return res;
    }

    /**
     * 更新改变后的标签选中状态。
     */
    public void setSelectedChild(int index) {
        // Acts like a tap: moves the selection to index and notifies the listener; an out-of-range
        // index makes getChildAt return null, which leaves nothing selected.
        View selectedChild = getSelectedChild();
        if(null != selectedChild) {
            selectedChild.setSelected(false);
        }
        View childAt = getChildAt(index);
        if(null != childAt) {
            childAt.setSelected(true);
            if(null != mOnLabelClickListener) {
                Label lb = (Label) childAt.getTag();
                mOnLabelClickListener.onLabelClick(lb, indexOfChild(childAt));
            }
        }
    }

    /**
     * Returns -1 when no child is selected.
     */
    public int getSelectedChildIndex() {
        int res = -1;
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);

            if(child.isSelected()) {
                res = i;
                break;
            }
        }
        return res;
    }




    /**
     * Makes the same selection change as setSelectedChild but does not notify the listener.
     */
    public void setCurrentItem(int index) {

        View selectedChild = getSelectedChild();
        if(null != selectedChild) {
            selectedChild.setSelected(false);
        }
        View childAt = getChildAt(index);
        if(null != childAt) {
            childAt.setSelected(true);
        }
    }

    private Object mTag;
}
