/*
 * Shows school notices that need a read confirmation in a pull-to-refresh list and lets the user
 * confirm each one. getItemsFromNet fetches a page through CampusApi, keeps the returned page
 * context for the next load-more call, and hands converted SchoolNoticeBean items to the loader
 * callback. The adapter from createAdapter then binds each item's text, attachments, photos and
 * state button. The one shared confirmClickListener finds its notice in the tapped button's tag,
 * so the adapter must set that tag while binding. A successful confirmation marks the feed
 * Finished and lowers uncheckCount in place, without reloading the list.
 */
package com.qualatec.cloudcampus.module.notice;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.framework.common.CacheUtils;
import com.qualatec.base.common.ChoiceDialog;
import logging.core.Logger;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.controller.PullListController;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CampusApi;
import com.qualatec.cloudcampus.utils.DensityUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.utils.UserNameUtils;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.thrift.cloudcampus.Attachment;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageRsp;
import com.qualatec.thrift.cloudcampus.FeedState;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;

import java.util.ArrayList;
import java.util.List;

public class SchoolNoticeUnCheckedActivity extends NotFinishedFeedActivity<SchoolNoticeBean> {

    /**
     * Every NeedComfirm row uses this one listener; the clicked view's tag must hold that row's
     * SchoolNoticeBean, which convert sets at bind time.
     */
    protected View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final SchoolNoticeBean notice = (SchoolNoticeBean) view.getTag();
            final View confirmButton = view;
            // The button is disabled before the request, so repeated taps cannot send a second
            // confirmation while the first is still pending.
            confirmButton.setEnabled(false);
            CampusApi.getInstance().confirmSchoolNotice(new CampusApi.ResponseCallback<ConfirmSchoolNoticeRsp>() {
                @Override
                public void onSuccess(ConfirmSchoolNoticeRsp response) {
                    // Setting the bean's state means a later rebind of this row takes the Finished
                    // branch in convert; the tapped button is also updated directly.
                    notice.noticeFeed.setState(FeedState.Finished);
                    uncheckCount--;
                    confirmButton.setEnabled(false);
                    ((TextView) confirmButton).setText(StringUtils.getResString(R.string.confirmed));
                }

                @Override
                public void onFailure(String msg, int code) {
                    dismissProgressDialog();
                    // While the request ran, the row view may have been recycled for another
                    // notice, so the button is re-enabled only if its tag still holds this notice.
                    if (confirmButton.getTag() == notice) {
                        confirmButton.setEnabled(true);
                    }
                    ToastUtils.show(msg);
                }
            },  notice.noticeId);

