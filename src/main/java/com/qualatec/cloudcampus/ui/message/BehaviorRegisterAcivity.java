/*
 * Lets a user grade a class's behavior, one tab per behavior item, and submits the entries of
 * every created page together. Class and tab come from the launching intent, falling back to
 * per-user Prefs shared with BehaviorCheckActivity. The class's item config drives
 * RegisterPagerAdapter, which fills each BehaviorRegisterPager the first time it is shown.
 * Submitting collects getReportRecords from all pagers, and success hands the tab back as a
 * result. Leaving with unsubmitted entries, or while the current page reports isChecked, asks for
 * confirmation first.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.protocol.BehaviorConfig;
import com.qualatec.cloudcampus.protocol.BehaviorIndicator;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.model.NoRsp;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.image.manager.cache.BehaviorDataCache;
import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.net.IHttpReponser;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.base.PagerManager;
import com.qualatec.cloudcampus.ui.pager.BehaviorRegisterPager;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.Prefs;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.view.MyViewPager;
import com.qualatec.cloudcampus.view.PagerTab;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorRegisterAcivity extends BaseTitleActivity implements DialogCallback, MyViewPager.SlideListener {
	
	
	
	/**
	 * Shared by both exit confirmations, so onDialogConfirm finishes the screen for either one.
	 */
	private static final int EXIT_DIALOG_CODE = 2;
	private MyViewPager viewPager;
	private RegisterPagerAdapter pagerAdapter;
	private PagerTab pagerTab;
	/**
	 * Page index mapped to whether the one-time slide warning has already been shown for that
	 * page.
	 */
	private Map<Integer, Boolean> checkedPages;
	private PagerManager pagerManager;
	int currentPage;
	private BehaviorConfig classData;
	private long currentClassId = 0;
	/**
	 * Records gathered by onRightClick from all pagers; sent as the submission and cleared on
	 * timeout.
	 */
	List<BehaviorIndicator> records;
	/**
	 * True when opened from BehaviorCheckActivity, which then receives the result instead of a new
	 * check screen being started.
	 */
	private boolean checkToRegister = false;
	private String pageKey = "tab" + AppSession.getInstance().getUserId();
	private String classMemoryKey = "classmemory" + AppSession.getInstance().getUserId();
	
	@Override
	public void initData(Bundle datas) {
		this.records = new ArrayList<BehaviorIndicator>();
		this.checkedPages = new HashMap<Integer, Boolean>();
		ArrayList<Long> list = ClassCache.getInstance().getClassIds();
		if (CollectionUtils.isNotEmpty(list)) {
			// The remembered class, or else the first cached class, is only a fallback: the intent
			// extra currentClass overrides it. The tab likewise prefers the intent, then Prefs,
			// then 0.
			currentClassId = (Long) Prefs.get(this, classMemoryKey, list.get(0));
		}
		this.currentClassId = this.getIntent().getLongExtra("currentClass", currentClassId);
		this.currentPage = this.getIntent().getIntExtra("currentPage", (Integer) Prefs.get(this, pageKey, 0));
		this.checkToRegister = this.getIntent().getBooleanExtra("checkToRegister", false);
		// Null when the cache has no config for this class; initView then builds nothing and
		// pagerManager stays null.
		this.classData =BehaviorDataCache.getInstance().getConfig(this.currentClassId);

	}
	
	@Override
	public void initView() {
		super.initView();
		// Without config no views are wired, and hasReports and isCurrentPageChecked then return
		// false because pagerManager is null.
		if(this.classData != null){
			this.pagerManager = new PagerManager<BehaviorRegisterPager>(this, BehaviorRegisterPager.class);
			this.viewPager = (MyViewPager) this.findViewById(R.id.pager);
			this.viewPager.setOnSlideListener(this);
			this.pagerAdapter = new RegisterPagerAdapter();
			viewPager.setAdapter(this.pagerAdapter);
			viewPager.setCurrentItem(this.currentPage);
			this.pagerTab = (PagerTab) this.findViewById(R.id.tabs);
			this.pagerTab.setViewPager(this.viewPager);
			this.pagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentPage = position;
				}
				
				@Override
				public void onPageScrolled(int i, float v, int i2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
			this.pagerTab.selectTab(this.currentPage);
		}
	}
	
	@Override
	public void initTitleBar() {
		List<ClassInfo> list = ClassCache.getInstance().getClasses();
		// A class id of 0 means initData found none; fall back to the first cached class.
		if(this.currentClassId==0 && CollectionUtils.isNotEmpty(list)){
			this.currentClassId = list.get(0).getClassId();
		}
		ClassInfo classInfo = ClassCache.getInstance().getClassInfo(this.currentClassId);
		if (classInfo != null) {
			setTitleText(classInfo.className);
		}
		setBackBtn();
		setRightText("提交");
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_behavior_register;
	}
	
	@Override
	public void onRightClick(View v) {
		// Only pagers the manager has already created contribute records.
		for (BehaviorRegisterPager child : (Collection<BehaviorRegisterPager>) this.pagerManager.getPagers()
				.values()) {
			this.records.addAll(child.getReportRecords());
		}
		if (records.isEmpty()) {
			ToastUtil.show("您尚未评价");
		} else {
			LoadingDialog.getInstance().showLoading("正在登记中",getSupportFragmentManager());
			RequestManager.getInstance().submitBehaviorRecords(new IHttpReponser<NoRsp>() {
				@Override
				public void onResponse(boolean isTimeOut, NoRsp response) {
					if (isTimeOut) {
						// 未保存：留在页面，再次提交时重新收集
						records.clear();
						LoadingDialog.getInstance().dismiss();
						ToastUtil.show("登记失败，请重试");
						return;
					}
					// On success the result carries the current tab back before the screen closes.
					finishWithResult();
					LoadingDialog.getInstance().dismiss();;
				}
			}, records);
		}
	}
	
	@Override
	public void onLeftClick(View v) {
		handleExit();
	}
	
	/**
	 * True as soon as any pager at indices 0 up to the pager count minus one holds a record; false
	 * when no pager manager exists.
	 */
	public boolean hasReports() {
		boolean flag = false;
		for (int i = 0; this.pagerManager != null && i < this.pagerManager.getPagerCount(); i++) {
			BehaviorRegisterPager pager = (BehaviorRegisterPager) this.pagerManager.getPager(i);
			if (pager.getReportRecords().size() > 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	@Override
	public void onBackPressed() {
		handleExit();
	}
	
	private void handleExit() {
		// Unsubmitted entries take precedence over the current page's isChecked state; each case
		// has its own confirmation text, and with neither the screen just closes.
		if (hasReports()) {
			LoadingDialog.getInstance().setRequestCode(EXIT_DIALOG_CODE).showConfirm(this.getSupportFragmentManager(), "您尚未提交评价，确认退出吗？");
		} else if (this.isCurrentPageChecked()) {
			LoadingDialog.getInstance().setRequestCode(EXIT_DIALOG_CODE).showConfirm(this.getSupportFragmentManager(), "您尚未对选择项进行操作，确认退出吗？");
		}else{
			this.finish();
		}
	}
	
	@Override
	public void onDialogConfirm(int requestCode) {
		switch (requestCode) {
		case EXIT_DIALOG_CODE:
			BehaviorRegisterAcivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Cancelling either exit dialog keeps the screen open.
	 */
	@Override
	public void onDialogCancel(int requestCode) {
	}
	
	/**
	 * Reads classData without a null check; it is only created in initView after classData was
	 * found non-null.
	 */
	public class RegisterPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return BehaviorRegisterAcivity.this.classData.getItemsSize();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pagerManager.getPager(position).getRootView());
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			BehaviorRegisterPager child = (BehaviorRegisterPager) pagerManager.getPager(position);
			if (child == null) {
				// No pager for this position means no page view is added.
				return null;
			}
			// Fill a pager only the first time, so entries survive while its view is removed and
			// re-added during swiping.
			if (child.dateIsEmpty()) {
				child.updatePage(BehaviorRegisterAcivity.this.classData.items.get(position), currentClassId);
			}
			view = child.getRootView();
			container.addView(view);
			return view;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return BehaviorRegisterAcivity.this.classData.getItems().get(position).name;
		}
	}
	
	/**
	 * Runs when MyViewPager reports a slide. The first slide away from a page whose pager reports
	 * isChecked shows a reminder naming that item, then marks the page so the reminder never
	 * repeats. Pages that were not checked keep the flag false, so a later slide can still warn.
	 */
	@Override
	public void onSlide() {
		if (!checkedPages.containsKey(currentPage)) {
			checkedPages.put(currentPage, false);
		}
		if (!checkedPages.get(currentPage) && isCurrentPageChecked()) {
			ToastUtil.show("您尚未对" + classData.items.get(currentPage).getName() + "项作出评价");
			checkedPages.put(currentPage, true);
		}
	}
	
	public long getCurrentClassId() {
		return this.currentClassId;
	}
	
	public boolean isCurrentPageChecked() {
		// False when no views were built; otherwise asks the pager of the current page.
		return this.pagerManager != null && ((BehaviorRegisterPager) this.pagerManager.getPager(this.currentPage)).isChecked();
	}
	
	/**
	 * Same gate as in BehaviorCheckActivity, but on success only the title bar is rebuilt.
	 */
	@Override
	public boolean ensureDataLoaded() {
		List<ClassInfo> classes = ClassCache.getInstance().getClasses();
		 Map<Long, BehaviorConfig> configMap = BehaviorDataCache.getInstance().getConfigMap();
		if(!CollectionUtils.isNotEmpty(classes)|| configMap==null
				){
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
						initTitleBar();
					}
				}
			},true,loadTypes);
			waitingForConfig = true;
			return false;
		}
		return true;
	}
	
	public void finishWithResult() {
		// Returns the launching intent with the current tab added; BehaviorCheckActivity reads
		// currentPage from it.
		this.setResult(RESULT_OK, getIntent().putExtra("currentPage", this.currentPage));
		// Not opened from the check screen, so one is started to show the submitted records.
		if (!checkToRegister) {
			startActivity(new Intent(this,BehaviorCheckActivity.class));
		}
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Save the tab and class under the keys BehaviorCheckActivity also reads, so both screens
		// reopen on the same class and tab.
		Prefs.put(this, pageKey, this.currentPage);
		Prefs.put(this, classMemoryKey, this.currentClassId);
	}
}
