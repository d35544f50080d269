/*
 * Shows, for one homework assignment, which of its homework items each class has completed, with
 * one pager tab per class and a grid of items on each page. initData reads the homework id and
 * class names from the intent. initView then keeps only the cached classes with those names and
 * builds one unchecked FeedbackItem per cached homework of each class. It inflates one page per
 * class and fetches feedback for the page being shown. Each fetched response marks the matching
 * items as checked, is stored per class id so it is fetched only once, and refreshes the progress
 * bar, the summary text and the grid.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.manager.cache.ClassCache;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.model.FeedbackRecord;
import com.qualatec.cloudcampus.model.FeedbackResponse;
import com.qualatec.cloudcampus.model.Homework;
import com.qualatec.cloudcampus.model.UpdateClassReply;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.net.TwHttpRequestCallBack;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.view.LazyViewPager;
import com.qualatec.cloudcampus.view.LineGridView;
import com.qualatec.cloudcampus.view.MyViewPager;
import com.qualatec.cloudcampus.view.PagerTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业反馈
 */
public class HomeworkFeedbackActivity extends BaseTitleActivity {

    /**
     * Intent extra holding the homework id as a long; initData falls back to 0 when it is absent.
     */
    public static final String EXTRA_HOMEWORK_ID = "homework_id";
    /**
     * Intent extra holding an ArrayList of class names; only cached classes whose name appears in
     * this list get a tab.
     */
    public static final String EXTRA_HOMEWORK_CLASS = "homework_class";

    @ViewInject(R.id.tabs_homework_feedback)
    private PagerTab tabs;
    @ViewInject(R.id.pager_homework_feedback)
    private MyViewPager pager;
    @ViewInject(R.id.pb_homework_feedback)
    private ProgressBar progressBar;

    @ViewInject(R.id.tv_homework_feedback_check_summary)
    private TextView summaryView;

    /** 班级列表 */
    private List<ClassInfo> classList;
    /** 作业ID */
    private long homeworkId;
    /** 作业班级 */
    private List<String> classNames;
    /** class map */
    private android.support.v4.util.LongSparseArray<List<FeedbackItem>> feedbackMap;
    /** 反馈缓存 */
    private android.support.v4.util.LongSparseArray<List<FeedbackRecord>> feedbackCache;
    /** 当前页 */
    private int currentPosition;

    /**
     * One pre-inflated page per class, in classList order; the pager adapter reuses these views
     * instead of creating new ones.
     */
    private List<View> pageViews = new ArrayList<View>();
    private FeedbackPagerAdapter pagerAdapter;

    @Override
    public void initTitleBar() {
        setBackBtn();
        setTitleID(R.string.homework_feedback);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        classList = new ArrayList<ClassInfo>();
        homeworkId = getIntent().getLongExtra(EXTRA_HOMEWORK_ID, 0L);
        classNames = getIntent().getStringArrayListExtra(EXTRA_HOMEWORK_CLASS);
    }

    private void loadFeedbackData() {
        List<ClassInfo> list = ClassCache.getInstance().getClassList();
        if (CollectionUtils.isNotEmpty(list)) {
            for (ClassInfo classInfo : list) {
                // The name is prefixed with "" so that a null class name becomes the string "null"
                // instead of failing the lookup.
                if (classNames.contains("" + classInfo.getClassName())) {
                    classList.add(classInfo);
                }
            }
        }

        // build feedback map
        feedbackMap = new android.support.v4.util.LongSparseArray<List<FeedbackItem>>();
        for (ClassInfo classInfo : classList) {
            List<FeedbackItem> items = new ArrayList<HomeworkFeedbackActivity.FeedbackItem>();
            List<Homework> homeworks = ClassCache.getInstance().getHomeworkList(classInfo.classId);
            if (homeworks != null) {
                for (Homework homework : homeworks) {
                    // Every item starts unchecked; only onFeedbackLoaded sets the checked state,
                    // from the server records.
                    items.add(new FeedbackItem(homework, false));
                }
            }
            // Classes with no cached homework still get an entry (an empty list), so later lookups
            // by class id return a list and not null.
            feedbackMap.put(classInfo.classId, items);
        }
    }

