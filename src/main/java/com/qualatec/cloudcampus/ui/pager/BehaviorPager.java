/*
 * Base for the behavior pages, holding one student list shown in a PinnedHeaderListView with a
 * pinned header, a letter index bar and a preview view. initView creates the shared lists, then
 * setListAdaptor asks the subclass for its adapter, so adapters and the index bar are built over
 * those same list objects. updatePage refills the lists in place, either grouping rows under
 * pinyin initials or sorting them by seat, and then posts a list refresh. operateConfig maps
 * behavior type ids to categories for one class, as built by getOperaConfig.
 */
package com.qualatec.cloudcampus.ui.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.adapter.PinnedSectionAdapter;
import com.qualatec.cloudcampus.image.manager.cache.BehaviorDataCache;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.helper.NameComparator;
import com.qualatec.cloudcampus.helper.SeatComparator;
import com.qualatec.cloudcampus.protocol.BehaviorCategory;
import com.qualatec.cloudcampus.protocol.BehaviorConfig;
import com.qualatec.cloudcampus.ui.base.BasePager;
import com.qualatec.cloudcampus.util.PinyinUtil;
import com.qualatec.cloudcampus.view.listfilter.IndexBarView;
import com.qualatec.cloudcampus.view.listfilter.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BehaviorPager extends BasePager
{
    
    protected PinnedHeaderListView mListView;
    
    /**
     * Indexes in mData of the inserted letter header rows; it stays empty in seat mode.
     */
    protected ArrayList<Integer> mListSectionPos;
    
    /**
     * Runs parallel to mData in name mode, holding the letter at each header position and the
     * student name at every other position.
     */
    protected ArrayList<String> mIndexPreview;
    
    protected ArrayList<BehaviorBean> mData;
    
    protected PinnedSectionAdapter mAdaptor;
    
    protected IndexBarView mIndexBarView;
    
    /** 教师操作配置：行为类型到类别，按配置中的顺序（表扬、批评） */
    Map<Byte, BehaviorCategory> operateConfig;
    
    public BehaviorPager(Context context, int pagerType)
    {
        super(context, pagerType);
    }
    
    @Override
    public View setContentView()
    {
        return View.inflate(mContext, R.layout.pager_behavior, null);
    }
    
    @Override
    public void initView()
    {
        mListView = (PinnedHeaderListView)mRootView.findViewById(R.id.list_view);
        // The lists must exist before setListAdaptor runs, because the adapter and the index bar
        // are handed these exact instances.
        mListSectionPos = new ArrayList<Integer>();
        mData = new ArrayList<BehaviorBean>();
        mIndexPreview = new ArrayList<String>();
        setListAdaptor();
    }
    
    public abstract PinnedSectionAdapter getAdapter();
    
    public void updatePage(List<BehaviorBean> behaviorBeans)
    {
        // The lists are cleared and refilled rather than replaced, so the adapter and index bar
        // keep seeing the current data.
        mListSectionPos.clear();
        mIndexPreview.clear();
        mData.clear();
        mData.addAll(behaviorBeans);
        if (behaviorBeans.size() > 0)
        {
            // The first row alone decides the mode for the whole list: name grouping when it has
            // no seat name, seat order otherwise.
            if (CollectionUtils.isEmpty(behaviorBeans.get(0).seatName)) // 没有座位号时按姓名首字母分组
            {
                // 按姓名排序
                Collections.sort(mData, new NameComparator());
                // Because temp starts as "", students whose name yields empty pinyin and sort
                // before any letter get no header row.
                String temp = "";
                int count = 0;
                
                // Inserting headers shifts the students, so i+count is the i-th student's index in
                // the growing list. Example: Li, Liu, Wang give a header L at 0, Li at 1 and Liu
                // at 2, then a header W at 3 and Wang at 4, so the section positions are [0, 3].
                for (int i = 0, size = mData.size(); i < size; i++)
                {
                    String name = PinyinUtil.toPinyin(mData.get(i + count).studentName);
                    String str_2 = "";
                    if (name.length() > 0)
                    {
                        str_2 = name.substring(0, 1).toUpperCase();
                    }
                    
                    mIndexPreview.add(mData.get(i + count).studentName);
                    
                    if (!temp.equals(str_2)) // 姓氏相同，还是一组，否则多添加一个字母组
                    {
                        temp = str_2;
                        BehaviorBean behaviorBean = new BehaviorBean();
                        behaviorBean.studentName = temp;
                        mData.add(i + count, behaviorBean);// 添加一个首字母组元素
                        mListSectionPos.add(mData.indexOf(behaviorBean)); // 添加首字母组元素的下标
                                                                          // 添加首字母到预览
                        mIndexPreview.add(i + count, behaviorBean.studentName);
                        count++;
                    }
                }
            }
            else
            {
                // Seat mode inserts no header rows, so the section positions and the preview list
                // stay empty.
                Collections.sort(mData, new SeatComparator());// 设置座位号排序
            }
        }
        // The refresh is posted to the list view's queue, so it runs after this call returns.
        mListView.post(new ListRefreshTask(this));
    }
    
    private void setListAdaptor()
    {
        // 实例化并设置适配器
        mAdaptor = getAdapter();
        mListView.setAdapter(mAdaptor);
        
        // 添加固定首字母导航栏
        LayoutInflater lif = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with mListView as parent only for layout parameters; false keeps
        // it unattached so the list can pin it itself.
        View view = lif.inflate(getPinnedHeaderView(), mListView, false);
        mListView.setPinnedHeaderView(view);
        
        // 实例化索引栏
        mIndexBarView = (IndexBarView)lif.inflate(R.layout.indexbar_view, mListView, false);
        mIndexBarView.init(mListView, mIndexPreview,mListSectionPos);
        mListView.setIndexBarView(mIndexBarView);
        
        // 添加预览空间
        View preview = lif.inflate(R.layout.indexbar_preview_view, mListView, false);
        mListView.setPreviewView(preview);
        
        // 设置监听
        mListView.setOnScrollListener(mAdaptor);
        
        mListView.setDivider(null);
    }
    
    /**
     * 获取教师操作配置
     */
    public Map<Byte, BehaviorCategory> getOperaConfig(long classId)
    {
        // LinkedHashMap keeps the categories in config order, and the map is returned empty when
        // the class has no config or no items.
        Map<Byte, BehaviorCategory> operaConfig = new LinkedHashMap<Byte, BehaviorCategory>();
        
        BehaviorConfig behaviorConfig = BehaviorDataCache.getInstance().getConfig(classId);
        if (null != behaviorConfig && CollectionUtils.isNotEmpty(behaviorConfig.items)) // 行为记录单个班级的行为配置，因此行为项目只有一个
        {
            // Only the first item's categories are read, per the comment above.
            for (BehaviorCategory operaInfo : behaviorConfig.items.get(0).categories)
            {
                operaConfig.put(operaInfo.typeId, operaInfo);
            }
        }
        
        return operaConfig;
    }
    
    /**
     * 判断数据是否为空
     */
    public boolean dateIsEmpty()
    {
        return CollectionUtils.isEmpty(mData);
    }
    
}
