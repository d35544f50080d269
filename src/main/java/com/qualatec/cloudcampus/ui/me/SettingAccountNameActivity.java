/*
 * Edits the user's account name. The field is pre-filled with the current custom id, and Save is
 * enabled only while the text is non-empty and differs from that value. On Save the trimmed text
 * must pass a phone-number check, a length range and a letters-and-digits rule before a
 * modify-user-info request is sent. A non-null response stores the new name in AccountManager and
 * closes the screen, and failures are shown as toasts.
 */
package com.qualatec.cloudcampus.ui.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import timber.log.Timber;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.StringHelper;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoRsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号设置页面
 */
public class SettingAccountNameActivity extends TitleActivity {
    private static final String TAG = "SettingAccountNameActivity";

    @Bind(R.id.edit_account_name) EditText mAccountNameInputView;

    /**
     * Value the field was filled with, compared on every edit to decide whether Save is enabled.
     */
    private String originalName;

    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 30;
    /**
     * Upper length bound used for students, 32 instead of 30.
     */
    private static final int MAX_LENGTH_EXTENDED = MAX_LENGTH + 2;

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.account);
        setRightText(R.string.save);
        // Save stays disabled until the text watcher sees a real change.
        enableRightBtn(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting_account_name;
    }

    @Override
    public void onInitView() {
        UmengEvent.USERPROFILE_ACCOUNT_CHANGE.sendEvent();
        originalName = AccountManager.getInstance().getCustomId();
        if(StringUtils.isNotEmpty(originalName)) {
            mAccountNameInputView.setText(originalName);
            // The cursor is placed after the prefilled name.
            mAccountNameInputView.setSelection(originalName.length());
        }

        addNameWatcher();
    }

    private void addNameWatcher() {
        mAccountNameInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison uses the raw text, so adding a trailing space to the original
                // name enables Save, and trimming in onRightClick then sends the same name.
                if(StringUtils.isEmpty(s)) {
                    enableRightBtn(false);
                }
                else {
                    if(s.toString().equals(originalName)) {
                        enableRightBtn(false);
                    }
                    else {
                        enableRightBtn(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void enableRightBtn(boolean enabled) {
        clickableRightText(enabled);
    }

    @Override
    public void onRightClick(View v) {
        // Leading and trailing spaces are removed before validation and sending.
        String accountName = mAccountNameInputView.getText().toString().trim();
        if( isValidAccountName(accountName)) {
            Timber.d("request net to save account name");
            // Only the setting kind CustomId and accountName carry data; the other arguments are
            // passed as zero, empty strings or null.
            CloudRequestManager.getInstance().modifyUserInfo(
                    new CloudRequestManager.ResultCallback<ModifyUserInfoRsp>() {
                        @Override
                        public void onSuccess(ModifyUserInfoRsp modifyUserInfoRsp) {
                            // A null response counts as a failure and keeps the screen open.
                            if ( modifyUserInfoRsp != null ) {
                                AccountManager.getInstance().setAccountName(accountName);
                                ToastUtils.show("修改成功");
                                finish();
                            } else {
                                ToastUtils.showError("修改失败");
                            }
                        }

                        @Override
                        public void onFailure(String msg, int retCode) {
                            Timber.d("msg : +" + msg + "\n retCode : " + retCode);
                            ToastUtils.showError("msg : +" + msg + "\n retCode : " + retCode);
                            // For retCode 1013 a second toast shows the server message, or a
                            // fallback text when the message is empty.
                            if ( 1013 == retCode) {
                                ToastUtils.show(StringUtils.isEmpty(msg) ? "用户名已存在" : msg);
                            }
                        }
                    },
                    AccountSetting.CustomId.getValue(),
                    0L,
                    "",
                    "",
                    null,
                    "",
                    "",
                    accountName,
                    false,
                    ""
            );
        }
    }

    /**
     * Checks run in this order, each one showing a toast and returning false on failure: not a
     * phone number, length between 6 and 30 (32 for students), and ASCII letters and digits only.
     * Example: abc12 fails on length and 张三abc123 fails the character rule.
     */
    private boolean isValidAccountName(String accountName) {
        if( StringHelper.isPhoneNumber(accountName)) {
            ToastUtils.show("帐号不能为手机号");
            return false;
        }
        else {
            int length = MAX_LENGTH;
            if( AccountManager.getInstance().isStudent()) {
                length = MAX_LENGTH_EXTENDED;
            }
            if (accountName.length() < MIN_LENGTH || accountName.length() > length) {
                ToastUtils.show("帐号长度不合法");
                Timber.d("account length is : " + accountName.length());
                return false;
            } else {
                // The pattern is anchored at both ends, so find succeeds only when the whole
                // string matches.
                Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher matcher = p.matcher(accountName);
                if (!matcher.find()) {
                    ToastUtils.show("帐号由字母数字组成");
                    return false;
                }
            }
        }
        return true;
    }
}
