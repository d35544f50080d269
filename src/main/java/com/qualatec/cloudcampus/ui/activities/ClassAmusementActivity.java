/*
 * Shows a pull-to-refresh list of class amusements whose paging is driven by PagedListHelper. The
 * helper calls back into requestPage for server pages and into the cache methods, which mirror
 * those pages into the local AmusementBean table. The amusements list is shared by the adapter and
 * the helper, so pages the helper adds to it appear in the list view. A paging cursor saved
 * earlier for the current user is restored before loading and sent with every request that does
 * not clear the list.
 */
package com.qualatec.cloudcampus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qualatec.appframework.log.AppLog;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.AmusementBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ClassAmusementActivity extends BaseTitleActivity implements PagedListHelper.ListControllerCallback {
    static final String TAG = ClassAmusementActivity.class.getSimpleName();
    
    @ViewInject(R.id.class_activity_list)
    XListView listView;
    private PagedListHelper loader;
    private FrameLayout emptyView;

    private Activity activity = this;
    
    /**
     * Server paging cursor, restored in onRestoreState; requestPage sends it only for non-clearing
     * requests and sends null in its place when clear is true.
     */
    CommonPageContext pageContext = null;
    private List<AmusementBean> amusements = new ArrayList<>();
    /**
     * Built when the field is initialized, around the same amusements instance that initViews
     * later hands to PagedListHelper, so the adapter and the loader share one list.
     */
    BaseListAdapter adapter = new AmusementListAdapter(this, activity, R.layout.item_class_activity, amusements);

    /**
     * Any activity result carrying this request code refreshes the list, whatever its result code.
     */
    private static final int REQUEST_REFRESH = 10;

    @Override
    public void initTitleBar() {
        setTitleText(getString(R.string.activities_title_content));
        setBackBtn();
    }

    private void initTitleActions() {
        UserRole role = AppSession.getInstance().getRole();
        // A missing role returns early just like a non-teacher role, so only a known Teacher role
        // reaches the add button.
        if (role == null || !role.equals(UserRole.Teacher)) {
            return;
        }
        // 老师在标题栏显示添加按钮
        setRightBtn(R.drawable.ic_titlebar_add);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_active;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        // 恢复上次保存的pageContext，用于下次分页加载
        CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("amusementFeed", AppSession.getInstance().getUserId());
        if (pageContextBean != null) {
            pageContext = pageContextBean.context;
        } else {
            AppLog.log(TAG, "context is null");
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        emptyView = (FrameLayout) findViewById(R.id.empty_view_fl);
        // Hidden at first; refreshEmptyView at the end of initViews sets the real visibility from
        // the list contents.
        emptyView.setVisibility(View.GONE);

        // The helper receives this activity as ListControllerCallback, plus the list view, adapter
        // and backing list, and calls requestPage and the cache methods from there.
        loader = new PagedListHelper(ClassAmusementActivity.this, listView, adapter, amusements);

        listView.setAdapter(adapter);
        // Starts the first load through the list view's refresh path right after the adapter is
        // attached.
        listView.autoRefresh();
        listView.setFooterDividersEnabled(false);

        // Reflects the list as it stands when this call runs; later loads do not re-run it from
        // this class.
        refreshEmptyView();
    }

    final void refreshEmptyView() {
        // An empty amusements list shows the empty view over the list; one or more items hide it.
        if (CollectionUtils.isEmpty(amusements)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REFRESH) {
            listView.refresh();
        }
    }

    @Override
    public void requestPage(final PagedListHelper.ListPage currentPage, boolean clear) {
        // The load task gets the page it serves so results are delivered to that page; when clear
        // is set the request carries no cursor.
        RequestManager.getInstance().getAmusementList(new AmusementListLoadTask(ClassAmusementActivity.this, currentPage), clear ? null : pageContext, 0L, 0L, false);
    }

    @Override
    public void replaceCache(List list) {
        // Every cached AmusementBean row is dropped before the new list is saved, so the table
        // then holds only this list.
        DataManager.getInstance().clear(AmusementBean.class);
        DataManager.getInstance().saveAll(list, AmusementBean.class);
    }

    @Override
    public void appendCache(List list) {
        // New rows are added beside the existing ones, so earlier pages stay cached.
        DataManager.getInstance().saveAll(list, AmusementBean.class);
    }

    /**
     * 表示当前数据表中已经缓存的记录数目
     */
    @Override
    public int getCacheCount() {
        return DataManager.getInstance().count(AmusementBean.class);
    }

    /**
     * 从数据库中读取分页数据的具体逻辑
     */
    @Override
    public List loadCache(long from, long offset) {
        // The "time" column and the from and offset values go unchanged to DataManager.query,
        // which does the paging.
        return DataManager.getInstance().query(AmusementBean.class, "time", from, offset);
    }
}
