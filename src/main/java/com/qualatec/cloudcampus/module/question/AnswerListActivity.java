/*
 * Shows one question's answers in a pull-to-refresh list, with a header for the question. From the
 * list a user can collect the question, answer it, and like, delete, copy or report answers. The
 * activity is the data source of a RecyclerDataController: getItemsFromNet fetches a page for the
 * question id taken from the intent and saves the paging context and the question. The database
 * methods cache answers in a local AnswerBean table. Every server call goes through
 * CloudRequestManager and updates the answers list or header views on success. New answer text
 * arrives as a NamedFlagEvent over EventBus, which is subscribed only between onResume and
 * onPause.
 */
package com.qualatec.cloudcampus.module.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.common.TextHelper;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.DatabaseQueries;
import com.qualatec.cloudcampus.event.NamedFlagEvent;
import com.qualatec.cloudcampus.data.bean.AnswerBean;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.input.InputBarDialog;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.LinkMovementHelper;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.DelAnswerRsp;
import com.qualatec.thrift.qa.GetAnswerListRsp;
import com.qualatec.thrift.qa.PostAnswerRsp;
import com.qualatec.thrift.qa.PostCollectQuestionRsp;
import com.qualatec.thrift.qa.PostLikeAnswerRsp;
import com.qualatec.thrift.qa.Question;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 答案列表
 */
public class AnswerListActivity extends TitleActivity implements RecyclerDataController.DataSource<AnswerBean> {

    private static final int PAGE_OFFSET_START = 0;

