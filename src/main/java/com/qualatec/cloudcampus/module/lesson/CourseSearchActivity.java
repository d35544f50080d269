/*
 * Lets the user search cloud courses by keyword, showing up to ten past searches until text is
 * entered. onInitData loads the history from the local database and builds the history and result
 * adapters. onInitView wires the search box so that each paused edit either shows the history or
 * records the keyword and runs a network search that replaces the result list. Load-more calls
 * searchCourses with the keyword and paging context that the previous search left in the keyword
 * and searchContext fields, so it continues the most recent search. Clicking a history row writes
 * its name into the box, which runs the same pipeline.
 */
package com.qualatec.cloudcampus.module.lesson;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import timber.log.Timber;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.CourseSearchBean;
import com.qualatec.cloudcampus.data.bean.YKCourseInfoBean;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.LoadMoreRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.GetYKCourseSearchRsp;
import com.qualatec.thrift.common.CommonPageContext;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 *
 * 云辅课程搜索类
 *
 */
public class CourseSearchActivity extends BaseActivity {

    @Bind(R.id.edit_search)
    EditText mSearchText;

    @Bind(R.id.recycler_history)
    RecyclerView mHistoryRecycler;

    @Bind(R.id.recycler_result)
    LoadMoreRecyclerView mResultRecycler;

    /**
     * 历史记录的适配器
     */
    private BaseRecyclerAdapter historyAdapter;

    /**
     * Newest-first history shown under the header, mirrored in the CourseSearchBean table and kept
     * at ten entries by the insert code in onInitView.
     */
    private List<CourseSearchBean> historyList = new ArrayList<>();

    @Bind (R.id.rl_imgButton_clear)
    ImageButton mClearButton;

    @Bind (R.id.text_cancel)
    TextView mCancelText;

    /**
     * 结果相应的适配器
     */
    private BaseRecyclerAdapter resultAdapter;

    /**
     * Rows for the current keyword, shared with resultAdapter; each new search clears them and
     * each load-more appends to them.
     */
    private List<YKCourseInfoBean> resultList = new ArrayList<>();

    @Bind (R.id.search_none)
    TextView mEmptyView;

    /**
     * 用于查询正在进行搜索的keyword, 以及更多内容的下标
     */
    private String keyword;
    /**
     * Paging context from the latest response, null until one arrives; it is passed back only on
     * load-more so the server continues after the last page.
     */
    private CommonPageContext searchContext = null;


    /**
     * 初始化查询到的数据
     */
    @Override
    public void onInitData(Bundle savedInstanceState) {
        try {
            // Reads the ten most recent searches sorted by the time column, descending; on a
            // database error the list stays empty and only the stack trace is printed.
            List<CourseSearchBean> data = DatabaseQueries.getInstance().getDao(CourseSearchBean.class)
                    .queryBuilder()
                    .orderBy("time",false)
                    .limit(10L)
                    .query();
            historyList.addAll(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mHistoryRecycler.setLayoutManager(new XLinearLayoutManager(this));
        historyAdapter = new BaseRecyclerAdapter<CourseSearchBean>(this, R.layout.item_search_history, historyList) {
            @Override
            protected void convert(CommonViewHolder holder, CourseSearchBean bean) {
                bindHistoryItem(holder, bean);
            }

            protected void bindHistoryItem(CommonViewHolder holder, CourseSearchBean searchBean) {
                holder.setText(R.id.search_name,searchBean.searchName);
            }
        };
        mHistoryRecycler.setAdapter(historyAdapter);
        historyAdapter.addHeaderView(createHistoryHeader());
        historyAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Setting the text fires the text-change stream from onInitView, so after the 600
                // ms pause this searches for the chosen name as if it had been typed.
                mSearchText.setText(historyList.get(position).searchName);
            }
        });

