/*
 * Submits a request to join a class. The user types a numeric class number and a real name, which
 * are trimmed and checked before registMember is called for the current user and role. The reply
 * arrives on the main thread. Success closes the page with a confirmation toast, and failure shows
 * the error's message or a generic one.
 */
package com.qualatec.cloudcampus.ui.me.joinClass;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.openReg.RegistMemberRsp;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 加入班级：输入班级编号和真实姓名，提交加入申请
 */
public class JoinClassActivity extends TitleActivity {

    private EditText classIdEdit;
    private EditText nameEdit;

    @Override
    public int getContentView() {
        return R.layout.activity_join_class_code;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.join_class_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        classIdEdit = (EditText) findViewById(R.id.et_input_first);
        nameEdit = (EditText) findViewById(R.id.et_input_second);
        classIdEdit.setHint(R.string.join_class_id_hint);
        // Number input only limits the keyboard; join still parses the text and can reject it.
        classIdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameEdit.setHint(R.string.join_class_name_hint);
        findViewById(R.id.btn_input_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    private void join() {
        String classId = classIdEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        // When both fields are blank, the class-number hint is the one shown.
        if (StringUtils.isEmpty(classId) || StringUtils.isEmpty(name)) {
            ToastUtils.show(StringUtils.isEmpty(classId) ? R.string.join_class_id_hint : R.string.join_class_name_hint);
            return;
        }
        long classNo;
        try {
            // Digits that overflow a long, such as twenty 9s, throw here and get the same hint as
            // an empty field.
            classNo = Long.parseLong(classId);
        } catch (NumberFormatException e) {
            ToastUtils.show(R.string.join_class_id_hint);
            return;
        }
        showProgressDialog(R.string.loading);
        AccountManager account = AccountManager.getInstance();
        // The arguments are the current user id, the current role, the parsed class number, the
        // trimmed name and null.
        CloudRequestManager.getInstance()
                .registMember(account.getCurrentUserId(), account.getRole(), classNo, name, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegistMemberRsp>() {
                    @Override
                    public void call(RegistMemberRsp rsp) {
                        dismissProgressDialog();
                        ToastUtils.show(R.string.join_class_done);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        // Uses the throwable's message when it has text and otherwise the generic
                        // failure string; the dialog closes on both paths.
                        ToastUtils.show(StringUtils.isNotEmpty(throwable.getMessage()) ? throwable.getMessage() : getString(R.string.request_failed));
                    }
                });
    }
}
