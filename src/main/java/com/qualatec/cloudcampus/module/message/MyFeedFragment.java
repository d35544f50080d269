/*
 * Shows the user's interaction messages as a paged recycler list. getNetObservable fetches a page
 * and maps the response into records, and convertItem fills each row with the reply names, avatar,
 * time, action text and a preview of the original post. Opening the page starts a refresh load,
 * and becoming visible clears the stored count for its page type. A floating button asks the
 * server to clean messages and, on success, deletes the stored feed items for the current user and
 * reloads. A loading dialog is shown and dismissed around each request through an activity held
 * weakly from onAttach.
 */
package com.qualatec.cloudcampus.module.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.module.feed.model.MiniFeedRecord;
import com.qualatec.cloudcampus.module.push.CountUtils;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.ui.base.BaseRecyclerFragment;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;
import com.qualatec.cloudcampus.utils.UserNameUtils;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.qualatec.cloudcampus.view.image.UrlImageView;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.text.RichTextView;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.GetMyFeedListRsp;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.MiniFeed;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 互动消息列表
 */
public class MyFeedFragment extends BaseRecyclerFragment<MiniFeedRecord> {

    /**
     * Held weakly so the fragment does not keep the activity alive; every use checks get() for
     * null first.
     */
    private WeakReference<BaseActivity> activityRef;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a load at once, as a refresh.
        mPresenter.load(true);
        ((MineMessageActivity)getActivity()).clearRedot(0);
        setupFloatingButton();
    }

    @Override
    public int getExtraLayoutResId() {
        return R.layout.floatingactionbutton_right_bottom;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.activity_mine_message_item_new;
    }

    @Override
    public boolean isUseBaseLayout() {
        return false;
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout emptyView) {
        super.initEmptyView(emptyView);
        emptyView.setEmptyImageResource(R.drawable.null_email);
        emptyView.setEmptyText(R.string.message_empty_tip);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity makes this cast throw ClassCastException.
        activityRef = new WeakReference((BaseActivity) context);
    }

    @Override
    protected void convertItem(CommonViewHolder holder, final MiniFeedRecord miniFeedRecord) {
        LinearLayout miniFeedLayout = (LinearLayout) holder.getView(R.id.mini_feed_layout);
        CircleUrlImageView avatarView = (CircleUrlImageView) holder.getView(R.id.mini_feed_avatar);
        RichTextView replierView = (RichTextView) holder.getView(R.id.mini_feed_replier_info);
        RichTextView commentView = (RichTextView) holder.getView(R.id.mini_feed_comment);
        TextView timeView = (TextView) holder.getView(R.id.mini_feed_time);
        RichTextView contentPreviewView = (RichTextView) holder.getView(R.id.mini_feed_content_preview);
        UrlImageView imgPreviewView = (UrlImageView) holder.getView(R.id.mini_feed_img_preview);

        MiniFeed miniFeed = miniFeedRecord.miniFeed;
        // A record without a feed leaves the row's views untouched.
        if(miniFeed==null)return;
        setReplierInfo(replierView,miniFeed.user,miniFeed.reply);
        avatarView.setUrl(miniFeed.user.avatarURL);

        timeView.setText(DateUtils.formatTime(miniFeed.createTime));
        commentView.setText(miniFeed.actionString);

        LinkText previewContent = miniFeed.getOrigin().getContent();
        List<String> imgs = miniFeed.getOrigin().getPhotoList();
        // previewImg is the first photo of the original post, or an empty string when the photo
        // list is empty.
        String previewImg = StringUtils.isEmpty(imgs)?"":imgs.get(0);
        // The four cases are as follows. An image with text shows both. An image with no text
        // shows the image and a fixed label. Text only hides the image view. With neither, the
        // image view is hidden and a fixed placeholder is shown.
        if(!StringUtils.isEmpty(previewImg)){
            imgPreviewView.setVisibility(View.VISIBLE);
            imgPreviewView.setUrl(previewImg);
            if(!StringUtils.isEmpty(previewContent)){
                contentPreviewView.setText(previewContent.getText());
            }else{
                contentPreviewView.setText("图片：");
            }
        }else{
            imgPreviewView.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(previewContent)){
                contentPreviewView.setText(previewContent.getText());
            }else{
                contentPreviewView.setText("无");
            }
        }

        // Tapping the row opens the feed's jump URL through the router.
        miniFeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timber.log.Timber.d("jumpUrl="+miniFeedRecord.miniFeed.jumpURL);
                UrlRouter.getInstance().openUrl(getActivity(),miniFeedRecord.miniFeed.getJumpURL());
            }
        });

        // Tapping the avatar opens the profile of the feed's user by user id.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startUserProfileActivity(getActivity(), String.valueOf(miniFeedRecord.miniFeed.user.userId));
            }
        });
    }

    @Override
    public Observable<List<MiniFeedRecord>> getNetObservable(boolean refresh) {
        // The dialog shown here is dismissed in onLoadStateChanged.
        if (activityRef.get() != null) {
            activityRef.get().showProgressDialog("正在加载数据");
        }
        // A refresh passes null instead of the saved page context, so the request is not tied to
        // where the previous page ended.
        return CloudRequestManager.getInstance().fetchMyFeedList(refresh ? null:getPageContext()).map(new Func1<GetMyFeedListRsp, List<MiniFeedRecord>>() {
            @Override
            public List<MiniFeedRecord> call(GetMyFeedListRsp getMyFeedListRsp) {
                return parseFeedList(getMyFeedListRsp);
            }

            public List<MiniFeedRecord> parseFeedList(GetMyFeedListRsp rsp) {
                timber.log.Timber.d("onResponse " + rsp);
                // Only a response with a context updates paging and items: the context is handed
                // to sendRequest, hasMore to loadPage, and items is replaced by the new feeds.
                // Otherwise the previous items are returned again.
                if(rsp!=null && rsp.context!=null) {
                    MyFeedFragment.this.sendRequest(rsp.getContext());
                    MyFeedFragment.this.loadPage(rsp.isHasMore());
                    items = MiniFeedRecord.fromMiniFeeds(rsp.feedList);
                }
                // Keeps the result non-null, so an empty first response becomes an empty list.
                items = items != null ? items : new ArrayList();
                return items;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Clears the "newMyFeed" count under MESSAGE_PATH, the same page type the activity
            // reads for tab 0's badge.
            CountUtils.clearCount("newMyFeed", MineMessageActivity.MESSAGE_PATH);
        }
    }

    @Override
    public String getPageContextType() {
        return "myFeed";
    }

    /**
     * Builds the replier's name as a user link. When the replied user has a display name, it
     * appends the separator and the replied user's link. Worked example: a 3-char replier link
     * gives prew 3; the 4-char separator brings the length to 7, so sufw is 6. The 13dp size span
     * then covers indices 3 to 5, the leading space and the word, but not the trailing space.
     */
    private void setReplierInfo(RichTextView view, UserInfo replier,UserInfo replied){
        final String replierName = UserNameUtils.getDisplayName(replier);
        final String repliedName = UserNameUtils.getDisplayName(replied);
        SpannableStringBuilder replierText = new SpannableStringBuilder(SpannableUtils.buildUserLink(getContext(), replierName, replier.userId));
        if (StringUtils.isNotEmpty(repliedName) && StringUtils.isNotEmpty(replied)) {
            int prew = replierText.length();
            replierText.append(" 回复 ");
            int sufw = replierText.length() -1;
            replierText.append(SpannableUtils.buildUserLink(getContext(), repliedName, replied.userId));
            replierText.setSpan(new AbsoluteSizeSpan(DimenUtils.dp2px(13.0F)), prew, sufw, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(replierText);
        SpannableUtils.linkify(view);
    }

    @Override
    protected void onLoadStateChanged(boolean isSuccess, boolean isRefresh) {
        // Runs on success and failure alike, so the dialog shown by getNetObservable is dismissed
        // either way.
        showOtherView();

        if (activityRef.get() != null) {
            activityRef.get().dismissProgressDialog();
        }
    }

    private void setupFloatingButton() {
        FloatingActionButton fab = (FloatingActionButton) getOtherView().findViewById(R.id.floating_action_button);
        fab.setImageResource(R.drawable.clear_icon);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEvent.ALBUM_MESSAGE_CLEAR.sendEvent();
                // Only a successful server response clears local data. The error callback only
                // logs, leaving the list as it was.
                CloudRequestManager.getInstance().fetchFeedAction(FeedAction.CleanMessages,AccountManager.getInstance().getCurrentUserId()).subscribe(new Action1<PostFeedActionRsp>() {
                    @Override
                    public void call(PostFeedActionRsp rsp) {
                        handleCleanResult(rsp);
                    }

                    public void handleCleanResult(PostFeedActionRsp rsp){
                        try {
                            // Deletes the stored feed items by the current user id before
                            // reloading. An SQLException is printed and skips the reload.
                            DatabaseHelper.getInstance().getFeedItemDao().deleteById(AccountManager.getInstance().getCurrentUserId());
                            mPresenter.load(true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        timber.log.Timber.e(throwable, "clean messages request failed");
                    }
                });
            }
        });
    }


}
