/*
 * Screen listing the news the current user has collected, built on NewsBaseListActivity with
 * NewsCollectBean items. Pages come from fetchNewsListPage. The context from each response is kept
 * in pageContext for the next load-more, and a saved context is restored at start under a per-user
 * key. NewsEvent posts keep the list and the local table in step when an item is collected or
 * uncollected elsewhere.
 */
package com.qualatec.cloudcampus.module.news;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.NewsCollectBean;
import com.qualatec.cloudcampus.event.NewsEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.News;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCollectActivity extends NewsBaseListActivity<NewsCollectBean> {
    private static final String TAG = NewsCollectActivity.class.getSimpleName();

    private String newsUrl = "http://203.0.113.10:8088/news/1";

    @Bind(R.id.empty_tip)
    TextView emptyTv;


    private BaseDao<NewsCollectBean, Long> dao;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.news_collection);
    }


    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Restores the paging position saved under "newsCollectList" for the signed-in user. When
        // nothing is saved, pageContext stays null.
        CommonPageContextBean bean = CommonPageContextBean.restorePageContext("newsCollectList", AccountManager.getInstance().getCurrentUserId());
        if (bean != null) {
            pageContext = bean.context;
        }
        dao = new BaseDao<>(NewsCollectBean.class);

        emptyTv.setText(R.string.no_news_collect_list);

    }

    @Override
    public News getNews(NewsCollectBean bean) {
        return bean.news;
    }

    @Override
    public String getEnterType() {
        return getString(R.string.news_collection);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_news_list;
    }

    @Override
    protected Class<NewsCollectBean> getItemClass() {
        return NewsCollectBean.class;
    }


    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<NewsCollectBean> callback, boolean isRefresh) {
        CloudRequestManager.getInstance().fetchNewsListPage(new CloudRequestManager.ResultCallback<GetNewsListPageRsp>() {
            @Override
            public void onSuccess(GetNewsListPageRsp rsp) {
                Logger.debug("get collection news list success");

                // Kept only in memory. Nothing in this class writes it back under the key restored
                // in onInitData.
                pageContext = rsp.context;
                List<NewsCollectBean> items = NewsCollectBean.make(rsp.getNewsListPage());
                callback.onSuccess(items, rsp.hasMore);
                // Runs after the callback has received the page, so the empty layout reflects this
                // load. The failure path checks it again.
                showEmptyView();
            }

            @Override
            public void onFailure(String msg, int retCode) {
                callback.onError();
                Logger.debug("get news list error");
                ToastUtils.show("msg is " + msg + "  retCode is :" + retCode);
                showEmptyView();
            }
        }, isRefresh ? null : pageContext, (short) 2, 0, 0);
    }

    /**
     * 收到该事件时，去更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        // When the event, its news or the current list is empty, the list is left alone. The
        // adapter and empty view below are still refreshed.
        if (event != null && StringUtils.isNotEmpty(event.news) && StringUtils.isNotEmpty(items)) {
            // An uncollect removes the first row with a matching newsId and writes that bean to
            // the table. For example, uncollecting news 42 drops the bean with newsId 42. The
            // break stops the loop right after the removal shifts the indexes.
            if (!event.news.isCollected) {//移除该item
                for (int i = 0; i < items.size(); i++) {
                    NewsCollectBean bean = items.get(i);
                    if (bean.newsId == event.news.newsId) {
                        items.remove(bean);
                        updateCollectInDb(bean);

                        break;
                    }
                }
            } else {
                // A new collection is only written to the table. It is not added to the in-memory
                // list here.
                updateCollectInDb(new NewsCollectBean(event.news));
            }
        }
        adapter.notifyDataSetChanged();
        showEmptyView();
    }

    private void updateCollectInDb(final NewsCollectBean collectBean) {
        // Each write runs on its own new thread so the main thread is not blocked. Separate calls
        // have no ordering between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao.createOrUpdate(collectBean);
            }
        }).start();
    }


    @Override
    public boolean hasEventBus() {
        return true;
    }
}
