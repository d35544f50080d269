/*
 * Shows the signed-in student's exam results as a paged list, where each exam row carries a grid
 * of its results. PagedListHelper drives loading through the callback methods here. It reads
 * stored exams through getCacheCount and loadCache, fetches pages through requestPage, and writes
 * results back through replaceCache or appendCache. ensureDataLoaded can stall loading until the
 * course configuration is cached. initData builds the scores list, the exam store and the
 * course-name map, and initViews then hands that same scores list to both the adapter and the
 * helper. Opening the screen also clears the pending new-score message marker.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.ContextHolder;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.core.config.cache.CourseConfigCache;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.data.DataStore;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.ExamBean;
import com.qualatec.cloudcampus.net.NetworkManager;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.protocol.CourseName;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.protocol.StudentInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.MessageTipManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.LineGridView;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 名称：成绩模块Activity
 */
public class ScoreActivity extends BaseTitleActivity implements PagedListHelper.ListControllerCallback<ExamBean>
{
    static final String TAG = ScoreActivity.class.getSimpleName();
    
    @ViewInject(R.id.list_score)
    private XListView scoreList;
    
    @ViewInject(R.id.ll_behavior_isEmpty)
    private View emptyView;
    
    private List<ExamBean> scores;
    
    private PagedListHelper<ExamBean> pageLoader;
    
    private DataStore<ExamBean, Long> examStore;
    
    /**
     * Maps course id to course name, filled once in initData from CourseConfigCache; it stays
     * empty when no course list is cached at that point.
     */
    Map<Long, String> courseNames;
    
    @Override
    public void initTitleBar()
    {
        setLeftBtn(R.drawable.ic_titlebar_back);
        UserRole userRole = AppSession.getInstance().getUserRole();
        StudentInfo studentInfo = AppSession.getInstance().getStudentInfo();
        
        // Only the Student and Parent roles set a title; any other role, or a null role, keeps the
        // default title text.
        if (userRole != null)
        {
            if (userRole.equals(UserRole.Student))
            {
                setTitleText(studentInfo.userName + "的考试成绩");
            }
            else if (userRole.equals(UserRole.Parent))
            {
                setTitleText(studentInfo.childName + "的考试成绩");
            }
        }
    }
    
    @Override
    public void initViews()
    {
        super.initViews();
        ScoreAdapter adapter = new ScoreAdapter(ContextHolder.getContext(),
                                                R.layout.item_list_score,
                                                scores);
        // The helper and the adapter are given the same scores instance, so rows the helper adds
        // appear in the adapter and are seen by updateEmptyView.
        pageLoader = new PagedListHelper<ExamBean>(this, scoreList, adapter, scores);
        updateEmptyView();
        scoreList.setAdapter(adapter);
        // The first load is started before pull-to-refresh is turned off, so the user cannot pull
        // to reload afterwards.
        scoreList.startRefresh();
        
        scoreList.setPullRefreshEnable(false);
        
        // 如果有新的成绩，新的消息，需要清除消息
        if (MessageTipManager.hasNewMessage(MsgType.MsgType_ScoreReport.getValue()))
        {
            MessageTipManager.clearNewMessage(MsgType.MsgType_ScoreReport);
        }
        
    }
    
    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        scores = new ArrayList<ExamBean>();
        examStore = new DataStore<ExamBean, Long>();
        courseNames = new HashMap<Long, String>();
        fillCourseNames(CourseConfigCache.getInstance().getCourses());
    }
    
    private void fillCourseNames(List<CourseName> cns)
    {
        if (cns != null)
        {
            for (CourseName cn : cns)
            {
                courseNames.put(cn.courseId, cn.courseName);
            }
        }
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_score;
    }
    
    /**
     * 预览"成绩详情"页面
     */
    @OnClick(R.id.tv_check)
    public void checkDetails(View v)
    {
        // Records an analytics event and shows a toast; it does not open another screen.
        UmengEvent.PREVIEW_SCORE_DETAIL.sendEvent();
        ToastUtil.showToast("查看详情");
    }
    
    @Override
    public int getCacheCount()
    {
        return examStore.count(ExamBean.class);
    }
    
    @Override
    public List<ExamBean> loadCache(long offset, long size)
    {
        // Returns every stored exam; offset and size are not applied here.
        return examStore.queryAll(ExamBean.class);
    }
    
    @Override
    public void requestPage(final PagedListHelper.ListPage<ExamBean> page, final boolean refresh)
    {
        CommonPageContext context = null;
        // The saved page context is looked up by the "exam" key and the current user id; when none
        // is saved, a null context is passed to getExamList. The page reaches only
        // ExamListCallback, and refresh is not passed on.
        CommonPageContextBean cpcbean = CommonPageContextBean.restorePageContext("exam",
                                                                                 AppSession.getInstance().getUserId());
        if (cpcbean != null)
        {
            context = cpcbean.context;
        }
        NetworkManager.getInstance().getExamList(new ExamListCallback(this, page), context);
    }
    
    @Override
    public void replaceCache(List<ExamBean> exams)
    {
        // Deleting before saving means a refresh leaves only the newly fetched exams in the store.
        examStore.deleteAll(ExamBean.class);
        examStore.saveAll(ExamBean.class, exams);
    }
    
    @Override
    public void appendCache(List<ExamBean> exams)
    {
        examStore.saveAll(ExamBean.class, exams);
    }
    
    @Override
    public boolean ensureDataLoaded()
    {
        // While no course list is cached, this shows a loading dialog, asks ConfigLoader for an
        // UpdateScore refresh, sets waitingForConfig and returns false so loading waits for
        // ConfigLoadCallback.
        if (CourseConfigCache.getInstance().getCourses() == null)
        {
            LoadingDialog.getInstance().show("正在加载配置......", getSupportFragmentManager());
            ConfigLoader.getInstance().update(CommandType.UpdateScore, true, new ConfigLoadCallback(this));
            waitingForConfig = true;
            return false;
        }
        return true;
    }
    
    /**
     * "暂无成绩"只在列表为空时显示：列表里也可能是缓存的成绩
     */
    void updateEmptyView()
    {
        emptyView.setVisibility(scores.isEmpty() ? View.VISIBLE : View.GONE);
    }
    
    class ScoreAdapter extends BaseListAdapter<ExamBean>
    {
        
        public ScoreAdapter(Context context, int layoutId, List<ExamBean> datas)
        {
            super(context, layoutId, datas);
        }
        
        @Override
        protected void convert(ViewHolder holder, final ExamBean item)
        {
            holder.setText(R.id.tv_score_describe, item.examInfo.examName);
            holder.setText(R.id.tv_score_time, DateUtil.formatDate(item.examInfo.time));
            holder.setOnClickListener(R.id.tv_score_grid_check, new ScoreCheckClickListener(this, item));
            
            LineGridView gridView = (LineGridView)holder.getView(R.id.gridView_score);
            int count = item.examInfo.result.size();
            // Caps the grid at four columns: for example, 6 results give 4 columns over two rows,
            // and 3 results give 3 columns in one row.
            gridView.setNumColumns(item.examInfo.result.size() > 4 ? 4 : count);
            gridView.setAdapter(new ScoreGridAdapter(this, ScoreActivity.this, R.layout.item_grid_score, item.examInfo.result));
        }
    }
}
