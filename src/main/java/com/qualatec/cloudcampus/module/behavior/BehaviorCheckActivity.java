/*
 * Shows one class's behavior reports, with one pager page per subject in the class's
 * PerformanceReportConfig. onInitData reads the class list and restores the last tab and class
 * from preferences keyed by the current user id. It then looks up that class's config and requests
 * its reports. onInitView builds the pager, tabs and a BehaviorPageManager of BehaviorCheckPage
 * views. refreshPages and refreshSubjectPage copy rows from subjectReportCache into those pages,
 * and buildBehaviorMap produces the subject-keyed map shape that the cache stores for each class.
 * The title popup switches class through switchClass, and the right button opens
 * BehaviorRegisterAcivity for a result; on success the returned tab is selected and the reports
 * are loaded again.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.module.behavior.page.BehaviorCheckPage;
import com.qualatec.cloudcampus.module.behavior.page.BehaviorPageManager;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem.BehaviorCount;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.ApiClient;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.cloudcampus.utils.PopupUtils;
import com.qualatec.cloudcampus.view.MyViewPager;
import com.qualatec.cloudcampus.view.PagerTab;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.PerformanceReport;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.Student;
import com.qualatec.thrift.cloudcampus.UpdateType;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行为评价页面
 */
public class BehaviorCheckActivity extends TitleActivity {
	
	static final String TAG = BehaviorReportActivity.class.getSimpleName();
	/**
	 * Holds the preference key for the selected tab, one per user id. BehaviorRegisterAcivity
	 * builds the same string, so both screens read and write the same saved tab.
	 */
	private String tabKey = "tab"+AccountManager.getInstance().getCurrentUserId();
	/**
	 * Holds the preference key for the remembered class, built the same way
	 * BehaviorRegisterAcivity builds its key, so both screens share one stored class id.
	 */
	String classMemoryKey = "classmemory"+AccountManager.getInstance().getCurrentUserId();
	/**
	 * Request code that onActivityResult matches before it accepts a returned tab.
	 */
	private static final int REQUEST_REGISTER = 16;//注册行为事件请求
	List<ClassInfo> classInfos;
	
	private BehaviorPageManager pageManager;
	
	/**
	 * The outer key is the class id and the inner key is the subject id byte. refreshSubjectPage
	 * leaves a page untouched when its class has no entry here.
	 */
	Map<Long,Map<Byte,List<BehaviorStudentItem>>> subjectReportCache;//用来存储各个班级对应的科目的评价
	
	PagerTab pagerTab;
	
	private MyViewPager viewPager;
	private  SubjectPagerAdapter adapter;
	
	/**
	 * Index of the selected subject tab. It is saved under tabKey in onDestroy and clamped to the
	 * subject count in switchClass.
	 */
	int currentPage;
	/**
	 * Also saved under classMemoryKey, and sent to the register screen as the "currentClass"
	 * extra.
	 */
	long currentClassId;//当前班级的ID
	
	private PerformanceReportConfig currentConfig;
	
	@Override
	public void onInitTitle() {
		// The class may be missing from ClassListStore; the title is then left unset.
		if(ClassListStore.getInstance().getClassInfo(currentClassId)!=null){
			setTitleText(ClassListStore.getInstance().getClassInfo(currentClassId).className);
		}
		
		// Only a teacher role gets the register label on the right title button.
		if(UserRole.Teacher.getValue() == AccountManager.getInstance().getRole().getValue()){
			setRightText(R.string.behavior_title_register);
		}
		
		// The title is clickable only when there is more than one class to switch to.
		if(classInfos.size() > 1){
			enableTitleBtn();
		}
		
		setBackBtn();
	}
	
	/**
	 * 切换班级
	 * @param classIndex.对应班级圆的索引
	 */
	void switchClass(int classIndex){
		currentClassId = classInfos.get(classIndex).classId;
		currentConfig = PerformanceConfigStore.getInstance().getConfigMap().get(currentClassId);
		 // Keeps the tab index inside the new class's subject list; for example, tab 4 with 3
		 // subjects becomes tab 2.
		 if(currentConfig != null && currentPage >= currentConfig.subjectList.size()){
				currentPage = currentConfig.subjectList.size() - 1;
			}
		 
		 // A new adapter is built for each class so that the page count and titles follow the new
		 // config. The tabs are rebound after it so that they read the new titles.
		 viewPager.setAdapter(new SubjectPagerAdapter(currentConfig));
		 pagerTab.setViewPager(viewPager);
		 pagerTab.selectTab(currentPage);
		 viewPager.scrollToPage(currentPage, false);
		 setTitleText(classInfos.get(classIndex).className);
		 // Remembers the class so that this screen and the register screen both start on it next
		 // time.
		 PreferenceUtils.put(BehaviorCheckActivity.this, classMemoryKey, currentClassId);
	}
	
