/*
 * Lets the user enter a new password and submits it through RequestManager.resetPassword. The
 * action ID, validation code, user ID and old password from the intent are sent with it.
 * AppSession's first-setting flag picks the mode. In first-setting mode the title offers a skip
 * text, the request uses AccountSetting.Password, and success or skip leads to avatar upload.
 * Otherwise the request uses PasswordSMS and success leads back to login. A text watcher enables
 * the confirm button only while PasswordValidator accepts the text, and the submit handler checks
 * the text again before sending.
 */
package com.qualatec.cloudcampus.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.util.DigestUtil;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.thrift.cloudcampus.AccountSetting;
import com.qualatec.cloudcampus.net.RequestListener;
import com.qualatec.cloudcampus.net.RequestManager;
import com.qualatec.cloudcampus.net.Response;
import com.qualatec.cloudcampus.ui.LoginActivity;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.util.PasswordValidator;
import com.qualatec.cloudcampus.util.ToastUtil;

public class SettingPasswordAcivity extends BaseTitleActivity
{

    private static final int MIN_PASSWORD_LENGTH = 6;

    private static final int MAX_PASSWORD_LENGTH = 16;

    @ViewInject(R.id.edit_set_password)
    private EditText passwordEdit;

    @ViewInject(R.id.ImgView_seePassword)
    private ImageView eyeIcon;

    @ViewInject(R.id.btn_sure)
    private Button sureButton;

    @ViewInject(R.id.tv_settingPw)
    private TextView settingText;

    /**
     * Starts true, so the first tap on the eye hides the text; each tap flips the state.
     */
    private boolean passwordVisible = true;

    private String userId;

    private String validateCode;

    /**
     * Filled from AppSession in initData; initTitle, surePassword and the success callback branch
     * on it.
     */
    private boolean isFirstSetting = false;

    /**
     * Mirrors the confirm button state set by the text watcher; updateSureButton reapplies it.
     */
    boolean sureEnabled = false;

    @Override
    public void initTitle()
    {
        initTitleBar();
        // Outside first-setting mode the right text is blanked, so no skip is offered, and the
        // setting hint is hidden.
        if (!isFirstSetting)
        {
            setTitle(R.string.login_reset_password);
            setRightText("");
            settingText.setVisibility(View.INVISIBLE);
        }
        else
        {
            setTitle(R.string.login_setting_password);
            setRightText("跳过");
        }
    }

    @Override
    public void initViews()
    {
        super.initViews();

        passwordEdit.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so deleting characters can disable the button again.
                    if (PasswordValidator.isValid(s.toString())) {
                        sureButton.setEnabled(true);
                        sureEnabled = true;
                    } else {
                        sureButton.setEnabled(false);
                        sureEnabled = false;
                    }
                }
            });
    }

    private Long actionId;

    private String password;

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        // A missing actionId becomes 0.
        actionId = getIntent().getLongExtra("actionId", 0);
        validateCode = getIntent().getStringExtra("validate");
        userId = getIntent().getStringExtra("userId");
        isFirstSetting = AppSession.getInstance().isFirstSetting();
        // The old password from the intent; surePassword digests it alongside the new one.
        password = getIntent().getStringExtra("password");
    }

    @Override
    public void onRightClick(View btnRight) {
        UmengEvent.MODIFY_PASSWD_INGORE.sendEvent();
        // Skipping logs an event and goes to avatar upload without changing the password.
        goToUploadAvatar();
	}

    final void goToUploadAvatar() {
        startActivity(new Intent(SettingPasswordAcivity.this, UploadAvatarActivity.class));
        // This screen is finished so back does not return to it; goToLogin does the same.
        finish();
    }

    final void goToLogin() {
        startActivity(new Intent(SettingPasswordAcivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_settingpw;
    }

    @OnClick(R.id.ImgView_seePassword)
    public void showPassword(View v)
    {
        passwordVisible = !passwordVisible;
        // true shows plain text with an open-eye icon, and false masks the text with a closed-eye
        // icon.
        if (passwordVisible)
        {// 这里注意：点击一次，执行一次
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eyeIcon.setImageResource(R.drawable.login_eye_press);
        }
        else
        {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyeIcon.setImageResource(R.drawable.login_eye_nor);
        }
        // Moves the cursor back to the end after the input type change.
        passwordEdit.setSelection(passwordEdit.getText().length());// 设置光标位置在最后
    }

    @OnClick(R.id.btn_sure)
    public void surePassword(View v)
    {
        UmengEvent.MODIFY_PASSWD_OK.sendEvent();
        // PasswordSMS is the default; only first-setting mode switches to Password.
        AccountSetting verifyType = AccountSetting.PasswordSMS;
        String newPassword = passwordEdit.getText().toString();
        if (isFirstSetting)
        {
            verifyType = AccountSetting.Password;
        }
        // Invalid input shows a format hint and sends no request.
        if (!PasswordValidator.isValid(newPassword)) {
            ToastUtil.show(R.string.format_dialog_txt);
        } else {
            // Both the new and the old password go through DigestUtil.digest before the request.
            // The action ID, validation code and user ID follow.
            RequestManager.getInstance().resetPassword(new RequestListener<String>(SettingPasswordAcivity.this)
                {

                    public void onResponseOK(String data, Response rawResponse)
                    {
                        // 修改密码成功
                        setResult(RESULT_OK);
                        // The first setting continues to avatar upload; a reset confirms with a
                        // toast and sends the user to log in again.
                        if (isFirstSetting) {
                            goToUploadAvatar();
                        }
                        else {
                            ToastUtil.show("你已经成功修改了登录密码");
                            goToLogin();
                        }
                    }
                }, verifyType, DigestUtil.digest(newPassword), DigestUtil.digest(password), actionId, validateCode, userId);
        }
    }



    /**
     * Applies the last validity result from the text watcher to the confirm button.
     */
    final void updateSureButton() {
        sureButton.setEnabled(sureEnabled);
    }

}
