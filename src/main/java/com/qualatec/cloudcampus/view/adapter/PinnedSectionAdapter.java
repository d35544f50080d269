/*
 * Renders a sectioned list whose header rows sit at the indices held in sectionPositions, and
 * passes scroll positions on to a PinnedHeaderListView. getView checks that list to choose between
 * the subclass's section layout and its item layout. getSectionForPosition reports where a
 * non-header row lies within its section. Subclasses supply both layouts, the binding, and the
 * mapping from a row to its section's position.
 */
package com.qualatec.cloudcampus.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qualatec.cloudcampus.view.listfilter.ItemSelectionListener;
import com.qualatec.cloudcampus.view.listfilter.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PinnedSectionAdapter<T> extends BaseListAdapter<T, ViewHolder> implements AbsListView.OnScrollListener,
        ItemSelectionListener {

    /**
     * Return codes of getSectionForPosition; VIEW_TYPE_SECTION is also the view type of header
     * rows.
     */
    private static final int VIEW_TYPE_SECTION = 1;
    private static final int VIEW_TYPE_SECTION_LAST = 2;

    /**
     * Value 0 is the view type of ordinary rows, and also what getSectionForPosition returns for
     * header rows, an empty list, negative positions or no sections.
     */
    private static final int TYPE_SECTION = 0;
    protected Context context2;
    protected List<T> items2;
    protected ArrayList<Integer> sectionPositions;
    /**
     * Scratch values from the latest getSectionForPosition call, overwritten on each call.
     */
    int sectionPosition = 0, nextSectionPosition = 0;

    public PinnedSectionAdapter(Context ctx, List<T> listData, ArrayList<Integer> sp) {
        super(ctx, listData);
        context2 = ctx;
        // Same list reference as the base items, so the base add and remove methods change what
        // getCount reports here.
        items2 = listData;
        sectionPositions = sp;
    }

    @Override
    protected ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        // getView below builds rows through createItemHolder and createSectionHolder rather than
        // this method.
        return null;
    }

    protected ViewHolder createItemHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.create(context, convertView, parent, getItemLayoutRes(), position);
    }

    protected ViewHolder createSectionHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.create(context, convertView, parent, getSectionLayoutRes(), position);
    }

    @Override
    public int getCount() {
        // Counts only the list, so the base footer row is never included here.
        return items2.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return !sectionPositions.contains(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With sectionPositions [0, 4], positions 0 and 4 give 1 and every other row gives 0; both
        // fit the two view types the base class declares.
        return sectionPositions.contains(position) ? VIEW_TYPE_SECTION : TYPE_SECTION;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View result;
        if (getItemViewType(position) == TYPE_SECTION) {
            final ViewHolder holder = createItemHolder(position, convertView, parent);
            final T item = getItem(position);
            holder.setItem(item);
            bindViewHolder(holder, item);
            result = holder.getItemView();
        } else {
            final ViewHolder holder = createSectionHolder(position, convertView, parent);
            final T item = getItem(position);
            holder.setItem(item);
            bindViewHolder(holder, item);
            result = holder.getItemView();
        }
        return result;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Example with sectionPositions [0, 4, 9]: if getSectionPosition(3) returns 0, the next
        // section is 4 and row 3 is that section's last row, giving 2; row 2 gives 1; header rows
        // 0, 4 and 9 give 0.
        if (getCount() == 0 || position < 0) {
            return TYPE_SECTION;
        }
        if (sectionPositions.indexOf(position) == -1 && sectionPositions.size() != 0) {
            sectionPosition = getSectionPosition(position);
            nextSectionPosition = getNextSectionPosition(sectionPosition);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1)
                return VIEW_TYPE_SECTION_LAST;
            else
                return VIEW_TYPE_SECTION;
        }
        return TYPE_SECTION;

    }

    /**
     * 返回下一个分隔线所在的位置
     */
    public int getNextSectionPosition(int sectionPosition) {
        // For the last section the result is that section itself. An absent value makes indexOf
        // return -1, so index 0 is read and the first section is returned. An empty list would
        // make get(-1) throw, which getSectionForPosition avoids by checking the size first.
        int indexOfSP = sectionPositions.indexOf(sectionPosition);
        if ((indexOfSP + 1) < sectionPositions.size())
            return sectionPositions.get(indexOfSP + 1);
        else
            return sectionPositions.get(indexOfSP);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Takes effect only when this adapter is registered as the list's scroll listener and the
        // list is a PinnedHeaderListView; it passes on the first visible position on every scroll
        // callback.
        if (view instanceof PinnedHeaderListView)
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** 分割线的布局res */
    protected abstract int getSectionLayoutRes();

    /** 每条Item的布局res */
    protected abstract int getItemLayoutRes();

    /* 得到当前position所对应的 Section 位置 */
    protected abstract int getSectionPosition(int position);

}
