/*
 * Shows the current user's collected questions in a pull-to-refresh list and lets each one be
 * uncollected. The fragment is the data source for a RecyclerDataController. Network pages come in
 * through getItemsFromNet, and the local cache is read and written through the DB methods, all
 * filtered on COLLECT_TYPE. questionList is created once and handed to both the adapter and the
 * controller, and pageContext carries the server's paging position between requests.
 * updateEmptyView toggles the empty layout after network loads and after removals.
 */
package com.qualatec.cloudcampus.module.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.data.bean.QuestionBean;
import com.qualatec.cloudcampus.module.question.AnswerListActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.LinkMovementHelper;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.GetQuestionListRsp;
import com.qualatec.thrift.qa.PostCollectQuestionRsp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class QuestionCollectFragment extends BaseFragment implements
        RecyclerDataController.DataSource<QuestionBean> {
    RecyclerDataController listHelper;
    protected BaseRecyclerAdapter<QuestionBean> adapter;
    /**
     * Marks question rows as collected: it is the list type sent to the server and stamped on
     * beans by makeBeanList, and every query and delete here filters on it.
     */
    private static final int COLLECT_TYPE = 2;//已收藏的
    @Bind(R.id.news_empty_layout)
    protected FrameLayout emptyLayout;

    @Bind(R.id.empty_tip)
    TextView emptyTv;

    @Bind(R.id.news_list)
    protected PullRecyclerView pullRecyclerView;
    /**
     * Server paging cursor. initData restores it from the saved "collect_question" context, each
     * network response replaces it, and a refresh sends null instead of it.
     */
    protected CommonPageContext pageContext = null;
    protected List<QuestionBean> questionList;//实际显示的数据
    private BaseDao<QuestionBean, Long> questionDao;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_news_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first: it creates questionList, which initRecycler hands to both the
        // adapter and the controller, and it sets the empty tip text.
        initData();
        initRecycler();
    }

    private void initRecycler() {
        emptyLayout.setVisibility(View.GONE);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(mContext));
        adapter = new CollectQuestionAdapter(mContext, R.layout.item_collect_question, questionList);
        pullRecyclerView.setAdapter(adapter);
        listHelper = new RecyclerDataController<>(this, pullRecyclerView, adapter, questionList);
        listHelper.finishLoadMore();
    }


    private void initData() {
        questionList = new ArrayList<>();
        // Restores the paging position saved for this user under "collect_question". With nothing
        // saved, pageContext stays null, which is what a refresh sends as well.
        CommonPageContextBean pageContextBean = CommonPageContextBean.restorePageContext("collect_question",
                AccountManager.getInstance().getCurrentUserId());
        if (pageContextBean != null) {
            pageContext = pageContextBean.context;
        }
        questionDao = new BaseDao<>(QuestionBean.class);

        emptyTv.setText(R.string.no_news_collect_list);
    }

    public void updateEmptyView() {
        // The decision rests on questionList alone, so this must run after the list has changed.
        if (StringUtils.isNotEmpty(questionList)) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    //..........................................数据来自网络或数据库处理...........................................

    @Override
    public int CountOfDB() {
        // Counts only collected rows. On a SQLException the error is printed and 0 is returned.
        int count = 0;
        QueryBuilder<QuestionBean, Long> builder = questionDao.getDao().queryBuilder();
        try {
            builder.where().eq("type", COLLECT_TYPE);
            count = (int) builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<QuestionBean> getItemsFromDB(long offset, long limit) {
        List<QuestionBean> result = new ArrayList<>();
        QueryBuilder<QuestionBean, Long> builder = questionDao.getDao().queryBuilder();
        try {
            builder.where().eq("type", COLLECT_TYPE);
            // Pages through collected rows in the database's order: offset 20 with limit 10
            // returns the 21st to 30th matching row. On failure an empty list is returned.
            builder.offset(offset).limit(limit);
            result = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<QuestionBean> callback, boolean clear) {
        // A refresh (clear true) sends no context. A load-more sends the stored pageContext so the
        // request continues from the last response.
        CloudRequestManager.getInstance().fetchQuestionList(COLLECT_TYPE, 0L, clear ? null : pageContext)
                .subscribe(new Action1<GetQuestionListRsp>() {
                    @Override
                    public void call(GetQuestionListRsp response) {
                        // Tags each bean with COLLECT_TYPE so rows saved through replaceItemsToDB
                        // or addItemsToDB match the type filter in CountOfDB and getItemsFromDB.
                        List<QuestionBean> questionBeanList = QuestionBean.makeBeanList(response.questionList, COLLECT_TYPE, 0L);
                        callback.onSuccess(questionBeanList, response.hasMore);
                        // The context is stored after the callback, so the next load-more
                        // continues from this response.
                        pageContext = response.context;
                        updateEmptyView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the empty state is refreshed; pageContext keeps its
                        // previous value.
                        updateEmptyView();
                    }
                });

    }

    @Override
    public void replaceItemsToDB(List<QuestionBean> items) {
        try {
            // Deletes every collected row before writing the new set, so questions no longer
            // collected do not stay in the cache; rows of other types are left alone. If the
            // delete throws, the new items are not written.
            DeleteBuilder<QuestionBean, Long> builder = questionDao.getDao().deleteBuilder();
            builder.where().eq("type", COLLECT_TYPE);
            builder.delete();
            questionDao.createOrUpdateAll(items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<QuestionBean> items) {
        // Saves the items without deleting any rows first, so they are added to what
        // replaceItemsToDB left.
        DatabaseQueries.getInstance().saveAll(items, QuestionBean.class);
    }


    /**
     * Binds one collected question per row: link-aware content, answer and like counts, an
     * uncollect button, and a row click that opens the question's answers.
     */
    class CollectQuestionAdapter extends BaseRecyclerAdapter<QuestionBean> {
        @Override
        protected void convert(CommonViewHolder holder, QuestionBean data) {
            bindItem(holder, data);
        }

        public CollectQuestionAdapter(Context context, int layoutId, List<QuestionBean> beans) {
            super(context, layoutId, beans);
        }

        protected void bindItem(CommonViewHolder holder, final QuestionBean item) {
            SpannableStringBuilder builder = SpannableUtils.buildLinkText(mContext, item.question.content, 14);
            TextView contentTv = (TextView) holder.getView(R.id.item_question_comment_content);
            contentTv.setText(builder);
            // The link movement method makes the links built by buildLinkText clickable inside the
            // TextView.
            contentTv.setMovementMethod(LinkMovementHelper.getInstance());
            //设置回答和认可item
            holder.setText(R.id.question_answer_count, item.question.answerCount + "回答  •  ");
            holder.setText(R.id.question_agree_count, item.question.likeCount + "认可");

            TextView collectTv = (TextView) holder.getView(R.id.collectTv);
            collectTv.setVisibility(View.VISIBLE);
            collectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uncollecting needs confirmation: only onConfirm sends the request, and
                    // cancelling does nothing.
                    DialogUtils.showConfirmDialog(mContext, "确定取消收藏吗?", new DialogUtils.ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            CloudRequestManager.getInstance().collectQuestion(item.question.questionId, false)
                                    .subscribe(new Action1<PostCollectQuestionRsp>() {
                                        @Override
                                        public void call(PostCollectQuestionRsp response) {
                                            // The row leaves the list only after the server
                                            // reports success. On failure a toast is shown and the
                                            // list is unchanged.
                                            mData.remove(item);
                                            adapter.notifyDataSetChanged();
                                            updateEmptyView();
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            ToastUtils.showShort("取消收藏失败");
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            holder.setOnClickListener(R.id.question_fragment_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the answer list for this question, passing its id as the "questionId"
                    // extra.
                    Intent questionIntent = new Intent(mContext, AnswerListActivity.class);
                    questionIntent.putExtra("questionId", item.question.questionId);
                    startActivity(questionIntent);
                }
            });
        }

    }


}
