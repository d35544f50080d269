/*
 * Parent-facing homework list built on NotFinishedFeedActivity. Each row shows attachments,
 * photos, expandable text, the creator and time, and a button that confirms the homework is
 * finished. getItemsFromNet loads a page through getHomeworkList, saves the returned cursor under
 * "unCheckHomework", and passes the homework items to the controller callback. One click listener
 * serves every row's confirm button. It finds the row's Homework through the view tag and posts a
 * Confirm status, and on success it marks that item Finished and decrements the inherited
 * uncheckCount. dataList, pageContext, mPullRecycler, extraTitle and uncheckCount come from the
 * parent class.
 */
package com.qualatec.cloudcampus.module.homework;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.CommonPageContextBean;
import com.qualatec.cloudcampus.jsbridge.WebActivity;
import com.qualatec.cloudcampus.module.notice.NotFinishedFeedActivity;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.utils.UserNameUtils;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.RecyclerDataController;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.Attachment;
import com.qualatec.thrift.cloudcampus.ConfirmState;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.Homework;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.PostOAActionRsp;

import java.util.ArrayList;

/**
 * 家长作业列表界面
 */
public class HomeUnCheckedActivity extends NotFinishedFeedActivity<Homework> {
    /**
     * Shared by all rows. The homework a button belongs to is carried in its view tag, which is
     * set during binding.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final Homework homework = (Homework) view.getTag();
            // The button is disabled before the request is sent, so repeated taps cannot post a
            // second confirm while one is pending.
            view.setEnabled(false);
            CloudRequestManager.getInstance().setNoticeStatus(new CloudRequestManager.ResultCallback<PostOAActionRsp>() {
                @Override
                public void onSuccess(PostOAActionRsp postOAActionRsp) {
                    // Changing the local item means any later rebind of this row takes the
                    // Finished branch and shows the finished label.
                    homework.setState(ConfirmState.Finished);
                    uncheckCount--;
                    view.setEnabled(false);
                    ((TextView) view).setText(ResourceUtils.getString(R.string.homework_finished));
                }

                @Override
                public void onFailure(String errorMessage, int errorCode) {
                    dismissProgressDialog();
                    // The button view may have been recycled for another row by the time the
                    // failure arrives. It is re-enabled only if its tag still points to this
                    // homework.
                    if (view.getTag() == homework) {
                        view.setEnabled(true);
                    }
                    ToastUtils.showText(errorMessage);
                }
            }, NoticeStatus.Confirm, homework.homeworkId);
            // The tap is reported as soon as the request is sent, whether or not it succeeds.
            UmengEvent.PREVIEW_WORK_FOR_PARENT_DOWN.sendEvent();
        }
    };

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.uncheck_homework_title);
    }

    @Override
    protected BaseRecyclerAdapter<Homework> createAdapter() {
        return new BaseRecyclerAdapter(this, R.layout.item_homework, dataList) {
            // One array per adapter, passed to every ExpandableTextView together with its row
            // position, so the text view can keep per-position state across recycled holders.
            private final SparseBooleanArray checkedItems = new SparseBooleanArray();

            @Override
            protected void convert(CommonViewHolder holder, Object item) {
                bindHomework(holder, (Homework) item);
            }

            protected void bindHomework(final CommonViewHolder holder, final Homework item) {
                ListView lvAttach = (ListView) holder.getView(R.id.lv_homework_attach);
                if (item.attachmentList != null && item.attachmentList.size() > 0) {
                    lvAttach.setVisibility(View.VISIBLE);
                    // A new attachment adapter is built on every bind, and each attachment row
                    // opens the attachment in WebActivity.
                    BaseListAdapter2<Attachment> attachAdapter = new BaseListAdapter2<Attachment>(getApplicationContext(), R.layout.item_attach, item.attachmentList) {
                        @Override
                        protected void convert(ViewHolder holder, final Attachment attachment) {
                            holder.setText(R.id.tv_item_attach, attachment.getName());
                            holder.setOnClickListener(R.id.ll_item_attach, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebActivity.startWebActivity(HomeUnCheckedActivity.this, attachment.webUrl, "附件详情", attachment.getOriginUrl(), attachment.getName());
                                }
                            });
                        }
                    };
                    lvAttach.setAdapter(attachAdapter);
                    // Fixes the height to fit every row, assuming each row is 34dp: n rows plus
                    // n-1 dividers. For example, 3 attachments with a 1px divider and 34dp = 102px
                    // gives 2*1 + 3*102 = 308px.
                    int height = (lvAttach.getCount() - 1) * lvAttach.getDividerHeight() + (DimenUtils.dp2px(34) * lvAttach.getCount());
                    ViewGroup.LayoutParams params = lvAttach.getLayoutParams();
                    params.height = height;
                    lvAttach.setLayoutParams(params);
                } else {
                    lvAttach.setVisibility(View.GONE);
                }

                ExpandableTextView expandableTextView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
                ImageGridViewLinearLayout imagesVIew = (ImageGridViewLinearLayout) holder.getView(R.id.lv_homework_photos_stub);
                if (item.photoURLs != null && item.photoURLs.size() > 0) {
                    imagesVIew.setVisibility(View.VISIBLE);
                    // The casts require photoURLs to actually be an ArrayList, otherwise a
                    // ClassCastException is thrown.
                    imagesVIew.setImageUrls((ArrayList<String>)item.photoURLs);
                    imagesVIew.setOriginalImageUrls((ArrayList<String>)item.photoURLs);
                } else {
                    imagesVIew.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(item.content)) {
                    expandableTextView.setVisibility(View.GONE);
                } else {
                    expandableTextView.setVisibility(View.VISIBLE);
                    expandableTextView.setText(item.content, checkedItems, holder.getItemPosition());
                    expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                        private int position;

                        @Override
                        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                            // Only collapsing scrolls the list back to this row. The position is
                            // read from the holder at that moment rather than captured at bind
                            // time.
                            if (!isExpanded) {
                                position = holder.getSelectionPosition();
                                mPullRecycler.setSelection(position);
                            }
                        }
                    });
                    SpannableUtils.linkify(expandableTextView.getContentView());
                    expandableTextView.setContentOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The trimmed text of the long-pressed content is stored in the
                            // inherited extraTitle before the copy dialog is shown.
                            extraTitle = ((TextView) v).getText().toString().trim();
                            DialogUtils.showListDialog(HomeUnCheckedActivity.this, R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {
                                @Override
                                public void onItemClick(CharSequence text, int index) {
                                }
                            });
                            return true;
                        }
                    });
                }
                // Produces the creator's display name, the literal " 发布于 ", and the formatted
                // creation time.
                holder.setText(R.id.tv_homework_information, UserNameUtils.getDisplayName(item.creator) + " 发布于 " + DateUtils.formatTime(item.createTime));
                holder.setVisible(R.id.tv_homework_operate_delete, false);
                holder.setVisible(R.id.line_divider, false);
                // NeedComfirm enables the button and wires the listener. Finished disables it. Any
                // other state leaves the button's text, enabled flag and listener as the recycled
                // holder had them.
                if (ConfirmState.NeedComfirm.equals(item.state)) {
                    holder.getView(R.id.tv_homework_state).setEnabled(true);
                    holder.setText(R.id.tv_homework_state, ResourceUtils.getString(R.string.homework_comfirm_finished));
                    holder.setOnClickListener(R.id.tv_homework_state, confirmClickListener);
                    // The tag is what confirmClickListener reads to find which homework to
                    // confirm.
                    holder.setTag(R.id.tv_homework_state, item);
                } else if (ConfirmState.Finished.equals(item.state)) {
                    holder.getView(R.id.tv_homework_state).setEnabled(false);
                    holder.setText(R.id.tv_homework_state, ResourceUtils.getString(R.string.homework_finished));
                }
            }
        };
    }

    @Override
    public void getItemsFromNet(final RecyclerDataController.LoadCallback<Homework> callback, boolean isRefresh) {
        // A refresh passes a null context to start from the first page. Loading more passes
        // loadPageContext() from the parent to continue the list.
        CloudRequestManager.getInstance().getHomeworkList(new CloudRequestManager.ResultCallback<GetHomeworkListRsp>() {
            @Override
            public void onSuccess(GetHomeworkListRsp getHomeworkListRsp) {
                if (getHomeworkListRsp != null) {
                    // The cursor is kept in the inherited field and persisted under
                    // "unCheckHomework" for later load-more calls.
                    pageContext = getHomeworkListRsp.context;
                    CommonPageContextBean.savePageContext("unCheckHomework", pageContext);
                    callback.onSuccess(getHomeworkListRsp.homeworkList, getHomeworkListRsp.hasMore);
                } else {
                    // A null response shows the refresh-error toast without calling the callback.
                    // The empty state and adapter are still refreshed below.
                    ToastUtils.showTextRes(R.string.feed_refresh_error);
                }
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                updateEmptyState();
                ToastUtils.showText(errorMessage);
                // On failure both the refresh and the load-more indicators are stopped directly on
                // the list.
                mPullRecycler.stopRefresh();
                mPullRecycler.stopLoadMore();
            }
        }, isRefresh ? null : loadPageContext(), true, 0L);
    }
}
