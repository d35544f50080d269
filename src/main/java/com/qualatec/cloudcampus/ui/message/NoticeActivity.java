/*
 * Teacher-facing and student-facing list of notices, paged by ListPageLoader from a local
 * DataStore cache and from server requests. The server's page context is saved per user under
 * "notify" and restored on start, so later pages continue from the saved point. A NoticeEvent on
 * the EventBus or a pending notice tip triggers a refresh. Deleting a notice goes through a
 * confirm dialog and then ChoiceDialog; on success the local row is removed, the list is reloaded,
 * and the newest remaining notice is sent to the chat plugin.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qualatec.appframework.callback.ChoiceCallback;
import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.data.DataStore;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.NoticeFeedBean;
import com.qualatec.cloudcampus.event.FeedEvent;
import com.qualatec.cloudcampus.module.feed.model.FeedContent;
import com.qualatec.cloudcampus.protocol.MsgType;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.cloudcampus.model.NoticeEvent;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.protocol.PluginType;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.net.NoticeRequestCallBack;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.ChoiceDialog;
import com.qualatec.cloudcampus.ui.common.ListPageLoader;
import com.qualatec.cloudcampus.ui.common.MessageTipManager;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NoticeActivity extends BaseTitleActivity implements
        DialogCallback, ChoiceCallback, ListPageLoader.ListControllerCallback<NoticeFeedBean>,
        ChoiceDialog.DeleteCallback {

    static final String TAG = NoticeActivity.class.getSimpleName();

    private static final int CODE_DELETE = 0;

    /**
     * Shared by the adapter and listLoader; the empty view follows whether this list is empty.
     */
    private ArrayList<NoticeFeedBean> dataList = new ArrayList<>();
    private BaseListAdapter<NoticeFeedBean> adapter;
    @ViewInject(R.id.base_listview)
    XListView listView;

    private ListPageLoader<NoticeFeedBean> listLoader;
    private DataStore<NoticeFeedBean, Long> dataStore;

    /**
     * Id of the notice used by the delete flow, through getFeedId and hasContent.
     */
    Long selectedId;
    /**
     * Last page context from the server, or the one restored on start; next-page requests are made
     * from it.
     */
    CommonPageContext pageContext = null;

    private FrameLayout emptyView;
    View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };


    @Override
    public void initTitleBar() {
        setBackBtn();
        setTitleText(getResources().getString(R.string.notice));
        // The publish button is shown only when the session role is Teacher.
        if (UserRole.Teacher == AppSession.getInstance().getRole()) {
            setRightText("发布");
        }
    }

    @Override
    public void onRightClick(View v) {
        UmengEvent.PREVIEW_NOTICE_TEACHER.sendEvent();
        Intent intent = new Intent(this, NoticePublishActivity.class);
        // Opens the notice publish screen with a type extra of 20.
        intent.putExtra("type", 20);
        startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        dataStore = new DataStore<>();


        emptyView = (FrameLayout) findViewById(R.id.empty_view_fl);
        // Hidden until updateEmptyView runs, so it does not flash before the list is set up.
        emptyView.setVisibility(View.GONE);

        // 加载记录的分页数据
        CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("notify",
                AppSession.getInstance().getUserId());
        if (pageContextBean != null) {
            pageContext = pageContextBean.context;
        }

        // Bus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check prevents registering twice, because EventBus rejects a second
            // registration of the same subscriber.
            EventBus.getDefault().register(this);
        }


        // Adapter生成
        this.adapter = new NoticeListAdapter(this, this, R.layout.item_notice, dataList);
        listView.setAdapter(adapter);


        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Must be created after the adapter is set on the list, because the loader drives this
        // same list view, adapter and data list.
        listLoader = new ListPageLoader<NoticeFeedBean>(this, listView, adapter, dataList);

        // 空页面逻辑
        updateEmptyView();
        // Keeps the empty view in step with every adapter change, not only with the first setup.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }
        });
        // 通知消息提示
        if (MessageTipManager.hasTip(MsgType.MsgType_Notice.getValue())) {
            refreshList();
            MessageTipManager.clearTip(MsgType.MsgType_Notice);
        }



    }

    /**
     * Shows the empty view when dataList is empty and hides it otherwise.
     */
    final void updateEmptyView() {
        if (CollectionUtils.isEmpty(dataList)) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData so the bus does not keep a reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Both ways out (the back button and the title's back action) open the main screen with
        // "main" as the argument.
        finish();
        ActivityNavigator.startMainActivity(this, "main");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigator.startMainActivity(this, "main");
    }


    // Local or server API
    @Override
    public int getLocalCount() {
        return dataStore.count(NoticeFeedBean.class);
    }

    @Override
    public List<NoticeFeedBean> loadLocal(long pageBefore, long pageSize) {
        // Pages are ordered by the "time" column; both long arguments are cast to int.
        List<NoticeFeedBean> localData = dataStore.queryPage(
                NoticeFeedBean.class, "time", (int) pageBefore, (int) pageSize);
        return localData;
    }

    @Override
    public void loadRemote(final ListPageLoader.ListPage<NoticeFeedBean> pageBeforePlaceHolder, final boolean render) {
        NoticeRequestCallBack callBack = new NoticeRequestCallBack() {
            @Override
            public void onSuccess(String message, List<NoticeFeedBean> objectList, CommonPageContext newPageContext) {
                // Fills the placeholder page with the results and then saves the new context, so
                // the next page request and the next app start continue from here.
                pageBeforePlaceHolder.replace(objectList, newPageContext);
                pageContext = newPageContext;
                CommonPageContextBean.savePageContext("notify", AppSession.getInstance().getUserId(), newPageContext);

                if (render) {
                    // hasMore from the new context tells the loader whether more pages can be
                    // loaded.
                    listLoader.onLoadSuccess(pageContext.hasMore);
                }
            }

            @Override
            public void onError(int code, String error) {
                // Failures of background loads are not reported to the loader.
                if (render) {
                    listLoader.onLoadFailed();
                }
            }
        };
        RequestManager.getInstance().requestNoticeFeed(callBack, render ? null : pageContext);
    }

    // Local cache
    @Override
    public void replaceLocal(List<NoticeFeedBean> objectList) {
        // Dao缓存记录
        dataStore.deleteAll(NoticeFeedBean.class);
        dataStore.saveAll(NoticeFeedBean.class, objectList);
    }

    @Override
    public void appendLocal(List<NoticeFeedBean> objectList) {
        // Adds a later page to the cache without removing existing rows.
        dataStore.saveAll(NoticeFeedBean.class, objectList);
    }


    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name, so the
     * list can be refreshed directly.
     */
    public void onEventMainThread(NoticeEvent event) {
        refreshList();
    }


    public void refreshList() {
        listLoader.refresh();
    }


    // 删除通知确认
    final void showDeleteConfirm() {
        LoadingDialog.getInstance().createConfirmDialog(CODE_DELETE)
                .showMessage(getSupportFragmentManager(), getString(R.string.notice_delete_confirm));
    }

    private void showOptionsDialog() {
        new ChoiceDialog().deleteFeed(this);
    }

    @Override
    public void onDialogConfirm(int flag) {

        // After the delete confirmation, the ChoiceDialog delete flow is started with this
        // activity as its callback.
        if (CODE_DELETE == flag) {
           showOptionsDialog();
        }
    }


    private void reloadList() {
        listLoader.reload();
    }


    @Override
    public void onDialogCancel(int flag) {

    }

    @Override
    public boolean hasContent() {
        // True only when selectedId is a positive id; a null selectedId would fail when it is
        // unboxed.
        return selectedId > 0;
    }

    @Override
    public List<String> getPictures() {
        return null;
    }

    @Override
    public FeedContent buildFeedData() {
        return new FeedContent("");
    }

    @Override
    public Long getFeedId() {
        return selectedId;
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialog.getInstance().showLoading(getString(R.string.homework_deleting), getSupportFragmentManager());
    }

    /**
     * Runs after the server reports the delete. It removes the row for selectedId from local
     * storage, reloads the list, and then shares the newest remaining notice to chat.
     */
    @Override
    public void onPublishSuccess() {
        DataStore<NoticeFeedBean, Long> feedDataStore = new DataStore<NoticeFeedBean, Long>();
        NoticeFeedBean feedBean = feedDataStore.queryById(NoticeFeedBean.class, selectedId);
        feedDataStore.delete(feedBean);
        reloadList();
        LoadingDialog.getInstance().hideLoading();

        // 分享最新通知到聊天中
        NoticeFeedBean dataBean = feedDataStore.queryFirst(NoticeFeedBean.class);
        if (dataBean != null && dataBean.noticeFeed != null) {
            shareNoticeToChat(dataBean.noticeFeed);
        }
    }

    private void shareNoticeToChat(NoticeFeed data) {
        String content = data.getContent();
        // A notice with no text but with photos is shown as "[图片]" in the chat plugin.
        if (CollectionUtils.isEmptyText(data.getContent())
                && CollectionUtils.isNotEmpty(data.getPhotoURLs())) {
            content = "[图片]";
        }
        // 聊天首页插件中显示
        DataManager.getInstance().updatePluginMessage(PluginType.PluginType_Notice.getValue(), content,
                data.getCreateTime());
        // 通知列表更新
        EventBus.getDefault().post(new FeedEvent("plugin", null));
    }

    @Override
    public void onRequestError(String error) {
        ToastUtil.show(error);
        LoadingDialog.getInstance().hideLoading();
    }

    String copyText;
    //通知会话框，响应集合
    @Override
    public void onChoiceSelected(String bulletintext, int position) {
        // Copies copyText only when the first option is chosen and its text matches the first
        // entry of chat_dialog_copy.
        if(position==0&&bulletintext!=null&&bulletintext.equals(getResources().getStringArray(R.array.chat_dialog_copy)[0]))
        {
            AppLog.debug(TAG, "only copy ...");
            ClipboardUtil.copy(copyText);
        }
    }

    @Override
    public void onChoiceCancel() {

    }
}
