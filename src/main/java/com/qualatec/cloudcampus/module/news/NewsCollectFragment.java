/*
 * Fragment version of the collected-news list, used as the article page of MyCollectActivity. It
 * has the same loading and event handling as NewsCollectActivity, written out in full rather than
 * inherited. onViewCreated first prepares the items list, the restored page context and the dao,
 * then builds the adapter and RecyclerDataController around that list and starts a refresh. The
 * controller calls back into the DataSource methods here for network pages and local storage, and
 * NewsEvent posts on the main thread keep the list and the table in step.
 */
package com.qualatec.cloudcampus.module.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.NewsCollectBean;
import com.qualatec.cloudcampus.event.NewsEvent;
import com.qualatec.cloudcampus.module.feed.community.NewsCircleAdapter;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCollectFragment extends BaseFragment implements RecyclerDataController.DataSource<NewsCollectBean> {


    @Bind(R.id.news_empty_layout)
    protected FrameLayout emptyLayout;

    @Bind(R.id.news_list)
    protected PullRecyclerView pullRecyclerView;

    /**
     * The single list shared by the adapter and the loader. It is created in initCollectData and
     * not reassigned afterwards.
     */
    protected List<NewsCollectBean> items;


    RecyclerDataController loader;
    protected CommonPageContext pageContext = null;

    protected BaseRecyclerAdapter<NewsCollectBean> adapter;

    @Bind(R.id.empty_tip)
    TextView emptyTv;


    private BaseDao<NewsCollectBean, Long> dao;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCollectData();
        initCollectList();
    }


    private void initCollectList() {
        emptyLayout.setVisibility(View.GONE);
        // Uses the fragment's mContext for both the layout manager and the adapter.
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(mContext));
        adapter = new NewsCircleAdapter<NewsCollectBean>(mContext, items) {
            @Override
            public News getNews(NewsCollectBean t) {
                return t.news;
            }

            @Override
            public String getEnterType() {
                return NewsCollectFragment.this.getString(R.string.news_collection);
            }
        };
        pullRecyclerView.setAdapter(adapter);
        loader = new RecyclerDataController(this, pullRecyclerView, adapter, items);
        // Starts the first load right after wiring, which calls back into getItemsFromNet.
        pullRecyclerView.autoRefresh();
    }

    private void initCollectData() {
        items = new ArrayList<>();
        // Uses the same key as NewsCollectActivity, so both screens restore one saved position per
        // user.
        CommonPageContextBean bean = CommonPageContextBean.restorePageContext("newsCollectList", AccountManager.getInstance().getCurrentUserId());
        if (bean != null) {
            pageContext = bean.context;
        }
        dao = new BaseDao<>(NewsCollectBean.class);
        emptyTv.setText(R.string.no_news_collect_list);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Reuses the activity's list layout, so the ids the binder looks up come from that layout.
        View view = inflater.inflate(R.layout.activity_news_list, null);
        return view;
    }


    public void showEmptyView() {
        // An empty item list shows the empty layout; any item hides it.
        if (StringUtils.isNotEmpty(items)) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getItemClass never returns null here, so this and getItemsFromDB always query the database.
     * getItemsFromDB pages by the time column.
     */
    public int CountOfDB() {
        return (getItemClass() == null) ? 0 : DatabaseQueries.getInstance().countOf(getItemClass());
    }

    public List<NewsCollectBean> getItemsFromDB(long startIndex, long count) {
        return (getItemClass() == null) ? new ArrayList<NewsCollectBean>() : DatabaseQueries.getInstance().queryPage(getItemClass(), "time", startIndex, count);
    }

    /**
     * A refresh sends a null context to start from the first page. A load-more sends the context
     * stored from the last success. Otherwise the request matches the one in NewsCollectActivity.
     */
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<NewsCollectBean> callback, boolean isRefresh) {
        CloudRequestManager.getInstance().fetchNewsListPage(new CloudRequestManager.ResultCallback<GetNewsListPageRsp>() {
            @Override
            public void onSuccess(GetNewsListPageRsp rsp) {
                Logger.debug("get collection news list success");

                // Stored only in this field. A recreated fragment starts again from whatever
                // initCollectData restores.
                pageContext = rsp.context;
                List<NewsCollectBean> items = NewsCollectBean.make(rsp.getNewsListPage());
                callback.onSuccess(items, rsp.hasMore);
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

    public void replaceItemsToDB(List<NewsCollectBean> items) {
        // Clears every NewsCollectBean row before saving, so the table then holds the given page
        // in place of the old rows.
        if (getItemClass() != null) {
            DatabaseQueries dao = DatabaseQueries.getInstance();
            dao.deleteAllOf(getItemClass());
            dao.saveAll(items, getItemClass());
        }
    }

    @Override
    public void addItemsToDB(List<NewsCollectBean> newsCollectBeans) {
        // Appends without clearing, used for pages after the first.
        DatabaseQueries.getInstance().saveAll(newsCollectBeans, getItemClass());
    }


    protected Class<NewsCollectBean> getItemClass() {
        return NewsCollectBean.class;
    }

    /**
     * 收到该事件时，去更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent event) {
        // Acts only when the event, its news and the current list are all non-empty. The adapter
        // and empty view are refreshed either way.
        if (event != null && StringUtils.isNotEmpty(event.news) && StringUtils.isNotEmpty(items)) {
            // An uncollect removes the first row with a matching newsId and persists it. The break
            // is needed because the removal shifts later indexes. A new collection is only written
            // to the table and is not added to the list.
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
                updateCollectInDb(new NewsCollectBean(event.news));
            }
        }
        adapter.notifyDataSetChanged();
        showEmptyView();
    }

    private void updateCollectInDb(final NewsCollectBean collectBean) {
        // Each write gets its own thread to keep database work off the main thread. Separate
        // writes have no ordering between them.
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
