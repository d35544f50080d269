/*
 * Shows the questions of one topic in a pull-to-refresh list with two tabs, followed questions and
 * newest questions. The activity is the DataSource of a RecyclerDataController: it counts, reads
 * and replaces cached QuestionBean rows for the current topicId and type, and fetches pages from
 * the network. Network replies fill the controller, update the header's topic detail and carry a
 * page context forward for the next page. The floating button opens QuestionPublishActivity, and
 * result code 1 from it switches to the newest tab. Each row can open the answer list, copy or
 * report its text, or let the question's author delete it.
 */
package com.qualatec.cloudcampus.module.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.data.bean.QuestionBean;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.feed.activities.view.NewsTabView;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.LinkMovementHelper;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.DelQuestionRsp;
import com.qualatec.thrift.qa.GetQuestionListRsp;
import com.qualatec.thrift.qa.TopicDetail;
import com.qualatec.thrift.qa.UserInfo;

import logging.core.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class QuestionListActivity extends TitleActivity implements RecyclerDataController.DataSource<QuestionBean> {
    @Bind(R.id.question_recyclerView)
    PullRecyclerView pullRecyclerView;

    @Bind(R.id.publish_question)
    FloatingActionButton publicQuestion;

    /**
     * Header placed above the list; it holds the tab view and shows the topic detail of the latest
     * refresh.
     */
    private QuestionHeadView headView;
    private BaseRecyclerAdapter adapter;
    private RecyclerDataController<QuestionBean> itemLoader;
    private static final int TYPE_NEW_QUESTION = 0; // 最新提问
    private static final int TYPE_CONCERN = 1;  // 我关注的
    /**
     * Selects both the network request type and the cache rows; starts on the followed tab, which
     * is tab position 0.
     */
    private int questionType = TYPE_CONCERN;
    /**
     * One list shared by the adapter and the controller, so items loaded by the controller are
     * what the adapter draws and updateEmptyView counts.
     */
    private List<QuestionBean> questions = new ArrayList<>();
    private BaseDao dao;
    /**
     * Paging token from the last network reply; null means the next fetch starts at the first
     * page.
     */
    private CommonPageContext pageContext;
    /**
     * Filled only from refresh replies and read by the share button.
     */
    private TopicDetail topicDetail;
    /**
     * Stays 0 when the intent carries no usable id.
     */
    private long topicId = 0;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleText(getString(R.string.topic_title_activity));
        setRightBtn(R.drawable.amusement_share);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        adapter = new QuestionListAdapter(this, R.layout.item_question_list, questions);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setPullEnabled(true);
        initHeaderView();
        publicQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin) {
                    Intent intent = new Intent(QuestionListActivity.this, QuestionPublishActivity.class);
                    intent.putExtra("topicId", topicId);
                    // The request code is TYPE_NEW_QUESTION (0), but onActivityResult reacts only
                    // to the result code.
                    startActivityForResult(intent, TYPE_NEW_QUESTION);
                } else {
                    // When not logged in, a route back to this topic is recorded with UrlRouter
                    // before the login screen opens.
                    UrlRouter.getInstance().setPendingRouteDefault("yxy://QATopic?topicId=" + topicId, "sns");
                    ActivityNavigator.startLoginActivity(QuestionListActivity.this);
                }
            }
        });
        // The controller needs the adapter and the shared list, so it is built after both exist.
        itemLoader = new RecyclerDataController<>(this, pullRecyclerView, adapter, questions);
        itemLoader.finishRefresh();
    }


    @Override
    public void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        // Read the id as a long extra first; if that gives 0, parse a string extra with the same
        // key. For example "42" gives 42, and text that does not parse leaves 0.
        topicId = getIntent().getLongExtra("topicId", 0);
        if (topicId == 0) {
            String stringData = getIntent().getStringExtra("topicId");
            if (StringUtils.isNotEmpty(stringData)) {
                try {
                    topicId = Long.valueOf(stringData);
                } catch (NumberFormatException e) {

                }
            }
        }
        // Gives access to the cached QuestionBean table used by the DataSource methods below.
        dao = new BaseDao<>(QuestionBean.class);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Nothing happens until a refresh reply has set topicDetail with share data; a null
        // summary is sent as empty text.
        if (topicDetail != null) {
            if (topicDetail.share != null) {
                UmengEvent.AMUSEMENT_DETAIL_PAGE_SHAREBTN_CLICKED.sendEvent();
                ShareHelper shareHelper = ShareHelper.newBuilder()
                        .setTitle(topicDetail.share.title)
                        .setText(topicDetail.share.getSummary() != null ? topicDetail.share.getSummary() : "").
                                setTargetUrl(topicDetail.share.shareURL)
                        .setImageUrl(topicDetail.share.coverURL)
                        .setUrl(topicDetail.share.getJumpUrl())
                        .build();
                shareHelper.show(this, new ShareHelper.OnShareItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        }
    }

    private void initHeaderView() {
        headView = new QuestionHeadView(this);
        headView.getTabView().setTabChangedListener(new NewsTabView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                // Tab positions map to types crosswise: position 0 is TYPE_CONCERN (1) and
                // position 1 is TYPE_NEW_QUESTION (0).
                switch (position) {
                    case 0:
                        UmengEvent.QA_CONCERN.sendEvent();
                        questionType = TYPE_CONCERN;
                        break;
                    case 1:
                        UmengEvent.QA_NewQuestion.sendEvent();
                        questionType = TYPE_NEW_QUESTION;

                        break;
                }
                // Clearing the page context makes the first fetch for the new type start from page
                // one instead of continuing the other tab's paging.
                pageContext = null;
                itemLoader.reload();
                itemLoader.refresh();
            }
        });
        adapter.addHeaderView(headView);
    }

    private void updateEmptyView() {
        // With no items, a fresh empty-state layout is inflated without attaching, its hint text
        // is set, and it is handed to the adapter.
        if (questions.size() > 0) {
            adapter.removeEmptyView();
        } else {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.question_empty_view, pullRecyclerView, false);
            TextView tv = (TextView) emptyView.findViewById(R.id.empty_view_ico_tv);
            tv.setText("来发布第一个问题吧~");
            adapter.setEmptyView(true, emptyView);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_question_list;
    }

    @Override
    public int CountOfDB() {
        QueryBuilder queryBuilder = dao.getDao().queryBuilder();
        int count = 0;
        try {
            // The cache is partitioned by topicId and type, so each topic and tab counts only its
            // own rows; an SQL error gives a count of 0.
            queryBuilder.where().eq("topicId", topicId).and().eq("type", questionType);
            count = (int) queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<QuestionBean> getItemsFromDB(long offset, long limit) {
        QueryBuilder queryBuilder = dao.getDao().queryBuilder();
        List<QuestionBean> queryList = new ArrayList<>();
        try {
            // Offset and limit page through the same partition; for example offset 20 and limit 20
            // return rows 21 to 40. On an SQL error an empty list is returned.
            queryBuilder.where().eq("topicId", topicId).and().eq("type", questionType);
            queryBuilder.offset(offset);
            queryBuilder.limit(limit);
            queryList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return queryList;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<QuestionBean> LoadCb, final boolean isRefresh) {
        // The type is captured when the request is sent, so a reply can be checked against the tab
        // that is active when it arrives.
        final int requestType = questionType;
        CloudRequestManager.getInstance().fetchQuestionList(requestType, topicId,
                isRefresh ? null : pageContext).subscribe(new Action1<GetQuestionListRsp>() {
            @Override
            public void call(GetQuestionListRsp getQuestionListRsp) {
                onQuestionListLoaded(getQuestionListRsp);
            }

            public void onQuestionListLoaded(GetQuestionListRsp rsp) {
                // Drops stale replies: if the request was sent for type 1 and the user has since
                // switched to type 0, the reply is ignored and does not touch the list or the page
                // context.
                if (requestType != questionType) {
                    return;
                }
                // Only a refresh reply updates the header and the shared topic detail; later pages
                // leave them as they are.
                if (isRefresh) {
                    headView.setTopicDetail(rsp.topic);
                    topicDetail = rsp.topic;
                }
                // Beans are tagged with the request type and topicId, the same columns the cache
                // queries filter on.
                LoadCb.onSuccess(QuestionBean.makeBeanList(rsp.questionList, requestType, topicId), rsp.hasMore);
                // The new context is stored after the callback, so the next non-refresh fetch
                // continues from this page.
                pageContext = rsp.context;
                updateEmptyView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
            }

            // On failure the empty view is recalculated and the pull loading indicator is stopped.
            public void onLoadError(Throwable e) {
                updateEmptyView();
                pullRecyclerView.stopLoading();
            }
        });

    }

    @Override
    public void replaceItemsToDB(List<QuestionBean> result) {
        // Deletes every cached row for this topic and type, then writes the new result, so after a
        // refresh the cache holds only the latest items.
        DeleteBuilder deleteBuilder = dao.getDao().deleteBuilder();
        try {
            deleteBuilder.where().eq("topicId", topicId).and().eq("type", questionType);
            deleteBuilder.delete();
            dao.createOrUpdateAll(result);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<QuestionBean> newDatas) {
        // Appends the beans through DatabaseQueries without deleting any rows first.
        DatabaseQueries.getInstance().saveAll(newDatas, QuestionBean.class);
    }

    private void showItemMenu(final QuestionBean bean) {
        DialogUtils.showItemDialog(QuestionListActivity.this, R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {
            @Override
            public void onItemSelected(CharSequence text, int number) {
                Logger.debug("value : " + text + "    number: " + number);
                // Dialog items are chosen by index: 0 copies the question text and 1 opens the
                // report screen for this question id.
                switch (number) {
                    case 0:
                        ClipboardUtil.copy(bean.question.content.getText());
                        break;
                    case 1:
                        ReportActivity.startReportAct(QuestionListActivity.this, bean.question.questionId,
                                "question");
                        break;
                }
            }
        });
    }


    class QuestionListAdapter extends BaseRecyclerAdapter {

        public QuestionListAdapter(Context context, int layoutId, List<QuestionBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(CommonViewHolder holder, Object item) {
            bindItem(holder, (QuestionBean) item);
        }

        protected void bindItem(CommonViewHolder holder, final QuestionBean bean) {
            // Header line of the row: name, then tag and scope when present, then a separator. For
            // example name "Li", empty tag and scope "CS" give "LiCS • ".
            StringBuilder builder = new StringBuilder(bean.question.userInfo.getName())
                    .append(StringUtils.isNotEmpty(bean.question.userInfo.tag) ? bean.question.userInfo.tag : "")
                    .append(StringUtils.isNotEmpty(bean.question.userInfo.getScope()) ? bean.question.userInfo.getScope() : "")
                    .append(" • ");
            // Content is rendered as link text at size 14; the link movement method makes the
            // links clickable.
            SpannableStringBuilder spannableStringBuilder = SpannableUtils.buildLinkText(QuestionListActivity.this,
                    bean.question.content, 14);
            RichTextView contentView = holder.getView(R.id.item_question_comment_content);
            contentView.setText(spannableStringBuilder);
            contentView.setMovementMethod(LinkMovementHelper.getInstance());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionListActivity.this, AnswerListActivity.class);
                    intent.putExtra("questionId", bean.question.questionId);
                    startActivity(intent);
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemMenu(bean);
                    return true;
                }
            });
            holder.setText(R.id.question_user_name, builder);
            // Counts go through NumberFormatUtil, and the answer count keeps a trailing separator
            // before the agree count.
            holder.setText(R.id.question_answer_count, NumberFormatUtil.format(bean.question.answerCount) + "回答 • ");
            holder.setText(R.id.question_agree_count, NumberFormatUtil.format(bean.question.likeCount) + "认可");
            TextView deleteView = holder.getView(R.id.deleteTv);
            // only the author of a question may delete it
            if (bean.question.userInfo.userId == AccountManager.getInstance().getCurrentUserId()) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showConfirmDialog(QuestionListActivity.this, "确定删除吗?", new DialogUtils.ConfirmDialogCallback() {
                            @Override
                            public void onConfirm() {
                                CloudRequestManager.getInstance().deleteQuestion(bean.question.questionId)
                                        .subscribe(new Action1<DelQuestionRsp>() {
                                            @Override
                                            public void call(DelQuestionRsp delQuestionRsp) {
                                                onDeleteSuccess(delQuestionRsp);
                                            }

                                            public void onDeleteSuccess(DelQuestionRsp delQuestionRsp) {
                                                // After the server confirms, the bean is removed
                                                // from the adapter's data and from the header, and
                                                // the whole list is redrawn.
                                                mData.remove(bean);
                                                adapter.notifyDataSetChanged();
                                                headView.removeQuestion(bean.question);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                onDeleteError(throwable);
                                            }

                                            public void onDeleteError(Throwable error) {
                                                // On failure only a toast is shown and the row
                                                // stays.
                                                ToastUtils.show("删除失败");
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
            } else {
                deleteView.setVisibility(View.GONE);
            }
            // Only the first answer is previewed; with no answers the reply block is hidden.
            if (StringUtils.hasItems(bean.question.answerList)) {
                final UserInfo userInfo = bean.question.answerList.get(0).userInfo;
                holder.setVisible(R.id.comment_reply_layout, true);
                View replyLayout = holder.getView(R.id.reply_layout);
                CircleUrlImageView userIcon = holder.getView(R.id.user_icon);
                TextView replyUserName = holder.getView(R.id.reply_user_name);
                TextView scopeText = holder.getView(R.id.scope_text);
                TextView roleDesTv = holder.getView(R.id.user_info_role_des);

                ImageLoader2.displayAvatar(userInfo.avatarURL, userIcon);
                replyUserName.setText(userInfo.name);
                // Views are recycled, so each branch sets visibility both ways; otherwise a hidden
                // or shown state from an earlier row would remain.
                if (StringUtils.isEmpty(userInfo.scope)) {
                    scopeText.setVisibility(View.GONE);
                } else {
                    scopeText.setText(userInfo.scope);
                    scopeText.setVisibility(View.VISIBLE);
                }
                // Only answerers with a jump URL get the cyan name and a click handler on the
                // reply layout; the others are shown in grey.
                if (StringUtils.isNotEmpty(userInfo.jumpUrl)) {
                    replyUserName.setTextColor(QuestionListActivity.this.getResources().getColor(R.color.classGroup_tv_cyan));
                    replyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter.getInstance().openUrl(QuestionListActivity.this, userInfo.jumpUrl);
                        }
                    });
                } else {
                    replyUserName.setTextColor(QuestionListActivity.this.getResources().getColor(R.color.grey));
                }

                if (StringUtils.isNotEmpty(userInfo.tag)) {
                    roleDesTv.setText(userInfo.tag);
                    roleDesTv.setVisibility(View.VISIBLE);
                } else {
                    roleDesTv.setVisibility(View.GONE);

                }
                TextView contentReply = holder.getView(R.id.reply_comment_cotent);

                contentReply.setText(bean.question.answerList.get(0).content.getText());
                contentReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuestionListActivity.this, AnswerListActivity.class);
                        intent.putExtra("questionId", bean.question.questionId);
                        startActivity(intent);
                    }
                });
            } else {
                holder.setVisible(R.id.comment_reply_layout, false);
            }

            // Clicks on the content, on the reply text or on the whole row all open the answer
            // list for the same questionId.
            holder.setOnClickListener(R.id.question_fragment_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionListActivity.this, AnswerListActivity.class);
                    intent.putExtra("questionId", bean.question.questionId);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a question was published: switch to the newest-question tab
        if (resultCode == 1) {
            // Selects tab position 1 and sets the matching type directly, then clears paging so
            // the refresh loads the newest questions from the first page.
            headView.getTabView().setTab(1);
            questionType = TYPE_NEW_QUESTION;
            pageContext = null;
            itemLoader.refresh();
        }
    }
}
