package com.qualatec.cloudcampus.module.notice;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.util.DialogUtils;
import logging.core.Logger;
import com.qualatec.cloudcampus.util.DateUtil;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.controller.PullListController;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.NetManager;
import com.qualatec.cloudcampus.utils.DisplayUtils;
import com.qualatec.cloudcampus.utils.NameUtils;
import com.qualatec.cloudcampus.utils.ResUtils;
import com.qualatec.cloudcampus.utils.TextCopyHelper;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.Attachment;
import com.qualatec.thrift.cloudcampus.FeedState;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.PostOAActionRsp;

import java.util.ArrayList;

/**
 * List of NoticeFeed items loaded through getNoticeList. An item in NeedComfirm state can be
 * confirmed as read from its own row.
 */
public class NoticeUnCheckedActivity extends NotFinishedFeedActivity<NoticeFeed> {
    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.uncheck_notice_title);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter<NoticeFeed>(this, R.layout.item_notice, dataList) {
            // Expanded or collapsed state of each row's text, keyed by adapter position so it
            // survives row recycling.
            private final SparseBooleanArray expandedStates = new SparseBooleanArray();

            @Override
            protected void convert(CommonViewHolder holder, final NoticeFeed feed) {

                // Rows are recycled, so each optional part below sets its visible state as well as
                // its hidden state.
                TextView tv_notice_content = (TextView) holder.getView(R.id.expandable_text);

                //附件列表
                final ListView lv_notice_attach = (ListView) holder.getView(R.id.lv_notice_attach);
                if (feed.attachmentList != null && feed.attachmentList.size() > 0) {
                    lv_notice_attach.setVisibility(View.VISIBLE);
                    CommonAdapter<Attachment> attachAdapter = new CommonAdapter<Attachment>(getApplicationContext(), R.layout.item_attach, feed.attachmentList) {
                        @Override
                        protected void convert(ViewHolder holder, final Attachment t) {
                            holder.setText(R.id.tv_item_attach, t.getName());
                            holder.setOnClickListener(R.id.ll_item_attach, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebActivity.start(NoticeUnCheckedActivity.this, t.webUrl, "附件详情");
                                }
                            });
                        }
                    };

                    lv_notice_attach.setAdapter(attachAdapter);

                    // The height is set by hand to fit every attachment: n rows of 34dp plus n-1
                    // dividers. Example: 3 attachments, 2px dividers and 34dp = 68px give 2*2 +
                    // 3*68 = 208px.
                    final int height = (lv_notice_attach.getCount() - 1) * lv_notice_attach.getDividerHeight()
                            + lv_notice_attach.getCount() * DisplayUtils.dip2px(NoticeUnCheckedActivity.this.getApplicationContext(), 34);
                    ViewGroup.LayoutParams layoutParams = lv_notice_attach.getLayoutParams();
                    layoutParams.height = height;
                    lv_notice_attach.setLayoutParams(layoutParams);
                } else {
                    lv_notice_attach.setVisibility(View.GONE);
                }

                //照片列表
                ExpandableTextView expand_text_view = (ExpandableTextView) holder.getView(R.id.expand_text_view);
                final ImageGridViewLinearLayout photoUrlsLayout = (ImageGridViewLinearLayout) holder.getView(R.id.lv_notice_photos_stub);
                if (feed.photoURLs != null && feed.photoURLs.size() > 0) {
                    photoUrlsLayout.setVisibility(View.VISIBLE);
                    // These casts require photoURLs to be an ArrayList, or a ClassCastException is
                    // thrown. The same URLs serve as both thumbnails and originals.
                    photoUrlsLayout.setImageUrls((ArrayList<String>) feed.photoURLs);
                    photoUrlsLayout.setOriginalImageUrls((ArrayList<String>) feed.photoURLs);
                } else {
                    photoUrlsLayout.setVisibility(View.GONE);
                }

                //不显示删除按钮
                holder.setVisible(R.id.tv_notice_operate_delete, false);
                holder.setVisible(R.id.line_divider, false);
                holder.setText(R.id.tv_notice_information, NameUtils.getDisplayName(feed.creator) + " 发布于 " + DateUtil.formatDate(feed.createTime));
                // Only a NeedComfirm item gets the click listener and the feed as tag, which
                // confirmClickListener reads. A Finished item shows the confirmed text and is
                // disabled.
                if (FeedState.NeedComfirm.equals(feed.state)) {
                    holder.getView(R.id.tv_notice_state).setEnabled(true);
                    holder.setVisible(R.id.tv_notice_state, true);
                    holder.setText(R.id.tv_notice_state, getString(R.string.confirm_read));
                    holder.setOnClickListener(R.id.tv_notice_state, confirmClickListener);
                    holder.setTag(R.id.tv_notice_state, feed);
                } else if (FeedState.Finished.equals(feed.state)) {
                    holder.getView(R.id.tv_notice_state).setEnabled(false);
                    holder.setText(R.id.tv_notice_state, getString(R.string.confirmed));
                }

                if (TextUtils.isEmpty(feed.content)) {
                    expand_text_view.setVisibility(View.GONE);
                } else {
                    expand_text_view.setVisibility(View.VISIBLE);
                    // The row position is the key into expandedStates.
                    expand_text_view.setText(feed.content, expandedStates, holder.getPosition());
                    TextCopyHelper.of(tv_notice_content);
                    tv_notice_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            TextView textView = (TextView) view;
                            // A long press stores the trimmed text in copiedText before the copy
                            // dialog opens.
                            extraTitle = textView.getText().toString().trim();
                            DialogUtils.show(NoticeUnCheckedActivity.this, R.array.chat_dialog_copy, new DialogUtils.ChoiceListener() {
                                @Override
                                public void onChoice(CharSequence choice, int position) {
                                }
                            });
                            return true;
                        }
                    });
                }

            }

        };
    }

    /**
     * 确认已读
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The feed comes from the tag set in convert. On success it is marked Finished,
            // pendingCount drops by one, and the button is disabled so it cannot be confirmed
            // twice.
            final NoticeFeed feed = (NoticeFeed) view.getTag();
            view.setEnabled(false);
            NetManager.getInstance().postOAAction(new NetManager.ResponseCallback<PostOAActionRsp>() {
                @Override
                public void onSuccess(PostOAActionRsp getMyProjectRsp) {
                    feed.setState(FeedState.Finished);
                    uncheckCount--;
                    view.setEnabled(false);
                    ((TextView) view).setText(ResUtils.getString(R.string.confirmed));
                }

                @Override
                public void onFailure(String msg, int code) {
                    // On failure the item stays in NeedComfirm state and can be tapped again.
                    dismissProgressDialog();
                    if (view.getTag() == feed) {
                        view.setEnabled(true);
                    }
                    ToastUtil.show(msg);
                }
            }, NoticeStatus.NoticeChecked, feed.noticeId);
            // Reported on every tap, before the request returns.
            UmengEvent.PREVIEW_WORK_FOR_PARENT_DOWN.sendEvent();
        }
    };

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<NoticeFeed> callback, boolean isRefresh) {
        // A refresh sends no context and starts from the first page. A load-more sends
        // getRequestContext to continue from there. Each new context is stored under
        // "unCheckNotify".
        NetManager.getInstance().getNoticeList(new NetManager.ResponseCallback<GetNoticeFeedRsp>() {
                                            @Override
                                            public void onSuccess(GetNoticeFeedRsp response) {
                                                if (response != null) {
                                                    Logger.log(TAG, "on Response success " + response);
                                                    pageContext = response.context;
                                                    CommonPageContextBean.savePageContext("unCheckNotify", pageContext);
                                                    callback.onSuccess(response.feeds, response.hasMore);
                                                } else {
                                                    Logger.log(TAG, "on Response " + response);
                                                    ToastUtil.show(R.string.feed_refresh_error);
                                                }
                                                // Loading is hidden and the adapter refreshed after
                                                // every success, with or without a response.
                                                dismissProgressDialog();
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFailure(String msg, int code) {
                                                Logger.log(TAG, "on Response failure" + code);
                                                dismissProgressDialog();
                                                ToastUtil.show(msg);
                                                // Both pull states are stopped on failure so the
                                                // list does not stay in a loading state.
                                                mPullRecycler.stopRefresh();
                                                mPullRecycler.stopLoadMore();
                                            }
                                        }, isRefresh ? null : pageContext
                , true);
    }
}
