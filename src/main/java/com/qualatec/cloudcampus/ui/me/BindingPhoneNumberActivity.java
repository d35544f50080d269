/*
 * Lets the user bind a phone number. Send code asks the server to text a code to the typed number,
 * and submit sends the number and code as a user-info change limited to the phone field. Intent
 * extras decide whether back, swipe-back and skip are allowed. Both a successful bind and a skip
 * end in goNext, which opens the follow-up screen if one was given and then closes this one.
 */
package com.qualatec.cloudcampus.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.request.ModifyUserInfoRequest;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.SendShortMsgToNewNumberRsp;

import org.apache.thrift.TBase;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 绑定手机号：给新号码发验证码，凭验证码绑定。
 * EXTRA_HAS_BACK_BTN 为 false 时不能返回，EXTRA_HAS_RIGHT_BTN 时可跳过；完成或跳过后打开 EXTRA_TO_ACTIVITY_CLAZZ
 */
public class BindingPhoneNumberActivity extends TitleActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Defaults to true when the extra is missing; false blocks both the title back button and the
     * back key.
     */
    private boolean hasBackBtn;
    /**
     * Optional screen opened by goNext; when null, the activity only finishes.
     */
    private Class<?> toActivityClazz;

    @Override
    public int getContentView() {
        return R.layout.activity_binding_phone_number;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.bind_phone_title);
        // If this runs before onInitData, hasBackBtn still holds false and no back button is set.
        if (hasBackBtn) {
            setBackBtn();
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        hasBackBtn = getIntent().getBooleanExtra(ActivityNavigator.EXTRA_HAS_BACK_BTN, true);
        toActivityClazz = (Class<?>) getIntent().getSerializableExtra(ActivityNavigator.EXTRA_TO_ACTIVITY_CLAZZ);
    }

    @Override
    public void onInitView() {
        phoneEdit = (EditText) findViewById(R.id.et_input_first);
        codeEdit = (EditText) findViewById(R.id.et_input_second);
        View skipButton = findViewById(R.id.btn_skip);
        // Skip is hidden unless EXTRA_HAS_RIGHT_BTN is true.
        skipButton.setVisibility(getIntent().getBooleanExtra(ActivityNavigator.EXTRA_HAS_RIGHT_BTN, false) ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_input_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }

    @Override
    public boolean canSwipeBack() {
        // Reads the extra directly instead of hasBackBtn, with the same default of true.
        return getIntent().getBooleanExtra(ActivityNavigator.EXTRA_HAS_BACK_BTN, true);
    }

    @Override
    public void onBackPressed() {
        // When back is disallowed the key press is swallowed, so the user must finish binding or
        // use skip if it is shown.
        if (hasBackBtn) {
            super.onBackPressed();
        }
    }

    private void sendCode() {
        // Trimmed, so a field holding only spaces counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.bind_phone_hint);
            return;
        }
        // Only the number is sent; either callback shows a toast and leaves the screen open.
        CloudRequestManager.getInstance().sendShortMsgToNewNumber(new CloudRequestManager.ResultCallback<SendShortMsgToNewNumberRsp>() {
            @Override
            public void onSuccess(SendShortMsgToNewNumberRsp object) {
                ToastUtils.show(R.string.bind_phone_code_sent);
            }

            @Override
            public void onFailure(String reason, int errCode) {
                // The server's reason is preferred, and an empty reason falls back to the generic
                // failure text.
                ToastUtils.show(StringUtils.isNotEmpty(reason) ? reason : getString(R.string.request_failed));
            }
        }, phone);
    }

    private void bindPhone() {
        final String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Both fields must be non-empty before any request goes out.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
            ToastUtils.show(R.string.bind_phone_code_hint);
            return;
        }
        showProgressDialog(R.string.loading);
        // A mask with only the Tel bit set; for example, a value of 3 gives 1L << 3 = 8.
        long mask = 1L << AccountSetting.Tel.getValue();
        // The code and phone go in the fourth and seventh arguments next to the mask; the other
        // arguments are null, 0 or true.
        new ModifyUserInfoRequest(null, mask, 0L, code, null, null, phone, null, null, true, null)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TBase>() {
                    @Override
                    public void call(TBase rsp) {
                        dismissProgressDialog();
                        // The local account copy is updated only after the server accepts the
                        // change.
                        AccountManager.getInstance().setMobilePhone(phone);
                        ToastUtils.show(R.string.bind_phone_done);
                        goNext();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        // Shows the throwable's message when it is non-empty, otherwise the
                        // generic failure text.
                        ToastUtils.show(StringUtils.isNotEmpty(throwable.getMessage()) ? throwable.getMessage() : getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Finishes whether or not a next screen was given.
     */
    private void goNext() {
        if (toActivityClazz != null) {
            startActivity(new Intent(this, toActivityClazz));
        }
        finish();
    }
}
