/*
 * Screen for reporting a feed or another target: it lists reasons from a string array as
 * single-choice rows and submits the chosen one through CloudRequestManager. startReportAct passes
 * the id and target type as intent extras. onInitData reads them and makes one unselected option
 * per reason, and onInitView binds the list. The title's right-hand submit button sends the
 * report. On success it shows a toast and closes; on failure it shows a toast and stays open.
 */
package com.qualatec.cloudcampus.module.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.section.FlaggedValue;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.PostReportRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class ReportActivity extends TitleActivity {


    @Override
    public void onInitTitle() {
        setTitleID(R.string.report_title);
        setRightText(R.string.submit);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_report;
    }


    /**
     * 0 when the intent carries no feedId; onRightClick then does nothing.
     */
    private long feedId;
    List<FlaggedValue<String>> reportOptions;
    public static final String TARGET_TYPE = "target_type";
    /**
     * The "feed" default is overwritten in onInitData by the intent extra, which gives null if the
     * extra is absent.
     */
    private String targetType = "feed";

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // flag marks the selected option; every reason starts unselected.
        reportOptions = new ArrayList<FlaggedValue<String>>();
        feedId = getIntent().getLongExtra("feedId", 0);
        targetType = getIntent().getStringExtra(TARGET_TYPE);
        List<String> report = Arrays.asList(getResources().getStringArray(R.array.report_list));
        for (int i = 0; i < report.size(); i++) {
            reportOptions.add(new FlaggedValue<String>(report.get(i), false));
        }
    }

    @Bind(R.id.list_report_info)
    RecyclerView mListReportInfo;
    @Bind(R.id.edtTxt_report_remark)
    EditText mEdtTxtReportRemark;
    /**
     * Value of the last tapped option; null until a row is tapped.
     */
    String selectedReason;

    @Override
    public void onInitView() {
        mListReportInfo.setLayoutManager(new XLinearLayoutManager(this));
        mListReportInfo.setAdapter(new BaseRecyclerAdapter(this, R.layout.item_choose, reportOptions) {
            @Override
            protected void convert(CommonViewHolder holder, Object item) {
                bindItem(holder, (FlaggedValue<String>) item);
            }

            // The checkbox mirrors item.flag, and the rows are rebound through
            // notifyDataSetChanged after each tap.
            protected void bindItem(final CommonViewHolder holder, final FlaggedValue<String> item) {
                holder.setText(R.id.tv_choose_class, item.value);
                holder.setTextColorRes(R.id.tv_choose_class, R.color.grey);
                final CheckBox chkBox = (CheckBox) holder.getView(R.id.chk_choose_class);
                chkBox.setChecked(item.flag);
                holder.setOnClickListener(R.id.ll_item_choose_class, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Single choice: only the tapped position keeps its flag set, all others
                        // are cleared.
                        for (int i = 0; i < reportOptions.size(); i++) {
                            reportOptions.get(i).flag = holder.getItemPosition() == i ? true : false;
                        }
                        selectedReason = item.value;
                        // The remark field appears only for the row at position 5. Its text
                        // replaces the reason on submit only when the chosen value equals the
                        // report_other string.
                        if (holder.getItemPosition() == 5) {
                            mEdtTxtReportRemark.setVisibility(View.VISIBLE);
                        } else {
                            mEdtTxtReportRemark.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        });

    }

    @Override
    public void onRightClick(View rightView) {
        if (feedId != 0) {
            String reason = selectedReason;
            if (getString(R.string.report_other).equals(reason)) {
                reason = mEdtTxtReportRemark.getText().toString().trim();
            }
            // Empty when no row was chosen, or when the other-reason remark is blank after
            // trimming; the user is asked to choose and the report is not sent.
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.show(R.string.report_choose_reason);
                return;
            }
            CloudRequestManager.getInstance().postReport(feedId, targetType, reason).subscribe(new Action1<PostReportRsp>() {
                @Override
                public void call(PostReportRsp postFeedRsp) {
                    ToastUtils.show(R.string.report_success);
                    finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtils.show(R.string.report_fail);
                }
            });
        }
    }

    /**
     * Opens the report screen for the given id and target type, using the same extra keys that
     * onInitData reads.
     */
    public static void startReportAct(Activity activity, long feedId, String targetType) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra(TARGET_TYPE, targetType);
        activity.startActivity(intent);
    }

}
