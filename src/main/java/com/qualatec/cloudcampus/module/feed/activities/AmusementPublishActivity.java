/*
 * Screen for creating or editing an activity: the user enters a name and details and ticks the
 * taking-part classes from the locally stored class list. The publish button checks for a
 * non-empty name and at least one ticked class. It then builds an AmusementInfo with the times and
 * banner taken from the intent, and sends either a modify or a post request, depending on the type
 * extra. Both requests show a progress dialog, deliver their results on the main thread and share
 * one error handler.
 */
package com.qualatec.cloudcampus.module.feed.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.ModifyAmusementRsp;
import com.qualatec.thrift.cloudcampus.PostAmusementRsp;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 发起活动：名称、介绍和参加的班级。"type"为1时编辑已有的活动，原来的内容从extras带入。
 * 发布成功后打开邀请分享（服务器给了分享内容时）；编辑成功后以RESULT_OK返回。
 */
public class AmusementPublishActivity extends TitleActivity {
    /** 新活动默认持续7天（秒） */
    private static final long DEFAULT_DURATION = 7L * 24 * 60 * 60;

    private boolean editMode;
    /**
     * The id, times, banner and chosen class ids come from intent extras and are sent back
     * unchanged, because the screen never edits them.
     */
    private long amusementId;
    private long startTime;
    private long endTime;
    private String banner;
    /**
     * This is null when no ids were passed, and then every class starts ticked.
     */
    private List<String> chosenClassIds;
    private final List<ClassInfo> classes = new ArrayList<>();

    private EditText titleEdit;
    private EditText detailsEdit;
    private ListView classList;

    @Override
    protected void onInitTitle() {
        setTitleID(editMode ? R.string.amusement_edit_title : R.string.amusement_publish_title);
        setBackBtn();
        setRightText(getString(R.string.amusement_publish_button));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_amusement_publish;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        editMode = getIntent().getIntExtra("type", 0) == 1;
        amusementId = getIntent().getLongExtra("AmusementId", 0);
        // Times are in seconds. Without extras, the start is now and the end is the start plus
        // DEFAULT_DURATION, so a start of 1000 gives an end of 1000 + 604800 = 605800.
        startTime = getIntent().getIntExtra("AmusementStartTime", (int) (System.currentTimeMillis() / 1000));
        endTime = getIntent().getIntExtra("AmusementEndTime", (int) (startTime + DEFAULT_DURATION));
        banner = getIntent().getStringExtra("AmusementBanner");
        chosenClassIds = getIntent().getStringArrayListExtra("AmusementClassIds");
        List<ClassInfo> classInfos = ClassListStore.getInstance().getClassList();
        if (classInfos != null) {
            classes.addAll(classInfos);
        }
        // Opening the screen is reported as an analytics event.
        UmengEvent.AMUSEMENT_PUBLISH_ACTIVITY_OPENED.sendEvent();
    }

    @Override
    public void onInitView() {
        titleEdit = (EditText) findViewById(R.id.amusement_publish_name);
        detailsEdit = (EditText) findViewById(R.id.amusement_publish_details);
        classList = (ListView) findViewById(R.id.amusement_publish_classes);
        titleEdit.setText(getIntent().getStringExtra("AmusementTitle"));
        detailsEdit.setText(getIntent().getStringExtra("AmusementDetails"));
        List<String> names = new ArrayList<>();
        for (ClassInfo classInfo : classes) {
            names.add(classInfo.className);
        }
        classList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        classList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < classes.size(); i++) {
            // Class ids are compared as strings because the extra is a list of strings.
            boolean chosen = chosenClassIds == null || chosenClassIds.contains(String.valueOf(classes.get(i).classId));
            classList.setItemChecked(i, chosen);
        }
    }

    @Override
    public void onRightClick(View view) {
        // The name is trimmed, so input that is only whitespace counts as empty.
        String name = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.amusement_publish_no_name);
            return;
        }
        List<Long> classIds = new ArrayList<>();
        // Checked positions index classes directly, because the adapter's names were built in the
        // same order.
        SparseBooleanArray checked = classList.getCheckedItemPositions();
        for (int i = 0; i < classes.size(); i++) {
            // Positions that were never touched are missing from the array and read as false.
            if (checked.get(i)) {
                classIds.add(classes.get(i).classId);
            }
        }
        // Example: with three classes and none ticked, no request is sent and a toast is shown.
        if (classIds.isEmpty()) {
            ToastUtils.show(R.string.amusement_publish_no_class);
            return;
        }
        AmusementInfo info = new AmusementInfo();
        info.setActName(name);
        // Details are sent even when empty; only the name is required.
        info.setContent(new LinkText(detailsEdit.getText().toString()));
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        info.setPhotoURL(banner);
        info.setClassIdList(classIds);
        UmengEvent.AMUSEMENT_PUBLISH_ACTIVITY_PUBLISH_CLICKED.sendEvent();
        showProgressDialog(R.string.amusement_publishing);
        if (editMode) {
            CloudRequestManager.getInstance().modifyAmusement(amusementId, info)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ModifyAmusementRsp>() {
                        @Override
                        public void call(ModifyAmusementRsp rsp) {
                            dismissProgressDialog();
                            // Editing returns RESULT_OK with no extra data and closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, onError());
        } else {
            CloudRequestManager.getInstance().postAmusement(info)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PostAmusementRsp>() {
                        @Override
                        public void call(PostAmusementRsp rsp) {
                            dismissProgressDialog();
                            setResult(RESULT_OK);
                            // The share screen opens only when the response carries share content.
                            // Either way the result is RESULT_OK and this screen closes.
                            if (rsp.share != null) {
                                UmengEvent.AMUSEMENT_PUBLISH_SUCCESS_AND_INVITE.sendEvent();
                                ActivityNavigator.startAmusementShareActivity(AmusementPublishActivity.this, rsp.share);
                            } else {
                                UmengEvent.AMUSEMENT_PUBLISH_SUCCESS_AND_NO_INVITE.sendEvent();
                            }
                            finish();
                        }
                    }, onError());
        }
    }

    /**
     * Each call builds a new handler. It dismisses the dialog and leaves the screen open, so the
     * user can make another attempt.
     */
    private Action1<Throwable> onError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                ToastUtils.showError(throwable.getMessage());
            }
        };
    }
}
