/*
 * Shows one news article in a NewsHeadView header, with a paged list of its comments below and a
 * bottom banner for writing, jumping to comments, collecting and sharing. onInitData parses the
 * news id from the intent, and onInitView builds the list, header and banner hint before
 * requesting the news detail. The detail response seeds news, the comment type and the paging
 * context, and its embedded comments are shown when the header reports it has loaded. Later pages,
 * tab switches and new comments all go through loadCommentList, which treats a null commentContext
 * as "replace with the first page" and a non-null one as "append the next page". Posting a comment
 * arrives as a NamedFlagEvent over EventBus, and success is broadcast as a NewsEvent, which this
 * activity also handles to bump the count and reload.
 */
package com.qualatec.cloudcampus.module.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import timber.log.Timber;

import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.NamedFlagEvent;
import com.qualatec.cloudcampus.event.NewsEvent;
import com.qualatec.cloudcampus.manger.ShareHelper;
import com.qualatec.cloudcampus.module.feed.activities.view.NewsHeadView;
import com.qualatec.cloudcampus.module.feed.activities.view.NewsTabView;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.view.badge.BadgeHelper;
import com.qualatec.cloudcampus.view.badge.BadgeView;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.input.InputBarDialog;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.LoadMoreRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.ScrollSpeedLinearLayoutManger;
import com.qualatec.cloudcampus.view.swipeback.SwipeBackHelper;
import com.qualatec.cloudcampus.view.swipeback.SwipeBackUtils;
import com.qualatec.cloudcampus.view.text.LinkMovementHelper;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.GetNewsCommentListRsp;
import com.qualatec.thrift.cloudcampus.GetNewsDetailRsp;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.cloudcampus.NewsCommentDetail;
import com.qualatec.thrift.cloudcampus.PostNewsActionRsp;
import com.qualatec.thrift.cloudcampus.PostWriteCommentRsp;
import com.qualatec.thrift.cloudcampus.UserChip;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class NewsCommentListActivity extends TitleActivity {

    /**
     * The TYPE values are the comment types sent to and read back from the server. The TAB values
     * are header tab positions: hot is tab 0 and new is tab 1.
     */
    private static final int TYPE_NEW = 1;
    private static final int TYPE_HOT = 2;
    private static final int TAB_HOT_INDEX = 0;
    private static final int TAB_NEW_INDEX = 1;

    @Bind(R.id.amusement_feed_list)
    LoadMoreRecyclerView loadMoreRecyclerView;
    @Bind(R.id.news_comment_banner)
    View bannerLayout;
    @Bind(R.id.comment_view)
    TextView bannerCommentView;
    @Bind(R.id.show_comment_view)
    View bannerShowView;
    @Bind(R.id.collect_view)
    ImageView bannerCollectView;

    /**
     * This is the backing list handed to commentAdapter. It is changed in place and the adapter is
     * then notified, so it must not be swapped for a new list.
     */
    private List<NewsCommentDetail> commentList;
    /**
     * Paging cursor for comment requests. Null asks for the first page; each successful load
     * stores the response's context here so the next call fetches the following page.
     */
    private CommonPageContext commentContext;
    private NewsHeadView newsHeadView;
    /**
     * Stays 0 if the intent extra is missing or not numeric; every request this page makes is sent
     * with this value.
     */
    private long newsId;
    /**
     * Starts as hot, then is overwritten by the detail response and by each tab change.
     */
    private int commentType = TYPE_HOT;
    private BaseRecyclerAdapter commentAdapter;
    /**
     * Set by showInputDialog just before the dialog opens and sent with the next posted comment; 0
     * means a top-level comment.
     */
    private long replyCommentId = 0;
    /**
     * Lets repeated banner clicks alternate between jumping to the comments and returning to the
     * top.
     */
    private boolean isScrolledToComment = false;
    /**
     * Holds the text of the last long-pressed comment until the copy item in the dialog is chosen.
     */
    private String copiedText;
    private News news;

    /**
     * Makes sure the comments embedded in the detail response replace the list at most once, on
     * the first header load after news has arrived.
     */
    private boolean hasLoadedNews = false;
    /**
     * Holds the resume timestamp, then is reused in onPause to hold how long the page was visible,
     * in milliseconds.
     */
    private long pageStartTime;
    private int currentTab;


    @Override
    public int getContentView() {
        return R.layout.activity_news_comment_layout;
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The list is created here, before onInitView, because the adapter built there wraps this
        // same list.
        commentList = new ArrayList<>();
        String newsIdStr = getIntent().getStringExtra("newsId");
        // If the extra fails StringUtils.isNotEmpty, or Long.valueOf throws, newsId keeps its
        // default of 0; an extra of "123" gives 123.
        if (StringUtils.isNotEmpty(newsIdStr)) {
            try {
                newsId = Long.valueOf(newsIdStr);
            } catch (NumberFormatException e) {
                // newsId stays 0 when the extra is not a number
            }
        }
    }

    @Override
    public void onInitView() {
        // Order matters: initHeadView adds its header to the commentAdapter that initRecyclerView
        // creates, and the detail callback started by loadNewsDetail writes into newsHeadView.
        initRecyclerView();
        initHeadView();
        initBannerHint();

        loadNewsDetail();
    }

    private void initRecyclerView() {
        commentAdapter = new CommentAdapter(this, R.layout.item_news_cmment_layout, commentList);
        loadMoreRecyclerView.setSpeedLayoutManager(new ScrollSpeedLinearLayoutManger(this));
        loadMoreRecyclerView.setAdapter(commentAdapter);
        loadMoreRecyclerView.setLoadMoreEnabled(true);
        // Reaching the end of the list calls loadCommentList with the current non-null
        // commentContext, so the next page is appended.
        loadMoreRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCommentList();
            }
        });
    }

    private void initHeadView() {
        newsHeadView = new NewsHeadView(this);
        newsHeadView.setOnLoadListener(new NewsHeadView.OnLoadListener() {
            @Override
            public void onLoad(int retType, String name) {
                currentTab = retType;
                setTitleText(name);
                // 头部加载完成且详情已加载时，取news 详情中的评论覆盖
                if (news != null && !hasLoadedNews) {
                    // Passing false clears whatever comments are already listed before adding the
                    // ones embedded in the detail response.
                    showComments(news.getCommentList(), false);
                    hasLoadedNews = true;
                }
            }
        });
        commentAdapter.addHeaderView(newsHeadView);

        newsHeadView.getTabView().setTabChangedListener(new NewsTabView.OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                // A position other than the two tabs leaves commentType unchanged but still
                // triggers the reload below.
                switch (position) {
                    case TAB_HOT_INDEX:
                        UmengEvent.NEWS_ALL_COMMENT_PAGE_HOTBTN_CLICKED.sendEvent();
                        commentType = TYPE_HOT;
                        break;
                    case TAB_NEW_INDEX:
                        UmengEvent.NEWS_ALL_COMMENT_PAGE_NEWBTN_CLICKED.sendEvent();
                        commentType = TYPE_NEW;
                        break;
                }
                // Resetting the cursor makes the next request start from the first page, and makes
                // showComments replace the list instead of appending to it.
                commentContext = null;
                loadCommentList();
            }
        });
    }

    private void initBannerHint() {
        // isLogin is read only once, here, so the hint reflects the login state at the time the
        // view was created.
        if (isLogin)
            bannerCommentView.setHint(getString(R.string.news_comment_hint));
        else
            bannerCommentView.setHint(getString(R.string.news_comment_hint_unlogin));
    }

    /*更新红点， 收集图片*/
    private void updateBanner() {
        // The collected icon appears only when news exists and is collected, so the uncollected
        // icon shows until the detail arrives.
        int iconId = (news != null && news.isCollected) ? R.drawable.ic_news_banner_collected : R.drawable.ic_news_banner_collect;
        bannerCollectView.setImageResource(iconId);

        // The count badge is drawn only once news is known. Its value starts from the server's
        // commentCount and is raised locally by the NewsEvent handler.
        if (news != null) {
            Count countObj = new Count();
            countObj.setType(CountType.CountType_Num);
            countObj.setValue(String.valueOf(news.getCommentCount()));
            BadgeHelper.showBadge(countObj, this, bannerShowView, new BadgeHelper.BadgeConfigCallback() {
                @Override
                public void configure(BadgeView badgeView) {
                    badgeView.setBadgePosition(3);
                    badgeView.setBadgeMargin(DimenUtils.dpToPx(10.0F), DimenUtils.dpToPx(10.0F));
                }
            });
        }
    }

    private void loadNewsDetail() {
        // Both callbacks are raw Action1 instances: each casts its argument to the expected type
        // and passes it to a local helper.
        CloudRequestManager.getInstance().fetchNewsDetail(newsId).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleResponse((GetNewsDetailRsp) obj);
            }

            public void handleResponse(GetNewsDetailRsp resp) {
                news = resp.newsDetail;
                // The embedded comments are copied onto news so the header's onLoad callback can
                // show them later. The returned type and context then become the starting tab
                // state and paging cursor.
                news.setCommentList(resp.getCommentList().getCommentList());
                commentType = resp.commentList.type;
                commentContext = resp.commentList.context;
                newsHeadView.setWebViewUrl(resp.newsDetail.h5Url);
                // Only a new-type response moves the header tab; for any other type the tab is
                // left as it is.
                if (commentType == TYPE_NEW)
                    newsHeadView.getTabView().setTab(TAB_NEW_INDEX);

                // Paging is enabled only when the server reports more comments beyond the embedded
                // ones.
                setLoadMoreEnabled(resp.commentList.hasMore);
                updateBanner();
            }
        }, new Action1() {
            @Override
            public void call(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
                // Failures are only logged, so news stays null and every action that checks it
                // does nothing.
                Timber.d("get newsdetail error~" + throwable.getMessage());
            }
        });
    }

    @OnClick(R.id.show_comment_view)
    public void onShowCommentViewClick(View view) {
        scrollToComment();
    }

    /**
     * Works as a toggle. When position 0 is the first visible item and no jump is recorded, it
     * scrolls toward the comments: to position 3 if commentAdapter.getCount() is at least 3,
     * otherwise to the count itself, so a count of 2 targets position 2 and a count of 0 targets
     * 0. In every other case it returns to the top and clears the flag.
     */
    public void scrollToComment() {
        if (((LinearLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 1
                && !isScrolledToComment) {
            if (commentAdapter.getCount() >= 3) {
                scrollToPosition(3);
            } else if (commentAdapter.getCount() >= 1) {
                scrollToPosition(commentAdapter.getCount());
            } else if (commentAdapter.getCount() == 0) {
                scrollToPosition(0);
            }
            isScrolledToComment = true;
        } else {
            isScrolledToComment = false;
            scrollToPosition(0);
        }
    }

    private void scrollToPosition(int n) {
        // Position 0 always jumps straight to the top.
        if (n == 0) {
            loadMoreRecyclerView.scrollToPosition(0);
        } else {
            int firstItem = ((LinearLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastItem = ((LinearLayoutManager) loadMoreRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // A target above the first visible item, or below the last one, is reached with
            // scrollToPosition. A target already on screen is instead scrolled by its child's top
            // offset so it lands at the top edge; for example, first visible 1 and n 3 reads child
            // index 2.
            if (n <= firstItem) {
                loadMoreRecyclerView.scrollToPosition(n);
            } else if (n <= lastItem) {
                int top = loadMoreRecyclerView.getChildAt(n - firstItem).getTop();
                loadMoreRecyclerView.scrollByOffset(0, top);
                isScrolledToComment = true;
            } else {
                loadMoreRecyclerView.scrollToPosition(n);
            }
        }
    }

    @OnClick(R.id.share_view)
    public void onShareViewClick(View view) {
        // Sharing needs the loaded news and its page URL; without them the click does nothing.
        if (news == null || StringUtils.isEmpty(news.getH5Url())) return;
        UmengEvent.NEWS_DETAIL_PAGE_SHAREBTN_CLICKED.sendEvent();

        //生成分享地址
        final ShareHelper.Builder builder = ShareHelper.newBuilder().setTitle(news.getTitle())
                .setText(news.getSummary())
                .setTargetUrl(NumberFormatUtil.encodeUrl(news.getH5Url()))
                .setImageUrl(news.getBannerUrl())
                .setUrl(UrlRouter.appSchema + "://news");
        // The extra share item is added only for logged-in non-visitor accounts, and the same
        // check is repeated in the click handler below.
        if (!AccountManager.getInstance().isVisitor() && isLogin)
            builder.addItem(R.drawable.share_class, "班级圈");
        final ShareHelper shareHelper = builder.build();

        shareHelper.show(this, new ShareHelper.OnShareItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengEvent.NEWS_DETAIL_PAGE_SHARE_ITEM_CLICKED.sendComplexEvent(shareHelper.getItemName(position));
                // In this listener, only position 4 sends a request. All other positions get just
                // the analytics event from the line above.
                switch (position) {
                    case 4: {
                        // When the account check passes, action 6 is reported for this news with
                        // -1 as the comment id, and a toast shows the outcome.
                        if (!AccountManager.getInstance().isVisitor() && isLogin) {
                            //上报班级圈分享
                            CloudRequestManager.getInstance().postNewsAction(newsId, (short) 6, -1L).subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    handleResponse((PostNewsActionRsp) o);
                                }

                                public void handleResponse(PostNewsActionRsp resp) {
                                    ToastUtils.show("分享成功");
                                }
                            }, new Action1() {
                                @Override
                                public void call(Object obj) {
                                    handleError((Throwable) obj);
                                }

                                public void handleError(Throwable t) {
                                    ToastUtils.show("分享失败");
                                }
                            });

                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick(R.id.comment_view)
    public void onClickCommentView(View view) {
        // Logged-in users get the input dialog with reply id 0, meaning a top-level comment.
        // Others have a pending route naming this news id recorded before the login screen opens.
        if (isLogin) {
            showInputDialog(getString(R.string.news_comment_hint), 0L);
        } else {
            UrlRouter.getInstance().setPendingRouteDefault("yxy://news?newsId=" + newsId, "sns");
            ActivityNavigator.startLoginActivity(this);
        }
    }

    private void showInputDialog(String hintStr, long replyId) {
        // The comment later posted by the NamedFlagEvent handler is sent with whatever
        // replyCommentId holds at that moment, so it must be set here, before the dialog shows.
        replyCommentId = replyId;
        new InputBarDialog.Builder(this).setCancelable(true).setTargetId(String.valueOf(newsId)).setHint(hintStr).show();
    }

    @OnClick(R.id.collect_view)
    public void onCollectViewClick(View v) {
        UmengEvent.NEWS_DETAIL_PAGE_COLLECTIONBTN_CLICKED.sendEvent();
        if (isLogin) {
            // The action code comes from getCollectAction and is chosen from the current collected
            // flag.
            CloudRequestManager.getInstance().postNewsAction(newsId, getCollectAction(), -1L).subscribe(new Action1() {
                @Override
                public void call(Object obj) {
                    handleResponse((PostNewsActionRsp) obj);
                }

                public void handleResponse(PostNewsActionRsp resp) {
                    if (news != null) {
                        // The toast reflects the state before the flip, and the flag flips only
                        // after the server accepts the action. The updated news is then broadcast
                        // as a NewsEvent.
                        if (news.isCollected) {
                            ToastUtils.showText("已取消");
                        } else {
                            ToastUtils.showText("已收藏");
                        }
                        news.setIsCollected(!news.isCollected);
                        EventBus.getDefault().post(new NewsEvent(news));
                    }
                    // This runs even when news is null, and then redraws only the icon.
                    updateBanner();


                }
            }, new Action1() {
                @Override
                public void call(Object obj) {
                    handleError((Throwable) obj);
                }

                public void handleError(Throwable t) {
                    ToastUtils.showText("收藏失败");
                }
            });
        } else {
            UrlRouter.getInstance().setPendingRouteDefault("yxy://news?newsId=" + newsId, "sns");
            ActivityNavigator.startLoginActivity(this);
        }
    }

    private short getCollectAction() {
        if (news != null) {
            // Returns 5 when the news is already collected and 4 when it is not, so each click
            // requests the opposite state. Returns -1 while news has not loaded.
            return news.isCollected ? (short) 5 : (short) 4;
        }
        return -1;
    }

    /* 获取评论列表 */
    private void loadCommentList() {
        Timber.d("getCommentListFromNet %s %s", newsId, commentType);

        // The request uses commentContext as the cursor and commentType as the type; whichever tab
        // or reset set them last decides what is fetched.
        CloudRequestManager.getInstance().fetchNewsComments(commentContext, newsId, (short) commentType).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleResponse((GetNewsCommentListRsp) obj);
            }

            public void handleResponse(GetNewsCommentListRsp resp) {
                Timber.d("get data from net success");
                // commentContext is read before it is reassigned, so a first page (null context)
                // replaces the list and every later page appends to it.
                showComments(resp.commentList, commentContext != null);
                commentContext = resp.context;
                newsHeadView.onCommentsLoaded();
                finishLoadMore();
                setLoadMoreEnabled(resp.hasMore);
            }
        }, new Action1() {
            @Override
            public void call(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
                Timber.d("get data from net error");
                finishLoadMore();
                // On failure, paging is switched off until a later successful load turns it back
                // on. The empty view then reflects whatever is already listed.
                setLoadMoreEnabled(false);
                updateEmptyView();
                newsHeadView.onCommentsLoaded();
            }
        });
    }

    private void setLoadMoreEnabled(boolean flag) {
        loadMoreRecyclerView.setLoadMoreEnabled(flag);
    }

    private void finishLoadMore() {
        loadMoreRecyclerView.loadMoreComplete();
    }

    private void showComments(List<NewsCommentDetail> comment, boolean isLoadMore) {
        // A page that fails StringUtils.isNotEmpty adds nothing, but a non-append call still
        // clears the list, so an empty first page shows the empty view.
        if (!isLoadMore)
            commentList.clear();

        if (StringUtils.isNotEmpty(comment))
            commentList.addAll(comment);

        commentAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (StringUtils.isEmpty(commentList))
            newsHeadView.setEmptyView(true);
        else
            newsHeadView.setEmptyView(false);
    }

    public boolean isMineComment(UserChip u) {
        // A comment counts as the user's own only when the user is logged in and the creator's id
        // equals the current user id; this decides whether the delete button shows.
        return isLogin && AccountManager.getInstance().getCurrentUserId() == u.userId;
    }

    private void postCommentAction(final short action, final NewsCommentDetail comment) {
        // On success, the action is applied locally without reloading the list. Of the actions,
        // only 1 produces an error toast.
        CloudRequestManager.getInstance().postNewsAction(newsId, action, comment.commentId).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                handleResponse((PostNewsActionRsp) obj);
            }

            public void handleResponse(PostNewsActionRsp resp) {
                onCommentActionSuccess(action, comment);
            }
        }, new Action1() {
            @Override
            public void call(Object obj) {
                handleError((Throwable) obj);
            }

            public void handleError(Throwable throwable) {
                onCommentActionError(action);
            }
        });
    }

    private void onCommentActionSuccess(short action, NewsCommentDetail comment) {
        // Action 1 comes from the delete confirmation and removes the comment. Actions 2 and 3
        // come from the like button: each flips isLiked and adds or subtracts one, so praiseCount
        // 4 becomes 5 on action 2.
        switch (action) {
            case 1:
                commentAdapter.remove(comment);
                commentList.remove(comment);
                ToastUtils.show("删除成功");
                break;
            case 2:
                comment.setIsLiked(!comment.isLiked);
                // The pre-increment changes the field itself, and the setter then stores that same
                // value.
                comment.setPraiseCount(++comment.praiseCount);
                break;
            case 3:
                comment.setIsLiked(!comment.isLiked);
                comment.setPraiseCount(--comment.praiseCount);
                break;
        }
        commentAdapter.notifyDataSetChanged();
    }

    private void onCommentActionError(short action) {
        switch (action) {
            case 1:
                ToastUtils.show("删除评论失败");
                break;
        }
    }

    private void setLikeView(TextView view, long likeCount, boolean isLiked) {
        // A count of 0 shows a word label in place of the number.
        if (likeCount == 0)
            view.setText("赞");
        else
            view.setText(String.valueOf(likeCount));
        view.setCompoundDrawables(isLiked ? getDrawableWithBounds(R.drawable.ic_liked) : getDrawableWithBounds(R.drawable.ic_like), null, null, null);
    }

    private Drawable getDrawableWithBounds(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * As an inner class, it lets each row's listeners read isLogin, newsId and copiedText and call
     * the activity's actions directly.
     */
    class CommentAdapter extends BaseRecyclerAdapter {

        public CommentAdapter(Context context, int layoutId, List<NewsCommentDetail> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(CommonViewHolder holder, Object t) {
            convertComment(holder, (NewsCommentDetail) t);
        }


        /**
         * Rows are recycled, so every listener is bound again on each call. Each optional view is
         * set visible or gone on both branches so that a row does not keep the previous comment's
         * state.
         */
        protected void convertComment(CommonViewHolder holder, final NewsCommentDetail comment) {
            CircleUrlImageView avatarView = holder.getView(R.id.item_news_comment_avatar);
            TextView nameView = holder.getView(R.id.item_news_comment_name);
            TextView schoolView = holder.getView(R.id.item_news_comment_school);
            RichTextView commentView = holder.getView(R.id.item_news_comment_content);
            TextView timeView = holder.getView(R.id.item_news_comment_time);
            TextView likeView = holder.getView(R.id.item_news_comment_like);
            TextView replyView = holder.getView(R.id.item_news_comment_reply);
            TextView delView = holder.getView(R.id.item_news_comment_del);
            TextView replyNameView = holder.getView(R.id.reply_comment_name);
            TextView replySchoolView = holder.getView(R.id.reply_comment_school);
            TextView replyCommentView = holder.getView(R.id.reply_comment_cotent);
            View replyLayoutView = holder.getView(R.id.comment_reply_layout);
            TextView userInfo = holder.getView(R.id.user_info_role_des);

            // These defaults apply when the creator chip fails isNotEmpty: empty texts, no avatar
            // URL and isMine false.
            String url = "";
            String cuserName = "";
            String cschool = "";
            boolean isMine = false;
            String version = "";
            UserChip cuserChip = comment.creator;

            if (StringUtils.isNotEmpty(cuserChip)) {
                url = cuserChip.avatarURL;
                cuserName = cuserChip.name;
                cschool = cuserChip.school;
                isMine = isMineComment(cuserChip);
                // Only the first tag is shown, as the role label.
                if (StringUtils.isNotEmpty(cuserChip.tags))
                    version = cuserChip.tags.get(0);
            }

            if (StringUtils.isNotEmpty(version)) {
                userInfo.setText(version);
                userInfo.setVisibility(View.VISIBLE);
            } else {
                userInfo.setVisibility(View.GONE);
            }


            SpannableStringBuilder builder = SpannableUtils.buildLinkText(NewsCommentListActivity.this, comment.commentLink, 15);
            String time = DateUtils.formatTime(comment.commentTime);
            long likeCount = comment.praiseCount;
            // A positive reply count shows the number; otherwise the view shows a word label.
            if (comment.replyCount > 0)
                replyView.setText(String.valueOf(comment.replyCount));
            else
                replyView.setText("讨论");

            ImageLoader2.display(url, avatarView);
            nameView.setText(cuserName);
            schoolView.setText(cschool);
            commentView.setText(builder);
            commentView.setMovementMethod(LinkMovementHelper.getInstance());
            commentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The trimmed text is stored because the dialog callback runs later. Copying
                    // happens only when the first item is picked and its text equals the first
                    // entry of the same array.
                    copiedText = ((TextView) v).getText().toString().trim();
                    DialogUtils.showItemDialog(NewsCommentListActivity.this, R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {
                        @Override
                        public void onItemClick(CharSequence text, int position) {
                            if (position == 0 &&
                                    text != null &&
                                    text.equals(NewsCommentListActivity.this.getResources().getStringArray(R.array.chat_dialog_copy)[0])) {
                                Timber.d("only copy ...");
                                ClipboardUtil.copy(copiedText);
                            }
                        }
                    });
                    return true;
                }
            });

            timeView.setText(time);
            // The delete button shows only on the user's own comments.
            delView.setVisibility(isMine ? View.VISIBLE : View.GONE);

            // When the comment quotes an earlier one, that comment's author, school and linked
            // text fill the reply box. A missing author gives empty strings.
            if (StringUtils.isNotEmpty(comment.originRefComment)) {
                replyLayoutView.setVisibility(View.VISIBLE);
                UserChip refCreator = comment.originRefComment.creator;
                replyNameView.setText(refCreator != null ? refCreator.getName() : "");
                replySchoolView.setText(refCreator != null ? refCreator.getSchool() : "");
                replyCommentView.setText(SpannableUtils.buildLinkText(NewsCommentListActivity.this, comment.originRefComment.commentLink, 12));
                replyCommentView.setMovementMethod(LinkMovementHelper.getInstance());
            } else {
                replyLayoutView.setVisibility(View.GONE);
            }

            setLikeView(likeView, likeCount, comment.isLiked);

            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin) {
                        // A liked comment sends 3 and an unliked one sends 2. The count on screen
                        // changes only after the server replies.
                        int type = comment.isLiked ? 3 : 2;
                        postCommentAction((short) type, comment);
                    } else {
                        UrlRouter.getInstance().setPendingRouteDefault("yxy://news?newsId=" + newsId, "sns");
                        ActivityNavigator.startLoginActivity(NewsCommentListActivity.this);
                    }

                }
            });

            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin) {
                        UrlRouter.getInstance().setPendingRouteDefault("yxy://news?newsId=" + newsId, "sns");
                        ActivityNavigator.startLoginActivity(NewsCommentListActivity.this);
                    } else {
                        // The hint names the author being replied to, and this comment's id
                        // becomes replyCommentId for the next post.
                        showInputDialog(String.format("回复:%s", comment.creator != null ? comment.creator.getName() : ""), comment.commentId);
                    }

                }
            });

            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sends action 1 for this comment; cancelling does nothing.
                    DialogUtils.showConfirmDialog(NewsCommentListActivity.this, "确定删除吗?", new DialogUtils.ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            postCommentAction((short) 1, comment);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedFlagEvent event) {
        // Text that is empty after trimming only shows a toast. Otherwise event.name is posted
        // with event.flag and the current replyCommentId.
        if (StringUtils.isEmpty(event.name.trim())) {
            ToastUtils.show("评论过内容不能为空");
        } else {
            CloudRequestManager.getInstance().postWriteComment(newsId, event.name, event.flag, replyCommentId).subscribe(new Action1() {
                @Override
                public void call(Object obj) {
                    handleResponse((PostWriteCommentRsp) obj);
                }

                public void handleResponse(PostWriteCommentRsp resp) {
                    NewsCommentDetail comment = resp.commentDetail;
                    Timber.d("comment news success ~ ");
                    // The new comment is not inserted into the list here. A NewsEvent is built
                    // from news and the new comment, and when its comment passes isNotEmpty the
                    // handler below raises the count and reloads.
                    EventBus.getDefault().post(new NewsEvent(news, comment));
                    ToastUtils.show("发表成功");
                }
            }, new Action1() {
                @Override
                public void call(Object obj) {
                    handleError((Throwable) obj);
                }

                public void handleError(Throwable t) {
                    Timber.d("comment news faile ~ && msg is ~" + t.getMessage());
                    ToastUtils.show("发表失败");
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsEvent newsEvent) {
        // 刷新 评论数量 , 添加评论
        if (newsEvent != null) {
            if (StringUtils.isNotEmpty(newsEvent.comment)) {
                // Adds one to the local count for each posted comment, then redraws the badge.
                if (news != null) {
                    news.setCommentCount(++news.commentCount);
                    updateBanner();
                }
                // Resetting the cursor makes the reload fetch the first page of the current type
                // and replace the list, so the new comment can appear.
                commentContext = null;
                loadCommentList();
            }
        }

    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header's content is passed the same resume, pause and destroy calls as the activity.
        newsHeadView.onResume();
        pageStartTime = System.currentTimeMillis();

        /*Umeng 统计*/
        String fromType = getIntent().getStringExtra("enter_type");
        // This is sent on every resume, so returning to the page counts again. fromType is null
        // when the extra is absent.
        UmengEvent.ENTER_NEWS_DETAIL.setAttribute("from", fromType).sendComplexEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        newsHeadView.onPause();
        // The resume timestamp becomes elapsed milliseconds here; resumed at 10000 and paused at
        // 13500 gives 3500.
        pageStartTime = System.currentTimeMillis() - pageStartTime;

        /* Umeng 统计*/
        UmengEvent.NEWS_DETAIL_OPEN_TIME.setAttribute("title", (news != null) ? news.getTitle() : "")
                .setAttribute("role", AccountManager.getInstance().getRoleTag())
                .setDuration(DateUtils.toDuration(pageStartTime))
                .sendComplexEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newsHeadView.onDestroy();
    }

    @Override
    protected void setSwipeBackHelper() {
        super.setSwipeBackHelper();
        boolean isTranslucent = SwipeBackUtils.isTranslucent(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeEnable(false).setEdgeEnabled(!isTranslucent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which the Umeng share flow uses to receive
        // results from share targets.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
