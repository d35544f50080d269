/*
 * The title bar's right button reads a whole-number amount from the input and sends it to the
 * server; invalid or non-positive input stops before any request. On failure the server's reason
 * is shown and the screen stays open.
 */
package com.qualatec.cloudcampus.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.event.PointsEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.thrift.cloudcampus.ExchangeUserCreditRsp;

import de.greenrobot.event.EventBus;

/**
 * 积分兑换：输入要兑换的金额，由服务器按兑换比例扣除积分（CloudRequestManager.exchangeUserCredit）。
 * 兑换成功后发出 PointsEvent，积分卡片页面随之刷新。
 */
public class CashGainActivity extends BaseTitleActivity {

    @ViewInject(R.id.edit_cash_gain_money)
    private EditText moneyEdit;

    /**
     * Static entry point for opening this screen from another activity.
     */
    public static void action(Activity activity) {
        activity.startActivity(new Intent(activity, CashGainActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_gain;
    }

    @Override
    public void initTitle() {
        setBackBtn();
        setTitleText("积分兑换");
        setRightText("兑换");
    }

    @Override
    public void onRightClick(View view) {
        // Only whole numbers parse: 10 is accepted, while 10.5, an empty field or a value beyond
        // the long range becomes 0 and is rejected below.
        long money;
        try {
            money = Long.parseLong(moneyEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtil.show("请输入兑换金额");
            return;
        }
        CloudRequestManager.getInstance().exchangeUserCredit(new CloudRequestManager.ResultCallback<ExchangeUserCreditRsp>() {
            @Override
            public void onSuccess(ExchangeUserCreditRsp object) {
                ToastUtil.show("兑换成功");
                EventBus.getDefault().post(new PointsEvent());
                // The screen closes only on success.
                finish();
            }

            @Override
            public void onFailure(String reason, int errCode) {
                // reason is shown exactly as given, with no fallback text if it is empty.
                ToastUtil.show(reason);
            }
        }, money);
    }
}
