/*
 * Shows a paged list of question topics under a header that holds a banner and a horizontal row of
 * experts. The activity is the data source for a RecyclerDataController, giving it a row count,
 * offset/limit reads, and replace and append writes against a local topic table, plus network
 * fetches. A paging cursor is restored at startup under the "context_all_question" key. It is sent
 * with load-more fetches, replaced by null on refresh, and saved again after each response. Each
 * refresh response also rebinds the header and is cached under TOPIC_CACHE_KEY, so the next launch
 * draws the header from that cache before any network reply.
 */
package com.qualatec.cloudcampus.module.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.TopicDetailBean;
import com.qualatec.cloudcampus.manger.CacheHelper;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.LastItemOnlyDecoration;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.GetTopicListRsp;
import com.qualatec.thrift.qa.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 全部话题问题
 */
public class AllQuestionListActivity extends TitleActivity implements RecyclerDataController.DataSource<TopicDetailBean> {

    @Bind(R.id.question_pullRecyclerView)PullRecyclerView mPullRecyclerView;
    /**
     * Drives refresh and load-more for the list and calls back into the DataSource methods of this
     * activity.
     */
    private RecyclerDataController listHelper;
    /**
     * Cursor from the last topic-list response. A refresh sends null instead of this value.
     */
    private CommonPageContext pageContext;

    //首页头
    private RecyclerView expertRecyclerView;
    private BannerView bannerView;
    private FrameLayout bannerFrame;
    private TextView expertTitleView;
    private TextView expertAllView;

    /**
     * The same list instance is given to the topic adapter and to the controller, so it must be
     * changed in place and never reassigned.
     */
    private List<TopicDetailBean> topicList = new ArrayList<>();
    /**
     * Backing list of the expert adapter. bindHeader refills it in place and then notifies the
     * adapter.
     */
    private List<UserInfo> expertList = new ArrayList<>();

    /**
     * Local topic table that the controller reads from and writes to through the DB methods below.
     */
    private BaseDao<TopicDetailBean,Long>  topicDao = new BaseDao<>(TopicDetailBean.class);
    /**
     * Keeps the whole last refresh response, so the banner and experts can be shown before the
     * network answers.
     */
    private CacheHelper<GetTopicListRsp> topicCache = new CacheHelper<>(GetTopicListRsp.class);//缓存头数据

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleText(getString(R.string.topic_title_activity));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_all_question;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The adapter is set before initHeaderView adds the header view to the same
        // PullRecyclerView.
        TopicDetailAdapter topicDetailAdapter = new TopicDetailAdapter(this,R.layout.item_all_topic_detail,topicList);
        mPullRecyclerView.setAdapter(topicDetailAdapter);

        initHeaderView();

