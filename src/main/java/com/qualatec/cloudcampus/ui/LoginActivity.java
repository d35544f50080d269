/*
 * Login screen. It prefills the last account and signs in either with typed credentials or with an
 * appToken from the launching intent, receiving the outcome from AccountManager through
 * LoginObserver. On success it consumes any pending UrlRouter route and restarts MainActivity in a
 * fresh task. On error it re-enables the button and shows the message.
 */
package com.qualatec.cloudcampus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.common.base.Optional;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.LoginObserver;
import com.qualatec.cloudcampus.data.bean.LoginInfoBean;
import com.qualatec.cloudcampus.ui.base.BaseActivity;
import com.qualatec.cloudcampus.utils.UrlRouter;

import java.util.List;

/**
 * 登录界面：账号密码通过 AccountManager 登录，成功后进入主界面（带上待跳转的标签）
 */
public class LoginActivity extends BaseActivity implements LoginObserver {

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        accountEdit = (EditText) findViewById(R.id.et_login_account);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.btn_login_submit);

        // 默认填上最近一次登录的账号
        List<LoginInfoBean> history = AccountManager.getInstance().getLoginHistory();
        // Reads only the first history entry, which the code treats as the newest account.
        if (StringUtils.isNotEmpty(history)) {
            accountEdit.setText(history.get(0).accountName);
        }
        // A true login_expire extra shows the session-expired toast once when the screen opens.
        // The extra defaults to false.
        if (getIntent().getBooleanExtra("login_expire", false)) {
            ToastUtils.show(R.string.error_account_expire);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // 其他App跳转过来时带有appToken，直接用它登录
        String appToken = getIntent().getStringExtra("appToken");
        // Token login passes an empty account and password plus the token, and leaves the button
        // enabled. The result still arrives in onLoginSuccess or onLoginError.
        if (StringUtils.isNotEmpty(appToken)) {
            showProgressDialog(R.string.login_progress);
            AccountManager.getInstance().login(this, "", "", null, null, appToken);
        }
    }

    private void login() {
        String accountName = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The account is trimmed but the password is not, so surrounding spaces count as part of
        // the password. Either field being empty stops the login before any request.
        if (StringUtils.isEmpty(accountName) || StringUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_empty);
            return;
        }
        // The button stays disabled until onLoginError re-enables it, which blocks a second submit
        // while a login runs.
        loginButton.setEnabled(false);
        showProgressDialog(R.string.login_progress);
        AccountManager.getInstance().login(this, accountName, password, null, null, null);
    }

    @Override
    public void onLoginSuccess(boolean isFirst) {
        dismissProgressDialog();
        String tab = null;
        Optional<LinkUri> pendingRoute = UrlRouter.getInstance().getPendingRoute();
        // The pending route is read and then cleared, so its tab parameter is used only once. For
        // example, a route whose tab value is "lesson" makes MainActivity select that tab.
        if (pendingRoute.isPresent()) {
            tab = pendingRoute.get().getParam(UrlRouter.tableKey);
            UrlRouter.getInstance().clearPendingRoute();
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (StringUtils.isNotEmpty(tab)) {
            intent.putExtra(ActivityNavigator.EXTRA_INDEX, tab);
        }
        // NEW_TASK together with CLEAR_TASK removes the login screen and everything below it, so
        // pressing back on the main screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginError(String msg, int code) {
        dismissProgressDialog();
        loginButton.setEnabled(true);
        // Falls back to the generic failure text when the server message is empty. The code is
        // never shown to the user.
        ToastUtils.show(StringUtils.isNotEmpty(msg) ? msg : getString(R.string.login_failed));
    }
}
