/*
 * Shows one feed and its comments, and lets the user page through the comments or delete the feed.
 * onInitView reads the feed id, builds the adapter over feedBeans, and calls loadFeed. When the
 * detail request succeeds, loadFeed adds one FeedBean and seeds comments and pageContext, and
 * scrolling then calls loadComments to fetch the next page. Deleting runs through the
 * feedActionHandler presenter: a confirm dialog, then removeFeed, then a local cache delete, a
 * ClearCacheEvent and finish. Deleting, comment paging and onActionDone all read feedBeans.get(0),
 * so they depend on loadFeed having succeeded first.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.FeedBean;
import com.qualatec.cloudcampus.event.ClearCacheEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.LoadMoreRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.GetCommentListRsp;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;
import com.qualatec.thrift.common.CommonPageContext;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 查看单个动态详情
 */

public class FeedDetailActivity extends TitleActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Zero means no id was supplied; onInitView calls finish when both extras leave it at zero.
     */
    private long feedId = 0;

    private LoadMoreRecyclerView recyclerView;
    private FeedAdapter adapter;

    /**
     * Backing list for the adapter, filled by a successful loadFeed; index 0 is the feed every
     * action works on.
     */
    private List<FeedBean> feedBeans;
    /**
     * Comment pages gathered so far; after each page, loadComments pushes this list into the feed
     * at index 0.
     */
    List<Comment> comments = new ArrayList<>();

    /**
     * Paging cursor from the latest feed or comment response, passed to fetchCommentList to get
     * the next page.
     */
    private CommonPageContext pageContext;

    private FeedAdapter.PhotoHolder selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleText(getResources().getString(R.string.feed_detail_title));
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onInitView() {
        super.onInitView();
        // The id arrives as a long extra, or as a string when the long is absent or 0. Long.decode
        // accepts decimal, "0x" or "#" hex, and leading-zero octal. With neither, the id stays 0.
        feedId = getIntent().getLongExtra("feedId", 0);
        if (feedId == 0 && StringUtils.isNotEmpty(getIntent().getStringExtra("feedId"))) {
            Long feedIdLong = Long.decode(getIntent().getStringExtra("feedId"));
            feedId = feedIdLong;
        }
        if (feedId == 0) {
            finish();
        }
        Logger.log("feedId  " + feedId);
        feedBeans = new ArrayList<>();
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.list);
        recyclerView.setXLayoutManager(new XLinearLayoutManager(this));
        // The anonymous subclass sends deletes to the presenter. The server request uses
        // feedBeans.get(0), while the cache delete uses the holder's feedId.
        adapter = new FeedAdapter(this, R.layout.fragment_class_feed_item, feedBeans, feedActionHandler) {
            @Override
            protected void onDeleteFeed(FeedAdapter.FeedHolder holder) {
                feedActionHandler.removeFeed(new FeedAdapter.OnDeleteListener() {
                    @Override
                    public void onSuccess(Object... args) {
                        Logger.log("ic_delete feed success");
                        try {
                            // The where-clause removes every cached FeedBean row with this feedId,
                            // not just one. A SQLException is only printed, so the event and
                            // finish below still run.
                            DeleteBuilder builder = DatabaseHelper.getInstance().getDao(FeedBean.class).deleteBuilder();
                            builder.where().eq("feedId", holder.data.feedId);
                            builder.delete();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new ClearCacheEvent());
                        finishActivity();
                    }

                    @Override
                    public void onFailure() {
                        Logger.log("ic_delete single feed error");
                    }
                }, feedBeans.get(0));
            }
        };
        // Detail mode with a display cap of 200 entries in the adapter.
        adapter.setDetailMode();
        adapter.setMaxDisplayCount(200);
        recyclerView.setAdapter(adapter);
        //界面第一次刷新数据 保持 刷新状态
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.log("load comments or more...");
                // false continues from the stored pageContext and appends to comments instead of
                // replacing them.
                loadComments(false);
            }
        });
        loadFeed();
    }

    private void loadFeed() {
        showProgressDialog(R.string.loading);
        CloudRequestManager.getInstance().getFeedDetail(new CloudRequestManager.ResultCallback<GetFeedRsp>() {

            @Override
            public void onSuccess(GetFeedRsp result) {
                // Only a response with a feed fills the list; the progress dialog closes either way.
                if (!StringUtils.isEmpty(result) && result.feed != null) {
                    Logger.log(result.feed.toString());
                    FeedBean fb = new FeedBean();
                    fb.feed = result.feed;
                    fb.feedId = result.feed.feedId;
                    fb.time = result.feed.createTime;
                    feedBeans.add(fb);
                    if (StringUtils.isNotEmpty(result.feed.commentList)) {
                        comments.clear();
                        comments.addAll(result.feed.commentList);
                    }
                    // This context seeds the first loadComments call, and hasMore turns off
                    // load-more when the feed's comments all arrived at once.
                    pageContext = result.context;
                    recyclerView.setLoadMoreEnabled(result.hasMore);
                    adapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String message, int errorCode) {
                Logger.log("onError  retCode" + errorCode);
                dismissProgressDialog();
            }
        }, feedId);

    }

    /**
     * With refresh true, a null context starts from the first page and the new page replaces the
     * list; with false, the page is appended. Example: loadFeed leaves A,B with context c1;
     * scrolling fetches with c1, gets C,D, and comments becomes A,B,C,D.
     */
    private void loadComments(boolean refresh) {
        // observeOn moves the callbacks to the main thread, because they touch the RecyclerView
        // and the adapter.
        CloudRequestManager.getInstance().fetchCommentList(feedId, refresh ? null : pageContext).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetCommentListRsp>() {
            @Override
            public void call(GetCommentListRsp response) {
                // The context is stored even when the page comes back empty, so the next request
                // moves past it.
                pageContext = response.context;
                if (StringUtils.isNotEmpty(response.commentList)) {
                    if (refresh) {
                        comments.clear();
                        comments.addAll(response.commentList);
                    } else {
                        comments.addAll(response.commentList);
                        recyclerView.loadMoreComplete();
                    }
                }
                recyclerView.setLoadMoreEnabled(response.hasMore);
                // The feed's comment list is set on each response, even an empty one, before the
                // adapter redraws.
                feedBeans.get(0).feed.setCommentList(comments);
                adapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error the dialog is closed and the load-more state completed, so scrolling
                // asks for the page again. The page context and the list stay unchanged.
                dismissProgressDialog();
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Presenter that receives the adapter's feed actions and shows this activity's dialogs.
     */
    private BaseFeedPresenter feedActionHandler = new BaseFeedPresenter() {
        @Override
        protected void onAttached() {
            DialogUtils.showConfirmDialog(FeedDetailActivity.this, "确定删除吗？", new DialogUtils.ConfirmDialogCallback() {
                @Override
                public void onConfirm() {
                    Logger.log("ic_delete feed action");
                    feedActionHandler.deleteFeed();

                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onPhotoClick(FeedAdapter.PhotoHolder holder, int clickIndex) {
            selectedItem = holder;
            DialogUtils.showItemDialog(FeedDetailActivity.this, clickIndex, new DialogUtils.DialogItemListener() {
                @Override
                public void onItemClick(CharSequence item, int position) {
                    feedActionHandler.handleMenuAction(holder, position, clickIndex);
                }
            });

        }

        @Override
        protected void onActionDone(long actionCode) {
            //点赞满200或评论满50时提示评论成功
            if (actionCode == 1000L) {
                FeedBean bean = feedBeans.get(0);
                if (bean.feed.getLikeCount() >= 200 || bean.feed.getCommentCount() >= 50) {
                    ToastUtils.show("评论成功");
                }
            }
        }
    };

    /**
     * Shared by delete success and the back key.
     */
    private void finishActivity() {
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feed_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called first, then super still runs its default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