        mResultRecycler.setLayoutManager(new XLinearLayoutManager(this));
        resultAdapter = new BaseRecyclerAdapter<YKCourseInfoBean>(this,R.layout.item_cloud_course,resultList) {
            @Override
            protected void convert(CommonViewHolder holder, YKCourseInfoBean bean) {
                bindCourseItem(holder, bean);
            }

            /**
             * 将查询到的数据绑定到界面上
             */
            protected void bindCourseItem(CommonViewHolder holder, final YKCourseInfoBean bean) {

                holder.setText(R.id.course_title,bean.ykCourseInfo.title);

                // Category and subject may be null, so an empty string is shown instead of calling
                // getName on them.
                holder.setText(R.id.course_class, bean.ykCourseInfo.category!=null?bean.ykCourseInfo.category.getName():"");
                holder.setText(R.id.course_subject,bean.ykCourseInfo.subject!=null?bean.ykCourseInfo.subject.getName():"");
                holder.setText(R.id.course_teacher, bean.ykCourseInfo.teacher);

                holder.setText(R.id.sign_count, getString(R.string.sign_count, bean.ykCourseInfo.userTotal));

                ImageView imgView = (ImageView) holder.getView(R.id.cloud_course_image);

                ImageLoader2.displayImage(bean.ykCourseInfo.cover_url, imgView);

                holder.setOnClickListener(R.id.layout_course, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.click(CourseSearchActivity.this);
                    }
                });
            }
        };

        mResultRecycler.setAdapter(resultAdapter);
        mResultRecycler.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page for the last keyword with the stored searchContext, bound
                // until activity destroy so a late reply does not touch released views.
                searchCourses(keyword,true)
                        .compose(CourseSearchActivity.this.<List<YKCourseInfoBean>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Action1<List<YKCourseInfoBean>>() {
                    @Override
                    public void call(List<YKCourseInfoBean> ykCourseInfoBeen) {
                        appendResults(ykCourseInfoBeen);
                    }

                    public void appendResults(List<YKCourseInfoBean> ykCourseInfoBeen) {
                        Timber.d("text changed");
                        // Appends instead of replacing, so the rows of page two follow those of
                        // page one; the load state returns to 0 on success and on failure alike.
                        resultList.addAll(ykCourseInfoBeen);
                        mResultRecycler.setLoadState(0);
                        resultAdapter.notifyDataSetChanged();
                    }},
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ignoreError(throwable);
                            }

                            public void ignoreError(Throwable throwable) {
                                // A failed page is only logged; the rows already shown stay and
                                // the load state is reset as on success.
                                Timber.e(throwable, "load more failed");
                                mResultRecycler.setLoadState(0);
                            }
                        });
            }
        });
    }

    /**
     * 创建历史搜索头布局
     */
    private View createHistoryHeader() {
        // Inflated without a parent and added as the history adapter's header; its clear label
        // wipes the whole history table.
        View header = getLayoutInflater().inflate(R.layout.search_history_head, null);
        TextView clearText = (TextView) header.findViewById(R.id.clear_history);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Deletes every stored row first and clears the in-memory list only if that
                    // succeeds, so the screen never drops entries that remain in the database.
                    DatabaseQueries.getInstance().getDao(CourseSearchBean.class).deleteBuilder().delete();
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return header;
    }

    /**
     * Builds the search pipeline: debounce waits for a 600 ms pause, so quickly typing four
     * letters yields one search, not four; debounce emits on a background scheduler, which is why
     * observeOn moves to the main thread before any view is touched.
     */
    @Override
    public void onInitView() {
        //当内容发生改变时，监视修改
        RxTextView.textChanges(mSearchText)
                .debounce(600, TimeUnit.MILLISECONDS)
                .map(new Func1<CharSequence, String>() {
                    // Trimming makes "  java " and "java" the same keyword and turns
                    // whitespace-only input into an empty string, which shows the history instead
                    // of searching.
                    public String trimText(CharSequence text) {
                        return text.toString().trim();
                    }

                    @Override
                    public String call(CharSequence charSequence) {
                        return trimText(charSequence);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    public void handleKeyword(String keyword) {
                        if (StringUtils.isNotEmpty(keyword)) {
                            mResultRecycler.setVisibility(View.GONE);
                            mHistoryRecycler.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.setText("加载中...");
                            // A keyword already in the list is not stored again and keeps its
                            // current place; only new keywords reach the database and the top of
                            // the list.
                            if (isInHistory(keyword)) {
                                return;
                            }
                            try {
                                // createOrUpdate stores the keyword with the current time, the
                                // column onInitData sorts by on the next launch.
                                DatabaseQueries.getInstance().getDao(CourseSearchBean.class).createOrUpdate(new CourseSearchBean(keyword, System.currentTimeMillis()));
                                // Keeps the list at ten: with ten entries, index 9 is dropped
                                // before inserting at 0, leaving ten again.
                                if (historyList.size() >= 10) {
                                    historyList.remove(9);
                                }
                                historyList.add(0, new CourseSearchBean(keyword));
                                historyAdapter.notifyDataSetChanged();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Empty input hides the results and the loading text and brings the
                            // history back; the filter below then keeps it from searching.
                            mResultRecycler.setVisibility(View.GONE);
                            mHistoryRecycler.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void call(String s) {
                        handleKeyword(s);
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    public Boolean isValidKeyword(String keyword) {
                        return StringUtils.isNotEmpty(keyword);
                    }

                    @Override
                    public Boolean call(String s) {
                        return isValidKeyword(s);
                    }
                })
                .switchMapDelayError(new Func1<String, Observable<List<YKCourseInfoBean>>>() {
                    public Observable<List<YKCourseInfoBean>> searchOnline(String keyword) {
                        // switchMap drops the reply for an older keyword once a newer one arrives,
                        // so stale results never replace newer ones; onErrorReturn turns a failed
                        // search into an empty list, which shows the no-results text and keeps the
                        // stream alive for the next keyword.
                        return searchCourses(keyword, false).onErrorReturn(new Func1<Throwable, List<YKCourseInfoBean>>() {
                            @Override
                            public List<YKCourseInfoBean> call(Throwable throwable) {
                                Timber.e(throwable, "search failed");
                                return new ArrayList<>();
                            }
                        });
                    }

                    @Override
                    public Observable<List<YKCourseInfoBean>> call(String s) {
                        return searchOnline(s);
                    }
                })
                .compose(this.<List<YKCourseInfoBean>>bindToLifecycle())
                .subscribe(new Action1<List<YKCourseInfoBean>>() {
                    public void showSearchResults(List<YKCourseInfoBean> beans) {
                        Timber.d("text changed");
                        // Each new search replaces all rows; an empty reply shows the no-results
                        // text in place of the list.
                        resultList.clear();
                        resultList.addAll(beans);
                        if (StringUtils.isNotEmpty(beans)) {
                            mResultRecycler.setLoadState(0);
                            mEmptyView.setVisibility(View.GONE);
                            mResultRecycler.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.setText(getString(R.string.search_noe));
                            mResultRecycler.setVisibility(View.GONE);
                        }
                        resultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void call(List<YKCourseInfoBean> ykCourseInfoBeen) {
                        showSearchResults(ykCourseInfoBeen);
                    }
                }, new Action1<Throwable>() {
                    // Reached only if the stream itself fails, since search errors become empty
                    // lists above; after this the subscription is finished and later edits start
                    // no search.
                    public void showSearchError(Throwable throwable) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setText(getString(R.string.search_noe));
                        mResultRecycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void call(Throwable throwable) {
                        showSearchError(throwable);
                    }
                });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_course_search;
    }

    /**
     * @return 是否已在历史记录中
     */
    private boolean isInHistory(String name) {
        for (CourseSearchBean item : historyList) {
            // Exact, case-sensitive comparison against the trimmed keyword.
            if (item.searchName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 云课堂的课程搜索
     * @return List<YKCourseInfoBean>
     */
    private Observable<List<YKCourseInfoBean>> searchCourses(String keyword, boolean lastPage) {
        // Remembers the keyword for load-more; lastPage false starts a fresh search with a null
        // context, true continues with the stored searchContext.
        this.keyword = keyword;
        return CloudRequestManager.getInstance().searchYKCourse(keyword, lastPage ? searchContext : null).map(new Func1<GetYKCourseSearchRsp, List<YKCourseInfoBean>>() {
            public List<YKCourseInfoBean> toCourseList(GetYKCourseSearchRsp rsp) {
                // Overwrites the shared paging context on every response, first page or later, so
                // the next load-more always uses the newest one.
                searchContext = rsp.context;
                List<YKCourseInfoBean> courses = new ArrayList<>();
                courses.addAll(YKCourseInfoBean.makeBeanList(rsp.getCourseList(), "search".hashCode()));
                return courses;
            }

            @Override
            public List<YKCourseInfoBean> call(GetYKCourseSearchRsp getYKCourseSearchRsp) {
                return toCourseList(getYKCourseSearchRsp);
            }
        });
    }


    //清空输入内容
    @OnClick(R.id.rl_imgButton_clear)
    public void clearEdit(View view){
        // An emptied box shows the history again through the text-change stream.
        mSearchText.setText("");
    }

    //取消搜索
    @OnClick(R.id.text_cancel)
    public void cancelText(View view){
        finish();
    }

    //返回
    @OnClick(R.id.back)
    public void backFinish(View view){
        finish();
    }


}
