/*
 * Lists behavior reports for the signed-in student or parent, each row a report title over a grid
 * of subject cells. The activity is the PagedListLoader data source. loadPage asks ApiClient for
 * reports through a ReportPageCallback. replaceItems and appendItems write batches to a BaseDao
 * store, and getItemCount and loadItems read them back. initData loads the default config and its
 * support values, and clears any pending behavior-report notice. onInitView wires the adapter and
 * loader, builds the subject-name map and starts a refresh, but only when both the config and the
 * support values exist.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.loader.PagedListLoader;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.net.ApiClient;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.plugin.PluginManager;
import com.qualatec.cloudcampus.utils.ScreenUtils;
import com.qualatec.cloudcampus.view.LineGridView;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listview.XListView;
import com.qualatec.thrift.cloudcampus.Ids;
import com.qualatec.thrift.cloudcampus.MsgType;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.UpdateType;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行为评价的日常表现
 */

public class BehaviorReportActivity extends BaseTitleActivity implements PagedListLoader.DataSource<ChildPerformanceReportBean> {

	static final String TAG = BehaviorReportActivity.class.getSimpleName();

	/* 每个表格的列数 */
	private int columnCount = 5;

	/* 行为评价配置 */
	private PerformanceReportConfig config = null;

	/* 从后台获取的数据 */
	private List<ChildPerformanceReportBean> reports;

	/* 分页处理器 */
	private PagedListLoader<ChildPerformanceReportBean> pageLoader;
	
	/**
	 * Local store behind the paged list; every read and write of items goes through it.
	 */
	private BaseDao<ChildPerformanceReportBean, Void> dataStore;

	/* 整个页面的滚动列表 */
	@ViewInject(R.id.list_behavior)
	private XListView listView;

	@ViewInject(R.id.ll_behavior_isEmpty)
	private View emptyView;
	
	private Context context;
	
	/**
	 * Maps value type to value, taken from the first subject of the default config. It is null
	 * when there is no default config.
	 */
	Map<Byte, PerformanceReportValue> supportValues;
	