        // The controller receives the same topicList the adapter renders.
        listHelper = new RecyclerDataController<>(this,mPullRecyclerView,topicDetailAdapter,topicList);
        listHelper.finishRefresh();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Reads back the cursor saved by getItemsFromNet under the same key. If nothing was saved,
        // pageContext stays null.
        CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("context_all_question");
        if (pageContextBean != null) {
            pageContext = pageContextBean.context;
        }
    }

    /**
     * 初始化列表头布局
     */
    private void initHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_all_question_head,null);
        //bannerView
        bannerFrame = (FrameLayout) headView.findViewById(R.id.banner_frame_layout);
        bannerView = new BannerView(this);
        bannerFrame.addView(bannerView);
        bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                // The checks run in order: a login-only banner opens login when signed out, and a
                // class-only banner shows the join prompt when the user has no class. Otherwise a
                // non-empty jumpUrl is opened with enter_type=QuestionBanner appended. An ungated
                // banner with an empty jumpUrl does nothing.
                if (banner.isIsNeedLogin() && !AccountManager.getInstance().isLoggedIn()) {
                    UrlRouter.getInstance().setPendingRouteDefault("yxy://QASocail","sns");
                    ActivityNavigator.startLoginActivity(AllQuestionListActivity.this);
                } else if (banner.isIsNeedClass() && !AccountManager.getInstance().hasClassNames()) {
                    ActivityNavigator.showJoinClassPrompt(AllQuestionListActivity.this);
                } else if (StringUtils.isNotEmpty(banner.jumpUrl)) {
                    LinkUri linkUri = new LinkUri(banner.jumpUrl);
                    linkUri.appendParam("enter_type", "QuestionBanner");
                    UrlRouter.getInstance().openRoute(AllQuestionListActivity.this, linkUri);
                }
            }
        });


        // 知名专家
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Experts scroll sideways in a single row inside the header.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        expertRecyclerView = (RecyclerView) headView.findViewById(R.id.expert_recyclerView);
        expertRecyclerView.setLayoutManager(linearLayoutManager);
        LastItemOnlyDecoration lastItemOnlyDecoration = new LastItemOnlyDecoration(this,linearLayoutManager.getOrientation());
        lastItemOnlyDecoration.setDivider(getResources().getDrawable(R.drawable.last_item_decoration));
        expertRecyclerView.addItemDecoration(lastItemOnlyDecoration);
        // A raw BaseRecyclerAdapter hands items over as Object, and each is cast to UserInfo.
        // expertList must therefore hold only UserInfo.
        expertRecyclerView.setAdapter(new BaseRecyclerAdapter(this,R.layout.item_topic_export,expertList) {
            @Override
            protected void convert(CommonViewHolder helper, final Object item) {
                bindExpert(helper, (UserInfo) item);
            }

            protected void bindExpert(CommonViewHolder viewHolder, final UserInfo userInfo){
                viewHolder.setText(R.id.export_name, userInfo.getName());
                viewHolder.setText(R.id.export_title, userInfo.tag);
                ImageView ivIcon = (ImageView) viewHolder.getView(R.id.export_icon);
                ImageLoader2.displayImage(userInfo.avatarURL, ivIcon);

                // The click listener captures this row's userInfo, so each row opens its own
                // jumpUrl.
                viewHolder.setOnClickListener(R.id.layout_export, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openUrl(AllQuestionListActivity.this,userInfo.jumpUrl);
                    }
                });
            }
        });

        expertTitleView = (TextView) headView.findViewById(R.id.title_ex);
        expertAllView = (TextView) headView.findViewById(R.id.all_ex);

        // Binding the cached response here fills the header right away. A later refresh rebinds it
        // with fresh data.
        GetTopicListRsp topicCacheRsp = topicCache.getCache(TOPIC_CACHE_KEY);
        bindHeader(topicCacheRsp);

        // The header is added only after its views are looked up and bound.
        mPullRecyclerView.addHeaderView(headView);
    }

    /**
     * A null header leaves every header view as inflated. A null expertGroup leaves the expert
     * section showing whatever was bound before.
     */
    private void bindHeader(final GetTopicListRsp header){
        if (header != null) {
            // An empty banner list hides the whole banner frame rather than showing an empty
            // BannerView.
            if (StringUtils.isEmpty(header.bannerList)) {
                bannerFrame.setVisibility(View.GONE);
            } else {
                bannerView.setData(BannerBean.make(header.bannerList, 4));
                bannerFrame.setVisibility(View.VISIBLE);
            }

            if (header.expertGroup != null) {
                // Clear-then-add keeps the list instance the expert adapter holds.
                // notifyDataSetChanged below then redraws the row.
                expertList.clear();
                expertList.addAll(header.expertGroup.expertList);
                expertTitleView.setText(header.expertGroup.getTitle());
                expertAllView.setText(header.expertGroup.getOptString());
                expertAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEvent.QA_PANEL.sendEvent();
                        // Uses the jumpUrl of the response captured when this listener was set,
                        // which is the last one bound.
                        UrlRouter.getInstance().openUrl(AllQuestionListActivity.this, header.expertGroup.jumpUrl);
                    }
                });

                expertRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 话题数据请求
     */
    private static final String TOPIC_CACHE_KEY = "topic_question";
    @Override
    public int CountOfDB() {
        int result = 0;
        try {
            result = topicDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<TopicDetailBean> getItemsFromDB(long offset, long limit) {
        // Pages with SQL offset/limit. For example, offset 20 and limit 10 return rows 21–30 in
        // query order. On SQLException an empty list is returned.
        QueryBuilder<TopicDetailBean,Long> queryBuilder = topicDao.getDao().queryBuilder();
        List<TopicDetailBean> topicDetailBeen = new ArrayList<>();
        try {
            queryBuilder.offset(offset).limit(limit);
            topicDetailBeen = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return topicDetailBeen;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<TopicDetailBean> callback, final boolean refresh) {
        // A refresh sends a null cursor to start from the first page. A load-more sends the cursor
        // from the previous response.
        CloudRequestManager.getInstance().fetchTopicList(refresh ? null : pageContext).subscribe(new Action1<GetTopicListRsp>() {
            @Override
            public void call(GetTopicListRsp getTopicListRsp) {
                handleResponse(getTopicListRsp);
            }

            public void handleResponse(GetTopicListRsp getTopicListRsp){
                // The new cursor is stored and persisted before the controller is told of success,
                // so any next load-more already uses it.
                pageContext = getTopicListRsp.context;
                CommonPageContextBean.savePageContext("context_all_question",pageContext);
                callback.onSuccess(TopicDetailBean.makeBeanList(getTopicListRsp.topicList),getTopicListRsp.hasMore);
                // Only a refresh rebinds and re-caches the header, so load-more pages never
                // overwrite it.
                if(refresh){
                    bindHeader(getTopicListRsp);
                    topicCache.put(TOPIC_CACHE_KEY,getTopicListRsp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable){
                // On failure the callback is not invoked and pageContext is left unchanged, so a
                // retry asks for the same page again.
                ToastUtils.showToast("error");
                mPullRecyclerView.stopLoading();
            }
        });
    }

    @Override
    public void replaceItemsToDB(List<TopicDetailBean> topicDetailBeen) {
        try {
            DeleteBuilder<TopicDetailBean,Long> detailBeanLongDeleteBuilder = topicDao.getDao().deleteBuilder();
            detailBeanLongDeleteBuilder.delete();

            topicDao.createOrUpdateAll(topicDetailBeen);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<TopicDetailBean> topicDetailBeen) {
        // Appends through the shared DatabaseQueries helper rather than topicDao, with no delete
        // first.
        DatabaseQueries.getInstance().saveAll(topicDetailBeen,TopicDetailBean.class);
    }

    /**
     * Non-static inner class, so row clicks can start QuestionListActivity from this activity.
     */
    class TopicDetailAdapter extends BaseRecyclerAdapter{
        public TopicDetailAdapter(Context context, int layoutResId, List<TopicDetailBean> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(CommonViewHolder helper, Object item) {
            bindTopic(helper, (TopicDetailBean) item);
        }

        protected void bindTopic(CommonViewHolder helper,final TopicDetailBean topic){
            helper.setText(R.id.topic_title_tv,topic.mTopicDetail.title);
            helper.setText(R.id.topic_summery_tv,topic.mTopicDetail.summary.text);

            // Each count is formatted and given a "•" separator, and the answer count, shown last,
            // has none. The three TextViews thus read as one line.
            String attentionCount = NumberFormatUtil.format(topic.mTopicDetail.attentionCount) + " 人关注  •  ";
            helper.setText(R.id.topic_browser_count_tv,attentionCount);

            String questionCount = NumberFormatUtil.format(topic.mTopicDetail.questionCount) + " 个问题  •  ";
            helper.setText(R.id.topic_question_count_tv,questionCount);
            String answerCount = NumberFormatUtil.format(topic.mTopicDetail.answerCount) + " 个回答";
            helper.setText(R.id.topic_answer_count_tv,answerCount);

            helper.setOnClickListener(R.id.layout_topic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllQuestionListActivity.this,QuestionListActivity.class);
                    // The topic is identified to QuestionListActivity only by the "topicId" extra.
                    intent.putExtra("topicId",topic.mTopicDetail.topicId);
                    startActivity(intent);
                }
            });
        }
    }
}
