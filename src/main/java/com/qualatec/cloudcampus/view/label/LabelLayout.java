/*
 * Shows a list of labels as selectable tags in one of two forms: a single line with a "more"
 * button, or a full multi-line flow that ends in a collapse tag. bindLabels builds the single-line
 * LabelFlowLayout and, after layout, compares the count it reports with the total. That decides
 * whether the more button is shown, and the expanded flow layout is built then too. Both layouts
 * share tag positions, so a click in either one selects the same position in the other and reports
 * it to the OnLabelSelectedListener. expanded and labelTextSize are read only when views are
 * built, so their setters affect later builds.
 */
package com.qualatec.cloudcampus.view.label;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.thrift.cloudcampus.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelLayout extends LinearLayout {

    /**
     * Holds the expanded multi-line layout; hidden until expand.
     */
    private FrameLayout flowContainer;
    private FrameLayout lineContainer;
    private TextView moreButton;
    /**
     * Row holding the single-line container and the more button; hidden while expanded.
     */
    private LinearLayout firstLine;
    /**
     * Rebuilt on every bind and limited to one line.
     */
    private LabelFlowLayout lineLayout;
    /**
     * Rebuilt by setFlowLabels; null until the first bind's posted check runs, so earlier clicks
     * on the line layout report nothing.
     */
    private LabelFlowLayout flowLayout;
    private List<Label> labels;
    /**
     * Refilled on every bind in the same order as labels; getLabelIds returns this same list
     * instance.
     */
    private List<Long> labelIds = new ArrayList<Long>();
    private OnLabelSelectedListener labelSelectedListener;
    /**
     * Only chooses the initial state when flow labels are built; expand and collapse do not update
     * it.
     */
    private boolean expanded;
    private OnExpandListener expandListener;
    private int currentItem;
    /**
     * Size in dip; the more button reads it during construction, before any setter can run, so it
     * always uses the default.
     */
    private int labelTextSize = 12;

    public LabelLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_label_flow, this, true);
        firstLine = (LinearLayout) findViewById(R.id.ll_first_line);
        lineContainer = (FrameLayout) findViewById(R.id.line_label_container);
        flowContainer = (FrameLayout) findViewById(R.id.flow_label_container);
        // Starts collapsed.
        flowContainer.setVisibility(GONE);
        moreButton = (TextView) findViewById(R.id.tv_more_label);
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                expand();
            }
        });
    }

    public void setLabels(List<Label> labels) {
        bindLabels(labels, 0);
    }

    /**
     * labels must be non-null since it is iterated at once; currentItem is applied when the flow
     * layout is built.
     */
    public void bindLabels(final List<Label> labels, int currentItem) {
        this.currentItem = currentItem;
        this.labels = labels;
        labelIds.clear();
        for (Label label : labels) {
            labelIds.add(label.getLabelId());
        }
        lineLayout = getFlowLayout();
        lineLayout.setMaxLines(1);
        // INVISIBLE keeps the layout measured and laid out while hiding it until the posted check
        // decides on the more button.
        lineLayout.setVisibility(View.INVISIBLE);
        addLabelTags(lineLayout, labels);
        lineLayout.setOnLabelClickListener(new OnLabelClickListener() {

            @Override
            public void onLabelClick(Label label, int position) {
                // Only reports a click when the matching tag in the flow layout exists and is not
                // already selected, so a repeated click is ignored.
                if (flowLayout != null && flowLayout.getChildCount() > 0) {
                    View labelView = flowLayout.getChildAt(position);
                    if (labelView == null || labelView.isSelected()) {
                        return;
                    }
                    flowLayout.setSelectedChild(position);
                    if (labelSelectedListener != null) {
                        labelSelectedListener.onLabelSelected(label, position);
                    }
                }
            }
        });
        // The button starts hidden for this pass; if it has to be shown, the tags are re-added so
        // the line is laid out again beside it.
        moreButton.setVisibility(GONE);
        lineContainer.removeAllViews();
        lineContainer.addView(lineLayout);
        // Posted so the count is read after the line has been laid out.
        lineLayout.post(new Runnable() {

            @Override
            public void run() {
                // Dropped if bindLabels ran again with a different list in the meantime; this is
                // an identity check, not an equality check.
                if (labels != LabelLayout.this.labels) {
                    return;
                }
                // For example, with 10 labels a count of 4 shows the more button and builds the
                // flow, a count of 10 hides it, and a count of 0 leads to one more check after 50
                // ms.
                int count = lineLayout.getLabelSize();
                if (count > 0 && count < labels.size()) {
                    if (moreButton.getVisibility() == GONE) {
                        moreButton.setVisibility(VISIBLE);
                        lineLayout.removeAllViews();
                        addLabelTags(lineLayout, labels);
                    }
                    // The argument is only tested for null; the flow is always built from the
                    // labels field.
                    setFlowLabels(labels);
                } else if (count >= labels.size()) {
                    if (moreButton.getVisibility() == VISIBLE) {
                        moreButton.setVisibility(GONE);
                        lineLayout.removeAllViews();
                        addLabelTags(lineLayout, labels);
                    }
                    setFlowLabels(null);
                } else {
                    lineLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (labels != LabelLayout.this.labels) {
                                return;
                            }
                            int count2 = lineLayout.getLabelSize();
                            if (count2 > 0 && count2 < labels.size()) {
                                if (moreButton.getVisibility() == GONE) {
                                    moreButton.setVisibility(VISIBLE);
                                    lineLayout.removeAllViews();
                                    addLabelTags(lineLayout, labels);
                                }
                                setFlowLabels(labels);
                            } else if (count2 >= labels.size()) {
                                if (moreButton.getVisibility() == VISIBLE) {
                                    moreButton.setVisibility(GONE);
                                    lineLayout.removeAllViews();
                                    addLabelTags(lineLayout, labels);
                                }
                                setFlowLabels(null);
                            } else {
                                // Still zero after the retry, so the more button is shown anyway
                                // and all labels stay reachable by expanding.
                                moreButton.setVisibility(VISIBLE);
                                setFlowLabels(labels);
                            }
                        }
                    }, 50); // 延迟50毫秒后再次检查第一行显示的标签数
                }
                // Made visible as soon as the retry is scheduled, before it runs.
                lineLayout.setVisibility(VISIBLE);
            }
        });
    }

    public List<Label> getLabels() {
        return labels;
    }

    public List<Long> getLabelIds() {
        return labelIds;
    }

    /**
     * Each tag carries its Label and is appended in list order, so a child's index equals the
     * label's position.
     */
    private void addLabelTags(LabelFlowLayout flowLayout, List<Label> labels) {
        for (Label label : labels) {
            LabelTagView labelTagView = new LabelTagView(getContext(), label.labelName);
            labelTagView.setTag(label);
            flowLayout.addView(labelTagView);
        }
    }

    /**
     * A null argument clears the flow container first; otherwise the old flow stays until it is
     * replaced further down.
     */
    private void setFlowLabels(final List<Label> firstLineLabels) {
        if (firstLineLabels == null) {
            flowContainer.removeAllViews();
        }
        flowLayout = getFlowLayout();
        addLabelTags(flowLayout, labels);
        flowLayout.setOnLabelClickListener(new OnLabelClickListener() {

            @Override
            public void onLabelClick(Label label, int position) {
                if (lineLayout != null && lineLayout.getChildCount() > 0) {
                    View labelView = lineLayout.getChildAt(position);
                    if (labelView == null || labelView.isSelected()) {
                        return;
                    }
                    lineLayout.setSelectedChild(position);
                    if (labelSelectedListener != null) {
                        labelSelectedListener.onLabelSelected(label, position);
                    }
                }
            }
        });
        // Restores the same selection in both layouts.
        flowLayout.setCurrentItem(currentItem);
        lineLayout.setCurrentItem(currentItem);

        if (expanded) {
            expand();
        } else {
            collapse();
        }

        // Appended after the tags, so tag indices still match label positions.
        final CollapseView collapseView = new CollapseView(getContext());
        flowLayout.addView(collapseView);
        collapseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                collapse();
            }
        });
        flowContainer.removeAllViews();
        flowContainer.addView(flowLayout);
        // After layout, hides the collapse tag when every label fits on the flow's first line.
        flowLayout.post(new Runnable() {

            @Override
            public void run() {
                if (flowLayout.getFirstLineLabelSize() >= labels.size()) {
                    collapseView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * lineLayout is created only by bindLabels, so this must be called after a bind.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        if (flowLayout != null) {
            flowLayout.setCurrentItem(currentItem);
        }
        lineLayout.setCurrentItem(currentItem);
    }

    /**
     * Builds a new layout on every call, with 10dp padding and horizontal spacing and 8dp vertical
     * spacing.
     */
    private LabelFlowLayout getFlowLayout() {
        LabelFlowLayout flowLayout = new LabelFlowLayout(getContext());
        int padding = DimenUtils.dpToPx(10);
        int verticalSpace = DimenUtils.dpToPx(8);
        flowLayout.setPadding(padding, padding, padding, padding);
        flowLayout.setHorizontalSpacing(padding);
        flowLayout.setVerticalSpacing(verticalSpace);
        return flowLayout;
    }

    /**
     * Notifies expandListener but leaves the expanded field unchanged.
     */
    private void expand() {
        flowContainer.setVisibility(VISIBLE);
        firstLine.setVisibility(GONE);
        if (expandListener != null) {
            expandListener.onExpandChanged(true);
        }
    }

    private void collapse() {
        flowContainer.setVisibility(GONE);
        firstLine.setVisibility(VISIBLE);
        if (expandListener != null) {
            expandListener.onExpandChanged(false);
        }
    }

    /**
     * One tag showing a label's name on a single line, ending in an ellipsis when too long, with
     * its look taken from selectors.
     */
    class LabelTagView extends TextView {

        int verticalPadding = DimenUtils.dpToPx(4f);
        int horizontalPadding = DimenUtils.dpToPx(10f);

        public LabelTagView(Context context, String labelText) {
            super(context);
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setBackgroundResource(R.drawable.selector_label_tag);
            setGravity(Gravity.CENTER);
            setText(labelText);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
            setTextColor(getResources().getColorStateList(R.color.selector_label_text_color));
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
        }

        private boolean checked;
    }

    class CollapseView extends TextView {

        int verticalPadding = DimenUtils.dpToPx(4);
        int horizontalPadding = DimenUtils.dpToPx(7);

        public CollapseView(Context context) {
            super(context);
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setGravity(Gravity.CENTER);
            setText("收起");
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
            setTextColor(getResources().getColor(R.color.primary));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_green, 0);
            setCompoundDrawablePadding(DimenUtils.dpToPx(5f));
        }

    }

    public interface OnLabelSelectedListener {
        void onLabelSelected(Label label, int position);
    }

    public interface OnLabelClickListener {
        void onLabelClick(Label label, int position);
    }

    public interface OnExpandListener {
        void onExpandChanged(boolean expanded);
    }

    /**
     * Only stored; current visibility changes only when the next setFlowLabels runs.
     */
    public void setExpandStatus(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Affects tags and collapse views created afterwards.
     */
    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    /**
     * Requests a redraw only, not a new layout pass; postInvalidate can be called off the UI
     * thread.
     */
    public void invalidateLayout() {
        postInvalidate();
    }

    public void setOnLabelSelectedListener(OnLabelSelectedListener labelSelectedListener) {
        this.labelSelectedListener = labelSelectedListener;
    }

    public void setOnExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }
}
