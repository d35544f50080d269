/*
 * Shows a paged list of a student's behavior reports, each with a description and a grid of
 * behavior items. initData reads the current behavior config from BehaviorDataCache and maps its
 * categories. initViews builds the adapter and PagedListHelper only when both are present, then
 * starts a refresh. The helper calls back into getCacheCount, loadCache, requestPage, replaceCache
 * and appendCache, which share the reports list and a DataStore used as the local cache.
 * ensureDataLoaded queues a ConfigLoader request covering whichever configuration is missing.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.data.DataStore;
import com.qualatec.cloudcampus.data.bean.ChildPerformanceReportBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.protocol.BehaviorCategory;
import com.qualatec.cloudcampus.protocol.BehaviorConfig;
import com.qualatec.cloudcampus.protocol.BehaviorItem;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.protocol.StudentInfo;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.image.manager.cache.BehaviorDataCache;
import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.util.DisplayUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.MessageTipManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.view.LineGridView;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorReportActivity extends BaseTitleActivity implements PagedListHelper.ListControllerCallback<ChildPerformanceReportBean> {

	static final String TAG = BehaviorReportActivity.class.getSimpleName();
	
	@ViewInject(R.id.list_behavior)
	private XListView behaviorList;
	@ViewInject(R.id.ll_behavior_isEmpty)
	private View emptyView;
	
	private Context context;

	private List<ChildPerformanceReportBean> reports;
	private PagedListHelper<ChildPerformanceReportBean> listController;

	private DataStore<ChildPerformanceReportBean, Void> dataStore;
	/**
	 * Keyed by BehaviorItem.subjectId and filled by buildBehaviorNames in initViews.
	 */
	Map<Byte,String> behaviorNames;
	/**
	 * Keyed by category typeId, taken from the first config item only; null when no config was
	 * cached at initData.
	 */
	Map<Byte,BehaviorCategory> behaviorTypes;
	
	/**
	 * Upper bound on grid columns per report row; calcColumnWidth divides the usable width by it.
	 */
	private int maxColumns = 5;
	private BehaviorConfig behaviorConfig = null;

	@Override
	public void initTitle() {
		setBackBtn();
		// The title uses the session student: its name for a student and its childName for a
		// parent. Any other role leaves the title text unset.
		UserRole role = AppSession.getInstance().getRole();
		StudentInfo student = AppSession.getInstance().getStudentInfo();
		if(role.equals(UserRole.Student)){
			setTitleText(student.name + "的日常表现");
		}else if(role.equals(UserRole.Parent)){
			setTitleText(student.childName + "的日常表现");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_behavior_parents;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// loadBehaviorTypes and the next line each read getCurrentConfig separately; initViews
		// needs both results to be non-null.
		behaviorTypes = loadBehaviorTypes();
		behaviorConfig = BehaviorDataCache.getInstance().getCurrentConfig();
		reports = new ArrayList<ChildPerformanceReportBean>();
		dataStore = new DataStore<ChildPerformanceReportBean, Void>();

		// Opening this screen consumes the behavior-report tip; it is cleared only when one
		// exists.
		if(MessageTipManager.hasTip(MsgType.MsgType_BehaveReport.getValue()))
		{
			MessageTipManager.clearTip(MsgType.MsgType_BehaveReport);
		}

	}

	@Override
	public void initViews() {
	
		// Without both the config and the category map, no adapter or list controller is built.
		// ensureDataLoaded is what starts loading them.
		if(behaviorConfig == null || behaviorTypes == null ){return;}
		context = this;
		// The adapter and the helper share reports, so rows the helper adds or replaces show up
		// through this adapter.
		BaseListAdapter<ChildPerformanceReportBean> adapter = new BehaviorReportAdapter(this, R.layout.item_list_behavior, reports);
		listController = new PagedListHelper<ChildPerformanceReportBean>(this, behaviorList,adapter, reports);
		updateEmptyView();
		behaviorNames = buildBehaviorNames(behaviorConfig);
		behaviorList.setAdapter(adapter);
		// Starts a refresh as soon as the list is attached, instead of waiting for the user to
		// pull.
		behaviorList.autoRefresh( );
		behaviorList.setPullRefreshEnable(true);
	}


	/**
	 * 点击左侧图标时回调
	 */
	@Override
	public void onLeftClick(View v) {
		finish();
		ActivityNavigator.applyTransition(this,0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityNavigator.applyTransition(this,0);
	}

	/**
	 * Splits the screen width, less 24dp of margin, evenly by maxColumns using integer division.
	 * For example, if the screen is 1080 px and dp2px(24.0F) returns 72, each column is (1080 -
	 * 72) / 5 = 201 px.
	 */
	public int calcColumnWidth(int maxColumns) {
		return (DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(24.0F)) / maxColumns;
	}

	class BehaviorReportAdapter extends BaseListAdapter<ChildPerformanceReportBean> {

		public BehaviorReportAdapter(Context context, int resource, List<ChildPerformanceReportBean> list) {
			super(context, resource, list);
		}

		@Override
		protected void convert(ViewHolder holder, ChildPerformanceReportBean bean) {
			holder.setText(R.id.tv_behavior_describe, bean.report.description);
			LineGridView gridView = (LineGridView) holder.getView(R.id.gridView_behavior);
			// The width always comes from maxColumns, not from the item count, so rows with fewer
			// items keep the same cell size.
			gridView.setColumnWidth(calcColumnWidth(maxColumns));
			int size = bean.report.items.size();
			// Columns are min(item count, maxColumns): 3 items give 3 columns, while 7 items give
			// 5 columns and the other 2 go to a second row.
			gridView.setNumColumns(bean.report.items.size() > maxColumns ? maxColumns : size);
			// A new grid adapter is built on every bind, holding only this row's items.
			gridView.setAdapter(new BehaviorGridAdapter(this, BehaviorReportActivity.this, R.layout.item_grid_behavior, bean.report.items));
		}
	}

	@Override
	public int getCacheCount() {
		// Counts every cached report regardless of page.
		return dataStore.count(ChildPerformanceReportBean.class);
	}

	@Override
	public List<ChildPerformanceReportBean> loadCache(long from, long to) {
		// from and to are ignored, so every cached report is returned in one list.
		return dataStore.queryAll(ChildPerformanceReportBean.class);
	}

	@Override
	public void requestPage(PagedListHelper.ListPage<ChildPerformanceReportBean> page, boolean isRefresh) {
		// The saved paging context is stored per user under the key "report". A refresh sends null
		// instead, so the request carries no position, while a load-more resumes from the saved
		// context.
		CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("report",AppSession.getInstance().getUserId());
		CommonPageContext context = null;
		if(contextBean != null){context = contextBean.context;}
		// The callback gets this activity, the refresh flag and the page being filled.
		RequestManager.getInstance().getBehaviorReports(new BehaviorReportCallback(this, isRefresh, page), 0L,(byte)0,isRefresh ? null : context);
	}

	@Override
	public void replaceCache(List<ChildPerformanceReportBean> dataList) {
		// Deleting before saving makes the cache hold exactly the new list; reversing the order
		// would wipe the rows just saved.
		dataStore.deleteAll(ChildPerformanceReportBean.class);
		dataStore.saveAll(ChildPerformanceReportBean.class, dataList);
	}

	@Override
	public void appendCache(List<ChildPerformanceReportBean> dataList) {
		// Adds rows without removing older ones, for pages after the first.
		dataStore.saveAll(ChildPerformanceReportBean.class, dataList);
	}

	/**
	 * Returns null rather than an empty map when no config is cached, and initViews treats null as
	 * not ready.
	 */
	public Map<Byte, BehaviorCategory> loadBehaviorTypes()
	{
		Map<Byte, BehaviorCategory> behaviorTypes = new HashMap<Byte,BehaviorCategory>();
		BehaviorConfig config =  BehaviorDataCache.getInstance().getCurrentConfig();
		if(config != null){
			// Only the categories of the first config item are mapped; a repeated typeId keeps the
			// last category seen.
			for(BehaviorCategory categoryGroup : config.items.get(0).categories){
				behaviorTypes.put(categoryGroup.typeId, categoryGroup);
			}
		}else{
			behaviorTypes = null;
		}
		return behaviorTypes;
	}

	/**
	 * "暂无表现记录"只在列表为空时显示：列表里也可能是缓存的记录
	 */
	void updateEmptyView() {
		emptyView.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Maps each item's subjectId to its name, and a repeated subjectId keeps the last name. config
	 * must not be null.
	 */
	public Map<Byte, String>  buildBehaviorNames(BehaviorConfig config){
		Map<Byte, String> behaviorNamesMap = new HashMap<Byte,String>();
		for(int i=0; i < config.getItems().size(); i++){
			BehaviorItem bean = config.getItems().get(i);
			behaviorNamesMap.put(bean.subjectId,bean.getName());
		}
		return behaviorNamesMap;
	}

	// Starts loading any missing behavior or class configuration; returns false while it is loading.
	@Override
	public boolean ensureDataLoaded() {
		boolean success = true;
		List<ClassInfo> classInfoList = ClassCache.getInstance().getClassList();
		Map<Long, BehaviorConfig> configs = BehaviorDataCache.getInstance().getConfigs();

		// Loading starts when the class list is null or empty, or when there are no configs. The
		// class command is queued when the list is null or empty.
		if(!CollectionUtils.isNotEmpty(classInfoList) || configs == null){
			List<CommandType> commandTypes = new ArrayList<CommandType>();
			if (configs == null) {
				commandTypes.add(CommandType.UpdateBehavior);
			}
			if (!CollectionUtils.isNotEmpty(classInfoList)) {
				commandTypes.add(CommandType.UpdateClasInfo);
			}
			// The dialog is shown before the load starts, so the user sees progress while
			// ConfigLoadCallback is pending.
			LoadingDialog.getInstance().show("正在加载配置......",getSupportFragmentManager());
			// Only the missing kinds are requested. For example, a cached class list with no
			// configs queues just UpdateBehavior.
			ConfigLoader.getInstance().load(new ConfigLoadCallback(this),true,commandTypes);
			// Returning false with waitingForConfig set makes the caller wait for ConfigLoadCallback.
			waitingForConfig = true;
			success = false;
		}
		return success;
	}

}