	/**
	 * Maps subject id to subject name, built in onInitView.
	 */
	Map<Byte,String> subjectNames;

	
	@Override
	public void onInitTitle() {
		setBackBtn();
		UserRole userRole = AccountManager.getInstance().getRole();
		UserInfo userInfo = AccountManager.getInstance().getCurrentUserInfo();
		if(UserRole.Student.equals(userRole)){
			// A student sees their nickname and a parent sees the family name; other roles get no
			// title.
			setTitleText(userInfo.nickName + "的日常表现");
		}else if(userRole.equals(UserRole.Parent)){
			setTitleText(userInfo.familyName + "的日常表现");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_behavior_parents;
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		supportValues  = loadSupportValues();
		config = PerformanceConfigStore.getInstance().getDefaultConfig();
		reports = new ArrayList<ChildPerformanceReportBean>();
		dataStore = new BaseDao<ChildPerformanceReportBean,Void>(ChildPerformanceReportBean.class);
		// The notice is cleared only when one is pending.
		if (PluginManager.hasNotice(Ids.PluginType_BehaveReport)) {
			PluginManager.clearNotice(MsgType.MsgType_BehaveReport, Ids.PluginType_BehaveReport);
		}
	}

	
	@Override
	public void onInitView() {
		super.onInitView();
		// Missing config or support values leave the list without adapter, loader or refresh.
		if(config == null || supportValues==null){
			return;
		}
		context = this;
		/* 修饰列表 */
		ReportListAdapter listAdapter = new ReportListAdapter(this, R.layout.item_list_behavior, reports);
		// The loader and the adapter share the same reports list.
		pageLoader = new PagedListLoader<ChildPerformanceReportBean>(this, listView, listAdapter, reports);
		subjectNames = buildSubjectNames(config);
		listView.setAdapter(listAdapter);
		listView.startRefresh();
		listView.setPullRefreshEnable(true);
	}
	
	@Override
	public void onLeftClick(View view) {
		finish();
		// Applies the transition right after finish, as onBackPressed does after the default back
		// handling.
		ActivityNavigator.applyTransition(this, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityNavigator.applyTransition(this, 0);
	}

	class ReportListAdapter extends BaseListAdapter2<ChildPerformanceReportBean> {
		public ReportListAdapter(Context context, int layoutRes, List<ChildPerformanceReportBean> reports) {
			super(context, layoutRes, reports);
		}

		@Override
		protected void convert(ViewHolder holder, ChildPerformanceReportBean bean) {
			holder.setText(R.id.tv_behavior_describe, bean.report.title);
			LineGridView gridView = (LineGridView) holder.getView(R.id.gridView_behavior);
			// Cell width always divides the screen by columnCount (5), while the column count is
			// the number of subjects capped at 5. Three subjects give 3 columns, each a fifth of
			// the width.
			gridView.setColumnWidth(calcColumnWidth(columnCount));
			int count = bean.report.subjects.size();
			gridView.setNumColumns(bean.report.subjects.size() <= 5 ? count : 5);
			gridView.setAdapter(new SubjectGridAdapter(this, BehaviorReportActivity.this, R.layout.item_grid_behavior, bean.report.subjects));
		}
	}
	
	/**
	 * 计算成绩表格的列宽
	 */
	public int calcColumnWidth(int columnCount) {
		// Subtracts 24dp and divides as integers. For example, with a 1080px screen and 24dp at
		// 72px, (1080 − 72) / 5 = 201.
		return (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(24.0F)) / columnCount;
	}
	
	public Map<Byte,String> buildSubjectNames(PerformanceReportConfig config){
		Map<Byte,String> subjectCache = new HashMap<Byte,String>();
		// If two subjects share an id, the later name wins.
		for(int i=0;i<config.getSubjectList().size();i++){
			PerformanceReportSubject subject = config.getSubjectList().get(i);
			subjectCache.put(subject.subjectId, subject.getSubjectName());
		}
		return subjectCache;
	}
	
    @Override
    public int getItemCount() {
        // The count comes from the store, not from the reports list.
        return dataStore.count();
    }

    @Override
    public List<ChildPerformanceReportBean> loadItems( long fromIndex, long toIndex) {
    	// Ignores the index range and returns every stored row.
    	return dataStore.queryAll();
    }

    
    @Override
    public void loadPage(final PagedListLoader.Callback<ChildPerformanceReportBean> callback, boolean forceLoad) {
        
        CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("report",AccountManager.getInstance().getCurrentUserId());
        CommonPageContext pageContext =pageContextBean != null ? pageContextBean.context : null;
        long forceUserId = 0;
        // Passes 0 as the id and byte 0 as the third argument. A forced load sends a null page
        // context instead of the stored one.
        ApiClient.getInstance().getPerformanceReports(new ReportPageCallback(this, forceLoad, callback), forceUserId, Byte.valueOf((byte) 0), forceLoad ? null : pageContext);
    }

    @Override
    public void replaceItems(List<ChildPerformanceReportBean> items) {
    	// Deletes first, so the store holds only the new batch afterwards.
    	dataStore.deleteAll();
    	dataStore.createAll(items);
    }

    @Override
    public void appendItems(List<ChildPerformanceReportBean> items) {
    	// Adds this batch to the stored pages. The page callback and the list loader both hand it
    	// over; the second time updates the rows the first one created.
    	dataStore.createOrUpdateAll(items);
    }
    
    /**
     * 加载所有的支持的行为分数
     */
    public Map<Byte,PerformanceReportValue> loadSupportValues(){
    	Map<Byte,PerformanceReportValue> supportValues = new HashMap<Byte, PerformanceReportValue>();
    	PerformanceReportConfig config = PerformanceConfigStore.getInstance().getDefaultConfig();
    	if(config != null){
        	// Only the first subject's support values are read; a repeated type keeps the later
        	// value.
        	for(int j=0;j<config.subjectList.get(0).supportValues.size();j++){
        		PerformanceReportValue value =  config.subjectList.get(0).supportValues.get(j);
                supportValues.put(value.type, value);
            }
    	}
    	else{
    		// A null result tells onInitView to skip list setup.
    		supportValues = null;
    	}
    	
    	return supportValues;
    }
    
	public void hideEmptyView(){
		// Hides the empty-state view.
		emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * 本页面关注的更新类型
	 */
	@Override
	public List<UpdateType> needConfig() {
		// Lists the update types this screen asks for: behavior and class info.
		List<UpdateType> types = new ArrayList<UpdateType>();
		types.add(UpdateType.UpdateBehavior);
		types.add(UpdateType.UpdateClasInfo);
		return types;
	}
}
