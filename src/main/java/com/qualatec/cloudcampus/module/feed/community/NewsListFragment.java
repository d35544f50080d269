/*
 * Shows a paged news list for one category and label, first from the local database and then from
 * the network. When the view is created it reads its arguments, wires the recycler view to an
 * adapter backed directly by newsList, and starts two background database reads: cached labels and
 * the cached first page. Unless a network page was already loaded before the fragment was
 * recreated, it also fetches the first page from the network. Network results are written back to
 * the database on an io thread before being shown on the main thread. Labels, header tip and
 * loading state are all reported to the parent fragment through NewsListCallback. The flags
 * netPageShown and cacheLoaded decide which source wins and whether the fetch is repeated.
 */
package com.qualatec.cloudcampus.module.feed.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.dao.Dao;

import logging.core.Logger;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.NewsColumnBean;
import com.qualatec.cloudcampus.data.bean.NewsLabelBean;
import com.qualatec.cloudcampus.module.feed.activities.view.ScrollableHelper;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.view.recycler.LoadMoreRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.Label;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.common.CommonPageContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsListFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    @Bind(R.id.news_recycler_view)
    LoadMoreRecyclerView recyclerView;
    @Bind(R.id.news_label_empty_view)
    LinearLayout emptyView;
    @Bind(R.id.empty_tip_tv)
    TextView emptyTipTv;

    private long categoryId;
    private long labelId;
    private String title;
    /**
     * Set from arguments; when false the fragment shows only the cached page until load-more is
     * triggered.
     */
    private boolean loadNet;
    /**
     * True once a refresh from the network succeeded; it survives recreation through
     * onSaveInstanceState and suppresses the initial network fetch.
     */
    private boolean cacheLoaded;
    /**
     * Set when any network page has been shown, so a slower cache read that finishes afterwards
     * does not overwrite it.
     */
    private boolean netPageShown;

    protected NewsCircleAdapter<News> adapter;
    protected List<News> newsList = new ArrayList<>();
    /**
     * Cursor from the last shown response; load-more sends it back, refresh sends null to start
     * from the first page.
     */
    private CommonPageContext pageContext;

    private NewsListCallback parentCallback;

    /**
     * Must be implemented by the parent fragment, which owns the label bar, header tip and overall
     * loading indicator.
     */
    public interface NewsListCallback {
        void onLabelsLoaded(List<Label> labelList, long selectedLabelId);

        void setLoadState(boolean loading, String tip);

        void setHeaderTip(boolean showing, String tip, long labelId);

        boolean isContentEmpty();
    }

    @Override
    public View getScrollableView() {
        return this.recyclerView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parentView) {
        return inflater.inflate(R.layout.fragment_news_list, parentView, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("newslist_cache", cacheLoaded);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // getArguments() must be non-null, so the fragment has to be created with these keys set.
        this.labelId = args.getLong("label_id");
        this.title = args.getString("title");
        this.categoryId = args.getLong("categoryId");
        this.loadNet = args.getBoolean("newslist_loadnet");
        // The parent fragment is cast directly, so hosting this fragment anywhere else throws
        // ClassCastException.
        this.parentCallback = (NewsListCallback) getParentFragment();
        if (savedInstanceState != null) {
            cacheLoaded = savedInstanceState.getBoolean("newslist_cache");
        }
        Logger.debug("title: " + title + ", labelId: " + labelId + ", categoryId: " + categoryId + ", loadNet: " + loadNet);
        setupContent();
    }

    private void setupContent() {
        XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(mContext);
        recyclerView.setXLayoutManager(linearLayoutManager);

        // The adapter holds the same newsList instance that showPage clears and appends to, so
        // notifyDataSetChanged is enough to refresh it.
        adapter = new NewsCircleAdapter<News>(mContext, newsList) {
            @Override
            public News getNews(News data) {
                return data;
            }

            @Override
            public String getEnterType() {
                return title;
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadDoneTip(true, R.string.label_news_all_load_done);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passing false makes the request continue from pageContext and append instead of
                // replacing.
                loadNewsList(false);
            }
        });

        // Placeholder until showPage replaces it with the no-news tip when the list turns out
        // empty.
        emptyTipTv.setText(R.string.loading);

        // 读取缓存newsLabels
        loadLabelsAsync();
        // 读取缓存newsMsg
        loadCachedPage();

        // Both cache reads run asynchronously, so this network fetch races them; netPageShown
        // settles the race in favour of the network.
        if (loadNet && !cacheLoaded) {
            loadNewsList(true);
        }
    }

    private void loadLabelsAsync() {
        Observable.create(new Observable.OnSubscribe<List<Label>>() {
            public void call(Subscriber<? super List<Label>> subscriber) {
                // May emit null when nothing is cached for the category; the subscriber's
                // isNotEmpty check skips that case.
                subscriber.onNext(loadLabelsFromDb());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Label>>() {
                    @Override
                    public void call(List<Label> labels) {
                        if (StringUtils.isNotEmpty(labels)) {
                            parentCallback.onLabelsLoaded(labels, labelId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void loadCachedPage() {
        Observable.create(new Observable.OnSubscribe<GetNewsListPageRsp>() {
            @Override
            public void call(Subscriber<? super GetNewsListPageRsp> subscriber) {
                GetNewsListPageRsp rsp = queryCachedPage(labelId);
                // A missing cached page is sent as an error so the error branch can reveal the
                // empty view.
                if (rsp != null) {
                    subscriber.onNext(rsp);
                } else {
                    subscriber.onError(new Throwable());
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetNewsListPageRsp>() {
                    @Override
                    public void call(GetNewsListPageRsp getNewsListPageRsp) {
                        Logger.debug("%s get rsp from db success", title);
                        // Drops the cached page if a network page already arrived, since the
                        // cached one is older.
                        if (netPageShown) {
                            return;
                        }
                        showPage(true, getNewsListPageRsp);
                        // Scrolls back to the top because the list contents were just replaced.
                        recyclerView.moveToPosition(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("%s get rsp from db failed", title);
                        emptyView.setVisibility(View.VISIBLE);
                        // Clears the parent's loading indicator only when the parent reports it
                        // has no content.
                        if (parentCallback.isContentEmpty()) {
                            parentCallback.setLoadState(false, null);
                        }
                    }
                });
    }

    public void loadNewsList(final boolean refresh) {
        // Fixed values passed unchanged on every request.
        short shiftType = 1;
        int cursorSet = 0;
        CommonPageContext context = refresh ? null : pageContext;
        CloudRequestManager.getInstance().fetchNewsPage(context, shiftType, cursorSet, categoryId, labelId)
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<GetNewsListPageRsp>() {
                    @Override
                    public void call(GetNewsListPageRsp getNewsListPageRsp) {
                        if (StringUtils.isNotEmpty(getNewsListPageRsp.labelList)) {
                            saveLabels(getNewsListPageRsp.labelList);
                        }
                        // Only refreshes are cached, so the stored page is always a first page and
                        // load-more pages are never persisted.
                        if (refresh) {
                            saveNewsColumn(getNewsListPageRsp);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetNewsListPageRsp>() {
                    @Override
                    public void call(GetNewsListPageRsp getNewsListPageRsp) {
                        Logger.debug("%s get news list from net success", title);
                        if (StringUtils.isNotEmpty(getNewsListPageRsp.labelList)) {
                            parentCallback.onLabelsLoaded(getNewsListPageRsp.labelList, labelId);
                        }
                        if (refresh) {
                            parentCallback.setHeaderTip(true, getNewsListPageRsp.headerTip, labelId);
                            // Marks the network page as loaded so a recreated fragment skips the
                            // initial fetch.
                            cacheLoaded = true;
                        } else {
                            // Ends the load-more footer state only for append requests; refreshes
                            // never started it.
                            recyclerView.loadMoreComplete();
                        }
                        netPageShown = true;
                        showPage(refresh, getNewsListPageRsp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Hides the header tip on any failure, for refreshes and load-more alike.
                        parentCallback.setHeaderTip(false, null, labelId);
                        if (!refresh) {
                            recyclerView.loadMoreComplete();
                        }
                        // Reset so a recreated fragment tries the network again.
                        cacheLoaded = false;
                        Logger.error("get news list error, msg: " + throwable.getMessage());
                        // An error tip is shown only when this list holds nothing and the parent
                        // reports it has content; otherwise the loading state is simply cleared.
                        // For example, an error message "timeout" becomes the tip, while an empty
                        // message falls back to R.string.load_error.
                        if (StringUtils.isEmpty(newsList) && !parentCallback.isContentEmpty()) {
                            String title;
                            if (StringUtils.isNotEmpty(throwable.getMessage())) {
                                title = throwable.getMessage();
                            } else {
                                title = getString(R.string.load_error);
                            }
                            parentCallback.setLoadState(true, title);
                        } else {
                            parentCallback.setLoadState(false, null);
                        }
                    }
                });
    }

    /**
     * Stores the response's cursor and hasMore flag, then replaces or appends its news and toggles
     * between the list and the empty view. For example, 20 items plus a 10-item append gives 30,
     * while a replace leaves just the 10.
     */
    private void showPage(boolean replace, GetNewsListPageRsp rsp) {
        // Any shown page, cached or from the network, ends the parent's loading state.
        parentCallback.setLoadState(false, null);

        pageContext = rsp.context;
        recyclerView.setHasMore(rsp.hasMore);

        List<News> page = rsp.newsListPage;
        // A null page counts as empty, so a replace with no news clears the list and shows the
        // empty tip.
        if (page == null) {
            page = new ArrayList<>();
        }
        if (replace) {
            newsList.clear();
        }
        newsList.addAll(page);
        adapter.notifyDataSetChanged();

        // Checks the whole list rather than the page, so an empty load-more page keeps the
        // existing items visible.
        if (newsList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTipTv.setText(R.string.null_news_tip);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Labels are stored per category, so every label fragment in one category shares the same
     * cached label list; SQL errors are only printed.
     */
    private void saveLabels(List<Label> list) {
        try {
            NewsLabelBean bean = new NewsLabelBean(categoryId, (ArrayList<Label>) list);
            Dao<NewsLabelBean, Long> dao = DatabaseHelper.getInstance().getDao(NewsLabelBean.class);
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void saveNewsColumn(GetNewsListPageRsp rsp) {
        try {
            // Read back in queryCachedPage by the id built from categoryId and labelId.
            NewsColumnBean bean = new NewsColumnBean(categoryId, labelId, rsp);
            Dao<NewsColumnBean, String> dao = DatabaseHelper.getInstance().getDao(NewsColumnBean.class);
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private List<Label> loadLabelsFromDb() {
        try {
            Dao<NewsLabelBean, Long> dao = DatabaseHelper.getInstance().getDao(NewsLabelBean.class);
            // Looks up by categoryId alone, mirroring how saveLabels keys the row.
            NewsLabelBean bean = dao.queryForId(categoryId);
            if (bean != null) {
                return bean.labelList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no row exists or the query fails, which loadCachedPage turns into its
     * error path.
     */
    private GetNewsListPageRsp queryCachedPage(long labelId) {
        try {
            Dao<NewsColumnBean, String> dao = DatabaseHelper.getInstance().getDao(NewsColumnBean.class);
            // For example, category 3 and label 7 give the id "3_7".
            NewsColumnBean bean = dao.queryForId(categoryId + "_" + labelId);
            if (bean != null) {
                return bean.getNewsListPageRsp;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
