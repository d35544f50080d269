/*
 * Base for screens that show a pull-to-refresh list of news items, fed from the network and a
 * local database. Subclasses supply the item class, how to get a News out of an item, and the
 * entry label. The base builds a NewsCircleAdapter and a RecyclerDataController over one shared
 * items list, then starts an automatic refresh. The default database methods act on every stored
 * row of the item class and page by the time column; subclasses may override them to narrow that
 * set.
 */
package com.qualatec.cloudcampus.module.news;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.module.feed.community.NewsCircleAdapter;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯集合公共类
 */
public abstract class NewsBaseListActivity<T> extends TitleActivity implements RecyclerDataController.DataSource<T> {

    @Bind(R.id.news_empty_layout)
    protected FrameLayout emptyLayout;

    @Bind(R.id.news_list)
    protected PullRecyclerView pullRecyclerView;

    protected String enterType;
    protected List<T> items;


    RecyclerDataController loader;
    protected CommonPageContext pageContext = null;

    protected BaseRecyclerAdapter<T> adapter;

    private List<Long> pendingIds = new ArrayList<>();

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Created before onInitView because the adapter and the loader are both built around this
        // same list instance. If the field were reassigned later, they would keep working on the
        // old list.
        items = new ArrayList<>();
    }

    @Override
    public void onInitView() {
        emptyLayout.setVisibility(View.GONE);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        // The anonymous adapter forwards getNews and getEnterType back to the activity, so each
        // subclass's implementations decide what a row shows.
        adapter = new NewsCircleAdapter<T>(this, items) {
            @Override
            public News getNews(T t) {
                return NewsBaseListActivity.this.getNews(t);
            }

            @Override
            public String getEnterType() {
                return NewsBaseListActivity.this.getEnterType();
            }
        };

        pullRecyclerView.setAdapter(adapter);
        loader = new RecyclerDataController(this, pullRecyclerView, adapter, items);
        // Starts the first load as soon as the list is wired.
        pullRecyclerView.autoRefresh();
    }

    protected abstract Class<T> getItemClass();

    public int CountOfDB() {
        // A null item class means there is no table to read, so the count is 0. getItemsFromDB
        // likewise returns an empty list.
        return (getItemClass() == null) ? 0 : DatabaseQueries.getInstance().countOf(getItemClass());
    }

    public List<T> getItemsFromDB(long startIndex, long count) {
        // startIndex and count select one page of rows, ordered by the time column.
        return (getItemClass() == null) ? new ArrayList<T>() : DatabaseQueries.getInstance().queryPage(getItemClass(), "time", startIndex, count);
    }

    /**
     * Deletes every stored row of the item class before saving, so after the call the table holds
     * the given items in place of the old ones.
     */
    public void replaceItemsToDB(List<T> items) {
        if (getItemClass() != null) {
            DatabaseQueries dao = DatabaseQueries.getInstance();
            dao.deleteAllOf(getItemClass());
            dao.saveAll(items, getItemClass());
        }
    }

    public void showEmptyView() {
        // An empty item list shows the empty layout; any item hides it.
        if (StringUtils.isNotEmpty(items)) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addItemsToDB(List<T> tList) {
        // Appends rows without clearing existing ones, unlike replaceItemsToDB.
        DatabaseQueries.getInstance().saveAll(tList, getItemClass());
    }

    public abstract News getNews(T t);

    public abstract String getEnterType();
}
