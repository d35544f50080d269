/*
 * Shows a paged list that mixes class notices and school notices, rendering each item from
 * whichever feed its bean carries. getNetObservable fetches a page, saves the paging context and,
 * on a refresh only, replaces the tip, unchecked count and pre-publish count, then
 * refreshNoticeBars rebuilds the header bar from those fields. getHeaderView (run in onInitView
 * before autoRefresh) must have filled the header view fields first, because refreshNoticeBars
 * uses them directly. convertItem binds attachments, photos, expandable text, a state button and a
 * header line per item, tagging buttons with their bean so the shared confirm, feedback and delete
 * listeners can find it. EventBus posts for newly sent notices either raise the pre-publish count
 * or insert the notice straight into the list.
 */
package com.qualatec.cloudcampus.module.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.AccountChangedEvent;
import com.qualatec.cloudcampus.event.DismissEvent;
import com.qualatec.cloudcampus.data.bean.UnifiedNoticeBean;
import com.qualatec.cloudcampus.data.section.TimedKey;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseDataRecyclerActivity;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UserNameUtils;
import com.qualatec.cloudcampus.view.StatefulFrameLayout;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.Attachment;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.NoticePageContext;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.GetNoticeListByAPPRsp;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedRsp;
import com.qualatec.thrift.cloudcampus.PostOAActionRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeRsp;
import com.qualatec.thrift.cloudcampus.SchoolNoticeFeed;
import com.qualatec.thrift.cloudcampus.Tip;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.cloudcampus.FeedState;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

import org.apache.thrift.TBase;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps per-screen counters that server responses, EventBus posts and confirm callbacks all
 * change, and that refreshNoticeBars reads each time it rebuilds the header.
 */
public class UnifiedNoticeListActivity extends BaseDataRecyclerActivity<UnifiedNoticeBean> {

