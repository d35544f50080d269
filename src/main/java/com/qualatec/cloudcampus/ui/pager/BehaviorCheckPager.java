/*
 * Read-only variant of the behavior list page, supplying a BehaviorCheckAdapter, its own pinned
 * header layout and a register link wired to RegisterClickListener. dateChange reloads the rows
 * for a class and rebuilds that class's operation config. displayContainer and hideContainer
 * toggle the empty-state view.
 */
package com.qualatec.cloudcampus.ui.pager;

import android.content.Context;
import android.view.View;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.adapter.PinnedSectionAdapter;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;

import java.util.List;

public class BehaviorCheckPager extends BehaviorPager
{
    
    private View mContainer;
    
    private View mRegister;
    
    private long mClassId;
    
    public BehaviorCheckPager(Context context, int pagerType)
    {
        super(context, pagerType);
    }
    
    @Override
    public void initView()
    {
        super.initView();
        mContainer = getRootView().findViewById(R.id.ll_behavior_isEmpty);
        mRegister = getRootView().findViewById(R.id.tv_behavior_rigister);
        mRegister.setOnClickListener(new RegisterClickListener(this));
    }
    
    @Override
    public PinnedSectionAdapter getAdapter()
    {
        // Assigns mAdaptor here because the base class calls getAdapter during its initView and
        // uses the returned adapter; it is built over the base class's shared mData and
        // mListSectionPos lists.
        mAdaptor = new BehaviorCheckAdapter(this, mContext, mData, mListSectionPos);
        return mAdaptor;
    }
    
    @Override
    public int getPinnedHeaderView()
    {
        return R.layout.pager_behavior_nav;
    }
    
    public void dateChange(List<BehaviorBean> list, long classId)
    {
        updatePage(list);
        // The class id is stored before operateConfig is rebuilt from it, so the config always
        // matches the class just passed in.
        mClassId = classId;
        operateConfig = getOperaConfig(mClassId);
    }
    
    public void displayContainer()
    {
        mContainer.setVisibility(View.VISIBLE);
    }
    
    public void hideContainer()
    {
        mContainer.setVisibility(View.GONE);
    }
    
}
