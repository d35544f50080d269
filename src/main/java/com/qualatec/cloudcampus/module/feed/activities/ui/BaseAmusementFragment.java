/*
 * Base for one tab of the activity detail screen. It takes amusementId, classId and type flags
 * from the hosting AmusementDetailActivity and loads a paged feed list through CampusApi. The
 * first request waits until the view has been created and the tab has been made visible, in either
 * order; later pages load when the list is scrolled to its last row. Like, collect, delete and
 * comment requests go through CloudRequestManager and update the list on the main thread. Like,
 * collect and delete are also posted as AmusementFeedEvent, which every tab subscribes to.
 * Subclasses supply the row layout and the row binding.
 */
package com.qualatec.cloudcampus.module.feed.activities.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.AmusementFeedBean;
import com.qualatec.cloudcampus.event.AmusementFeedEvent;
import com.qualatec.cloudcampus.module.feed.activities.listener.AmusementFeedCommentListener;
import com.qualatec.cloudcampus.module.feed.activities.view.AmusementFeedView;
import com.qualatec.cloudcampus.module.feed.activities.view.ScrollableHelper;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.RecyclerViewHolder;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.common.CommonPageContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 活动详情中一个标签页的作品列表。pageType来自参数"key_fragment_page"，也是请求的列表类型。
 * 页面准备好且对用户可见时才第一次加载；mViewFlipper的子视图依次是加载中、列表、空提示。
 */