    /**
     * Set in onInitData; only Teacher and Staff get the publish entry points in the title bar and
     * on the empty view.
     */
    private UserRole userRole;
    /**
     * Overwritten on every long press and read later by the copy dialog's item callback.
     */
    protected String copiedContent;
    /**
     * Replaced only on a refresh; while non-null it takes over the header bar until the privilege
     * preference key has a value.
     */
    private Tip tip;
    /**
     * Taken from the refresh response and lowered by one for each notice confirmed through
     * markConfirmed.
     */
    protected int uncheckCount;
    /**
     * Built per user in onInitData, e.g. user 42 gives
     * "42UnifiedNoticeListActivityprivilegeNotice".
     */
    private String privilegeNoticeKey;
    protected long currentUserId;
    private TextView uncheckCountView;
    private LinearLayout uncheckLayout;
    private Button privilegeButton;
    /**
     * Set from the refresh response and raised by one for each posted notice whose create time
     * lies more than two minutes ahead.
     */
    private long preNoticeCount;
    private View publishLine;
    private TextView prePublishText;
    private View headerView;
    /**
     * Shared with every ExpandableTextView together with the item position, so expand state is
     * recorded per list position rather than per view.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.notice);
        // If userRole is still null here, neither comparison matches and no publish text is shown.
        if (UserRole.Teacher == userRole
                || UserRole.Staff == userRole) {
            setRightText(ResourceUtils.getString(R.string.publish_notice));
        }
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout otherView) {
        super.initEmptyView(otherView);
        otherView.setEmptyImageResource(R.drawable.null_notice);
        otherView.setEmptyText(R.string.null_notice);
        otherView.setEmptyBtnText(R.string.publish_notice);
        otherView.setOnEmptyBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEvent.PREVIEW_NOTICE_TEACHER.sendEvent();
                // Same launch as onRightClick: type 20 with request code 8; a result code of 100
                // is handled in onActivityResult by the success dialog.
                Intent intent = new Intent(UnifiedNoticeListActivity.this, NoticePublishActivity.class);
                intent.putExtra("type", 20);
                startActivityForResult(intent, 8);
            }
        });
        // The empty-view publish button mirrors the title-bar rule: shown only for Staff and
        // Teacher.
        if (userRole == UserRole.Staff ||
                userRole == UserRole.Teacher) {
            otherView.setShowEmptyBtn(true);
        } else {
            otherView.setShowEmptyBtn(false);
        }
    }

    @Override
    public void onRightClick(View view) {
        UmengEvent.PREVIEW_NOTICE_TEACHER.sendComplexEvent(AccountManager.getInstance().getRoleTag());
        Intent intent = new Intent(this, NoticePublishActivity.class);
        intent.putExtra("type", 20);
        startActivityForResult(intent, 8);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissEvent dismissEvent) {
        // Any non-null DismissEvent reloads the list from the first page.
        if (dismissEvent != null) {
            recyclerView.refresh();
        }
    }

    //发送班级通知成功后,收到回执,若是预发布通知：预发布通知数+1，否则显示在成功通知列表中
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostNoticeFeedRsp rsp) {
        NoticeFeed noticeFeed = rsp.getNoticeFeed();
        // Create time is in seconds; with now = 1000 and createTime = 1300, 1300 - 120 = 1180 >
        // 1000 so it counts as pre-published; createTime = 1060 gives 940, so the notice goes
        // straight into the list.
        if (com.qualatec.appframework.util.StringUtils.isNotEmpty(noticeFeed)
                && noticeFeed.getCreateTime() - 2 * 60 > System.currentTimeMillis() / 1000) {
            preNoticeCount++;//预发布加一
            refreshNoticeBars();
        } else if (noticeFeed != null) {
            // Type 1 marks a class notice: classNoticeFeed is set and the school feed stays null,
            // matching the branch convertItem takes for non-2 types.
            addItemToList(new UnifiedNoticeBean(noticeFeed.getNoticeId(), noticeFeed.getCreateTime(), 1, noticeFeed, null));
        }
    }

    //发送校级通知成功后，收到回执如果开始时间>系统时间，加入预通知列表：预发布通知数加一，若小于系统时间显示在成功通知列表中
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostSchoolNoticeRsp rsp) {
        SchoolNoticeFeed notice = rsp.getNotice();
        // Same two-minute threshold as for class notices, applied to the school notice's create
        // time.
        if (com.qualatec.appframework.util.StringUtils.isNotEmpty(notice)
                && notice.getCreateTime() - 2 * 60 >
                System.currentTimeMillis() / 1000) {
            preNoticeCount++;//预发布加一
            refreshNoticeBars();
        } else if (notice != null) {
            // Type 2 marks a school notice, so only schoolNoticeFeed is filled.
            addItemToList(new UnifiedNoticeBean(notice.getNoticeId(), notice.getCreateTime(), 2, null, notice));
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        userRole = AccountManager.getInstance().getRole();
        this.currentUserId = AccountManager.getInstance().getCurrentUserId();
        // Keyed by user id so one user's dismissal of the tip does not hide it for another account
        // on the device.
        privilegeNoticeKey = AccountManager.getInstance().getCurrentUserId() + UnifiedNoticeListActivity.class.getSimpleName() + "privilegeNotice";
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Looked up in the privilege_empty_view layout returned by getOtherViewLayout; its click
        // target is set later when a response reports privilege status 1.
        privilegeButton = (Button) getOtherView().findViewById(R.id.empty_view_privilege_btn);
        // Built before autoRefresh so that the header fields exist when the first response reaches
        // refreshNoticeBars.
        headerView = getHeaderView();
        recyclerView.autoRefresh();
    }

    @Override
    protected void convertItem(final com.qualatec.cloudcampus.view.recycler.CommonViewHolder holder, final UnifiedNoticeBean bean) {
        List<Attachment> attachmentList;
        List<String> photoURLs;
        String content;
        FeedState feedState;
        UserInfo creator;
        // Type 2 reads the school feed; any other type reads the class feed, so such beans need a
        // non-null classNoticeFeed.
        if (bean.type == 2) {
            SchoolNoticeFeed schoolNoticeFeed = bean.schoolNoticeFeed;
            attachmentList = schoolNoticeFeed.getAttachmentList();
            photoURLs = schoolNoticeFeed.getPhotoURLs();
            content = schoolNoticeFeed.getContent();
            feedState = schoolNoticeFeed.getState();
            creator = schoolNoticeFeed.getCreator();
        } else {
            NoticeFeed classNoticeFeed = bean.classNoticeFeed;
            attachmentList = classNoticeFeed.getAttachmentList();
            photoURLs = classNoticeFeed.getPhotoURLs();
            content = classNoticeFeed.getContent();
            feedState = classNoticeFeed.getState();
            creator = classNoticeFeed.getCreator();
        }
        //通知header
        final TextView noticeInfor = (TextView) holder.getView(R.id.tv_notice_information);
        //附件
        final ListView attach = (ListView) holder.getView(R.id.lv_notice_attach);
        // An empty or null attachment list hides the ListView so a recycled view does not keep the
        // previous item's attachments.
        if (null != attachmentList && attachmentList.size() > 0) {
            attach.setVisibility(View.VISIBLE);
            attach.setAdapter(new com.qualatec.cloudcampus.view.adapter.BaseListAdapter2<Attachment>(this, R.layout.item_attach, attachmentList) {
                @Override
                protected void convert(ViewHolder holder, final Attachment attachment) {
                    holder.setText(R.id.tv_item_attach, attachment.getName());
                    holder.setOnClickListener(R.id.ll_item_attach, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.startWebActivity(UnifiedNoticeListActivity.this, attachment.getWebUrl(), "附件详情",
                                    attachment.getOriginUrl(), attachment.getName());
                        }
                    });
                    // Sizes the ListView to hold every row: for 3 attachments, a 2px divider and
                    // 34dp = 68px rows, height = 2*2 + 3*68 = 208px; it is recomputed each time a
                    // row is bound.
                    int totalHeight = (attach.getCount() - 1) * attach.getDividerHeight() + attach.getCount() * DimenUtils.dpToPx(34.0F);
                    ViewGroup.LayoutParams params = attach.getLayoutParams();
                    params.height = totalHeight;
                    attach.setLayoutParams(params);
                }
            });
        } else {
            attach.setVisibility(View.GONE);
        }
        //图片
        ImageGridViewLinearLayout bigGridView = (ImageGridViewLinearLayout) holder.getView(R.id.lv_notice_photos_stub);
        if (null != photoURLs && photoURLs.size() > 0) {
            bigGridView.setVisibility(View.VISIBLE);
            // The casts need the feed's lists to be ArrayList instances at runtime, otherwise a
            // ClassCastException is thrown.
            bigGridView.setImageUrls((ArrayList<String>) photoURLs);
            bigGridView.setOriginalImageUrls((ArrayList<String>) photoURLs);
        } else {
            bigGridView.setVisibility(View.GONE);
        }
        // 通知内容
        final ExpandableTextView unicodeTextView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
        if (TextUtils.isEmpty(content)) {
            unicodeTextView.setVisibility(View.GONE);
        } else {
            unicodeTextView.setVisibility(View.VISIBLE);
            // Passing the item position lets the view look up and store its expand state in
            // expandedStates.
            unicodeTextView.setText(content, expandedStates, holder.getItemPosition());
            unicodeTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                private int selectedPosition;

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // Only collapsing scrolls the list back to this item's position; expanding
                    // leaves the scroll where it is.
                    if (!isExpanded) {
                        selectedPosition = holder.getItemPosition();
                        recyclerView.setSelection(selectedPosition);
                    }
                }
            });
            SpannableUtils.linkify(unicodeTextView.getContentView());
            unicodeTextView.setContentOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Captures the trimmed text of the pressed view so the dialog callback can
                    // copy it after the dialog closes.
                    copiedContent = ((TextView) v).getText().toString().trim();
                    DialogUtils.showListDialog(UnifiedNoticeListActivity.this, R.array.chat_dialog_copy,
                            new DialogUtils.DialogItemListener() {
                                @Override
                                public void onItemClick(CharSequence s, int position) {
                                    // Copies only when the first entry is chosen and its label
                                    // equals the first string of chat_dialog_copy; other entries
                                    // do nothing.
                                    if (position == 0
                                            && s != null
                                            && s.equals(getResources().getStringArray(R.array.chat_dialog_copy)[0])) {
                                        Logger.log("only copy ...");
                                        ClipboardUtil.copy(copiedContent);
                                    }
                                }
                            });
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
        }
        /*按钮处理*/
        if (FeedState.NeedComfirm.equals(feedState)) {
            holder.setVisible(R.id.tv_notice_state, true);
            holder.getView(R.id.tv_notice_state).setEnabled(true);
            holder.setText(R.id.tv_notice_state, ResourceUtils.getString(R.string.confirm_read));
            holder.setOnClickListener(R.id.tv_notice_state, confirmClickListener);
            holder.setTag(R.id.tv_notice_state, bean);

        } else if (FeedState.Check.equals(feedState)) {
            holder.setVisible(R.id.tv_notice_state, true);
            holder.getView(R.id.tv_notice_state).setEnabled(true);
            holder.setText(R.id.tv_notice_state, ResourceUtils.getString(R.string.check_feedback));
            holder.setOnClickListener(R.id.tv_notice_state, feedbackClickListener);
            holder.setTag(R.id.tv_notice_state, bean);

        } else if (FeedState.Finished.equals(feedState)) {
            // 已确认
            holder.getView(R.id.tv_notice_state).setEnabled(false);
            holder.setVisible(R.id.tv_notice_state, true);
            holder.setText(R.id.tv_notice_state, ResourceUtils.getString(R.string.confirmed));

        } else if (FeedState.None.equals(feedState)) {
            holder.setVisible(R.id.tv_notice_state, false);

        } else if (null == feedState) {
            holder.setVisible(R.id.tv_notice_state, false);
        }
        //通知头部信息
        if (creator.getUserId() == AccountManager.getInstance().getCurrentUserId()) {
            //我发的通知，显示接受者信息
            String name = "";
            name += DateUtils.formatTime(bean.createTime);
            if (bean.type == 2)/*校级通知*/ {
                if (com.qualatec.appframework.util.StringUtils.isNotEmpty(bean.schoolNoticeFeed.scopeInfo)) {
                    name += " 发送给 " + bean.schoolNoticeFeed.scopeInfo;
                }
            } else {
                // Joins class names with "、" and then drops the last separator, e.g. classes A and
                // B give "A、B、" and then "A、B".
                StringBuilder classNames = new StringBuilder();
                for (ClassInfo classInfo : bean.classNoticeFeed.classInfos) {
                    classNames.append(classInfo.className).append("、");
                }
                if (com.qualatec.appframework.util.StringUtils.isNotEmpty(classNames)) {
                    name += " 发送给 " + classNames.substring(0, classNames.length() - 1);
                }
            }
            //我发的通知显示删除内容
            holder.setVisible(R.id.line_divider, true);
            holder.setVisible(R.id.tv_notice_operate_delete, true);
            holder.setOnClickListener(R.id.tv_notice_operate_delete, deleteClickListener);
            // The bean is tagged on the delete view so deleteClickListener can read it with
            // getTag.
            holder.setTag(R.id.tv_notice_operate_delete, bean);
            noticeInfor.setText(name);

        } else {//显示该通知发布者信息
            String name = "";
            // Display name comes from UserNameUtils and is followed by " 发布于 " and the formatted
            // create time.
            name += UserNameUtils.getDisplayName(creator);
            name += " 发布于 " + DateUtils.formatTime(bean.createTime);
            noticeInfor.setText(name);
            holder.setVisible(R.id.line_divider, false);
            holder.setVisible(R.id.tv_notice_operate_delete, false);
        }

    }

    /**
     * Disables the button at once so a second tap cannot send another request; on failure it is
     * enabled again only if the view's tag is still this bean, since a recycled view may now show
     * another notice.
     */
    protected View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UnifiedNoticeBean bean = (UnifiedNoticeBean) v.getTag();
            final TextView confirmView = (TextView) v;
            UmengEvent.NOTICE_FEED_SURE.sendComplexEvent(AccountManager.getInstance().getRoleTag());
            confirmView.setEnabled(false);

            // School notices are confirmed with confirmSchoolNotice; class notices go through
            // setNoticeStatus with NoticeChecked.
            if (bean.type == 2) {
                CloudRequestManager.getInstance().confirmSchoolNotice(new CloudRequestManager.ResultCallback<ConfirmSchoolNoticeRsp>() {
                    @Override
                    public void onSuccess(ConfirmSchoolNoticeRsp rsp) {
                        // Updating the bean's state means a later rebind draws the Finished label
                        // instead of the confirm button.
                        bean.schoolNoticeFeed.setState(FeedState.Finished);
                        markConfirmed(confirmView, bean);
                    }

                    @Override
                    public void onFailure(String errMsg, int errCode) {
                        UnifiedNoticeListActivity.this.dismissProgressDialog();
                        if (confirmView.getTag() == bean) {
                            confirmView.setEnabled(true);
                        }
                        ToastUtils.show(errMsg);
                    }
                }, bean.noticeId);
            } else {
                CloudRequestManager.getInstance().setNoticeStatus(new CloudRequestManager.ResultCallback<PostOAActionRsp>() {
                    @Override
                    public void onSuccess(PostOAActionRsp rsp) {
                        bean.classNoticeFeed.setState(FeedState.Finished);
                        markConfirmed(confirmView, bean);
                    }

                    @Override
                    public void onFailure(String errMsg, int errCode) {
                        UnifiedNoticeListActivity.this.dismissProgressDialog();
                        if (confirmView.getTag() == bean) {
                            confirmView.setEnabled(true);
                        }
                        ToastUtils.show(errMsg);
                    }
                }, NoticeStatus.NoticeChecked, bean.noticeId);
            }
        }
    };

    /**
     * Sets the button to the confirmed look, lowers uncheckCount by one, rebuilds the header bar
     * and asks the adapter to redraw this bean.
     */
    private void markConfirmed(TextView confirmView, UnifiedNoticeBean bean) {
        confirmView.setEnabled(false);
        confirmView.setText(ResourceUtils.getString(R.string.confirmed));
        //更新未读通知数,刷新数据

        uncheckCount--;
        refreshNoticeBars();
        updateItem(bean);
    }

    //保存未查看数
    protected void saveUncheckCount() {
        PreferenceUtils.save(this,
                currentUserId + getClass().getSimpleName(), uncheckCount);
    }

    //刷新预发布和未读
    protected void refreshNoticeBars() {
        // With pending pre-published notices the line and text show the count; tapping opens
        // PreNoticeActivity with request code 17, whose result leads back here through
        // onActivityResult.
        if (preNoticeCount > 0) {
            publishLine.setVisibility(View.VISIBLE);
            prePublishText.setVisibility(View.VISIBLE);
            prePublishText.setText(String.format(getString(R.string.notice_pre_publish), preNoticeCount));
            prePublishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEvent.NOTICE_PAGE_PRE_RELEASELIST_BTN.sendEvent();
                    Intent intent = new Intent(UnifiedNoticeListActivity.this, PreNoticeActivity.class);
                    startActivityForResult(intent, 17);
                }
            });
        } else {
            publishLine.setVisibility(View.GONE);
            prePublishText.setVisibility(View.GONE);
        }

        // The header is put back as the first row on every call, since the branch below may remove
        // it.
        recyclerView.setHeaderView(headerView);//将头部放在首行
        // An unseen tip wins over the unchecked count; tapping it stores the privilege key and
        // opens the tip's URL in WebActivity, also with request code 17.
        if (tip != null && !isPrivilegeNoticeShown()) {
            uncheckCountView.setVisibility(View.VISIBLE);
            uncheckCountView.setText(tip.getContent());
            uncheckLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markPrivilegeNoticeShown();
                    Intent intent = new Intent(UnifiedNoticeListActivity.this, WebActivity.class);
                    intent.putExtra("URL", tip.getUrl());
                    startActivityForResult(intent, 17);
                }
            });
        } else {
            // With no tip to show, a positive count shows the unread text and opens
            // UnCheckedUnifiedNoticeActivity with request code 2.
            if (uncheckCount > 0) {
                uncheckCountView.setVisibility(View.VISIBLE);
                uncheckCountView.setText(String.format(BaseApplication.getContext().getString(R.string.uncheck_notice_number), uncheckCount));
                // 未读数不为零，注册点击事件
                uncheckLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UnifiedNoticeListActivity.this, UnCheckedUnifiedNoticeActivity.class);
                        startActivityForResult(intent, 2);
                        UmengEvent.NOTICE_UNREADER_NOTICE.sendEvent();
                    }
                });
            } else {
                // With no unread notices and no pre-published ones the header is removed; with
                // pre-published ones only the unread text and the publish line are hidden.
                if (preNoticeCount == 0) {
                    recyclerView.removeHeaderViews();
                } else {
                    uncheckCountView.setVisibility(View.GONE);
                    publishLine.setVisibility(View.GONE);
                }
            }
        }
    }

    //特权提示是否已查看
    private boolean isPrivilegeNoticeShown() {
        // The tip counts as seen whenever the stored value under privilegeNoticeKey is non-empty.
        return com.qualatec.appframework.util.StringUtils.isNotEmpty(PreferenceUtils.get(this, privilegeNoticeKey));
    }

    private void markPrivilegeNoticeShown() {
        // Stores the class simple name as a non-empty marker, with expiry argument 86400, so
        // isPrivilegeNoticeShown reports true after a tap.
        PreferenceUtils.saveWithExpiry(this, privilegeNoticeKey, UnifiedNoticeListActivity.class.getSimpleName(),
                86400);
    }

    //删除通知
    public void deleteItem(final UnifiedNoticeBean bean) {
        showProgressDialog(R.string.homework_deleting);
        CloudRequestManager.ResultCallback<TBase> deleteResultCallback = new CloudRequestManager.ResultCallback<TBase>() {

            @Override
            public void onSuccess(TBase obj) {
                // On success the bean leaves the local list and an AccountChangedEvent tagged
                // "notice" is posted for other subscribers; on failure only the error is shown.
                deleteItemFromList(bean);
                dismissProgressDialog();
                postNoticeChangedEvent();
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                ToastUtils.show(errMsg);
                dismissProgressDialog();
            }
        };
        if (bean.type == 2) {
            CloudRequestManager.getInstance().setFollow(deleteResultCallback, bean.noticeId, false);
        } else {
            CloudRequestManager.getInstance().setReadState(deleteResultCallback, bean.noticeId, false);
        }


    }

    /**
     * School notices open SchoolNoticeFeedbackActivity with the notice id; class notices also pass
     * each target class as a TimedKey of name and id under "class".
     */
    protected View.OnClickListener feedbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UnifiedNoticeBean bean = (UnifiedNoticeBean) v.getTag();
            Intent intent = null;
            if (bean.type == 2) {
                intent = new Intent(UnifiedNoticeListActivity.this, SchoolNoticeFeedbackActivity.class);
                intent.putExtra("notice_id", bean.noticeId);
            } else {
                List<TimedKey> timedKeyList = new ArrayList<TimedKey>();
                for (ClassInfo classInfo : bean.classNoticeFeed.getClassInfos()) {
                    TimedKey course = new TimedKey(classInfo.className, classInfo.classId);
                    timedKeyList.add(course);
                }
                intent = new Intent(UnifiedNoticeListActivity.this, ClassNoticeFeedbackActivity.class);
                intent.putExtra("Id", bean.noticeId);
                intent.putExtra("class", (ArrayList<TimedKey>) timedKeyList);
            }
            startActivity(intent);
            UmengEvent.NOTICE_FEED_BACK.sendComplexEvent(AccountManager.getInstance().getRoleTag());
        }
    };

    /**
     * Asks for confirmation first; cancelling does nothing and confirming runs deleteItem with the
     * tagged bean.
     */
    protected View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UnifiedNoticeBean bean = (UnifiedNoticeBean) v.getTag();
            DialogUtils.showConfirmDialog(UnifiedNoticeListActivity.this,
                    getString(R.string.notice_delete_confirm),
                    new DialogUtils.ConfirmDialogCallback() {

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            deleteItem(bean);
                        }
                    });
        }
    };

    private void postNoticeChangedEvent() {
        EventBus.getDefault().post(new AccountChangedEvent("notice"));
    }


    @Override
    public int getRecyclerItemLayoutResId() {
        return R.layout.item_notice;
    }

    /**
     * Inflates the header without attaching it to the list and caches its child views in fields
     * that refreshNoticeBars later uses.
     */
    public View getHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.uncheck_notice_bar, recyclerView, false);
        uncheckLayout = (LinearLayout) headerView.findViewById(R.id.uncheck_count_number_layout);
        uncheckCountView = (TextView) headerView.findViewById(R.id.uncheck_count_number_notice_bar);
        publishLine = headerView.findViewById(R.id.view_publish_line);
        prePublishText = (TextView) headerView.findViewById(R.id.tv_publish_pre_notice);
        return headerView;
    }

    @Override
    public int getOtherViewLayout() {
        return R.layout.privilege_empty_view;
    }

    @Override
    public String getPageContextType() {
        return "unifiedNotice";
    }

    @Override
    public Observable<List<UnifiedNoticeBean>> getNetObservable(final boolean isRefresh) {

        // A refresh sends a null page context to get the first page; a load-more sends the context
        // saved from the last response.
        return CloudRequestManager.getInstance().fetchNoticeListByApp(isRefresh ? null : (NoticePageContext) recyclerHelper.getPageContext(), false).map(new Func1<GetNoticeListByAPPRsp, List<UnifiedNoticeBean>>() {
            @Override
            public List<UnifiedNoticeBean> call(GetNoticeListByAPPRsp getNoticeListByAPPRsp) {
                return mapResponse(getNoticeListByAPPRsp);
            }

            public List<UnifiedNoticeBean> mapResponse(GetNoticeListByAPPRsp rsp) {
                // The context and hasMore flag are stored for every response, so the next
                // load-more continues after this page.
                savePageContext(rsp.getContext());
                setHasMore(rsp.isHasMore());

                // Header counters are replaced only on a refresh; loading further pages leaves
                // them as they are.
                if (isRefresh) {
                    tip = rsp.tip;
                    uncheckCount = rsp.uncheckCount;
                    preNoticeCount = rsp.getPreNoticeCount();
                    refreshNoticeBars();
                }

                // Privilege status 1 hides the list, shows the privilege view with a button that
                // opens the response's buy URL, and returns null instead of any items.
                if (rsp.getPrivilegeStatus() == 1) {
                    //隐藏列表，显示特权提示页
                    recyclerView.setVisibility(View.GONE);
                    showOtherView();

                    privilegeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.startWebActivity(UnifiedNoticeListActivity.this, rsp.getBuyUrl());
                        }
                    });

                    return null;
                } else {
                    // Any other status turns the response into beans through
                    // makeUnifiedNoticeBean.
                    return UnifiedNoticeBean.makeUnifiedNoticeBean(rsp);
                }
            }
        });
    }

    //刷新数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are checked before the request code: 100 shows the success dialog and
        // scrolls to the top, the two large codes reload the list, and only then does request code
        // 17 rebuild the header bar.
        if (resultCode == 100) {
            showIconDialogAutoDismiss(R.string.notice_send_success, R.drawable.dialog_success);
            recyclerView.setSelection(0);
        } else if (resultCode == 9437184
                || resultCode == 9437185) {
            refreshList();
        } else if (requestCode == 17) {
            refreshNoticeBars();
        }
    }
}
