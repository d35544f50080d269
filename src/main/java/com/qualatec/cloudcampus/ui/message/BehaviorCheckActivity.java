/*
 * Shows a class's behavior reports as one tab per behavior item in its config, with a title popup
 * to switch classes when there are several. ensureDataLoaded gates startup on the class and config
 * caches. initData then picks the remembered class and tab and calls loadBehaviorData, whose
 * response is grouped by subject into recordsByClass. refreshPage pushes those groups into each
 * created pager, matched through the item's subjectId. Teachers can open BehaviorRegisterAcivity
 * for a result, after which the returned tab is selected and reports reload. Tab and class persist
 * in Prefs under per-user keys the register screen shares.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.image.manager.cache.BehaviorDataCache;
import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.protocol.BehaviorCategory;
import com.qualatec.cloudcampus.protocol.BehaviorConfig;
import com.qualatec.cloudcampus.protocol.BehaviorItem;
import com.qualatec.cloudcampus.model.BehaviorRsp;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.model.Homework;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.model.ReportGroup;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.net.IHttpReponser;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.base.PagerManager;
import com.qualatec.cloudcampus.ui.pager.BehaviorCheckPager;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.utils.PopupUtils;
import com.qualatec.cloudcampus.util.Prefs;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.MyViewPager;
import com.qualatec.cloudcampus.view.PagerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorCheckActivity extends BaseTitleActivity {
	
	/**
	 * Request code for the register screen; onActivityResult only reacts to results that carry it.
	 */
	private static final int REQUEST_REGISTER = 16;
	static final String TAG = BehaviorReportActivity.class.getSimpleName();
	/**
	 * Class whose config and reports are shown; it is sent to the report query and to the register
	 * screen, and saved to Prefs on each switch.
	 */
	long currentClassId;
	/**
	 * Config for currentClassId; its items define the tabs in order, and the position of a tab
	 * indexes into items. Null when the cache has no entry, in which case the adapter shows no
	 * pages.
	 */
	private BehaviorConfig classData;
	List<ClassInfo> classes;
	private MyViewPager viewPager;
	PagerTab pagerTab;
	private ClassPagerAdapter adapter;
	private PagerManager pagerManager;
	/**
	 * Selected tab index, also used as an index into classData.items; saved to Prefs on destroy.
	 */
	int currentPage;
	/**
	 * Built at construction from the session's user id, so each user keeps their own remembered
	 * tab; BehaviorRegisterAcivity builds the same key string.
	 */
	private String pageKey = "tab" + AppSession.getInstance().getUserId();
	/**
	 * Reports keyed by class id, then by subjectId; filled by loadBehaviorData responses and
	 * created in initData only when classes exist.
	 */
	Map<Long, Map<Byte, List<BehaviorBean>>> recordsByClass;
	
	String classMemoryKey = "classmemory" + AppSession.getInstance().getUserId();
	
	@Override
	public void initTitleBar() {
		// The title shows the class name only when the cache knows the class, and the register
		// button is offered only to the teacher role.
		if (ClassCache.getInstance().getClassInfo(currentClassId) != null) {
			setTitleText(ClassCache.getInstance().getClassInfo(currentClassId).className);
		}
		if (UserRole.Teacher.getValue() == AppSession.getInstance().getUserRole().getValue()) {
			setRightText(R.string.behavior_title_register);	
		}
		//多个班级时才提供班级切换
		if(classes.size() > 1) {
			enableTitleBtn();			
		}
		setBackBtn();
	}
	
	/**
	 * Called with a popup position i that indexes classes. Keeps the current tab if the new class
	 * has that many items, otherwise clamps to its last one: tab 4 with a class of 3 items gives
	 * tab 2. A fresh adapter rebuilds the tabs from the new config, the choice is saved as the
	 * remembered class, and reports are fetched for it.
	 */
	private void switchClass(int i) {
		currentClassId = classes.get(i).classId;
		classData = BehaviorDataCache.getInstance().getConfigMap().get(this.currentClassId);
		if (classData != null && currentPage >= classData.items.size()) {
			currentPage = classData.items.size() - 1;
		}
		viewPager.setAdapter(new ClassPagerAdapter(classData));
		pagerTab.setViewPager(viewPager);
		pagerTab.selectTab(this.currentPage);
		viewPager.scrollToPage(currentPage, false);
		setTitleText(classes.get(i).className);
		Prefs.put(this, classMemoryKey, currentClassId);
		loadBehaviorData();
	}
	
	@Override
	public void onTitleClick(View v) {
		super.onTitleClick(v);
		// The popup is offered only with more than one class, matching the condition under which
		// initTitleBar enables the title button.
		if(classes.size() > 1) {
			PopupUtils.showListPopup(v, this.classes, R.layout.item_behavior_check_title_pop_item, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					switchClass(i);
				}
			});
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		// Both the adapter and refreshPage get their BehaviorCheckPager instances by position from
		// this manager.
		this.pagerManager = new PagerManager<BehaviorCheckPager>(this, BehaviorCheckPager.class);
		this.viewPager = (MyViewPager) this.findViewById(R.id.pager);
		adapter = new ClassPagerAdapter(classData);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage);
		this.pagerTab = (PagerTab) this.findViewById(R.id.tabs);
		this.pagerTab.setViewPager(this.viewPager);
		this.pagerTab.selectTab(this.currentPage);
		this.pagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Track the selected tab and push that tab's records into its page.
				currentPage = position;
				refreshPage(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	/**
	 * Pages one view per config item, using the pager's root view itself as the page key, so
	 * isViewFromObject is an identity check. A null config yields zero pages.
	 */
	public class ClassPagerAdapter extends PagerAdapter {
		
		private BehaviorConfig classData;
		
		public ClassPagerAdapter(BehaviorConfig behaviorConfig) {
			this.classData = behaviorConfig;
		}
		
		@Override
		public int getCount() {
			return this.classData != null ? this.classData.getItemsSize() : 0;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view leaves the container; the pager object is not discarded here.
			container.removeView(pagerManager.getPager(position).getRootView());
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pagerManager.getPager(position).getRootView();
			container.addView(view);
			return view;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return this.classData.items.get(position).name;
		}
	}
	
	@Override
	public void initData(Bundle datas) {
		// Everything below needs a non-empty class list; otherwise nothing is set up and no load
		// starts. Without saved values, the class defaults to the first class and the tab to 0.
		this.classes = ClassCache.getInstance().getClasses();
		if(CollectionUtils.isNotEmpty(classes) ){
			// These casts expect Prefs to return the type that was stored: Integer for the tab,
			// Long for the class.
			this.currentPage = (Integer) Prefs.get(this, pageKey, 0);
			this.currentClassId = (Long) Prefs.get(this, classMemoryKey, classes.get(0).getClassId());
			this.classData = BehaviorDataCache.getInstance().getConfigMap().get(this.currentClassId);
			this.recordsByClass = new HashMap<Long, Map<Byte, List<BehaviorBean>>>();
			loadBehaviorData();
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_behavior_register;
	}
	
	@Override
	public void onRightClick(View v) {
		openRegister();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_REGISTER) {
			// The register screen hands back the tab it was on in the extra currentPage,
			// defaulting to 0.
			currentPage = data.getIntExtra("currentPage", 0);
			viewPager.setCurrentItem(this.currentPage);
			pagerTab.selectTab(currentPage);
			// Reload so the newly submitted records show up.
			loadBehaviorData();
		}
	}
	
	/**
	 * Sends the class, the tab and checkToRegister set to true; with that flag the register screen
	 * only finishes on success instead of starting another check screen.
	 */
	public void openRegister() {
		UmengEvent.PREVIEW_DAYLIY_INFO_FOR_TEACHER.sendEvent();
		Intent intent = new Intent(this, BehaviorRegisterAcivity.class);
		intent.putExtra("currentClass", this.currentClassId);
		intent.putExtra("currentPage", currentPage);
		intent.putExtra("checkToRegister", true);
		startActivityForResult(intent, REQUEST_REGISTER);
	}
	
	final void loadBehaviorData() {
		// Shows a blocking loader, then queries reports for currentClassId, passing a page context
		// restored under the key report and the user id, or null when none was saved.
		LoadingDialog.getInstance().showLoading("正在加载数据", getSupportFragmentManager());
		//先尝试从缓存恢复数据
		CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("report", AppSession.getInstance().getUserId());
		CommonPageContext pageContext = null;
		if (contextBean != null) {
			pageContext = contextBean.context;
		}
		RequestManager.getInstance().getBehaviorReports(new IHttpReponser<BehaviorRsp>() {
			@Override
			public void onResponse(boolean isTimeOut, BehaviorRsp response) {
				// On timeout the loader closes and a toast shows; records already held are kept.
				if (isTimeOut) {
					LoadingDialog.getInstance().dismiss();
					ToastUtil.show(R.string.load_error);
					return;
				}
				// Each class in the response replaces its own entry; classes missing from the
				// response keep their earlier records.
				for (long classId : response.rspValue.keySet()) {
					recordsByClass.put(classId, groupRecords(response.rspValue.get(classId)));
				}
				refreshAllPages();
				LoadingDialog.getInstance().dismiss();
			}
		}, this.currentClassId, null, pageContext == null ? null : pageContext);
	}
	
	/**
	 * Gives the page at this position the records whose subjectId matches the item at that
	 * position. With records for the subject, the page gets them and hideContainer is called; with
	 * none, it gets an empty list and displayContainer. If the class has no records yet, the page
	 * is left as is. The tab is selected in every case.
	 */
	private void refreshPage(int currentPage) {
		BehaviorCheckPager page = (BehaviorCheckPager) this.pagerManager.getPager(currentPage);
		if (this.recordsByClass.containsKey(currentClassId)) {
			Map<Byte, List<BehaviorBean>> rewordRecords = this.recordsByClass.get(currentClassId);
			if (this.classData != null && this.classData.items != null && this.classData.items.get(currentPage) != null) {
				byte indicatorType = this.classData.items.get(currentPage).subjectId;
				if (rewordRecords.containsKey(indicatorType)) {
					page.dateChange(rewordRecords.get(indicatorType), currentClassId);
					page.hideContainer();
				} else {
					page.dateChange(new ArrayList<BehaviorBean>(), currentClassId);
					page.displayContainer();
				}
			}
		}
		this.pagerTab.selectTab(currentPage);
	}
	
	/**
	 * Turns per-student groups into per-subject lists. Each behavior item becomes one BehaviorBean
	 * holding the student's name, seat and category values. Items for students missing from
	 * ClassCache or without a name are dropped. Example: A with subjects 1 and 2 and B with
	 * subject 1 gives {1: [A, B], 2: [A]}, in response order.
	 */
	private Map<Byte, List<BehaviorBean>> groupRecords(List<ReportGroup> responses) {
		Map<Byte, List<BehaviorBean>> rewordRecords = new HashMap<Byte, List<BehaviorBean>>();
		List<BehaviorBean> tempRecords = null;
		for (ReportGroup response : responses) {
			for (BehaviorItem behaviorItem : response.items) {
				BehaviorBean report = new BehaviorBean();
				ArrayList<BehaviorBean.ReprotValue> reportValueList = new ArrayList<BehaviorBean.ReprotValue>();
				BehaviorBean.ReprotValue reportValue;
				Homework student = ClassCache.getInstance().getStudent(response.student.id);
				if (student != null && !TextUtils.isEmpty(student.name)) {
					report.studentName = student.name;
					report.seatName = student.seatName;
					report.reprotValues = reportValueList;
					for (BehaviorCategory behaviorCategory : behaviorItem.values) {
						reportValue = report.new ReprotValue();
						reportValue.type = behaviorCategory.type;
						reportValue.value = behaviorCategory.value;
						report.reprotValues.add(reportValue);
					}
					// Append to the subject's list, creating the list on first use.
					tempRecords = rewordRecords.get(behaviorItem.subjectId);
					if (tempRecords == null) {
						tempRecords = new ArrayList<BehaviorBean>();
					}
					tempRecords.add(report);
					rewordRecords.put(behaviorItem.subjectId, tempRecords);
				}
			}
		}
		
		return rewordRecords;
		
	}
	
	/**
	 * Refreshes each pager the manager holds whose index is below the tab count; when none exists
	 * yet, only page 0 is refreshed.
	 */
	public void refreshAllPages() {
		if (this.pagerManager.getPagerCount() > 0) {
			for (Object index : this.pagerManager.getPagers().keySet()) {
				if ((Integer) index < this.pagerTab.getChildCount()) {
					refreshPage((Integer) index);
				}
			}
		} else {
			refreshPage(0);
		}
	}
	
	@Override
	public boolean ensureDataLoaded() {
		// Reread into the field, since initTitleBar and onTitleClick read classes.
		classes = ClassCache.getInstance().getClasses();
		 Map<Long, BehaviorConfig> configMap = BehaviorDataCache.getInstance().getConfigMap();
		// Returns false while the class list is empty or the behavior config map is absent. Only
		// the missing parts are queued for loading, and initTitleBar runs once the load reports
		// success.
		if(!CollectionUtils.isNotEmpty(classes)|| configMap==null
				){
			// Config is requested only when the map is null, and classes only when the list is
			// null; an empty but non-null list adds no type.
			List<CommandType> loadTypes = new ArrayList<CommandType>();
			if(configMap==null){
				loadTypes.add(CommandType.UpdateBehavior);
			}
			if(classes==null){
				loadTypes.add(CommandType.UpdateClasInfo);
			}
			LoadingDialog.getInstance().showLoading("正在加载配置......",getSupportFragmentManager());
			ConfigLoader.getInstance().load(new ConfigLoader.Listener<Boolean>() {
				@Override
				public void onResponse(Boolean response) {
					LoadingDialog.getInstance().dismiss();
					if(response){
						// 配置到了：取班级和表现数据，再建标题栏和页面
						initData(null);
						onInitTitle();
					}
				}
			},true,loadTypes);
			waitingForConfig = true;
			return false;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Remember the last tab for this user; the register screen reads the same key.
		Prefs.put(this,pageKey,this.currentPage);
	}
	
}
