/*
 * Lets a teacher record behavior values for one class, with one BehaviorRegisterPage per subject
 * of the class config in a pager. onInitData chooses the class in three steps: the remembered
 * preference first, then the intent extra that overrides it, then the config for the chosen class.
 * onInitView builds the pager only when that config exists. Submit gathers records from every held
 * page and sends them with a RegisterSubmitCallback. Back and left clicks ask for confirmation
 * when any page has records or the current subject is filled. returnToCheck hands the tab back as
 * the result, and onDestroy stores the tab and class under the same keys BehaviorCheckActivity
 * uses.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.module.behavior.page.BehaviorPageManager;
import com.qualatec.cloudcampus.module.behavior.page.BehaviorRegisterPage;
import com.qualatec.cloudcampus.net.ApiClient;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.cloudcampus.view.MyViewPager;
import com.qualatec.cloudcampus.view.PagerTab;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.UpdateType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行为登记页面
 */
public class BehaviorRegisterAcivity  extends TitleActivity implements DialogCallback,MyViewPager.SlideListener {
	/**
	 * Action id shared by the quit confirm dialog and onDialogConfirm.
	 */
	private static final int REQUEST_CONFIRM_QUIT = 2;
	private long currentClassId=0;
	private boolean checkToRegister= false;
	private MyViewPager viewPager;
	private RegisterPagerAdapter pagerAdapter;
	private PagerTab pagerTab;
	/**
	 * Maps a subject page index to whether its "not yet appraised" toast has already been shown,
	 * so each subject warns at most once.
	 */
	private Map<Integer, Boolean> submittedSubjects;
	private BehaviorPageManager pageManager;
	private String tabKey = "tab"+AccountManager.getInstance().getCurrentUserId();
	private String classMemoryKey = "classmemory"+AccountManager.getInstance().getCurrentUserId();
	private PerformanceReportConfig config;
	
	
	/**
	 * Reused for each submit and cleared first, so an earlier attempt leaves no records behind.
	 */
	List<PerformanceReportRecord> records;
	int currentPage;

	@Override
	public void onInitData(Bundle savedInstanceState) {
		records = new ArrayList<PerformanceReportRecord>();
		submittedSubjects = new HashMap<Integer, Boolean>();
		ArrayList<Long> classIds = ClassListStore.getInstance().getClassIds();
		// The remembered class defaults to the first class id. With no classes the id stays 0
		// until onInitTitle.
		if(CollectionUtils.isNotEmpty(classIds)){
			currentClassId = (Long) PreferenceUtils.get(this, classMemoryKey,classIds.get(0));
		}
		// The intent extra wins over the remembered class; when the extra is absent the remembered
		// value is kept.
		currentClassId = getIntent().getLongExtra("currentClass", currentClassId);
		// The tab comes from the intent if present, otherwise from the saved preference, otherwise
		// 0.
		currentPage = getIntent().getIntExtra("currentPage", (Integer) PreferenceUtils.get(this, tabKey, 0));
		checkToRegister = getIntent().getBooleanExtra("checkToRegister", false);
		config = PerformanceConfigStore.getInstance().getConfig(currentClassId);
	}
	
