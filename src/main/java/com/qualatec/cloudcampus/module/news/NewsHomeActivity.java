/*
 * Lists the news of one category, chosen by intent extras, with pull-to-refresh and paging.
 * onInitData reads the category id, the title and a publish flag, and restores the page context
 * saved for that category. Each successful network page updates that context and saves it under
 * the same key. The base database methods are overridden with ORMLite queries filtered by
 * categoryId, so each category's cached rows are counted, paged and replaced separately. A publish
 * action that opens ContributeActivity appears only for teachers, and only when the intent allows
 * publishing.
 */
package com.qualatec.cloudcampus.module.news;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import logging.core.Logger;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.NewsBean;
import com.qualatec.cloudcampus.event.NewsEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.text.VoteIconSpan;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.News;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯列表页面
 */
public class NewsHomeActivity extends NewsBaseListActivity<NewsBean> {
    public static final String TAG = NewsHomeActivity.class.getSimpleName();

    private String url = "http://203.0.113.10:8088/news/1";
    /**
     * Stays 0 when the categoryId extra is missing or empty. That 0 then goes into the
     * page-context key and the database filter.
     */
    private long categoryId;
    String title;
    private BaseDao<NewsBean, Long> dao;

    boolean canPublish = false;

    @Override
    public int getContentView() {
        return R.layout.activity_news_list;
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
        // Falls back to a fixed title when no title extra was given.
        if (StringUtils.isEmpty(title)) {
            title = "资讯列表";
        }
        setTitleText(title);
        // The right-hand publish text needs both the intent flag and a teacher account.
        // onRightClick checks the same two conditions again before opening ContributeActivity.
        if (canPublish && AccountManager.getInstance().isTeacher()) {
            setRightText("发表");
        }

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        Intent intent = getIntent();
        // The category id arrives as a string. Long.parseLong throws NumberFormatException when it
        // is non-empty but not a number.
        String s = intent.getStringExtra("categoryId");
        title = intent.getStringExtra("title");
        String isPublish = intent.getStringExtra("isPublish");
        // Any value containing the character 1 enables publishing, so "1", "10" and "01" all do.
        if (isPublish != null && isPublish.contains("1")) {
            canPublish = true;
        }

        if (StringUtils.isNotEmpty(s)) {
            categoryId = Long.parseLong(s);
        }
        // The key joins the prefix and the id; for example, category 7 gives "newsList7".
        // getItemsFromNet saves to the same key on each success.
        CommonPageContextBean bean = CommonPageContextBean.restorePageContext("newsList" + categoryId, AccountManager.getInstance().getCurrentUserId());
        if (bean != null) {
            pageContext = bean.context;
        }
        dao = new BaseDao<>(NewsBean.class);
    }


    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onRightClick(View view) {
        if (canPublish && AccountManager.getInstance().isTeacher()) {
            Intent intent = new Intent(this, ContributeActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Appends a space and places the vote icon span over that last character, so the icon follows
     * the text. For example, "Poll" becomes "Poll " with the span from index 4 to 5. A null or
     * empty title is returned unchanged.
     */
    protected CharSequence buildTitleWithIcon(String title) {
        CharSequence newName = title;
        if (!StringUtils.isEmpty(title)) {
            String str = title + " ";
            newName = new SpannableStringBuilder(str);
            Drawable d = getResources().getDrawable(R.drawable.icon_vote);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            VoteIconSpan span = new VoteIconSpan(d);
            ((SpannableStringBuilder) newName).setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return newName;
    }


    /**
     * A refresh sends a null context to start from the first page; otherwise the stored context
     * continues paging. categoryId is sent with the request.
     */
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<NewsBean> callback, boolean isRefresh) {
        CloudRequestManager.getInstance().fetchNewsListPage(new CloudRequestManager.ResultCallback<GetNewsListPageRsp>() {
            @Override
            public void onSuccess(GetNewsListPageRsp rsp) {
                Logger.debug("get news list success");

                pageContext = rsp.context;
                // The context is also saved under the category key, so reopening this category
                // restores its paging position.
                CommonPageContextBean.savePageContext("newsList" + categoryId, rsp.context);
                List items = NewsBean.make(rsp.getNewsListPage(), categoryId);
                callback.onSuccess(items, rsp.hasMore);
                showEmptyView();
            }

            @Override
            public void onFailure(String msg, int retCode) {
                callback.onError();
                ToastUtils.show("msg is " + msg + "  retCode is :" + retCode);
                Logger.debug("get news list error");
                showEmptyView();
            }
        }, isRefresh ? null : pageContext, (short) 1, 0, categoryId);
    }


    @Override
    protected Class<NewsBean> getItemClass() {
        return NewsBean.class;
    }


    /**
     * 收到该事件时，去更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        // Replaces the News of the row with a matching newsId with the event's copy, then writes
        // that row to the table on a background thread. For example, a change to news 42 updates
        // only that row. Rows are never removed here, and the empty view is not re-checked.
        if (event != null && StringUtils.isNotEmpty(event.news) && StringUtils.isNotEmpty(items)) {
            for (NewsBean newsBean : items) {
                if (newsBean.newsId == event.news.newsId) {
                    newsBean.news = event.news;
                    updateCollectInDb(newsBean);
                    break;
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    private void updateCollectInDb(final NewsBean newsBean) {
        // Each write gets its own thread so the main thread is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao.createOrUpdate(newsBean);
            }
        }).start();
    }


    @Override
    public boolean hasEventBus() {
        return true;
    }


    @Override
    public List<NewsBean> getItemsFromDB(long startIndex, long count) {
        List<NewsBean> newsBeans;
        try {
            QueryBuilder<NewsBean, Long> builder = dao.getDao().queryBuilder();
            builder.where().eq("categoryId", categoryId);
            builder.orderBy("time", false).offset(startIndex).limit(count);
            newsBeans = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            newsBeans = new ArrayList<>();
        }
        return newsBeans;
    }

    @Override
    public void replaceItemsToDB(List<NewsBean> newsBeans) {
        try {
            DeleteBuilder<NewsBean, Long> deleteBuilder = dao.getDao().deleteBuilder();
            deleteBuilder.where().eq("categoryId", categoryId);
            deleteBuilder.delete();
            dao.createOrUpdateAll(newsBeans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public News getNews(NewsBean newsBean) {
        return newsBean.news;
    }

    @Override
    public String getEnterType() {
        return title;
    }


    @Override
    public int CountOfDB() {
        int count;
        try {
            QueryBuilder<NewsBean, Long> builder = dao.getDao().queryBuilder();
            builder.where().eq("categoryId", categoryId);
            count = (int) builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }
}
