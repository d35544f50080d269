/*
 * Provides the shared screen for paged lists of unfinished homework and notices. Subclasses supply
 * the adapter and the network loading, and this class wires a pull-to-refresh recycler to a
 * RecyclerDataController over dataList. Its DB methods count zero, store nothing and return null
 * unless a subclass overrides them. It also shows an empty view, with a homework button for
 * teachers, restores a saved page context, and returns the unchecked count to the caller on
 * finish.
 */
package com.qualatec.cloudcampus.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.module.homework.HomeUnCheckedActivity;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 作业，通知的未完成
 */
public abstract class NotFinishedFeedActivity<T> extends TitleActivity implements RecyclerDataController.DataSource<T> {
    protected static final String TAG = NotFinishedFeedActivity.class.getSimpleName();

    protected RecyclerDataController listHelper;

    @Bind(R.id.pull_recycler_view)
    protected PullRecyclerView mPullRecycler;

    /**
     * 显示数据的集合
     */
    protected List<T> dataList;
    protected BaseRecyclerAdapter<T> adapter;

    /* 作业  班级通知  学校通知的标志 */
    public static final int HOME = 2;
    /**
     * Result codes for finish; only HOME is used in this class.
     */
    public static final int NOTICE = 3;
    public static final int SCHOOLNOTICE = 4;

    /** 键值  未完成作业 班级通知  学校通知的标志 */
    public static final String UNCHECKCOUNT = "uncheckcount";
    /**
     * Extra keys for the counts. finish writes the unchecked count under HOMECOUNT, and
     * UNCHECKCOUNT is the key read in onInitData.
     */
    public static final String HOMECOUNT = "homecount";
    public static final String NOTICECOUNT = "noticecount";
    public static final String SCHOOLNOTICECOUNT = "classnoticecount";

    protected String extraTitle;

    protected CommonPageContext pageContext = null;

    /**
     * Unchecked homework count, read from the UNCHECKCOUNT extra (0 when absent) and passed back
     * in finish.
     */
    protected int uncheckCount;//未完成作业数
    protected FrameLayout emptyView;
    @Bind(R.id.homework_btn)
    Button mHomeworkBtn;

    @Override
    public int getContentView() {
        return R.layout.activity_homework;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The same list is later given to the controller in onInitView and checked by
        // updateEmptyState.
        dataList = new ArrayList<>();
        emptyView = (FrameLayout) findViewById(R.id.empty_view_fl);
        emptyView.setVisibility(View.GONE);
        uncheckCount = getIntent().getIntExtra(UNCHECKCOUNT, 0);
    }

    @Override
    public void onInitView() {
        // The layout is the older lists' too: their XListView takes the screen unless hidden.
        findViewById(R.id.base_listview).setVisibility(View.GONE);
        mPullRecycler.setVisibility(View.VISIBLE);
        mPullRecycler.setLayoutManager(new XLinearLayoutManager(this));
        adapter = createAdapter();
        mPullRecycler.setAdapter(adapter);
        mPullRecycler.setPullEnabled(true);

        listHelper = new RecyclerDataController<>(this, mPullRecycler, adapter, dataList);
        listHelper.finishRefresh();
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    protected void updateEmptyState() {
        if (StringUtils.isEmptyList(dataList)) {
            emptyView.setVisibility(View.VISIBLE);
            // Teachers get the homework button in the empty state; for other roles it is hidden.
            if (UserRole.Teacher.equals(AccountManager.getInstance().getRole())) {
                mHomeworkBtn.setVisibility(View.VISIBLE);
            } else {
                mHomeworkBtn.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 上次退出界面时的context，用于回显到上次浏览的最后一条作业
     * 从数据库中获取，没有则返回null
     */
    protected CommonPageContext loadPageContext() {
        String sql = "";
        long userId = AccountManager.getInstance().getCurrentUserId();
        // Only HomeUnCheckedActivity has a stored key; other subclasses look up an empty key. A
        // missing record yields null.
        if (this instanceof HomeUnCheckedActivity) {
            sql = "unCheckHomework";
        }
        return CommonPageContextBean.restorePageContext(sql, userId) != null
                ? CommonPageContextBean.restorePageContext(sql, userId).context : null;
    }

    @Override
    public void finish() {
        String extraKey = "";
        int idKey = -1;
        // HomeUnCheckedActivity returns result code HOME with the count under HOMECOUNT. Other
        // subclasses return -1 with the count under an empty key.
        if (this instanceof HomeUnCheckedActivity){
            extraKey = HOMECOUNT;
            idKey = HOME;
        }
        Intent intent = getIntent().putExtra(extraKey,uncheckCount);
        setResult(idKey,intent);
        super.finish();
    }

    //////////////////////////////  数据分页加载  只需子类对应重写几个接口  /////////////////

    @Override
    public int CountOfDB() {
        // Defaults: no rows counted, nothing stored, and null from getItemsFromDB. Subclasses that
        // cache override these.
        return 0;
    }

    @Override
    public void replaceItemsToDB(List<T> items) {
    }

    @Override
    public void addItemsToDB(List<T> items) {
    }

    @Override
    public List<T> getItemsFromDB(long offset, long limit) {
        return null;
    }
}
