/*
 * Lets a teacher pick students and add praise or criticism counts to them, then collects those
 * counts as BehaviorIndicator records. mCheckPosition holds the selected rows as positions in
 * mData. The two operation buttons call operate, which increments the matching ReprotValue on each
 * selected row and remembers that row in changePostion. getReportRecords turns the changed rows
 * into records held in reportRecords. updatePage for a new item first flushes pending changes that
 * way and then rebuilds the student rows from ClassCache.
 */
package com.qualatec.cloudcampus.ui.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.adapter.PinnedSectionAdapter;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.protocol.BehaviorCategory;
import com.qualatec.cloudcampus.protocol.BehaviorIndicator;
import com.qualatec.cloudcampus.protocol.BehaviorItem;
import com.qualatec.cloudcampus.protocol.ClassStudent;
import com.qualatec.cloudcampus.view.image.UrlImageView;

import java.util.ArrayList;
import java.util.List;

public class BehaviorRegisterPager extends BehaviorPager implements View.OnClickListener
{
    
    private View mCheckView;
    
    private View mOperateView;
    
    private TextView mTvChoosedNumber, mTvPrompt;
    
    private RelativeLayout mllHasNumber;
    
    private UrlImageView flower, anger;
    
    private CheckBox mCheckBox;
    
    /**
     * Positions in mData of the currently selected rows.
     */
    ArrayList<Integer> mCheckPosition;
    
    /**
     * Records built so far, accumulated across calls to getReportRecords.
     */
    private List<BehaviorIndicator> reportRecords;
    
    /**
     * Positions changed by operate since the last flush; created on the first operate call.
     */
    private List<Integer> changePostion;
    
    long mClassId;
    
    /**
     * Subject id of the current behavior item, stamped on every record built in getReportRecords.
     */
    private byte subjectId;
    
    private List<ClassStudent> students;
    
    private List<Integer> positions;

    public BehaviorRegisterPager(Context context, int pagerType)
    {
        super(context, pagerType);
    }
    
    @Override
    public void initView()
    {
        super.initView();
        mOperateView = mRootView.findViewById(R.id.ll_registry_operate);
        mTvPrompt = (TextView)mRootView.findViewById(R.id.tv_behavior_choose_student);
        mTvPrompt.setVisibility(View.VISIBLE);
        mCheckBox = (CheckBox)mRootView.findViewById(R.id.chk_all_select);
        mCheckView = mRootView.findViewById(R.id.ll_all_select);
        mCheckView.setOnClickListener(new SelectAllListener());
        flower = (UrlImageView)mRootView.findViewById(R.id.btn_behavior_flower);
        flower.setOnClickListener(this);
        anger = (UrlImageView)mRootView.findViewById(R.id.btn_behavior_anger);
        anger.setOnClickListener(this);
        mTvChoosedNumber = (TextView)mRootView.findViewById(R.id.tv_behavior_choosed_number);
        mRootView.findViewById(R.id.rl_behacior_bottom).setVisibility(View.VISIBLE);
        mllHasNumber = (RelativeLayout)mRootView.findViewById(R.id.ll_behavior_hasNumber);
        mCheckPosition = new ArrayList<Integer>();
        reportRecords = new ArrayList<BehaviorIndicator>();
        isDisplayPrompt();
    }
    