    /**
     * Sets a back button, the title and a share icon as the right button. The share action itself
     * is handled in onRightClick.
     */
    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleText("回答区");
        setRightBtn(R.drawable.amusement_share);
    }

    /**
     * Injected by the generated view binder. The empty text is shown only when a load fails while
     * no answers are present, and updateEmptyState hides it again.
     */
    @Bind(R.id.pull_recycler_view) PullRecyclerView pullRecyclerView;
    @Bind(R.id.empty_view_ico_tv) TextView mEmptyText;

    private BaseRecyclerAdapter answerAdapter;

    /**
     * Set from each answer-list response. It stays null until the first fetch succeeds, so until
     * then onRightClick and bindQuestion do nothing.
     */
    private Question question;
    private RichTextView headTitle;
    private TextView userNameView;
    private TextView collectCountView;
    private View replyLayout;
    /**
     * One list instance is shared by the adapter and the paging controller. Success handlers
     * insert into it directly, so the same instance is kept for the activity's lifetime.
     */
    private List<AnswerBean> answers = new ArrayList<>();

    /**
     * Local collect state. bindQuestion copies it from the question, and it flips after each
     * successful collect request.
     */
    private boolean isCollected;
    /**
     * questionId comes from the loaded question and is used only by the collect request.
     * questionIdParam comes from the intent and drives fetching, posting and the login return
     * route.
     */
    private long questionId;
    private long questionIdParam = 0;

    /**
     * Sent with each posted answer. The header's reply click sets it to 0 before opening the
     * input.
     */
    private long replyToId;

    /**
     * DAO over the local AnswerBean table, used by the data source's cache methods.
     */
    private BaseDao<AnswerBean, Long> answerDao = new BaseDao<>(AnswerBean.class);

    /**
     * The adapter has to exist before initHeadView, which adds the header to it. It also has to
     * exist before the controller, which is given the same adapter and answers list.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        answerAdapter = new AnswerAdapter(this, R.layout.item_answer_list, answers);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        pullRecyclerView.setAdapter(answerAdapter);
        initHeadView();
        pageHelper = new RecyclerDataController<>(this, pullRecyclerView, answerAdapter, answers);
        pageHelper.finishRefresh();
    }

    /**
     * Reads the question id as a long extra first, and as a string extra when that gives 0. For
     * example "123" yields 123, while a string that fails to parse leaves the id at 0.
     */
    @Override
    public void onInitData(Bundle bundle) {
        super.onInitData(bundle);
        questionIdParam = getIntent().getLongExtra("questionId", 0);
        if (questionIdParam == 0) {
            String questionIdStr = getIntent().getStringExtra("questionId");
            if (TextHelper.isNotEmpty(questionIdStr)) {
                try {
                    questionIdParam = Long.valueOf(questionIdStr);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Paging cursor returned by the server. A reset sends null so the first page is fetched;
     * otherwise the value from the last response is sent to get the next page.
     */
    private CommonPageContext pageContext;
    private RecyclerDataController<AnswerBean> pageHelper;

    @Override
    public int getContentView() {
        return R.layout.activity_answer_list;
    }

    /**
     * Does nothing until a question with share data has loaded. A null summary is replaced by an
     * empty string.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if (question != null && question.share != null) {
            UmengEvent.AMUSEMENT_DETAIL_PAGE_SHAREBTN_CLICKED.sendEvent();
            ShareHelper.newBuilder()
                    .setTitle(question.share.title)
                    .setText(question.share.getSummary() != null ? question.share.getSummary() : "")
                    .setTargetUrl(question.share.shareURL)
                    .setImageUrl(question.share.coverURL)
                    .setUrl(question.share.getJumpUrl())
                    .build()
                    .show(this, new ShareHelper.OnShareItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                          int position, long id) {
                        }

                    });
        }
    }

    /**
     * Builds the list header from answer_list_head and wires its clicks. The question text and
     * counts are filled in later by bindQuestion.
     */
    private void initHeadView() {
        View head = View.inflate(this, R.layout.answer_list_head, null);
        headTitle = (RichTextView) head.findViewById(R.id.answer_head_title);
        userNameView = (TextView) head.findViewById(R.id.user_name);
        collectCountView = (TextView) head.findViewById(R.id.collect_count);

        replyLayout = head.findViewById(R.id.layout_reply);
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, opens the answer input with replyToId reset to 0. Otherwise it
                // registers a pending route to this question's page with "sns" and then starts the
                // login screen.
                if (isLogin) {
                    replyToId = 0;
                    showReplyInput("请输入回答...");
                } else {
                    UrlRouter.getInstance().setPendingRouteDefault(
                      "yxy://QAQuestion?questionId=" + questionIdParam,
                      "sns");
                    ActivityNavigator.startLoginActivity(AnswerListActivity.this);
                }
            }
        });

        // Placeholder listener that does nothing. bindQuestion replaces it with one that opens the
        // copy/report menu once a question has loaded.
        headTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        collectCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current collect state. Nothing changes locally
                // until the server answers, and errors are ignored.
                if (isLogin) {
                    CloudRequestManager.getInstance().collectQuestion(questionId, !isCollected)
                      .subscribe(new Action1() {
                                     @Override
                                     public void call(Object o) {
                                         handleCollectResult((PostCollectQuestionRsp) o);
                                     }

                                     public void handleCollectResult(PostCollectQuestionRsp rsp) {
                                         isCollected = !isCollected;
                                         setCollectedIcon(isCollected);
                                         if (isCollected) {
                                             // The count shown comes from question.collectCount,
                                             // which is adjusted on each toggle. For example, with
                                             // 5 loaded and not collected, collecting shows
                                             // formatCount(6) and undoing shows formatCount(5).
                                             question.collectCount += 1;
                                             collectCountView.setText(NumberFormatUtil.formatCount(
                                               question.collectCount) + "收藏");
                                         } else {
                                             // When undoing brings the count to 0, only the label
                                             // is shown, matching bindQuestion. For example, 1
                                             // loaded and collected becomes 0 and shows the bare
                                             // label.
                                             question.collectCount -= 1;
                                             String countStr = "";
                                             if (question.collectCount == 0) {
                                                 countStr = "收藏";
                                             } else {
                                                 countStr = NumberFormatUtil.formatCount(question.collectCount) + "收藏";
                                             }
                                             collectCountView.setText(countStr);
                                         }
                                     }
                                 }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleCollectError((Throwable) o);
                            }

                            public void handleCollectError(Throwable e) {
                            }
                        }
                      );

                } else {
                    UrlRouter.getInstance().setPendingRouteDefault(
                      "yxy://QAQuestion?questionId=" + questionIdParam,
                      "sns");
                    ActivityNavigator.startLoginActivity(AnswerListActivity.this);
                }
            }
        });
        // The header is added once here, so later loads only refresh its views.
        answerAdapter.addHeaderView(head);
    }

    /**
     * Copies the loaded question into the header: link-aware title text, the author name with the
     * scope appended when present, and the collect label and icon. It also copies the collect
     * state and id used by the collect click. It runs after every successful fetch, so local
     * collect changes are replaced by the server's values on refresh.
     */
    private void bindQuestion() {
        if (question != null) {
            SpannableStringBuilder title =
              SpannableUtils.buildLinkText(this, question.content, 14);
            String collectCountStr = "";
            // A zero count shows only the label; any other count puts formatCount's text before
            // it.
            if (question.collectCount == 0) {
                collectCountStr = "收藏";
            } else {
                collectCountStr = NumberFormatUtil.formatCount(question.collectCount) + "收藏";
            }

            String userName = TextHelper.isEmpty(question.userInfo.scope)
              ? question.userInfo.name : question.userInfo.name + question.userInfo.scope;
            headTitle.setText(title);
            // The movement method makes the link spans in the title clickable.
            headTitle.setMovementMethod(LinkMovementHelper.getInstance());
            headTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed after the menu opens.
                    showQuestionMenu(question);
                    return false;
                }
            });
            userNameView.setText(userName);
            collectCountView.setText(collectCountStr);
            setCollectedIcon(question.isCollected);
            isCollected = question.isCollected;
            questionId = question.questionId;
        }
    }

    /**
     * Picks the filled or the outline collect icon and places it to the left of the count text.
     */
    private void setCollectedIcon(boolean isCollected) {
        if (isCollected) {
            collectCountView
              .setCompoundDrawables(loadIconDrawable(R.drawable.ic_quesion_collected),
                null, null, null);
        } else {
            collectCountView.setCompoundDrawables(loadIconDrawable(R.drawable.ic_quesion_collect),
              null, null, null);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to its
     * minimum size first. Without them the icon would have zero size.
     */
    private Drawable loadIconDrawable(int id) {
        Drawable dr = getResources().getDrawable(id);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        return dr;
    }

    /**
     * Leaves any error state by showing the list and hiding the error text. It then sets or
     * removes the adapter's empty view depending on whether answers has items. It runs after each
     * change to answers: fetch, delete and post.
     */
    private void updateEmptyState() {
        pullRecyclerView.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.GONE);
        if (answers.size() > 0) {
            answerAdapter.removeEmptyView();
        } else {
            // Inflated against the list for layout params but not attached, because the adapter
            // takes it as its empty view.
            View v = LayoutInflater.from(this)
              .inflate(R.layout.question_empty_view, pullRecyclerView, false);
            TextView empty = (TextView) v.findViewById(R.id.empty_view_ico_tv);
            empty.setText("期待你的回答~");
            answerAdapter.setEmptyView(true, v);
        }
    }

    /**
     * Binds AnswerBean rows to item_answer_list. Each bind resets every view state and listener,
     * because RecyclerView reuses holders for other beans.
     */
    class AnswerAdapter extends BaseRecyclerAdapter {

        public AnswerAdapter(Context context, int layoutId, List<AnswerBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(CommonViewHolder holder, Object o) {
            bindItem(holder, (AnswerBean) o);
        }

        protected void bindItem(CommonViewHolder viewHolder, final AnswerBean bean) {
            final RichTextView replyContent = (RichTextView) viewHolder
              .getView(R.id.answer_comment_content);
            final TextView likeView = (TextView) viewHolder.getView(R.id.answer_comment_like);
            final TextView replyView = (TextView) viewHolder.getView(R.id.answer_comment_reply);
            final TextView deleteView = (TextView) viewHolder.getView(R.id.answer_comment_del);
            final TextView tagView = (TextView) viewHolder.getView(R.id.user_info_role_des);
            final TextView userName = (TextView) viewHolder.getView(R.id.answer_name);
            final TextView scopeName = (TextView) viewHolder.getView(R.id.scope_text);
            ImageView icon = (ImageView) viewHolder.getView(R.id.answer_comment_avatar);
            ImageLoader2.displayAvatar(bean.answer.userInfo.avatarURL, icon);
            // Visibility is set in both branches so a reused row never keeps the tag or scope of
            // an earlier answer.
            if (TextHelper.isEmpty(bean.answer.userInfo.tag)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(bean.answer.userInfo.tag);
            }
            if (TextHelper.isNotEmpty(bean.answer.userInfo.scope)) {
                scopeName.setVisibility(View.VISIBLE);
                scopeName.setText(bean.answer.userInfo.scope);
            } else {
                scopeName.setVisibility(View.GONE);
            }
            userName.setText(bean.answer.userInfo.getName());

            // Without a jump URL the name is black and the listeners are cleared. With one, the
            // name is tinted and both the name and the avatar open the URL through UrlRouter.
            if (TextHelper.isEmpty(bean.answer.userInfo.jumpUrl)) {
                userName.setTextColor(getResources().getColor(R.color.black));
                userName.setOnClickListener(null);
                icon.setOnClickListener(null);
            } else {
                userName.setTextColor(getResources().getColor(R.color.classGroup_tv_cyan));
                userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openUrl(AnswerListActivity.this,
                          bean.answer.userInfo.jumpUrl);
                    }
                });
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openUrl(AnswerListActivity.this,
                          bean.answer.userInfo.jumpUrl);
                    }
                });
            }
            replyContent.setText(SpannableUtils.buildLinkText(AnswerListActivity.this,
              bean.answer.content, 14));
            replyContent.setMovementMethod(LinkMovementHelper.getInstance());
            // Tapping the text opens DiscussCommentActivity for this answer, the same target as
            // the row click further down.
            replyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AnswerListActivity.this,
                      DiscussCommentActivity.class);
                    intent.putExtra("answerId", bean.answer.answerId);
                    startActivity(intent);
                }
            });

            // Long press opens the copy/report menu. Returning true consumes the press.
            replyContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showAnswerMenu(bean);
                    return true;
                }
            });
            // Counts above 0 are formatted before the label; 0 or less shows the bare label.
            if (bean.answer.likeCount > 0) {
                likeView.setText(NumberFormatUtil.formatCount(bean.answer.likeCount) + "认可");
            } else {
                likeView.setText("认可");
            }
            if (bean.answer.replyCount > 0) {
                replyView.setText(NumberFormatUtil.formatCount(bean.answer.replyCount) + "评论");
            } else {
                replyView.setText("评论");
            }

            Drawable img = null;
            if (bean.answer.isLiked) {
                img = getResources().getDrawable(R.drawable.ic_liked);
            } else {
                img = getResources().getDrawable(R.drawable.ic_like);
            }
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            likeView.setCompoundDrawables(img, null, null, null);
            // The tag records which bean the row currently shows. The like callback uses it to
            // tell whether the row was rebound while the request was running.
            likeView.setTag(bean);
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin) {
                        // Requests the opposite of the current like state. The model flips only on
                        // success, and failures are ignored.
                        CloudRequestManager.getInstance().likeAnswer(0, bean.answer.answerId, !bean.answer.isLiked)
                          .subscribe(new Action1() {
                                         @Override
                                         public void call(Object o) {
                                             handleLikeResult((PostLikeAnswerRsp) o);
                                         }

                                         public void handleLikeResult(PostLikeAnswerRsp rsp) {
                                             // The model is always updated, so a later bind shows
                                             // the new state even if this row now shows another
                                             // answer. For example, likeCount 3 and not liked
                                             // becomes liked with 4, and undoing gives 3 again.
                                             bean.answer.setIsLiked(!bean.answer.isLiked);
                                             Drawable img = null;
                                             if (bean.answer.isLiked) {
                                                 img = getResources().getDrawable(R.drawable.ic_liked);
                                             } else {
                                                 img = getResources().getDrawable(R.drawable.ic_like);
                                             }
                                             img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                                             // Views are changed only while the tag still points
                                             // at this bean.
                                             if (likeView.getTag() == bean) {
                                                 likeView.setCompoundDrawables(img, null, null, null);
                                             }
                                             if (bean.answer.isLiked) {
                                                 bean.answer.likeCount += 1;
                                             } else {
                                                 bean.answer.likeCount -= 1;
                                             }
                                             if (likeView.getTag() != bean) {
                                                 return;
                                             }
                                             if (bean.answer.likeCount > 0) {
                                                 likeView.setText(NumberFormatUtil.formatCount(
                                                   bean.answer.likeCount) + "认可");
                                             } else {
                                                 likeView.setText("认可");
                                             }
                                         }
                                     }, new Action1() {
                                @Override
                                public void call(Object o) {
                                    handleLikeError((Throwable) o);
                                }

                                public void handleLikeError(Throwable e) {
                                }
                            }
                          );
                    } else {
                        UrlRouter.getInstance().setPendingRouteDefault(
                          "yxy://QAQuestion?questionId=" + questionIdParam,
                          "sns");
                        ActivityNavigator.startLoginActivity(AnswerListActivity.this);
                    }
                }
            });

            // The delete action appears only on answers whose author id equals the current user's
            // id.
            if (bean.answer.userInfo.userId == AccountManager.getInstance().getCurrentUserId()) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first; cancelling does nothing.
                        DialogUtils.showConfirmDialog(AnswerListActivity.this,
                          "确定删除吗?", new DialogUtils.ConfirmDialogCallback() {
                              @Override
                              public void onConfirm() {
                                  CloudRequestManager.getInstance().deleteAnswer(0, bean.answer.answerId)
                                    .subscribe(new Action1() {
                                                   @Override
                                                   public void call(Object o) {
                                                       handleDeleteResult((DelAnswerRsp) o);
                                                   }

                                                   public void handleDeleteResult(DelAnswerRsp rsp) {
                                                       // Removes the bean from the adapter and from mData,
                                                       // refreshes the whole list, and then recomputes the
                                                       // empty view.
                                                       answerAdapter.remove(bean);
                                                       mData.remove(bean);
                                                       answerAdapter.notifyDataSetChanged();
                                                       updateEmptyState();
                                                   }
                                               }, new Action1() {
                                              @Override
                                              public void call(Object o) {
                                                  handleDeleteError((Throwable) o);
                                              }

                                              public void handleDeleteError(Throwable e) {
                                                  // A failure only shows a toast, and the row stays in
                                                  // the list.
                                                  ToastUtils.show("删除失败，请稍后重试");
                                              }
                                          }
                                    );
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
            // Tapping anywhere on the row opens the discussion for this answer id.
            viewHolder.setOnClickListener(R.id.answer_fragment_layout, new View
              .OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AnswerListActivity.this, DiscussCommentActivity.class);
                    intent.putExtra("answerId", bean.answer.answerId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts cached rows by loading the whole table and taking its size. A SQLException is printed
     * and reported as 0.
     */
    @Override
    public int CountOfDB() {
        try {
            return answerDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads one page of cached rows with offset and limit, for example offset 20 and len 10
     * returns rows 21 to 30. On SQLException an empty list is returned.
     */
    @Override
    public List getItemsFromDB(long offset, long len) {
        QueryBuilder<AnswerBean, Long> questionQueryBuilder = answerDao
          .getDao().queryBuilder();
        List<AnswerBean> list = new ArrayList<>();
        try {
            questionQueryBuilder.offset(offset).limit(len);
            list = questionQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * reset asks for the first page by sending a null page context. Otherwise the context saved
     * from the last response continues the paging.
     */
    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback callback, boolean reset) {
        CloudRequestManager.getInstance().fetchAnswerList(0, questionIdParam, reset ? null : pageContext).subscribe(new Action1() {
                                                                                                                        @Override
                                                                                                                        public void call(Object o) {
                                                                                                                            handleAnswerList((GetAnswerListRsp) o);
                                                                                                                        }

                                                                                                                        public void handleAnswerList(GetAnswerListRsp rsp) {
                                                                                                                            // The context and question are saved before the
                                                                                                                            // callback, so a following load-more uses this
                                                                                                                            // cursor.
                                                                                                                            pageContext = rsp.context;
                                                                                                                            question = rsp.question;
                                                                                                                            callback.onSuccess(AnswerBean.makeBeanList(rsp.answerList), rsp.hasMore);
                                                                                                                            // The header and empty state are refreshed after
                                                                                                                            // onSuccess, so they reflect the question and
                                                                                                                            // answers just delivered.
                                                                                                                            bindQuestion();
                                                                                                                            updateEmptyState();

                                                                                                                        }
                                                                                                                    }, new Action1() {
                                                                                                                       @Override
                                                                                                                       public void call(Object o) {
                                                                                                                           handleAnswerListError((Throwable) o);
                                                                                                                       }

                                                                                                                       public void handleAnswerListError(Throwable e) {
                                                                                                                           // The callback is told of the failure, which ends the
                                                                                                                           // refresh or load-more. The error message replaces the
                                                                                                                           // list only when no answers are loaded.
                                                                                                                           callback.onError();
                                                                                                                           pullRecyclerView.stopRefresh();
                                                                                                                           if (answers.size() == 0) {
                                                                                                                               pullRecyclerView.setVisibility(View.GONE);
                                                                                                                               mEmptyText.setVisibility(View.VISIBLE);
                                                                                                                               mEmptyText.setText(e.getMessage());
                                                                                                                           }
                                                                                                                       }
                                                                                                                   }
        );
    }

    /**
     * A delete builder with no where clause removes every row in the AnswerBean table, and then
     * the new list is written. If the delete throws, nothing is written.
     */
    @Override
    public void replaceItemsToDB(List list) {
        DeleteBuilder<AnswerBean, Long> deleteBuilder = answerDao.getDao().deleteBuilder();
        try {
            deleteBuilder.delete();
            answerDao.createOrUpdateAll(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a page to the cache without clearing existing rows.
     */
    @Override
    public void addItemsToDB(List list) {
        DatabaseQueries.getInstance().saveAll(list, AnswerBean.class);
    }

    /**
     * Item 0 copies the answer text to the clipboard, and item 1 opens the report screen with type
     * "answer". Any other item does nothing.
     */
    private void showAnswerMenu(final AnswerBean bean) {
        DialogUtils.showItemsDialog(AnswerListActivity.this,
          R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {
              @Override
              public void onItemSelected(CharSequence text, int which) {
                  Logger.debug("value : " + text + "    number: " + which);
                  switch (which) {
                      case 0:
                          StringUtils.copyToClipboard(bean.answer.content.getText());
                          break;
                      case 1:
                          ReportActivity.startReportAct(AnswerListActivity.this, bean.answer.answerId, "answer");
                          break;
                      default:
                          break;
                  }
              }
          });
    }

    /**
     * Same menu as for answers, but it acts on the question: it copies its text or reports it with
     * type "question".
     */
    private void showQuestionMenu(final Question targetQuestion) {
        DialogUtils.showItemsDialog(AnswerListActivity.this,
          R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {
              @Override
              public void onItemSelected(CharSequence text, int which) {
                  Logger.debug("value : " + text + "    number: " + which);
                  switch (which) {
                      case 0:
                          StringUtils.copyToClipboard(targetQuestion.content.getText());
                          break;
                      case 1:
                          ReportActivity.startReportAct(AnswerListActivity.this, targetQuestion.questionId, "question");
                          break;
                      default:
                          break;
                  }
              }
          });
    }

    /**
     * Posts the text carried by a NamedFlagEvent as an answer to the question from the intent.
     * Text that is empty after trimming is rejected with a toast, but the untrimmed text is what
     * gets sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedFlagEvent event) {
        if (TextHelper.isEmpty(event.name.trim())) {
            ToastUtils.show("评论过内容不能为空");
            return;
        }
        CloudRequestManager.getInstance().postAnswer(0, questionIdParam, event.name, replyToId)
          .subscribe(new Action1() {
                         @Override
                         public void call(Object o) {
                             handlePostAnswer((PostAnswerRsp) o);
                         }

                         public void handlePostAnswer(PostAnswerRsp rsp) {
                             ToastUtils.show("发表成功");
                             // The new answer goes to index 0 so it is shown first, ahead of the
                             // loaded answers.
                             answers.add(0, new AnswerBean(rsp.answer));
                             answerAdapter.notifyDataSetChanged();
                             updateEmptyState();
                         }
                     }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handlePostAnswerError((Throwable) o);
                        }

                        public void handlePostAnswerError(Throwable e) {
                            ToastUtils.show("发表失败，请稍后重试");
                        }
                    }
          );
    }

    /**
     * The isRegistered check stops repeated resumes from registering twice. Together with onPause,
     * it limits event delivery to the time the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens a non-cancelable input bar with the given hint, targeted at the intent's question id
     * as text.
     */
    private void showReplyInput(String hintText) {
        new InputBarDialog.Builder(this).setCancelable(false)
          .setHint(hintText).setTargetId(String.valueOf(questionIdParam)).show();
    }
}
