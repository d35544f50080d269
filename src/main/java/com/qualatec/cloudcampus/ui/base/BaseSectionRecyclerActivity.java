/*
 * Section-list activity where each entry in dataList is a SectionData that is either a header or a
 * content item. getAdapter wraps dataList in SectionAdapter. The adapter gives each position one
 * of two view types from isHeader and creates header holders from getSectionHeaderLayoutResId and
 * other holders from the item layout. It binds headers itself and leaves content items to the
 * subclass's bindItem.
 */
package com.qualatec.cloudcampus.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.section.SectionData;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;

import java.util.List;

public abstract class BaseSectionRecyclerActivity<T> extends BaseRecyclerActivity<SectionData<T>> {
    /**
     * View-type codes returned by getItemType; only the header code is tested, so any other type
     * is treated as content.
     */
    public static final int VIEW_TYPE_SECTION_HEADER = 200;
    public static final int VIEW_TYPE_SECTION_CONTENT = 201;


    /**
     * Overridable hook for content rows; by default it inflates layoutId without attaching it to
     * the parent, as RecyclerView requires.
     */
    protected CommonViewHolder createItemViewHolder(int layoutId, ViewGroup parent) {
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new SectionAdapter(this, getRecyclerItemLayoutResId(), dataList);
    }

    class SectionAdapter extends BaseRecyclerAdapter {
        public SectionAdapter(Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(CommonViewHolder holder, Object item) {
            convertSection(holder, (SectionData)item);
        }

        protected void convertSection(final CommonViewHolder holder, SectionData<T> item){
            switch (holder.getViewType()){
                case VIEW_TYPE_SECTION_HEADER:
                    bindSectionHeader(holder,item);
                    break;
                default:
                    bindItem(holder,item);
                    break;
            }

        }

        @Override
        public CommonViewHolder createDefaultViewHolder(int layoutId, ViewGroup parent, int viewType) {
            CommonViewHolder holder;
            if(viewType == VIEW_TYPE_SECTION_HEADER){
                View view = LayoutInflater.from(parent.getContext()).inflate(getSectionHeaderLayoutResId(), parent, false);
                holder = new CommonViewHolder(view);
            }else {
                holder = createItemViewHolder(layoutId, parent);
            }
            return holder;
        }


        @Override
        protected int getItemType (int position){
            // Both this and isSectionHeader read the activity's dataList, not the list passed to
            // the constructor, so they match only because getAdapter passes that same list.
            return dataList.get(position).isHeader ? VIEW_TYPE_SECTION_HEADER : VIEW_TYPE_SECTION_CONTENT;
        }

        @Override
        public boolean isSectionHeader(int position) {
            return dataList.get(position).isHeader;
        }
    }
    private void bindSectionHeader(CommonViewHolder holder, SectionData<T> item){
        // Fills the view with id header, so a custom getSectionHeaderLayoutResId layout must
        // contain that id.
        holder.setText(R.id.header,item.header);
    }
    protected abstract void bindItem(CommonViewHolder holder, SectionData<T> item);

    public int getSectionHeaderLayoutResId() {
        return R.layout.widget_pull_to_refresh_section_header;
    }
}
