/*
 * Shows the comment thread of one answer, identified by answerId from the launching intent, as a
 * pull-to-refresh list backed by answerList. Pull-refresh and load-more both call loadComments,
 * which replaces or extends answerList with the server page and keeps pageContext as the cursor
 * for the next page. Posting goes through an input bar dialog: a top-level comment clears
 * replyToAnswerId, a reply sets it, and the NamedFlagEvent handler sends the text and prepends the
 * result. The inner adapter renders each answer and issues like and delete requests itself,
 * updating the shared answerList and the empty-state views through updateEmptyView.
 */
package com.qualatec.cloudcampus.module.question;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.event.NamedFlagEvent;
import com.qualatec.cloudcampus.data.bean.AnswerBean;
import com.qualatec.cloudcampus.module.feed.ReportActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.input.InputBarDialog;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.cloudcampus.view.text.LinkMovementHelper;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.DelAnswerRsp;
import com.qualatec.thrift.qa.GetAnswerListRsp;
import com.qualatec.thrift.qa.PostAnswerRsp;
import com.qualatec.thrift.qa.PostLikeAnswerRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class DiscussCommentActivity extends TitleActivity {
    private BaseRecyclerAdapter answerAdapter;
    /**
     * Id of the answer whose comments are listed. It stays 0 if neither intent extra yields a
     * value, and it is used both as the request target and in the login return route.
     */
    private long answerId = 0;
    /**
     * Answer being replied to when the next post is sent, where 0 means a top-level comment. The
     * reply button sets it, the comment bar clears it, and the post event handler reads it.
     */
    private long replyToAnswerId;
    /**
     * Passed as the type argument to every list, post, like and delete request on this screen.
     */
    private static final int ANSWER_TYPE = 1;
    /**
     * Paging cursor from the last list response; null asks for the first page.
     */
    private CommonPageContext pageContext = null;
    /**
     * The adapter holds this same list instance, so it must be changed in place and each change
     * followed by notifyDataSetChanged.
     */
    private List<AnswerBean> answerList = new ArrayList<AnswerBean>();

    @Bind(R.id.pull_recycler_view)
    PullRecyclerView pullRecyclerView;
    @Bind(R.id.comment_view)
    TextView commentTv;
    @Bind(R.id.empty_view_ico_tv)
    View mEmptyView;
    @Bind(R.id.delete_text)
    TextView mDeleteText;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleText("评论区");
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // The adapter receives answerList itself, which is why loadComments and the post handler
        // mutate the list instead of assigning a new one.
        answerAdapter = new AnswerAdapter(this, R.layout.item_answer_list, answerList);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        pullRecyclerView.setAdapter(answerAdapter);

        pullRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Drops the old cursor so a refresh restarts from the first page; the response
                // then stores the new cursor.
                pageContext = null;
                loadComments(true);
            }

            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        });

        // Starts loading as soon as the view is set up instead of waiting for the user to pull.
        pullRecyclerView.autoRefresh();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The id may arrive as a long extra or, when the long is absent or 0, as a string extra
        // such as "123", which is parsed below.
        answerId = getIntent().getLongExtra("answerId", 0);
        if (answerId == 0) {
            String param = getIntent().getStringExtra("answerId");
            if (StringUtils.isNotEmpty(param)) {
                try {
                    // A string that is not a number is ignored, leaving answerId at 0.
                    answerId = Long.valueOf(param);
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Fetches one page of comments. With refresh it asks for the first page with a null cursor and
     * clears answerList on success; otherwise it continues from pageContext and appends. Both
     * outcomes end the pull indicator.
     */
    private void loadComments(final boolean refresh) {
        CloudRequestManager.getInstance().fetchAnswerList(ANSWER_TYPE, answerId, refresh ? null : pageContext)
                .subscribe(new Action1<GetAnswerListRsp>() {
                    public void onResult(GetAnswerListRsp getAnswerListRsp) {
                        // The cursor is saved on every response so the next load-more continues
                        // after this page.
                        pageContext = getAnswerListRsp.context;
                        // Clearing only once the response arrives keeps the old list on screen
                        // while the refresh is in flight.
                        if (refresh) {
                            answerList.clear();
                        }
                        // An empty or missing page adds nothing, but the views are still updated
                        // so an empty thread shows the empty hint.
                        if (StringUtils.isNotEmpty(getAnswerListRsp.answerList)) {
                            answerList.addAll(AnswerBean.makeBeanList(getAnswerListRsp.answerList));
                        }
                        updateEmptyView();
                        // 刷新评论列表
                        answerAdapter.notifyDataSetChanged();
                        pullRecyclerView.refreshComplete();
                    }

                    @Override
                    public void call(GetAnswerListRsp getAnswerListRsp) {
                        onResult(getAnswerListRsp);
                    }
                }, new Action1<Throwable>() {

                    // On failure the list and the empty hint are both hidden and the error message
                    // appears in mDeleteText instead; updateEmptyView hides it again after the
                    // next success.
                    public void onError(Throwable throwable) {
                        pullRecyclerView.refreshComplete();
                        pullRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        mDeleteText.setVisibility(View.VISIBLE);
                        mDeleteText.setText(throwable.getMessage());
                    }

                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                });
    }

    /**
     * Chooses between the list and the empty hint from answerList's size and always hides the
     * error text, so it has to run after every change to answerList.
     */
    private void updateEmptyView() {
        mDeleteText.setVisibility(View.GONE);
        if (answerList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            pullRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ((TextView) mEmptyView.findViewById(R.id.empty_view_ico_tv)).setText("还没有任何评论~");
            mEmptyView.setVisibility(View.VISIBLE);
            pullRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.comment_view)
    public void onCommentClick(View view) {
        // isLogin comes from the base activity; logged-out users are sent to login instead of the
        // input bar.
        if (isLogin) {
            showInputBar("参与评论...");
            // Clearing the reply target marks the next post as a top-level comment. The post is
            // only sent later from onEventMainThread, so clearing it after showing the dialog is
            // still in time.
            replyToAnswerId = 0;
        } else {
            // Records a pending route back to this discussion, keyed by the current answerId,
            // before opening login.
            UrlRouter.getInstance().setPendingRouteDefault("yxy://QADiscuss?answerId=" + answerId, "sns");
            ActivityNavigator.startLoginActivity(this);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_discuss_comment;
    }

    /**
     * Receives submitted comment text as a NamedFlagEvent on the main thread and posts it as a
     * comment, or as a reply when replyToAnswerId is non-zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedFlagEvent namedFlagEvent) {
        String name = namedFlagEvent.name;

        // Whitespace-only input is rejected with a toast and nothing is sent.
        if (StringUtils.isEmpty(name.trim())) {
            ToastUtils.show("评论过内容不能为空");
        } else {
            CloudRequestManager.getInstance().postAnswer(ANSWER_TYPE, answerId, namedFlagEvent.name, replyToAnswerId)
                    .subscribe(new Action1<PostAnswerRsp>() {

                        @Override
                        public void call(PostAnswerRsp postAnswerRsp) {
                            onResult(postAnswerRsp);
                        }

                        public void onResult(PostAnswerRsp postAnswerRsp) {
                            // A response without an answer changes nothing and shows no message.
                            if (postAnswerRsp.answer != null) {
                                ToastUtils.show("发表成功");
                                // The new comment is put at the top of the list rather than
                                // reloading the page.
                                answerList.add(0, new AnswerBean(postAnswerRsp.answer));
                                // For a reply, the parent's reply count is raised locally:
                                // replying to an answer showing 3评论 makes it show 4评论 once the
                                // adapter is notified.
                                if (replyToAnswerId != 0) {
                                    for (int i = 0; i < answerList.size(); i++) {
                                        if (answerList.get(i).answer.answerId == replyToAnswerId) {
                                            answerList.get(i).answer.replyCount += 1;
                                        }
                                    }
                                }
                                answerAdapter.notifyDataSetChanged();
                                updateEmptyView();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            ToastUtils.show("发表失败，请稍后重试");
                        }
                    });
        }
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    private void showInputBar(String hintstr) {
        // The dialog is built non-cancelable and tagged with answerId as its target.
        new InputBarDialog.Builder(this).setCancelable(false).setTargetId(String.valueOf(answerId)).setHint(hintstr).show();
    }

    // 长按菜单
    private void showCopyMenu(final AnswerBean answerBean) {
        // Item positions in chat_dialog_copy map to actions: 0 copies the answer text to the
        // clipboard, and 1 opens the report screen for this answer. Any other position does
        // nothing.
        DialogUtils.showItemsDialog(DiscussCommentActivity.this, R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {
            @Override
            public void onItemClick(CharSequence value, int number) {
                timber.log.Timber.d("value : " + value + "    number: " + number);
                switch (number) {
                    case 0:
                        ClipboardUtil.copy(answerBean.answer.content.getText());
                        break;
                    case 1:
                        ReportActivity.startReportAct(DiscussCommentActivity.this, answerBean.answer.answerId, "answer");
                        break;
                }
            }
        });
    }

    /**
     * Renders answerList rows with item_answer_list and wires each row's like, reply, delete,
     * profile and long-press actions to the activity's state and requests.
     */
    class AnswerAdapter extends BaseRecyclerAdapter {

        @Override
        protected void convert(CommonViewHolder holder, Object o) {
            final AnswerBean answerBean = (AnswerBean) o;
            bindAnswer(holder, answerBean);
        }

        public AnswerAdapter(Context context, int layoutResId, List<AnswerBean> data) {
            super(context, layoutResId, data);
        }

        /**
         * Binds one row. Every listener captures this answerBean, so rebinding a recycled holder
         * replaces the previous row's listeners.
         */
        protected void bindAnswer(final CommonViewHolder holder, final AnswerBean answerBean) {
            // Rows without an answer return before any view is touched, leaving whatever the
            // holder showed before.
            if (answerBean.answer == null) {
                return;
            }
            final TextView contentView = (TextView) holder.getView(R.id.answer_comment_content);
            final TextView likeView = (TextView) holder.getView(R.id.answer_comment_like);
            final TextView replyView = (TextView) holder.getView(R.id.answer_comment_reply);
            final TextView deleteView = (TextView) holder.getView(R.id.answer_comment_del);
            TextView userRoleDescView = (TextView) holder.getView(R.id.user_info_role_des);
            TextView userNameView = (TextView) holder.getView(R.id.answer_name);
            TextView scopeView = (TextView) holder.getView(R.id.scope_text);
            ImageView imageView = (ImageView) holder.getView(R.id.answer_comment_avatar);
            ImageLoader2.displayAvatar(answerBean.answer.userInfo.avatarURL, imageView);
            // The role tag and the scope are each hidden when empty, so recycled rows do not keep
            // another user's values.
            if (StringUtils.isEmpty(answerBean.answer.userInfo.tag)) {
                userRoleDescView.setVisibility(View.GONE);
            } else {
                userRoleDescView.setVisibility(View.VISIBLE);
                userRoleDescView.setText(answerBean.answer.userInfo.tag);
            }

            if (StringUtils.isNotEmpty(answerBean.answer.userInfo.scope)) {
                scopeView.setVisibility(View.VISIBLE);
                scopeView.setText((answerBean.answer.userInfo.scope));
            } else {
                scopeView.setVisibility(View.GONE);
            }
            // answer name
            userNameView.setText(answerBean.answer.userInfo.getName());
            // Without a jump URL the name is black and both name and avatar listeners are cleared.
            // With one, the name turns cyan and both views open that URL through UrlRouter.
            if (StringUtils.isEmpty(answerBean.answer.userInfo.jumpUrl)) {
                userNameView.setTextColor(getResources().getColor(R.color.black));
                userNameView.setOnClickListener(null);
                imageView.setOnClickListener(null);

            } else {
                userNameView.setTextColor(getResources().getColor(R.color.classGroup_tv_cyan));
                userNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openUrl(DiscussCommentActivity.this, answerBean.answer.userInfo.jumpUrl);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openUrl(DiscussCommentActivity.this, answerBean.answer.userInfo.jumpUrl);
                    }
                });

            }
            // Builds the content with link spans at size 14; the movement method set below makes
            // those spans clickable.
            SpannableStringBuilder spannableStringBuilder = SpannableUtils.buildLinkText(DiscussCommentActivity.this,
                    answerBean.answer.content, 14);
            // For replies the text is prefixed with 回复name: and only the prefix is greyed. For a
            // name A the prefix 回复A: is 5 characters, so the span covers 0 to 5.
            if (answerBean.answer.reply != null) {
                String replyStr = "回复" + answerBean.answer.reply.name + ": ";
                spannableStringBuilder = new SpannableStringBuilder(replyStr).append(spannableStringBuilder);
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.grey)), 0, replyStr.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            contentView.setText(spannableStringBuilder);
            contentView.setMovementMethod(LinkMovementHelper.getInstance());
            // Long-pressing the content opens the copy/report menu for this answer.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyMenu(answerBean);
                    return false;
                }
            });

            // Counts of zero or below show just the label; positive counts are formatted by
            // NumberFormatUtil and placed before it.
            if (answerBean.answer.likeCount > 0) {
                likeView.setText(NumberFormatUtil.format(answerBean.answer.likeCount) + "顶");
            } else {
                likeView.setText("顶");
            }
            if (answerBean.answer.replyCount > 0) {
                replyView.setText(NumberFormatUtil.format(answerBean.answer.replyCount) + "评论");
            } else {
                replyView.setText("评论");
            }

            Drawable drawable;
            if (answerBean.answer.isLiked) {
                drawable = getResources().getDrawable(R.drawable.ic_liked);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_like);
            }
            // setCompoundDrawables 需要先设置边界
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(drawable, null, null, null);

            // 顶
            likeView.setTag(answerBean);
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request asks for the opposite of the current like state; the local state
                    // only changes once the server responds.
                    if (isLogin) {
                        CloudRequestManager.getInstance()
                                .likeAnswer(ANSWER_TYPE, answerBean.answer.answerId, !answerBean.answer.isLiked)
                                .subscribe(new Action1<PostLikeAnswerRsp>() {

                                    @Override
                                    public void call(PostLikeAnswerRsp postLikeAnswerRsp) {
                                        onResult(postLikeAnswerRsp);
                                    }

                                    public void onResult(PostLikeAnswerRsp postLikeAnswerRsp) {
                                        // On success the flag is flipped and likeCount moves by
                                        // one. For example, liking an answer at 2 shows 3顶, and
                                        // unliking one at 1 shows just 顶. The bean is updated even
                                        // if the view was recycled, so the row is correct when
                                        // rebound.
                                        answerBean.answer.setIsLiked(!answerBean.answer.isLiked);
                                        Drawable drawable;
                                        if (answerBean.answer.isLiked) {
                                            drawable = getResources().getDrawable(R.drawable.ic_liked);
                                        } else {
                                            drawable = getResources().getDrawable(R.drawable.ic_like);
                                        }
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                                drawable.getMinimumHeight());
                                        if (likeView.getTag() == answerBean) {
                                            likeView.setCompoundDrawables(drawable, null, null, null);
                                        }

                                        if (answerBean.answer.isLiked) {
                                            answerBean.answer.likeCount += 1;
                                        } else {
                                            answerBean.answer.likeCount -= 1;
                                        }
                                        // After the data update, stop here if the view now shows
                                        // another answer, so that row's label is left alone.
                                        if (likeView.getTag() != answerBean) {
                                            return;
                                        }
                                        if (answerBean.answer.likeCount > 0) {
                                            likeView.setText(NumberFormatUtil.format(answerBean.answer.likeCount) + "顶");
                                        } else {
                                            likeView.setText("顶");
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onError(throwable);
                                    }

                                    public void onError(Throwable throwable) {

                                    }
                                });
                    } else {
                        UrlRouter.getInstance().setPendingRouteDefault("yxy://QADiscuss?answerId=" + answerId, "sns");
                        ActivityNavigator.startLoginActivity(DiscussCommentActivity.this);
                    }
                }
            });

            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin) {
                        // Stores the target so that onEventMainThread posts the next text as a
                        // reply to this answer; the hint names its author.
                        replyToAnswerId = answerBean.answer.answerId;
                        showInputBar("评论" + answerBean.answer.userInfo.name + "的观点");
                    } else {
                        UrlRouter.getInstance().setPendingRouteDefault("yxy://QADiscuss?answerId=" + answerId, "sns");
                        ActivityNavigator.startLoginActivity(DiscussCommentActivity.this);
                    }

                }
            });

            // The delete button appears only on rows whose author id equals the current user's id.
            if (answerBean.answer.userInfo.userId == AccountManager.getInstance().getCurrentUserId()) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showConfirmDialog(DiscussCommentActivity.this, "确定删除吗?", new DialogUtils.ConfirmDialogCallback() {
                            @Override
                            public void onConfirm() {
                                CloudRequestManager.getInstance().deleteAnswer(ANSWER_TYPE, answerBean.answer.answerId)
                                        .subscribe(new Action1<DelAnswerRsp>() {

                                            @Override
                                            public void call(DelAnswerRsp delAnswerRsp) {
                                                onResult(delAnswerRsp);
                                            }

                                            public void onResult(DelAnswerRsp delAnswerRsp) {
                                                // Removes the deleted answer from the data, redraws,
                                                // and then re-evaluates the empty hint from
                                                // answerList.
                                                answerAdapter.remove(answerBean);
                                                mData.remove(answerBean);
                                                answerAdapter.notifyDataSetChanged();
                                                updateEmptyView();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                onError(throwable);
                                            }

                                            public void onError(Throwable throwable) {
                                                ToastUtils.show("删除失败，请稍后重试");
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

        }
    }
}