	@Override
	public void onInitView() {
		super.onInitView();
		// Without a config, pageManager, viewPager and pagerTab stay null. confirmExit then just
		// finishes.
		if(config != null){
			List pageClasses = new ArrayList<>();
			pageClasses.add(BehaviorRegisterPage.class);
			pageManager = new BehaviorPageManager<>(this, pageClasses);
			viewPager = (MyViewPager) findViewById(R.id.pager);
			// Routes slides to onSlide for the per-subject warning.
			viewPager.setOnSlideListener(this);

			pagerAdapter = new RegisterPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentPage);

			pagerTab = (PagerTab) findViewById(R.id.tabs);
			pagerTab.setViewPager(viewPager);
			pagerTab.setOnPageChangeListener(new RegisterPageChangeListener(this));
			pagerTab.selectTab(currentPage);
		}
	}
	
	@Override
	public void onInitTitle() {
		List<ClassInfo> classInfos =ClassListStore.getInstance().getClassInfos();
		// Falls back to the first class when no id was found in preferences or the intent.
		if(currentClassId == 0 && CollectionUtils.isNotEmpty(classInfos)){
			currentClassId = classInfos.get(0).getClassId();
		}
		if(ClassListStore.getInstance().getClassInfo(currentClassId)!=null){
			setTitleText(ClassListStore.getInstance().getClassInfo(currentClassId).className);
		}
		setBackBtn();
		setRightText("提交");
	}

	@Override
	public int getContentView() {
		return R.layout.activity_behavior_register;
	}

	@Override
	public void onRightClick(View v) {
		records.clear();
		// Gathers records from every page the manager holds, in its values order.
		for (BehaviorRegisterPage page : (Collection<BehaviorRegisterPage>) pageManager.getPages().values()) {
			records.addAll(page.getRecords());
		}
		// With no records, a toast is shown and no request or loading dialog follows.
		if (records.isEmpty()) {
			ToastUtil.show(R.string.no_appraise);
		} else {
			DialogManager.getInstance().showLoading( "正在登记中", getSupportFragmentManager());
			ApiClient.getInstance().submitPerformanceRecords(new RegisterSubmitCallback(this), records);
		}
	}

	@Override
	public void onLeftClick(View v) {
		confirmExit();
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * 是否存在任意行为被评价
	 */
	public boolean hasAnyAppraisal(){
		boolean appraised = false;
		// Stops at the first page that has at least one record.
		for (int i = 0; i < pageManager.getPageCount(); i++) {
			if(((BehaviorRegisterPage)pageManager.getPage(i)).getRecords().size()>0){
				appraised = true;
				break;
			}
		}
		return appraised;
	}

	private void confirmExit() {
		// Both branches show the same dialog. The second one also covers a current subject that is
		// filled but has produced no records.
		if(pageManager != null && hasAnyAppraisal()){
			DialogManager.getInstance().createConfirmDialog(REQUEST_CONFIRM_QUIT).show(getSupportFragmentManager(), getString(R.string.comfirm_quit));
		}else if(pageManager != null && isCurrentSubjectFilled()){
			DialogManager.getInstance().createConfirmDialog(REQUEST_CONFIRM_QUIT).show(getSupportFragmentManager(), getString(R.string.comfirm_quit));
		}else{
			finish();
		}
	}

	@Override
	public void onDialogConfirm(int action) {
		switch (action) {
		// Only the quit action finishes the screen; cancelling does nothing.
		case REQUEST_CONFIRM_QUIT:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDialogCancel(int action) {

	}
	
    @Override
    public void onSlide() {
        // The first slide from a subject adds it as not yet warned.
        if (!submittedSubjects.containsKey(currentPage)) {
            submittedSubjects.put(currentPage, false);
        }
        // The toast names the subject at currentPage and is then marked as shown. For example,
        // leaving unfilled tab 1 twice warns once.
        if (!submittedSubjects.get(currentPage) && !isCurrentSubjectFilled()) {
            ToastUtil.show("您尚未对" + config.subjectList.get(currentPage).getSubjectName() + "项作出评价");
            submittedSubjects.put(currentPage, true);
        }
    }
    
    public long getClassId(){
    	return currentClassId;
    }
    /**
     * 判断当前科目是否已经填写行为
     */
    public boolean isCurrentSubjectFilled(){
    	// Asks the page at currentPage whether it is filled.
    	return ((BehaviorRegisterPage)pageManager.getPage(currentPage)).isFilled();
    }
    
	/**
	 * 本页面关注的更新类型
	 */
    @Override
    public List<UpdateType> needConfig() {
       List<UpdateType> types = new ArrayList<UpdateType>();
       types.add(UpdateType.UpdateBehavior);
       types.add(UpdateType.UpdateClasInfo);
       return types;
    }
    
    /**
     * 注册后返回到检查界面
     */
    public void returnToCheck(){
    	// Puts the tab into the launching intent as the result, which
    	// BehaviorCheckActivity.onActivityResult reads.
    	setResult(RESULT_OK,getIntent().putExtra("currentPage", currentPage));
    	// When this screen was not opened from the check screen, it opens the check screen before
    	// finishing.
    	if(!checkToRegister){
    		startActivity(new Intent(this, BehaviorCheckActivity.class));
    	}
    	finish();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both values are saved so that the check screen reopens on this tab and class.
		PreferenceUtils.put(this, tabKey, currentPage);
		 PreferenceUtils.put(this, classMemoryKey, currentClassId);
	}
	/**
	 * 注册页面的适配器
	 */
	public class RegisterPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The adapter is created only in onInitView when config is non-null.
			return config.getSubjectListSize();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageManager.getPage(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BehaviorRegisterPage page = (BehaviorRegisterPage) pageManager.getPage(position);
			// A position with no page yields no view.
			if (page == null) {
				return null;
			}
			// Each page is set up with its subject and class only on first use.
			if (page.needsInit()) {
				page.init(config.subjectList.get(position),currentClassId);
			}
			View view = page.getView();
			container.addView(view);
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return config.getSubjectList().get(position).subjectName;
		}
	}

}