public abstract class BaseAmusementFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

    /** 宿主活动的信息 */
    public static class AmusementInfo {
        public int amusementType;
        public boolean readOnly;
        /**
         * Set true on this fragment's first successful list response.
         */
        public boolean isLoaded;
    }

    /**
     * Cast in onCreate, so hosting this fragment in any other activity throws ClassCastException
     * there.
     */
    protected AmusementDetailActivity hostActivity;
    protected AmusementInfo amusementInfo;
    /**
     * Value of "key_fragment_page", 0 when the argument is missing. It is sent as the list type in
     * every request.
     */
    protected int pageType;
    /**
     * True once onViewCreated has run; until then visibility alone cannot start a load.
     */
    protected boolean isPrepared;
    /**
     * Last value passed to setUserVisibleHint.
     */
    protected boolean isVisibleToUser;
    /**
     * Guards the single automatic first load; reloadData may clear it again.
     */
    protected boolean hasLoadedOnce;
    /**
     * True after any successful response. From then on, loadData only switches the flipper and
     * does not request again.
     */
    protected boolean isLoaded;
    protected ViewFlipper mViewFlipper;
    protected RecyclerView recyclerView;
    protected TextView noneFeedTv;
    protected List<AmusementFeedBean> feedList = new ArrayList<>();
    protected FeedListAdapter feedAdapter;
    /**
     * Cursor from the last successful response; a refresh ignores it and sends null.
     */
    private CommonPageContext pageContext;
    /**
     * False until a response says otherwise, so scrolling requests nothing before the first page.
     */
    private boolean hasMore;
    /**
     * Raised while a request is in flight, so the scroll listener does not send duplicates.
     */
    private boolean loading;

    /**
     * Called from the FeedListAdapter constructor during createContentView, so it must not depend
     * on state set later.
     */
    protected abstract int getItemLayout();

    /** 绑定一行，默认交给bindItemView */
    protected void bindItem(CommonViewHolder holder, AmusementFeedBean bean) {
        // The cast matches the RecyclerViewHolder that FeedListAdapter.createDefaultViewHolder
        // creates.
        bindItemView((RecyclerViewHolder) holder, bean);
    }

    protected void bindItemView(RecyclerViewHolder holder, AmusementFeedBean bean) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getArguments() != null ? getArguments().getInt("key_fragment_page", 0) : 0;
        hostActivity = (AmusementDetailActivity) getActivity();
        amusementInfo = new AmusementInfo();
        // Copied once as plain values; later changes to the host's fields are not seen here.
        amusementInfo.amusementType = hostActivity.amusementType;
        amusementInfo.readOnly = hostActivity.onlyRead;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        mViewFlipper = new ViewFlipper(mContext);
        mViewFlipper.addView(new ProgressBar(mContext));
        recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewFlipper.addView(recyclerView);
        noneFeedTv = new TextView(mContext);
        mViewFlipper.addView(noneFeedTv);
        // The adapter is created before any request, so responses always have an adapter to
        // notify.
        feedAdapter = new FeedListAdapter();
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Requests the next page when the last visible position reaches the last index,
                // e.g. 20 rows and last visible position 19.
                if (hasMore && !loading && manager.findLastVisibleItemPosition() >= feedList.size() - 1) {
                    requestFeeds(false);
                }
            }
        });
        return mViewFlipper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before loadData, so a tab that became visible before its view existed still loads
        // now.
        isPrepared = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May arrive before the view exists; loadDataIfVisible then waits for isPrepared.
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    /** 已加载过时只刷新显示，否则在可见时加载 */
    protected void loadData() {
        // Revisiting an already loaded tab only re-picks the list or empty child; it does not send
        // a new request.
        if (isLoaded) {
            updateEmptyView();
        } else {
            loadDataIfVisible();
        }
    }

    protected void loadDataIfVisible() {
        if (isPrepared && isVisibleToUser && !hasLoadedOnce) {
            // Set before the request, so a failed first load is not retried by later visibility
            // changes; only reloadData or refresh starts it again.
            hasLoadedOnce = true;
            refresh(true);
        }
    }

    protected void loadData(boolean refresh) {
        refresh(refresh);
    }

    protected void refresh(boolean refresh) {
        // The progress child is shown only for a refresh with nothing on screen; otherwise
        // existing rows stay visible while reloading.
        if (refresh && feedList.isEmpty() && mViewFlipper != null) {
            mViewFlipper.setDisplayedChild(0);
        }
        requestFeeds(refresh);
    }

    /** 活动头部重新加载后，各页重新加载列表 */
    public void reloadData() {
        // When the view is not ready yet, clearing hasLoadedOnce lets the next
        // prepared-and-visible moment run the load instead.
        if (isPrepared) {
            refresh(true);
        } else {
            hasLoadedOnce = false;
        }
    }

    private void requestFeeds(final boolean refresh) {
        loading = true;
        CampusApi.getInstance()
                .getAmusementFeedList(refresh ? null : pageContext, hostActivity.amusementId, hostActivity.classId, pageType, getClass().getSimpleName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        GetFeedListRsp rsp = (GetFeedListRsp) o;
                        loading = false;
                        isLoaded = true;
                        amusementInfo.isLoaded = true;
                        pageContext = rsp.context;
                        hasMore = rsp.hasMore;
                        List<AmusementFeedBean> beans = AmusementFeedBean.makeAmusementFeedBeans(rsp.feedList, hostActivity.amusementId);
                        // Clearing only on success keeps the old rows visible if a refresh fails.
                        if (refresh) {
                            feedList.clear();
                        }
                        if (beans != null) {
                            feedList.addAll(beans);
                        }
                        feedAdapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // pageContext, hasMore and isLoaded are left as they were. The flipper
                        // shows the empty child if nothing has been loaded.
                        loading = false;
                        updateEmptyView();
                        ToastUtils.showError(throwable.getMessage());
                    }
                });
    }

    /** 每个页签都接收作品事件，别的页签里点赞、删除的作品在本页同步 */
    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * 作品在详情页被投票、评论或删除（flag 为 true）后，同步列表中的同一作品
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AmusementFeedEvent event) {
        // Matches by feedId and handles only the first match; an event for a feed not in this tab
        // changes nothing.
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).feedId == event.feed.feedId) {
                if (event.flag) {
                    feedAdapter.remove(feedList.get(i));
                    updateEmptyView();
                } else {
                    // Puts the event's bean in place of the entry, so this tab shows the state
                    // changed elsewhere.
                    feedList.set(i, event.feed);
                    feedAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    public void updateEmptyView() {
        // Covers calls made before createContentView, such as from setUserVisibleHint or an event.
        if (mViewFlipper == null) {
            return;
        }
        if (feedList.isEmpty()) {
            mViewFlipper.setDisplayedChild(2);
            showEmptyView();
        } else {
            mViewFlipper.setDisplayedChild(1);
        }
    }

    /**
     * Runs each time the empty child is shown; subclasses can override it to change the text.
     */
    protected void showEmptyView() {
        noneFeedTv.setText(R.string.none_amusement_feed);
    }

    public void resetScroll(int position) {
        if (recyclerView != null) {
            // Does nothing before the view exists, since recyclerView is still null then.
            recyclerView.scrollToPosition(position);
        }
    }

    public FeedListAdapter getAdapter() {
        return feedAdapter;
    }

    private String title;

    /**
     * 页签标题，由创建页签的活动详情页给出
     */
    public BaseAmusementFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public View getScrollableView() {
        // Null until createContentView has run.
        return recyclerView;
    }

    /**
     * 对作品发点赞、收藏或删除，成功后更新作品和按钮。
     */
    protected void postFeedAction(long feedId, final FeedAction action, final AmusementFeedView feedView, final Object extra,
                                  final TextView likeBtn, final TextView collectBtn) {
        // Success: Like and Unlike set isLiked and move likes by one; Collect and UnCollect set
        // isCollected; DeleteFeed removes the entry from the adapter. Every successful action then
        // posts an AmusementFeedEvent whose flag is true only for a deletion. Errors only show a
        // toast.
        CloudRequestManager.getInstance().fetchFeedAction(action, feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PostFeedActionRsp>() {
                    @Override
                    public void call(PostFeedActionRsp rsp) {
                        // The bean is taken from feedView, not looked up by feedId, and its
                        // position is found with indexOf.
                        AmusementFeedBean bean = feedView.getFeedData();
                        Feed feed = bean.feed;
                        if (action == FeedAction.Like || action == FeedAction.Unlike) {
                            boolean liked = action == FeedAction.Like;
                            feed.setIsLiked(liked);
                            // e.g. 5 likes become 6 after Like and 4 after Unlike.
                            feed.setLikes(feed.likes + (liked ? 1 : -1));
                            feedAdapter.notifyItemChanged(feedList.indexOf(bean));
                        } else if (action == FeedAction.Collect || action == FeedAction.UnCollect) {
                            feed.setIsCollected(action == FeedAction.Collect);
                            feedAdapter.notifyItemChanged(feedList.indexOf(bean));
                        } else if (action == FeedAction.DeleteFeed) {
                            feedAdapter.remove(bean);
                            updateEmptyView();
                        }
                        AmusementFeedEvent event = new AmusementFeedEvent(bean);
                        event.flag = action == FeedAction.DeleteFeed;
                        EventBus.getDefault().post(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * 作品的评论：发评论或删评论，成功后更新作品视图。
     */
    public class FeedCommentListener implements AmusementFeedCommentListener {
        @Override
        public void onReply(final String content, Object[] objects, final TextView replyTv, final AmusementFeedView feedView, final Comment comment) {
            // objects[0] must be a Feed. Only an array of exactly two elements adds a reply-to
            // user; any other length comments on the feed itself.
            Feed feed = (Feed) objects[0];
            UserInfo replyTo = objects.length == 2 ? (UserInfo) objects[1] : null;
            CloudRequestManager.getInstance().fetchPostComment(feed.feedId, new LinkText(content), replyTo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PostCommentRsp>() {
                        @Override
                        public void call(PostCommentRsp rsp) {
                            // The comment is added to the view only after the server returns, and
                            // its new commentId is passed along with the text.
                            feedView.addComment(content, replyTv, rsp.commentId, comment);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showError(throwable.getMessage());
                        }
                    });
        }

        @Override
        public void onDeleteComment(Comment comment, final AmusementFeedView feedView, final RichTextView richTextView) {
            // Deletion goes through the feed-action request, with the comment's id where a feed id
            // would be.
            CloudRequestManager.getInstance().fetchFeedAction(FeedAction.DeleteComment, comment.commentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PostFeedActionRsp>() {
                        @Override
                        public void call(PostFeedActionRsp rsp) {
                            // The comment leaves the view only after the server accepts the
                            // deletion.
                            feedView.removeComment(richTextView);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showError(throwable.getMessage());
                        }
                    });
        }
    }

    /** 投票作品的评论，与作品评论相同 */
    public class CommentListener extends FeedCommentListener {
    }

    /**
     * 作品列表的适配器，行视图用RecyclerViewHolder，交给页面的bindItem绑定。
     */
    public class FeedListAdapter extends BaseRecyclerAdapter<AmusementFeedBean> {
        public FeedListAdapter() {
            // getItemLayout is called here, during construction; feedList is the adapter's data.
            super(BaseAmusementFragment.this.mContext, getItemLayout(), feedList);
        }

        @Override
        public CommonViewHolder createDefaultViewHolder(int layoutId, ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the RecyclerView attaches
            // the row itself.
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        protected void convert(CommonViewHolder holder, AmusementFeedBean item) {
            // Forwards to bindItem, so subclasses change row binding there rather than in the
            // adapter.
            bindItem(holder, item);
        }
    }
}