            // The event is sent on every tap, before the request completes and whatever its
            // outcome.
            UmengEvent.PREVIEW_WORK_FOR_PARENT_DOWN.sendEvent();
        }
    };


    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.uncheck_notice_title);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter<SchoolNoticeBean>(this, R.layout.item_notice, dataList) {
            // Holds the expanded or collapsed state for each adapter position and is handed to
            // ExpandableTextView, so a recycled row shows the state its own item had.
            private final SparseBooleanArray expandStates = new SparseBooleanArray();


            @Override
            protected void convert(final CommonViewHolder holder, SchoolNoticeBean item) {
                ExpandableTextView expandableTextView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
                ListView lvNoticeAttach = (ListView)holder.getView(R.id.lv_notice_attach);
                // Each optional part is shown or hidden explicitly in both branches, because
                // holders are reused and would otherwise keep the previous item's visibility.
                if(item.noticeFeed.attachmentList != null && item.noticeFeed.attachmentList.size() > 0) {
                    lvNoticeAttach.setVisibility(View.VISIBLE);
                    lvNoticeAttach.setAdapter(new CommonAdapter<Attachment>(getApplicationContext(),R.layout.item_attach,item.noticeFeed.attachmentList){
                        @Override
                        protected void convert(ViewHolder holder, final Attachment item) {
                            holder.setText(R.id.tv_item_attach,item.getName());
                            holder.setOnClickListener(R.id.ll_item_attach, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    WebActivity.open(SchoolNoticeUnCheckedActivity.this, item.webUrl, "附件详情");
                                }
                            });
                        }
                    });
                    // 按附件条数计算列表高度
                    int height = (lvNoticeAttach.getCount()-1)*lvNoticeAttach.getDividerHeight() + lvNoticeAttach.getCount()* DensityUtils.dpToPx(getApplicationContext(),34.0F);
                    // The height counts one divider fewer than rows, so every attachment row fits.
                    // For example, 3 attachments with a 1px divider and 34dp rows of 68px give 2*1
                    // + 3*68 = 206px.
                    ViewGroup.LayoutParams params = lvNoticeAttach.getLayoutParams();
                    params.height =height ;
                    lvNoticeAttach.setLayoutParams(params);
                }else {
                    lvNoticeAttach.setVisibility(View.GONE);
                }
                ImageGridViewLinearLayout photos = (ImageGridViewLinearLayout) holder.getView(R.id.lv_notice_photos_stub);
                if (item.noticeFeed.photoURLs != null && item.noticeFeed.photoURLs.size() > 0) {
                    photos.setVisibility(View.VISIBLE);
                    photos.setImageUrls((ArrayList<String>) item.noticeFeed.photoURLs);
                    photos.setOriginalImageUrls((ArrayList<String>) item.noticeFeed.photoURLs);
                } else {
                    photos.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.noticeFeed.content)) {
                    holder.setVisible(R.id.expand_text_view, false);
                } else {
                    holder.setVisible(R.id.expand_text_view, true);
                    expandableTextView.setText(item.noticeFeed.content, expandStates, holder.getPosition());
                    expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                        private int position;

                        @Override
                        public void onExpandStateChanged(TextView textView, boolean expanded) {
                            // When the text collapses, the list is moved back to this row's
                            // position, so the reader is not left far below the start of the
                            // shortened item.
                            if (!expanded) {
                                position = holder.getSelectionPosition();
                                mPullRecycler.setSelection(position);
                            }
                        }
                    });
                    holder.setOnLongClickListener(R.id.expandable_text, new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            TextView textView = (TextView) v;
                            // The trimmed text is kept in extraTitle before the copy choices are
                            // shown; returning true consumes the long press so no click follows
                            // it.
                            extraTitle = textView.getText().toString().trim();
                            ChoiceDialog.show(SchoolNoticeUnCheckedActivity.this, R.array.chat_dialog_copy, new ChoiceDialog.ChoiceListener() {
                                @Override
                                public void onChoice(CharSequence chosenText, int which) {
                                }
                            });

                            return true;
                        }
                    });
                }
                // This list never offers delete, so the delete action and its divider are hidden
                // for every row.
                holder.setVisible(R.id.tv_notice_operate_delete, false);
                holder.setVisible(R.id.line_divider, false);

                StringBuilder information = new StringBuilder();
                information.append(UserNameUtils.getDisplayName(item.noticeFeed.creator)).append(" 发布于 ")
                        .append(DateUtils.formatTime(item.noticeFeed.createTime));
                holder.setText(R.id.tv_notice_information, information.toString());

                // NeedComfirm rows get an enabled confirm button tagged with this item for
                // confirmClickListener. Finished rows get a disabled button with the confirmed
                // text.
                if (FeedState.NeedComfirm.equals(item.noticeFeed.state)) {
                    holder.getView(R.id.tv_notice_state).setEnabled(true);
                    holder.setVisible(R.id.tv_notice_state, true);
                    holder.setText(R.id.tv_notice_state, SchoolNoticeUnCheckedActivity.this.getString(R.string.confirm_read));
                    holder.setOnClickListener(R.id.tv_notice_state, confirmClickListener);
                    holder.setTag(R.id.tv_notice_state, item);
                } else if (FeedState.Finished.equals(item.noticeFeed.state)) {
                    holder.getView(R.id.tv_notice_state).setEnabled(false);
                    holder.setText(R.id.tv_notice_state, SchoolNoticeUnCheckedActivity.this.getString(R.string.confirmed));
                }
            }
        };
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<SchoolNoticeBean> callback, final boolean isRefresh) {
        // A refresh passes a null context to start from the first page; a load-more passes the
        // context saved from the previous response, so the server continues after it.
        CampusApi.getInstance().getSchoolNoticeByPage(new CampusApi.ResponseCallback<GetSchoolNoticeByPageRsp>() {
            @Override
            public void onSuccess(GetSchoolNoticeByPageRsp response) {
                if (response != null) {
                    AccountManager.getInstance().getCurrentUserInfo().getUserId();
                    AccountManager.getInstance().getCurrentUserInfo().getRole();
                    Logger.debug(TAG, "on Response success " + response);
                    // Kept in the field so that the next non-refresh call resumes after this page.
                    pageContext = response.context;
                    // 保存分页的Context信息
                    CommonPageContextBean.savePageContext("unCheckSchoolNotify", pageContext);
                    List<SchoolNoticeBean> schoolNoticeBeans = SchoolNoticeBean.fromResponse(response);
                    // hasMore tells the controller whether another load-more is allowed.
                    callback.onSuccess(schoolNoticeBeans, response.hasMore);

                    if (isRefresh && CacheUtils.isNotEmpty(schoolNoticeBeans)) {
                        SchoolNoticeFeed head = schoolNoticeBeans.get(0).noticeFeed;
                    }
                } else {
                    // A null body is handled as an error: the callback's onError ends the load and
                    // a refresh-error toast is shown.
                    Logger.debug(TAG, "on Response " + response);
                    callback.onError();
                    ToastUtils.show(R.string.feed_refresh_error);
                }
                // Runs for both a filled and a null response, so the empty view matches the latest
                // result.
                updateEmptyState();
            }

            @Override
            public void onFailure(String msg, int code) {
                Logger.debug(TAG, "on Response failure" + code);
                updateEmptyState();
                ToastUtils.show(msg);
                // A failure never reaches the callback, so both the refresh and load-more
                // indicators are stopped here directly.
                mPullRecycler.refreshComplete();
                mPullRecycler.loadMoreComplete();
            }
        }, isRefresh ? null : pageContext, true);
    }
}