    @Override
    public PinnedSectionAdapter getAdapter()
    {
        mAdaptor = new BehaviorRegisterAdapter(this, mContext, mData, mListSectionPos);
        return mAdaptor;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_behavior_flower:
            case R.id.btn_behavior_anger:
                mCheckBox.setChecked(false);
                operate(v);
                break;
        }
    }
    
    public boolean isChecked()
    {
        return mCheckPosition.size() > 0;
    }
    
    @Override
    public int getPinnedHeaderView()
    {
        return R.layout.pager_behavior_regiter_nav;
    }
    
    private class SelectAllListener implements View.OnClickListener
    {
        
        @Override
        public void onClick(View v)
        {
            // The box is toggled by hand because the click lands on the surrounding view, not on
            // the checkbox itself.
            mCheckBox.setChecked(!mCheckBox.isChecked());
            if (mCheckBox.isChecked())
            {
                mCheckPosition.clear();
                for (int i = 0; i < mData.size(); i++)
                {
                    // Only rows with a positive studentId are selected, which leaves out the
                    // letter header rows, since those are created without setting an id.
                    if (mData.get(i).studentId > 0)
                    {
                        mCheckPosition.add(i);
                    }
                }
            }
            else
            {
                mCheckPosition.clear();
            }
            mAdaptor.notifyDataSetChanged();
            isDisplayPrompt();
        }
        
    }
    
    /**
     * Shows the prompt when nothing is selected and the operation bar otherwise, then refreshes
     * the selected-count text.
     */
    final void isDisplayPrompt()
    {
        if (mCheckPosition.size() > 0)
        {
            mTvPrompt.setVisibility(View.INVISIBLE);
            mOperateView.setVisibility(View.VISIBLE);
        }
        else
        {
            mTvPrompt.setVisibility(View.VISIBLE);
            mOperateView.setVisibility(View.INVISIBLE);
        }
        mTvChoosedNumber.setText("（已选" + mCheckPosition.size() + "人）");
    }
    
    public void updatePage(BehaviorItem behaviorItem, long classId)
    {
        mClassId = classId;
        subjectId = behaviorItem.subjectId;
        // operateConfig is built only while null, so later calls reuse the config of the first
        // class loaded.
        if (null == operateConfig)
        {
            operateConfig = getOperaConfig(mClassId);
        }
        
        // 转换数据结构
        List<BehaviorBean> beans = new ArrayList<BehaviorBean>();
        students = ClassCache.getInstance().getStudents(classId);
        if (CollectionUtils.isNotEmpty(students))
        {
            for (ClassStudent student : students)
            {
                // Students with an empty account get no row.
                if (TextUtils.isEmpty(student.getAccount()) == false)
                {
                    BehaviorBean behaviorBean = new BehaviorBean();
                    behaviorBean.studentName = student.name; // 名字
                    behaviorBean.seatName = student.seatNumber; // 座位号
                    behaviorBean.studentId = (int) student.studentId;// studentId
                    List<BehaviorBean.ReprotValue> reprotValues = new ArrayList<BehaviorBean.ReprotValue>();
                    // Each row gets one ReprotValue per configured type, in config order, which
                    // operate and getReportRecords later match on.
                    for (byte type : operateConfig.keySet())
                    {
                        BehaviorBean.ReprotValue value = behaviorBean.new ReprotValue();
                        value.type = type;
                        reprotValues.add(value);
                    }
                    behaviorBean.reprotValues = reprotValues;
                    beans.add(behaviorBean);
                }
            }
        }
        initButtonBar(behaviorItem.categories, flower, anger);
        // Pending changes are flushed while mData still holds the old rows, because changePostion
        // indexes that list; after updatePage(beans) those positions would point at the new rows.
        getReportRecords();
        mCheckPosition.clear();
        mCheckBox.setChecked(false);
        updatePage(beans);
        mAdaptor.notifyDataSetChanged();
        isDisplayPrompt();
    }
    
    /**
     * 操作学生
     */
    public void operate(View v)
    {
        // changePostion is created here on first use, so getReportRecords must tolerate it being
        // null.
        if (null == changePostion)
        {
            changePostion = new ArrayList<Integer>();
        }
        if (mCheckPosition.size() > 0)
        {
            for (int position : mCheckPosition)
            {
                BehaviorBean curBean = mData.get(position);
                for (int i = 0; i < curBean.reprotValues.size(); i++)
                {
                    BehaviorBean.ReprotValue value = curBean.reprotValues.get(i);
                    // The button tag is the category typeId set in initButtonBar, so only values
                    // of that type are incremented.
                    if (Byte.valueOf(value.type).equals(v.getTag()))
                    {
                        // The value is a running total, so repeated taps on the same student add
                        // up before the next flush.
                        value.value++;
                        if (!changePostion.contains(position))
                        {
                            changePostion.add(position);
                        }
                    }
                }
            }
            mAdaptor.notifyDataSetChanged(); // 改变后数量清零
            // The selection is cleared after each operation, so the next tap needs a fresh
            // selection.
            mCheckPosition.clear();
        }
        isDisplayPrompt();
    }
    
    /**
     * One record is built per type with a positive count, for each changed position. Records are
     * kept in the same list across calls, a student's earlier record of a type replaced by the
     * newest total, and only changePostion is cleared here.
     */
    public List<BehaviorIndicator> getReportRecords()
    {
        if (!CollectionUtils.isEmpty(changePostion))
        {
            for (int position : changePostion)
            {
                BehaviorBean curBean = mData.get(position);
                for (BehaviorBean.ReprotValue value : curBean.reprotValues)
                {
                    if (value.value > 0)
                    {
                        BehaviorCategory operation = new BehaviorCategory();
                        operation.setTypeId(value.type);
                        operation.setCount(value.value);
                        BehaviorIndicator recoder = new BehaviorIndicator();
                        recoder.setCategory(operation);
                        recoder.setStudentId((long) curBean.studentId);
                        recoder.setSubjectId(subjectId);
                        // Scans backwards so removals do not shift the indexes still to be
                        // checked.
                        for (int r = reportRecords.size() - 1; r >= 0; r--)
                        {
                            BehaviorIndicator old = reportRecords.get(r);
                            if (old.getStudentId() == curBean.studentId && old.getCategory().getTypeId() == value.type)
                            {
                                reportRecords.remove(r);
                            }
                        }
                        reportRecords.add(recoder);
                    }
                    
                }
            }
            // 记录改变的标识数据之后就将该记录清空
            changePostion.clear();
        }
        return reportRecords;
    }
    
    /**
     * 显示学生操作v
     */
    public void initButtonBar(List<BehaviorCategory> infos, UrlImageView... vs)
    {
        // Stops at the shorter of categories and views: with three categories and two buttons,
        // only the first two are used.
        for (int i = 0; i < infos.size() && i < vs.length; i++)
        {
            BehaviorCategory info = infos.get(i);
            switch (i)
            {
                case 0:
                    // The first button falls back to the smile image and the second to the anger
                    // image while the icon loads or if it fails.
                    vs[i].loadImage(info.iconUrl, DisplayOptions.getDefaultOptions(), R.drawable.smaile_white);
                    break;
                case 1:
                    vs[i].loadImage(info.iconUrl, DisplayOptions.getDefaultOptions(), R.drawable.anger_white);
                    break;
                default:
                    break;
            }
            // The tag carries the category type id that operate compares against.
            vs[i].setTag(info.typeId);
        }
    }
}
