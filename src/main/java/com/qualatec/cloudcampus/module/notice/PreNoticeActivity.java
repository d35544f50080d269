/*
 * Lists pending notices, each shown with the time it is set to go out and its recipients, and lets
 * the user read, copy or delete entries. getNetObservable fetches a page using the stored paging
 * context, saves the next context and the has-more flag, and turns the response into beans.
 * convertItem then renders those beans one row at a time. A delete tap carries its bean through
 * the view tag to a confirm dialog and then to deleteItem, which removes the row only after the
 * request succeeds. Closing the screen always returns the same result code.
 */
package com.qualatec.cloudcampus.module.notice;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.util.ClipboardUtil;
import com.qualatec.appframework.util.DialogUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.PreNoticeBean;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseDataRecyclerActivity;
import com.qualatec.cloudcampus.utils.SpannableUtils;
import com.qualatec.cloudcampus.view.ImageGridViewLinearLayout;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.text.ExpandableTextView;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListRsp;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

import rx.Observable;
import rx.functions.Func1;

public class PreNoticeActivity extends BaseDataRecyclerActivity<PreNoticeBean> {

    /**
     * One map for the whole list. It is passed with each row's position to the expandable text, so
     * expand state is tied to the position rather than to the recycled view.
     */
    private final SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Text of the last long-pressed content, read later when the copy item is chosen.
     */
    protected String selectedText;

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.item_notice;
    }

    @Override
    protected void convertItem(final CommonViewHolder holder, final PreNoticeBean item) {
        // The state label is hidden for every row in this list.
        holder.setVisible(R.id.tv_notice_state, false);
        holder.setOnClickListener(R.id.tv_notice_operate_delete, deleteClickListener);
        // The bean is stored on the delete button's tag, so the single shared deleteClickListener
        // knows which entry was tapped.
        holder.setTagValue(R.id.tv_notice_operate_delete, item);

        // information starts with the prefix and the formatted createTime, and the recipient part
        // is appended below. content stays empty if the feed has none.
        String content = "", information = "将于" + DateUtils.formatTime(item.createTime);
        List<String> photos = null;
        // Type 2 entries carry a schoolNoticeFeed with a ready-made scope string; every other type
        // is read from classNoticeFeed.
        if (item.type == 2) {
            content = item.schoolNoticeFeed.content;
            if (StringUtils.isNotEmpty(item.schoolNoticeFeed.scopeInfo)) {
                information += " 发送给 " + item.schoolNoticeFeed.scopeInfo;
            }
            photos = item.schoolNoticeFeed.photoURLs;
        } else {
            content = item.classNoticeFeed.content;
            StringBuilder names = new StringBuilder();
            // Class names are joined with a trailing separator. For example, classes A and B give
            // "A、B、", and substring drops the last character to leave "A、B". With no classes,
            // names stays empty and no recipient part is added.
            for (ClassInfo classInfo : item.classNoticeFeed.classInfos) {
                names.append(classInfo.className).append("、");
            }
            if (StringUtils.isNotEmpty(names)) {
                information += " 发送给 " + names.substring(0, names.length() - 1);
            }
            photos = item.classNoticeFeed.photoURLs;
        }

        holder.setText(R.id.tv_notice_information, information);
        ExpandableTextView expandableTextView = (ExpandableTextView) holder.getView(R.id.expand_text_view);
        // Empty text hides the view. Because rows are reused, the else branch must set it VISIBLE
        // again.
        if (TextUtils.isEmpty(content)) {
            expandableTextView.setVisibility(View.GONE);
        } else {
            expandableTextView.setVisibility(View.VISIBLE);
            expandableTextView.setText(content, expandStates, holder.getPosition());
            expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                private int position;

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // On collapse, the list jumps back to this row, so a long expanded item does
                    // not leave the user scrolled far below it.
                    if (!isExpanded) {
                        position = holder.getPosition();
                        recyclerView.setSelection(position);
                    }
                }
            });
            SpannableUtils.linkify(expandableTextView.getContentView());
            expandableTextView.setContentOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Saved in the field because the dialog callback runs later.
                    selectedText = ((TextView) v).getText().toString().trim();
                    DialogUtils.showListDialog(PreNoticeActivity.this, R.array.chat_dialog_copy, new DialogUtils.DialogItemListener() {

                        @Override
                        public void onItemClick(CharSequence text, int which) {
                            // Copies only when the first entry is picked and its text matches the
                            // first string of the same array.
                            if (which == 0 && text != null && text.equals(getResources().getStringArray(R.array.chat_dialog_copy)[0])) { // 复制
                                timber.log.Timber.d("only copy ...");
                                ClipboardUtil.copyText(selectedText);
                            }
                        }
                    });
                    return true;
                }
            });
        }


        ImageGridViewLinearLayout imageGridViewLinearLayout = (ImageGridViewLinearLayout) holder.getView(R.id.lv_notice_photos_stub);
        // A null or empty photo list hides the grid; otherwise the same URLs serve as both
        // thumbnails and originals.
        if (photos != null && photos.size() > 0) {
            imageGridViewLinearLayout.setVisibility(View.VISIBLE);
            imageGridViewLinearLayout.setImageUrls((ArrayList<String>) photos);
            imageGridViewLinearLayout.setOriginalImageUrls((ArrayList<String>) photos);
        } else {
            imageGridViewLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<List<PreNoticeBean>> getNetObservable(boolean isForceRefresh) {
        // A forced refresh passes null to start from the first page; otherwise the saved context
        // continues where the last page ended.
        return CloudRequestManager.getInstance()
                .fetchPreNoticeList(isForceRefresh ? null : getPageContext())
                .map(new Func1<GetPreNoticeListRsp, List<PreNoticeBean>>() {
                    @Override
                    public List<PreNoticeBean> call(GetPreNoticeListRsp getPreNoticeListRsp) {
                        // Context and hasMore are stored before the beans are built, so the next
                        // non-forced call asks for the following page.
                        savePageContext(getPreNoticeListRsp.getContext());
                        setHasMore(getPreNoticeListRsp.isHasMore());
                        return PreNoticeBean.makePreNoticeBean(getPreNoticeListRsp);
                    }
                });
    }

    @Override
    public String getPageContextType() {
        // Identifies this list's paging context.
        return "preNotice";
    }

    @Override
    public void onInitTitle() {
        setTitleID(R.string.notice_pre);
        setBackBtn();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Starts the first load as soon as the view is set up.
        recyclerView.autoRefresh();
    }

    @Override
    public void finish() {
        // Every call to finish reports this fixed result code to the caller, whether or not
        // anything was deleted.
        setResult(9437185);
        super.finish();
    }

    protected View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the bean stored by convertItem. Nothing is sent unless the dialog is
            // confirmed, and cancel does nothing.
            final PreNoticeBean item = (PreNoticeBean) v.getTag();
            DialogUtils.showConfirmDialog(PreNoticeActivity.this, getString(R.string.pre_notice_delete_confirm), new DialogUtils.ConfirmDialogCallback() {
                @Override
                public void onConfirm() {
                    UmengEvent.NOTICE_PRE_LIST_PAGE_DELETE_BTN.sendEvent();
                    deleteItem(item);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    };

    public void deleteItem(final PreNoticeBean item) {
        showProgressDialog(R.string.homework_deleting);
        // The row is removed only on success. On failure the server message is shown and the list
        // stays as it was. The progress dialog is closed either way.
        CloudRequestManager.ResultCallback<TBase> callback = new CloudRequestManager.ResultCallback<TBase>() {
            @Override
            public void onSuccess(TBase t) {
                deleteItemFromList(item);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                ToastUtils.showToast(errMsg);
                dismissProgressDialog();
            }
        };

        // The request used depends on the entry type, with type 2 split off as in convertItem;
        // both requests pass the notice id and true.
        if (item.type == 2) {
            CloudRequestManager.getInstance().setFollow(callback, item.noticeId, true);
        } else {
            CloudRequestManager.getInstance().setReadState(callback, item.noticeId, true);
        }
    }
}