	@Override
	public void onTitleClick(View v) {
		super.onTitleClick(v);
		if(classInfos.size() > 1){
			PopupUtils.showListPopup(v, classInfos, R.layout.item_behavior_check_title_pop_item, new ClassSwitchListener(this));
		}
	}
	
	@Override
	public void onInitView() {
		super.onInitView();
		
		// The page manager gets BehaviorCheckPage as its page type, and the adapter takes its
		// views from it by position.
		List pageClasses = new ArrayList<>();
		pageClasses.add(BehaviorCheckPage.class);
		pageManager = new BehaviorPageManager<>(this, pageClasses);
		
		viewPager = (MyViewPager) findViewById(R.id.pager);
		// Uses currentConfig as set in onInitData. When it is null the adapter counts 0 and the
		// pager stays empty.
		adapter = new SubjectPagerAdapter(currentConfig);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage);

		pagerTab = (PagerTab) findViewById(R.id.tabs);
		pagerTab.setViewPager(viewPager);
		pagerTab.selectTab(currentPage);
		pagerTab.setOnPageChangeListener(new BehaviorPageChangeListener(this));
	}
	
	@Override
	public void onInitData(Bundle savedInstanceState) {
		classInfos = ClassListStore.getInstance().getClassInfos();
		// With no classes the method returns early, leaving currentConfig and subjectReportCache
		// null and sending no request.
		if(!CollectionUtils.isNotEmpty(classInfos)){
			return;
		}
		// The saved tab is cast to Integer, and defaults to 0.
		currentPage = (Integer) PreferenceUtils.get(this, tabKey, 0);
		// The remembered class defaults to the first class in the list.
		currentClassId = (Long) PreferenceUtils.get(this, classMemoryKey, classInfos.get(0).getClassId());
		currentConfig = PerformanceConfigStore.getInstance().getConfigMap().get(currentClassId);
		// The cache starts empty each time data is initialised, before the first request.
		subjectReportCache = new HashMap<Long,Map<Byte,List<BehaviorStudentItem>>>();
		refreshReports();
	}

	@Override
	public int getContentView() {
		return R.layout.activity_behavior_register;
	}
	
	@Override
	public void onRightClick(View view) {
		openRegister();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to a successful return from the register screen. Its returnToCheck puts the
		// "currentPage" extra used here.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_REGISTER){
				currentPage = data.getIntExtra("currentPage", 0);
				viewPager.setCurrentItem(currentPage);
				pagerTab.selectTab(currentPage);
				
				refreshReports();
			}
		}
	}
	/**
	 * 打开行为注册页面
	 */
	public void openRegister(){
		UmengEvent.PREVIEW_DAYLIY_INFO_FOR_TEACHER.sendEvent();
		Intent intent = new Intent(this,BehaviorRegisterAcivity.class);
        // The BehaviorRegisterAcivity.onInitData method reads these extras. With checkToRegister
        // true, its returnToCheck just finishes instead of starting a new check screen.
        intent.putExtra("currentClass", currentClassId);
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("checkToRegister", true);
        startActivityForResult(intent, REQUEST_REGISTER);
	}
	
	/**
	 * 请求当前班级的行为报告
	 */
	final void refreshReports() {
		// Shows the loading dialog before the request; it is not dismissed in this method.
		DialogManager.getInstance().showLoading( "正在加载数据", getSupportFragmentManager());

		// Restores the page context stored under "report" and the user id. When no bean is stored,
		// null is sent as the context.
		CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("report",AccountManager.getInstance().getCurrentUserId());
		CommonPageContext pageContext =pageContextBean != null ? pageContextBean.context : null;
		// Requests reports for the current class, with null as the third argument; the reply goes
		// to a ReportLoadCallback that holds this activity.
		ApiClient.getInstance().getPerformanceReports(new ReportLoadCallback(this), currentClassId, null, pageContext != null ? pageContext : null);
	}
	
	/**
	 * 刷新单个科目的报表
	 * @param subjectIndex.科目的索引
	 */
	private void refreshSubjectPage(int subjectIndex) {
		// Fetches the page first, because the tab reselect at the end runs in every case.
		BehaviorCheckPage checkPage = (BehaviorCheckPage) pageManager.getPage(subjectIndex);
		
		// When this class has no cached map yet, the page is left as it was.
		if(subjectReportCache.containsKey(currentClassId)){
			Map<Byte,List<BehaviorStudentItem>> reportMap = subjectReportCache.get(currentClassId);
			if(currentConfig!=null && currentConfig.subjectList!=null && currentConfig.subjectList.get(subjectIndex)!=null){
				byte subjectId = currentConfig.subjectList.get(subjectIndex).subjectId;
				// A subject that has reports shows its rows; any other subject gets an empty list
				// and the empty state.
				if(reportMap.containsKey(subjectId)){
					checkPage.setStudentItems(reportMap.get(subjectId),currentClassId);
					checkPage.showList();
				}else{
					checkPage.setStudentItems(new ArrayList<BehaviorStudentItem>(),currentClassId);//没有行为报告的用空的集合
					checkPage.showEmpty();
				}
			}
		}
		
		// Runs even when nothing was cached, so the tabs always show currentPage.
		pagerTab.selectTab(currentPage);//调用字页面数据刷新tabs
	}
	
	/**
	 * 构建科目和对应的报告列表之间的缓存
	 */
	Map<Byte,List<BehaviorStudentItem>> buildBehaviorMap(List<PerformanceReport> reports){
		// Groups rows by subject id, in report order. A student unknown to ClassListStore, or
		// with an empty name, is skipped. For example, 2 reports of 3 subjects each give at most 3
		// keys with at most 2 rows each.
		Map<Byte,List<BehaviorStudentItem>> behaviorMap = new HashMap<Byte,List<BehaviorStudentItem>>();
		for(PerformanceReport r : reports){
			for(PerformanceReportSubject psr : r.subjects){
				BehaviorStudentItem behaviorStudentItem = new BehaviorStudentItem();
				ArrayList<BehaviorCount> behaviorCounts = new ArrayList<BehaviorCount>();
				Student student  = ClassListStore.getInstance().getStudent(r.student.studentId);
				if(student ==null || TextUtils.isEmpty(student.studentName)){
					continue;
				}
				behaviorStudentItem.studentName = student.studentName;
				behaviorStudentItem.seatName = student.seatName;
				behaviorStudentItem.behaviorCounts = behaviorCounts;
				for(PerformanceReportValue prv : psr.values){
					// BehaviorCount is an inner class, so each count is created through its owning
					// item.
					BehaviorCount behaviorCount = behaviorStudentItem.new BehaviorCount();
					behaviorCount.type = prv.type;
					behaviorCount.value = prv.value;
					behaviorStudentItem.behaviorCounts.add(behaviorCount);
				}
				// Gets or creates the subject's list; putting it back every time is harmless for
				// an existing list.
				List<BehaviorStudentItem> behaviorStudentItems = behaviorMap.get(psr.subjectId);
				if(behaviorStudentItems == null){
					behaviorStudentItems = new ArrayList<BehaviorStudentItem>();
				}
				behaviorStudentItems.add(behaviorStudentItem);
				behaviorMap.put(psr.subjectId, behaviorStudentItems);
			}
		}
		return behaviorMap;
	}
	
	
	/**
	 * 刷新每个科目的报表页
	 */
	public void refreshPages() {
		// Only page indices below the tab count are refreshed. For example, pages {0,1,2} with 2
		// tabs refresh 0 and 1; with no pages yet, index 0 is refreshed alone.
		if(pageManager.getPageCount()>0){
			for(int i : (Set<Integer>) pageManager.getPages().keySet()){
				if(i < pagerTab.getChildCount()){
					refreshSubjectPage(i);
				}
			}
		}else{
			refreshSubjectPage(0);
		}
	}

	/**
	 * 科目适配器
	 */
	public class SubjectPagerAdapter extends PagerAdapter {

		/**
		 * Each adapter keeps the config it was built with, so the adapter from switchClass
		 * reflects the new class.
		 */
		private PerformanceReportConfig config;

		public SubjectPagerAdapter(PerformanceReportConfig config){
			this.config = config;
		}

		@Override
		public int getCount() {
			// A missing config gives zero pages.
			return (config != null ? config.getSubjectListSize() : 0);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added for this position.
			container.removeView(pageManager.getPage(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the page view itself as the key, which isViewFromObject matches by identity.
			View view = pageManager.getPage(position).getView();
			container.addView(view);
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return config.subjectList.get(position).subjectName;
		}
	}
	
	/**
	 * 本页面关注的更新类型
	 */
    @Override
    public List<UpdateType> needConfig() {
       // Lists the update types this screen asks for: class info and behavior.
       List<UpdateType> types = new ArrayList<UpdateType>();
       types.add(UpdateType.UpdateClasInfo);
       types.add(UpdateType.UpdateBehavior);
       return types;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	 // Saves the selected tab on destroy, under tabKey, so the next open restores it.
    	 PreferenceUtils.put(this, tabKey, currentPage);
    }
	
}
