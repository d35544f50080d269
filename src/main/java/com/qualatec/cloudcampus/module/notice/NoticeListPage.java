/*
 * Paged notice list for one tab, built as a plain ListView with a text-only ArrayAdapter. The
 * loading flag lets only one request run at a time: refresh and the scroll handler set it and call
 * requestPage, and the subclass's callback clears it through onPageLoaded or onPageFailed. The
 * cursor, hasMore and loaded values from the last good page decide whether reaching the end of the
 * list asks for more.
 */
package com.qualatec.cloudcampus.module.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.cloudcampus.module.behavior.page.BasePage;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知页面中一个标签页的分页列表。第一次显示时加载第一页，滑到底部时加载下一页，
 * refresh从头重新加载。子类给出请求和每条通知的文字。
 * BasePage在构造中调用createView和setup，所以字段都不带初始值。
 */
public abstract class NoticeListPage extends BasePage<NoticeActivity> implements AbsListView.OnScrollListener {
    protected ListView listView;
    protected ArrayAdapter<Object> adapter;
    protected List<Object> items;
    /**
     * Cursor from the last loaded page, sent back by onScroll to get the page after it.
     */
    protected CommonPageContext pageContext;
    protected boolean hasMore;
    /**
     * True while a request is out; cleared only by onPageLoaded or onPageFailed.
     */
    protected boolean loading;
    /**
     * Set once any page has loaded; load-more waits for it.
     */
    protected boolean loaded;
    /**
     * Tracks visibility so that resetState reloads right away only when this tab is shown.
     */
    protected boolean shown;

    public NoticeListPage(Context context, int position) {
        super(context, position);
    }

    @Override
    public View createView() {
        listView = new ListView(context);
        return listView;
    }

    @Override
    public void setup() {
        items = new ArrayList<Object>();
        adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // The text comes from the subclass instead of the item's toString.
                textView.setText(getItemText(getItem(position)));
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // 页面在ViewPager第一次要它时创建，这时就加载第一页
        loadData();
    }

    /** 一条通知在列表中显示的文字 */
    protected abstract CharSequence getItemText(Object item);

    /** 请求一页：context为null时从第一页开始，结果交给onPageLoaded或onPageFailed */
    protected abstract void requestPage(CommonPageContext context);

    public ListView getListView() {
        return listView;
    }

    /** 下拉刷新由页面自己处理 */
    public NoticeListPage getPullController() {
        return this;
    }

    public void onShow() {
        shown = true;
    }

    public void onHide() {
        shown = false;
    }

    /** 还没有加载过时加载第一页 */
    public void loadData() {
        if (!loaded) {
            refresh();
        }
    }

    public void refresh() {
        // A refresh that arrives while any load is running, including a load-more, is dropped, not
        // queued.
        if (loading) {
            return;
        }
        loading = true;
        requestPage(null);
    }

    /** 下次显示时重新加载 */
    public void resetState() {
        // The cursor is dropped as well, so a hidden tab starts from the first page when loadData
        // next runs.
        loaded = false;
        pageContext = null;
        if (shown) {
            loadData();
        }
    }

    /** 新发布的通知放在最前面 */
    public void addItem(Object bean) {
        items.add(0, bean);
        adapter.notifyDataSetChanged();
    }

    protected void onPageLoaded(List<?> beans, CommonPageContext context, boolean hasMore, boolean refresh) {
        loading = false;
        loaded = true;
        this.pageContext = context;
        this.hasMore = hasMore;
        // A first-page result replaces the rows and a later page is appended; a null list only
        // updates the cursor and flags.
        if (refresh) {
            items.clear();
        }
        if (beans != null) {
            items.addAll(beans);
        }
        adapter.notifyDataSetChanged();
    }

    protected void onPageFailed() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一行出现时加载下一页
        if (loaded && hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            requestPage(pageContext);
        }
    }
}
