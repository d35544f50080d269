/*
 * Shows the paged homework list with pull-to-refresh and load-more, backed by PagedListHelper and
 * a DataStore cache of HomeworkBean keyed by Long. The helper calls requestPage, loadCache,
 * replaceCache and appendCache, which all share the homeworks list bound to HomeworkAdapter.
 * Deleting runs through showDeleteConfirm and onConfirm, which opens a ChoiceDialog with this
 * activity as its listener. That listener role is filled by hasTarget, getTargetId and the
 * onStartDelete, onDeleteSuccess and onDeleteFailed methods, all working on selectedHomeworkId. A
 * HomeworkRefreshEvent refreshes the list, and a successful delete republishes the homework plugin
 * summary through a FeedEvent.
 */
package com.qualatec.cloudcampus.ui.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qualatec.appframework.dialog.ConfirmListener;
import com.qualatec.appframework.dialog.ItemSelectListener;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.DataStore;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.HomeworkBean;
import com.qualatec.cloudcampus.event.FeedEvent;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.thrift.cloudcampus.Homework;
import com.qualatec.cloudcampus.protocol.HomeworkRefreshEvent;
import com.qualatec.thrift.cloudcampus.ConfirmState;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.ChoiceDialog;
import com.qualatec.cloudcampus.ui.common.MessageTipManager;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HomeworkActivity extends BaseTitleActivity implements ConfirmListener, ItemSelectListener, PagedListHelper.ListControllerCallback<HomeworkBean>, ChoiceDialog.ChoiceDialogListener {

	private static final String TAG = HomeworkActivity.class.getSimpleName();

	@ViewInject(R.id.base_listview)
	XListView listView;
	
	private FrameLayout emptyView;

	private BaseListAdapter<HomeworkBean> adapter;
	private PagedListHelper<HomeworkBean> listController;
	private DataStore<HomeworkBean, Long> dataStore;

	/**
	 * Boxed id of the homework chosen for deletion. hasTarget unboxes it, so it must be set before
	 * that call.
	 */
	Long selectedHomeworkId;

	private ArrayList<HomeworkBean> homeworks = new ArrayList<HomeworkBean>();

	/**
	 * The text the copy option puts on the clipboard; it must be set before onItemSelected runs.
	 */
	String copyText;

	@Override
	public void initTitle() {
		setBackBtn();
		setTitleText(getResources().getString(R.string.homework));
		// Only a teacher role gets the publish button, and a null role skips the check without
		// error.
		UserRole role= AppSession.getInstance().getRole();
		if (role != null && UserRole.Teacher.getValue() == role.getValue())
			setRightText("布置");
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	/**
	 * 点击右侧图标时回调
	 */
	@Override
	public void onRightClick(View v) {
		// Reports the analytics event before opening the publish screen with the extra "type" set
		// to 10.
		UmengEvent.PREVIEW_WORK_FOR_TEACHER_PUBLISH_HOMEWORK.sendEvent();
		Intent homeworkPublish = new Intent(this, HomeworkPublishActivity.class);
		homeworkPublish.putExtra("type", 10);
		startActivity(homeworkPublish);
	}

	CommonPageContext pageContext = null;

	/**
	 * The suppressed lint warning covers the FrameLayout cast of empty_view_fl below.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public void initData(Bundle savedInstanceState) {
		dataStore = new DataStore<HomeworkBean, Long>();
		emptyView = (FrameLayout)findViewById(R.id.empty_view_fl);
		// Stays hidden until updateEmptyView decides from the list contents.
		emptyView.setVisibility(View.GONE);

		CommonPageContextBean contextBean = CommonPageContextBean.restorePageContext("homework",
				AppSession.getInstance().getUserId());
		// The saved page context is read once here; each answer's callback replaces it. requestPage
		// sends it on load-more and sends null on refresh.
		if (contextBean != null)
			pageContext = contextBean.context;

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// The adapter and the helper share homeworks, so pages the helper loads appear through
		// this adapter.
		adapter = new HomeworkAdapter(this, this, R.layout.item_homework, homeworks);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		// Must exist before refreshHomeworks below, which calls into it.
		listController = new PagedListHelper<HomeworkBean>(this, listView,adapter, homeworks);

		updateEmptyView();

		// A pending homework tip, or a homework just published, forces a refresh before the tip is cleared.
		if (MessageTipManager.hasTip(MsgType.MsgType_Homework.getValue()) || getIntent().getBooleanExtra("publishhomework", false)) {
			refreshHomeworks();
			MessageTipManager.clearTip(MsgType.MsgType_Homework);
		}
	}

	final void updateEmptyView() {
		if (CollectionUtils.isEmpty(homeworks)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_homework;
	}

	@Override
	public void onLeftClick(View v) {
		ActivityNavigator.applyTransition(this, 0);
		finish();
	}

	/*
	 * 监听系统返回键，返回之前界面
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityNavigator.applyTransition(this, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public int getCacheCount() {
		return dataStore.count(HomeworkBean.class);
	}

	@Override
	public void requestPage(PagedListHelper.ListPage<HomeworkBean> page, boolean isRefresh) {
		// A refresh sends no context, while a load-more resumes from the latest pageContext.
		RequestManager.getInstance().getHomeworks(new HomeworkRequestCallback(this, page, isRefresh), isRefresh ? null : pageContext);
	}

	private void savePluginSummary(Homework info) {
		String content = info.getContent();
		// if has picture
		if (CollectionUtils.isEmpty(info.getContent()) && CollectionUtils.isNotEmpty(info.getPhotoURLs())) {
			content = "[图片]";
		}

		// display the first line of content
		if (content == null) {
			content = "";
		}
		// Only the first line becomes the summary: "Read ch.3\nDue Monday" gives "Read ch.3", and
		// text without a newline is used whole.
		int index = content.indexOf("\n");
		String text = (index != -1) ? content.substring(0, index) : content;
		DataManager.getInstance().updatePluginSummary(PluginType.PluginType_Homework.getValue(), text, info.getCreateTime());

		// ChatListActivity, while registered, refreshes its items on this plugin FeedEvent and so
		// picks up the new summary.
		EventBus.getDefault().post(new FeedEvent("plugin", null));
	}

	@Override
	public void replaceCache(List<HomeworkBean> dataList) {
		// Deleting before saving makes the cache hold exactly the fresh list; the reverse order
		// would wipe the rows just saved.
		dataStore.deleteAll(HomeworkBean.class);
		dataStore.saveOrUpdateAll(HomeworkBean.class, dataList);
	}

	@Override
	public void appendCache(List<HomeworkBean> dataList) {
		dataStore.saveOrUpdateAll(HomeworkBean.class, dataList);

	}

	private void resetListState() {
		listController.reset();
	}

	@Override
	public List<HomeworkBean> loadCache(long from, long to) {
		// Passes "time" with from and to narrowed to int, so the page bounds must fit in an int.
		return dataStore.queryPage(HomeworkBean.class, "time", (int) from, (int) to);
	}

	public void refreshHomeworks() {
		listController.refresh();
	}

	public void onEventMainThread(HomeworkRefreshEvent event) {
		refreshHomeworks();
	}

	private void markHomeworkFinished(long homeworkId) {
		// Every entry with this id is marked Finished and saved through its own DataStore
		// instance.
		for (HomeworkBean homework : homeworks) {
			if (homework.homeworkId == homeworkId) {
				homework.homework.setState(ConfirmState.Finished);
				DataStore dataStore = new DataStore<HomeworkBean, Long>();
				dataStore.saveOrUpdate(homework);
			}
		}
	}

	final void showDeleteConfirm() {
		// Tags the confirmation with DIALOG_CONFIRM_ACTION so onConfirm can tell it apart from
		// other actions.
		LoadingDialog.getInstance().setAction(DIALOG_CONFIRM_ACTION).showConfirm(getSupportFragmentManager(), getString(R.string.homework_delete_confirm));
	}
	
	
	private final static int DIALOG_CONFIRM_ACTION = 0;
	
	private void showChoiceDialog()
	{
		new ChoiceDialog().show(this);
	}

	@Override
	public void onConfirm(int action) 
	{
		// A confirmed delete does not delete anything yet; it opens the ChoiceDialog, which is
		// given this activity as its listener.
		if (action == DIALOG_CONFIRM_ACTION) 
		{
			showChoiceDialog();
		}
	
    }
	

	@Override
	public void onCancel(int action)
	{

	
	}
	
	@Override
	public boolean hasTarget() 
	{
		// Any id of 0 or below counts as no target.
		return selectedHomeworkId > 0;
	}

	/**
	 * Each listener is built once, when the activity is constructed, and bound to this activity.
	 */
	View.OnClickListener onDeleteClickListener = new DeleteClickListener(this);
	
	View.OnClickListener onCopyClickListener = new CopyClickListener(this);
	
	View.OnClickListener onDetailClickListener = new DetailClickListener(this);
	
	

	public class HomeworkGroup {
		long homeworkId;
		List<ClassInfo> items;

		public HomeworkGroup(long homeworkId, List<ClassInfo> items) {
			this.homeworkId = homeworkId;
			this.items = items;
		}
	}

	
	@Override
	public List<String> getAttachments() 
	{
		// Returns null, not an empty list, because there are no attachments.
		return null;
	}

	
	@Override
	public FeedContent getFeedContent() 
	{
		return new FeedContent("");
	}

	@Override
	public void onStartDelete() 
	{
		LoadingDialog.getInstance().show(getString(R.string.homework_deleting), getSupportFragmentManager());
	}

	@Override
	public void onDeleteSuccess() 
	{
		DataStore dataStore = new DataStore<HomeworkBean, Long>();
		// The deleted row is looked up by selectedHomeworkId and removed from the cache, and then
		// the helper is reset so the list is rebuilt.
		HomeworkBean homework = (HomeworkBean) dataStore.queryById(HomeworkBean.class,selectedHomeworkId);
		dataStore.delete(homework);
		resetListState();
		LoadingDialog.getInstance().dismiss();

		// Whatever row queryFirst returns becomes the new plugin summary; if the cache is now
		// empty, the summary is left unchanged.
		HomeworkBean latestHomework = (HomeworkBean) dataStore.queryFirst(HomeworkBean.class);
		if (latestHomework != null && latestHomework.homework != null) {
			savePluginSummary(latestHomework.homework);
		}
	}

	@Override
	public void onDeleteFailed(String msg) 
	{
		// Shows the failure message and dismisses the dialog opened by onStartDelete; the list and
		// the cache are not touched.
		ToastUtil.show(msg);
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public Long getTargetId() {
		return selectedHomeworkId;
	}
	
	@Override
	public void onItemSelected(String content, int selectIndex) 
	{
		if (selectIndex == 0) 
		{
			// 复制
			if (content != null && content.equals(getResources().getStringArray(R.array.chat_dialog_copy)[0])) 
			{
				AppLog.debug(TAG, "only copy ...");
				ClipboardUtil.copy(copyText);
				return;
			}
		}
	}

	@Override
	public void onSelectCancel()
	{
		return;
	}
	
}