    @Override
    public void initView() {
        super.initView();
        loadFeedbackData();
        // Without classes or items, no pages, adapter or listener are created and no feedback is
        // requested.
        if (CollectionUtils.isNotEmpty(classList) && feedbackMap != null && feedbackMap.size() > 0) {
            // Runs before any feedback arrives, so page 0 first shows 0 of N done.
            updateProgress(currentPosition);

            // 构造viewpager
            for (ClassInfo classInfo : classList) {
                View view = View.inflate(this, R.layout.pager_homework_feedback, null);
                LineGridView gridView = (LineGridView) view.findViewById(R.id.gridView_homework_feedback);
                // The grid receives the same list stored in feedbackMap, so the checked flags set
                // later show up after notifyDataSetChanged.
                gridView.setAdapter(new FeedbackGridAdapter(this, R.layout.item_grid_homework_feedback,
                        feedbackMap.get(classInfo.classId)));
                pageViews.add(view);
            }

            pagerAdapter = new FeedbackPagerAdapter(classList);
            pager.setAdapter(pagerAdapter);
            tabs.setViewPager(pager);
            // Feedback requests start from onPageSelected; the first page's is issued here.
            tabs.setOnPageChangeListener(new PageChangeListener());
            loadFeedbackForPage();
        }
    }

    private class PageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            loadFeedbackForPage();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves the views in pageViews by position, with each class name as its tab title.
     */
    class FeedbackPagerAdapter extends PagerAdapter {

        private List<ClassInfo> classes;

