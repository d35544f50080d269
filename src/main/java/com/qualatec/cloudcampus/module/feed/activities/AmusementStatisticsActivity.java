/*
 * Shows a paged list of activity statistics and opens AmusementDetailActivity for the tapped row.
 * Each row is a string formatted from a bean's activity name, candidate count and vote user count.
 * load(true) runs once when the view is set up. Later pages load when the list is scrolled to its
 * end, sending the page context from the previous response. items and rows are appended together,
 * so a list position indexes the matching bean. The loading flag keeps a second request from
 * starting while one is in flight.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.AmusementStaticsBean;
import com.qualatec.cloudcampus.module.feed.activities.ui.AmusementDetailActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.GetAmusementStatisticsRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动统计：学校发起的每个活动的参加人数和投票人数，分页加载；点击进入活动详情。
 */
public class AmusementStatisticsActivity extends TitleActivity {
    /**
     * Kept parallel to rows: the same index in both lists refers to one activity, and the click
     * handler depends on that.
     */
    private final List<AmusementStaticsBean> items = new ArrayList<>();
    /**
     * Display strings backing the ArrayAdapter; they are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Paging cursor from the last successful response, sent only on next-page requests.
     */
    private CommonPageContext pageContext;
    /**
     * Starts false, so scrolling cannot trigger a page load before the first response arrives.
     */
    private boolean hasMore;
    private boolean loading;
    private TextView emptyView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.amusement_statistics_title);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_amusement_statistics;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        ListView listView = (ListView) findViewById(R.id.amusement_statistics_list);
        emptyView = (TextView) findViewById(R.id.amusement_statistics_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AmusementStatisticsActivity.this, AmusementDetailActivity.class);
                intent.putExtra("activityId", items.get(position).amusementId);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is on screen, e.g. first 10 + visible 5 >= total 15.
                // totalItemCount > 0 keeps an empty list from counting as scrolled to the end.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(false);
                }
            }
        });
        load(true);
    }

    /**
     * refresh true sends a null context to get the first page and replaces the list on success.
     * false sends the saved pageContext and appends. loading is raised before the request and
     * cleared in both callbacks.
     */
    private void load(final boolean refresh) {
        loading = true;
        CloudRequestManager.getInstance().fetchUserSetting(new CloudRequestManager.ResultCallback<GetAmusementStatisticsRsp>() {
            @Override
            public void onSuccess(GetAmusementStatisticsRsp rsp) {
                loading = false;
                pageContext = rsp.context;
                hasMore = rsp.hasMore;
                // Clearing only after a successful response keeps the old rows on screen if a
                // refresh fails.
                if (refresh) {
                    items.clear();
                    rows.clear();
                }
                List<AmusementStaticsBean> beans = AmusementStaticsBean.makeAmusements(rsp.amusementList);
                if (beans != null) {
                    for (AmusementStaticsBean bean : beans) {
                        // Null beans are skipped for both lists, so items and rows stay the same
                        // length.
                        if (bean != null) {
                            items.add(bean);
                            rows.add(getString(R.string.amusement_statistics_row, bean.amusement.actName,
                                    bean.amusement.candidateCount, bean.amusement.voteUserCount));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg, int retCode) {
                loading = false;
                ToastUtils.showError(msg);
                // A failure leaves pageContext and hasMore untouched, so the next scroll to the
                // end asks for the same page again. The empty text appears only if nothing has
                // been loaded.
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, refresh ? null : pageContext);
    }
}
