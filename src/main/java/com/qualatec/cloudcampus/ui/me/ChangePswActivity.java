/*
 * Lets the signed-in user change their password through two masked text fields and a submit
 * handler. The handler length-checks the new password, shows a progress dialog and sends a
 * reset-password request. Both passwords go through DigestUtil.digest before they are sent. The
 * request's listener either closes the page on success or keeps it open with an error toast.
 */
package com.qualatec.cloudcampus.ui.me;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.qualatec.appframework.util.DigestUtil;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.RequestListener;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.net.Response;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.AccountSetting;

/**
 * 修改密码：输入原密码和 6-16 位新密码
 */
public class ChangePswActivity extends TitleActivity {

    /**
     * Inclusive bounds on the new password's length: 6 and 16 characters pass, while 5 and 17 are
     * rejected.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 16;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    public int getContentView() {
        return R.layout.activity_change_psw;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.change_psw_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        oldPasswordEdit = (EditText) findViewById(R.id.et_input_first);
        newPasswordEdit = (EditText) findViewById(R.id.et_input_second);
        oldPasswordEdit.setHint(R.string.change_psw_old_hint);
        newPasswordEdit.setHint(R.string.change_psw_new_hint);
        // Combining the text class with the password variation masks what is typed in both fields.
        oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.btn_input_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // Only the new password is length-checked here; the old one is sent at any length,
        // including empty.
        if (newPassword.length() < MIN_PASSWORD_LENGTH || newPassword.length() > MAX_PASSWORD_LENGTH) {
            ToastUtils.show(R.string.format_dialog_txt);
            return;
        }
        // This dialog is dismissed in both listener callbacks, so each response path must keep its
        // dismiss call.
        showProgressDialog(R.string.loading);
        // Arguments after the listener are the password setting type, the digest of the new
        // password, the digest of the old one, 0L, null, and the current user id as a string.
        RequestManager.getInstance().resetPassword(new RequestListener<String>(this) {
            @Override
            public void onResponseOK(String data, Response rawResponse) {
                dismissProgressDialog();
                ToastUtils.show(R.string.change_psw_done);
                finish();
            }

            @Override
            public void onResponseFail(Response rawResponse) {
                dismissProgressDialog();
                // Prefers the server's message and falls back to the generic failure text when the
                // response or its msg is null.
                ToastUtils.show(rawResponse != null && rawResponse.msg != null ? rawResponse.msg : getString(R.string.request_failed));
            }
        }, AccountSetting.Password, DigestUtil.digest(newPassword), DigestUtil.digest(oldPassword), 0L, null,
                String.valueOf(AccountManager.getInstance().getCurrentUserId()));
    }
}