        FeedbackPagerAdapter(List<ClassInfo> classList) {
            classes = classList;
        }

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so the key and the view can
            // be compared by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            // The view is only detached, not discarded, because instantiateItem adds the same view
            // back when the page returns.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return classes.get(position).className;
        }

    }

    /**
     * Shows one homework name per grid cell and colours it by its completion state.
     */
    private class FeedbackGridAdapter extends BaseListAdapter<FeedbackItem> {

        public FeedbackGridAdapter(Context context, int layoutId,
                List<FeedbackItem> dataList) {
            super(context, layoutId, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, FeedbackItem data) {
            // The whole item view is cast to TextView, so the root of item_grid_homework_feedback
            // must be a TextView.
            TextView title = (TextView) holder.getConvertView();
            title.setText(data.homework.name);

            // 已完成作业
            if (data.checked) {
                title.setTextColor(getResources().getColor(R.color.homework_check));
            } else {
                title.setTextColor(getResources().getColor(R.color.homework_time));
            }
        }
    }

    /**
     * 刷新当前班级的反馈信息
     *
     * @param feedbackResp
     */
    private void onFeedbackLoaded(FeedbackResponse feedbackResp) {
        // Created lazily on the first response, so loadFeedbackForPage must null-check it before
        // any feedback has arrived.
        if (feedbackCache == null) {
            feedbackCache = new android.support.v4.util.LongSparseArray<List<FeedbackRecord>>();
        }
        List<FeedbackRecord> list = feedbackResp != null ? feedbackResp.records : null;
        // A null response or a null record list is stored as an empty list, so that class counts
        // as fetched and is not requested again.
        if (list == null) {
            list = new ArrayList<FeedbackRecord>();
        }
        // Stores the records under the class at currentPosition; the caller only gets here when
        // the page has not changed since the request was made.
        feedbackCache.put(classList.get(currentPosition).classId, list);
        // 设置作业feedback状态
        List<FeedbackItem> feedbackList = feedbackMap.get(classList.get(currentPosition).classId);
        // Matches records to items by homework id. Items with no record keep their current flag,
        // and if the same id appears twice the last record wins.
        for (FeedbackRecord record : list) {
            for (FeedbackItem feedbackItem : feedbackList) {
                if (record.homework.id == feedbackItem.homework.id) {
                    feedbackItem.checked = record.checked;
                }
            }
        }
        refreshCurrentPage();
    }

    private void loadFeedbackForPage() {
        // A cache hit only redraws the page; it does not go to the network.
        if (feedbackCache != null && feedbackCache.get(classList.get(currentPosition).classId) != null) {
            refreshCurrentPage();
        } else {
            LoadingDialog.getInstance().showLoading(getString(R.string.homework_feedback_request),
                    getSupportFragmentManager());
            // The page is captured at request time so that a late reply for a page the user has
            // left is ignored and not applied to the wrong class.
            final int requestPosition = currentPosition;
            RequestManager.getInstance().requestHomeworkFeedback(new TwHttpRequestCallBack<FeedbackResponse>() {

                @Override
                public void onSuccess(FeedbackResponse response) {
                    if (requestPosition == currentPosition) {
                        onFeedbackLoaded(response);
                    }
                    // The dialog is hidden even when the reply is dropped, so a stale reply still
                    // clears the loading indicator.
                    LoadingDialog.getInstance().hideLoading();
                }

                @Override
                public void onError(int code, String desc) {
                    // No cache entry is written on error, so selecting the page again retries the
                    // request.
                    ToastUtil.show(desc);
                    LoadingDialog.getInstance().hideLoading();
                }
            }, homeworkId, classList.get(currentPosition).classId);
        }
    }

    /**
     * Sets the progress bar and summary for the class at checkPoint from its items' checked flags.
     * For example, 5 items with 2 checked give a max of 5, progress 2 and "已完成2/5". An index
     * beyond classList leaves the views unchanged.
     */
    private void updateProgress(int checkPoint) {
        if (classList.size() > checkPoint) {
            List<FeedbackItem> list = feedbackMap.get(classList.get(checkPoint).classId);
            int feedbackCount = list.size();
            int checkCount = 0;
            for (FeedbackItem feedbackItem : list) {
                checkCount = feedbackItem.checked ? checkCount + 1 : checkCount;
            }
            progressBar.setMax(feedbackCount);
            progressBar.setProgress(checkCount);
            summaryView.setText(String.format("已完成%d/%d", checkCount, feedbackCount));
        }
    }

    /**
     * Redraws only the current page's grid, after updating the progress for that class.
     */
    private void refreshCurrentPage() {
        updateProgress(currentPosition);
        LineGridView gridView = (LineGridView) pageViews.get(currentPosition).findViewById(R.id.gridView_homework_feedback);
        pagerAdapter.notifyDataSetChanged();
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_feedback;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public boolean ensureDataLoaded() {
        // Returns true when classes are already cached. Otherwise it requests class config, sets
        // waitingForConfig and returns false. A non-null reply runs initView from the callback; a null
        // reply is routed through onError for the toast.
        List<ClassInfo> classesList = ClassCache.getInstance().getClassList();
        if (!CollectionUtils.isNotEmpty(classesList)) {
            LoadingDialog.getInstance().showLoading("正在加载配置......", getSupportFragmentManager());
            ConfigLoader.getInstance().loadConfig(CommandType.UpdateClasInfo, true, new TwHttpRequestCallBack<UpdateClassReply>() {

                @Override
                public void onSuccess(UpdateClassReply response) {
                    LoadingDialog.getInstance().hideLoading();
                    if (response != null) {
                        initView();
                    } else {
                        onError(0, "配置项加载失败");
                    }
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.show(error);
                    LoadingDialog.getInstance().hideLoading();
                }

            });
            waitingForConfig = true;
            return false;
        }
        return true;
    }

    /**
     * Holds one homework and whether the class has completed it; the checked flag is changed in
     * place by onFeedbackLoaded.
     */
    class FeedbackItem {
        Homework homework;
        boolean checked;

        FeedbackItem(Homework homework, boolean checked) {
            this.homework = homework;
            this.checked = checked;
        }

    }

}
