/*
 * Sends CloudRequestManager calls into each error path and checks the code and message that reach
 * the caller. It also checks what the user sees: a toast for a login elsewhere, and an
 * expired-login dialog whose confirm button logs out. syncCount is the probe in most cases,
 * because its observable fails with an ApiException that carries the code.
 */
package com.qualatec.cloudcampus.net;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.AccountInfoBean;
import com.qualatec.cloudcampus.net.volley.ApiException;
import com.qualatec.cloudcampus.ui.LoginActivity;
import com.qualatec.cloudcampus.ui.me.AboutActivity;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.plugin.SyncCountRsp;
import com.qualatec.thrift.cloudcampus.AccountSetting;

import org.apache.thrift.TBase;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseRequest's error paths, as every request of CloudRequestManager meets them.
 */
public class RequestErrorsTest extends AppHarness {

    /** What a syncCount request ended with: "ok" or the error's code and message. */
    private static String syncCount() throws Exception {
        // The error handler expects an ApiException, the type that has getCode.
        final String[] outcome = new String[1];
        CloudRequestManager.getInstance().syncCount().subscribe(
                rsp -> outcome[0] = "ok",
                e -> outcome[0] = ((ApiException) e).getCode() + " " + e.getMessage());
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void unreachableServerIsNoNetwork() throws Exception {
        login("zhangli", "teacher123");
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        // Both service addresses point at the closed port, so the request cannot connect.
        NetConfig.setPrivatizationAddress(closed, closed);

        assertEquals(ResultCode.RetCode_NoNetwork.getValue() + " " + text(R.string.retcode_no_network), syncCount());
    }

    @Test
    public void serverErrorCodeAndMessageReachTheCaller() throws Exception {
        login("liming", "parent123");
        final String[] outcome = new String[1];
        CloudRequestManager.getInstance().postSchoolFeedback(new CloudRequestManager.ResultCallback() {
            @Override
            public void onSuccess(TBase object) {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String msg, int code) {
                outcome[0] = code + " " + msg;
            }
        }, AccountSetting.values()[0], "title", "", null, "", " ");
        waitFor(() -> outcome[0] != null);
        assertEquals(ResultCode.RetCode_Error.getValue() + " 反馈内容不能为空", outcome[0]);
    }

    @Test
    public void answerThatFailsItsCheckIsInvalidPackage() throws Exception {
        login("zhangli", "teacher123");
        // This empty SyncCountRsp reaches the client but fails the request's own check. It is
        // reported as RetCode_InvalidPage_Error with the app's string, not a server message.
        server.on("SyncCountReq", call -> new SyncCountRsp());

        assertEquals(ResultCode.RetCode_InvalidPage_Error.getValue() + " " + text(R.string.retcode_invalid_pkg_error), syncCount());
    }

    /** A login on another device: the server's message is shown to the user. */
    @Test
    public void loginElsewhereIsToldToTheUser() throws Exception {
        login("zhangli", "teacher123");
        // Issuing new tokens in the server store makes the client's token outdated, as a login on
        // a second device would.
        server.getStore().issueTokens(server.getStore().accountByName("zhangli"));

        assertTrue(syncCount().startsWith(ResultCode.RetCode_MultiLoginOperation.getValue() + " "));
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
    }

    /** A token that the server no longer accepts asks the user to log in again; confirming logs out and opens the login. */
    @Test
    public void tokenErrorShowsLoginExpiredDialog() throws Exception {
        login("zhangli", "teacher123");
        // An activity is opened so the dialog has a screen to appear on, and so the next activity
        // start can be read from it.
        AboutActivity screen = open(AboutActivity.class, new Intent());
        // Overwriting the stored token makes the client's token fail the server's token check.
        server.getStore().accountByName("zhangli").token = "expired";

        String outcome = syncCount();
        assertTrue(outcome, outcome.startsWith(ResultCode.RetCode_CheckToken_Error.getValue() + " "));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(text(R.string.error_account_expire)));

        click(((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored account row shows the logout, because isLogin is false after the confirm.
        AccountInfoBean account = new BaseDao<AccountInfoBean, Long>(AccountInfoBean.class, true)
                .queryForEq("accountName", "zhangli").get(0);
        assertFalse(account.isLogin);
    }
}
