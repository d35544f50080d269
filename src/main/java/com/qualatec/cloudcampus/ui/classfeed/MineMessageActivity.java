/*
 * Lists the signed-in user's messages through PagedListHelper. This activity supplies the server
 * page requests and an ORMLite cache that holds every MiniFeedBean row, ordered by time. The
 * server cursor is restored from saved state under "myFeed" for the current user. Opening the
 * screen clears the new-message flag that GrowRecordActivity shows as a red dot. The right title
 * text sends a CleanMessages action for the current user. The empty view and the clear button both
 * follow the contents of the shared messages list.
 */
package com.qualatec.cloudcampus.ui.classfeed;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.j256.ormlite.dao.Dao;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.MiniFeedBean;
import com.qualatec.cloudcampus.data.bean.PushBean;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.base.BaseImageActivity;
import com.qualatec.cloudcampus.ui.common.PagedListHelper;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面
 */
public class MineMessageActivity extends BaseTitleActivity implements PagedListHelper.ListControllerCallback<MiniFeedBean> {

    static final String TAG = BaseImageActivity.class.getSimpleName();

    @ViewInject(R.id.xlv_mine_message)
    XListView listView;

    @ViewInject(R.id.mine_message_empty_view_fl)
    private FrameLayout emptyView;

    private final static int REQUEST_CLEAR = 11;

    /**
     * Shared by the adapter and the pager, so the pager's page loads appear in the list directly.
     */
    List<MiniFeedBean> messages = new ArrayList<>();  // 消息列表
    /**
     * Written by updateClearButton and decides whether the clear text can be clicked.
     */
    private boolean hasMessages=false;

    BaseListAdapter<MiniFeedBean> adapter = new MineMessageListAdapter(this, MineMessageActivity.this, R.layout.activity_mine_message_item, messages);
    /**
     * Server paging cursor, used for every page after the first; a refresh passes null instead.
     */
    CommonPageContext pageContext = null;

    private PagedListHelper pager;

    @Override
    public void initTitleBar() {
        setTitleID(R.string.mine_title_message);
        setRightText(R.string.mine_title_clear);
        setRightTextColor(getResources().getColor(R.color.clear_text_color));
        setLeftBtn(R.drawable.ic_titlebar_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Restores the cursor saved for the current user under "myFeed"; when nothing is saved,
        // paging starts from scratch.
        CommonPageContextBean cpc = CommonPageContextBean.restorePageContext("myFeed", AppSession.getInstance().getUserId());
        if (cpc != null)
            pageContext = cpc.context;
    }

    @Override
    public void initView() {
        super.initView();

        // 设置adapter
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // The empty view is first hidden, and updateEmptyView then sets it from the list's
        // contents once the pager exists.
        emptyView.setVisibility(View.GONE);
        pager = new PagedListHelper<MiniFeedBean>(this, listView, adapter, messages);
        updateEmptyView();
        scrollListToTop();

        // Clearing the flag here is what removes the red dot GrowRecordActivity shows on its next
        // resume.
        PushBean.clearNewMyFeed();
    }

    final void updateEmptyView() {
        // The empty view shows only when the list has no items, and hides as soon as there is one
        // message.
        if (CollectionUtils.isEmpty(messages))
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    public void scrollListToTop() {
        if (listView != null) {
            // Posting to the list view runs the scroll after pending layout work, when the rows
            // are in place.
            listView.post(new ScrollToTopRunnable(this));
        }
    }

    //更新清除消息按钮状态
    public void updateClearButton() {
        int disableColor = getResources().getColor(R.color.clear_text_color);
        // For example, 0 messages makes the clear text unclickable in the grey clear colour, while
        // 3 messages make it clickable and white (-1).
        hasMessages = (messages != null) && (messages.size() != 0);
        clickableRightText(hasMessages);
        setRightTextColor(hasMessages ? -1 : disableColor);
    }

    @Override
    public void onRightClick(View target) {
        super.onRightClick(target);
        // The clean request carries the current user id; CleanMessagesCallback handles the
        // server's answer.
        RequestManager.getInstance().requestMessageAction(new CleanMessagesCallback(this),
                FeedAction.CleanMessages, Long.valueOf(AppSession.getInstance().getUserId()));
    }

    @Override
    public void requestPage(final PagedListHelper.ListPage page, boolean refresh) {
        RequestManager.getInstance().requestMyMessages(new MineMessagePageCallback(this, page), refresh ? null : pageContext);
    }

    // ListControllerCallback
    @Override
    public int getCacheCount() {
        int count = 0;
        try {
            Dao<MiniFeedBean, Long> dao = DatabaseHelper.getInstance().getDao(MiniFeedBean.class);
            // countOf returns a long that is cast to int; an SQL error falls through to return 0.
            return (int)dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<MiniFeedBean> loadCache(long currentCount, long pageSize) {
        List<MiniFeedBean> objects = null;
        try {
            Dao<MiniFeedBean, Long> dao = DatabaseHelper.getInstance().getDao(MiniFeedBean.class);
            // Newest messages come first; offset currentCount and limit pageSize pick the next
            // slice, and an SQL error returns null.
            objects = dao.queryBuilder().orderBy("time", false)
                    .offset(currentCount).limit(pageSize).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objects;
    }

    @Override
    public void replaceCache(List<MiniFeedBean> pagedContent) {
        try {
            Dao<MiniFeedBean, Long> dao = DatabaseHelper.getInstance().getDao(MiniFeedBean.class);
            // Every cached message row is removed, not only this user's, and then the new page is
            // written. createOrUpdate overwrites any row with the same id.
            List<MiniFeedBean> del = dao.queryForAll();
            dao.delete(del);
            for (MiniFeedBean record : pagedContent) {
                dao.createOrUpdate(record);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendCache(List<MiniFeedBean> pagedContent) {
        try {
            // The DAO is fetched again for each record; an SQL error stops the loop and leaves the
            // remaining records unsaved.
            for (MiniFeedBean record : pagedContent) {
                Dao<MiniFeedBean, Long> dao = DatabaseHelper.getInstance().getDao(MiniFeedBean.class);
                dao.createOrUpdate(record);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
