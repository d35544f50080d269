/*
 * Class performance settings refresh step: fetch the config, pass it with the status's update time
 * to AccountManager, and emit true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.cloudcampus.ConfigStatus;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigRsp;

import timber.log.Timber;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 班级绩效设置信息
 */

public class PerformanceReportUpdateConfig extends AbstractUpdateConfig {
    public PerformanceReportUpdateConfig(ConfigStatus configStatus) {
        super(configStatus);
    }

    @Override
    public Observable<Boolean> refresh() {
        Timber.d("start config refresh %s", this);
        // Errors from this fetch end the manager's batch and trigger onCancel.
        return CloudRequestManager.getInstance().fetchPerformanceReportConfig()
                .doOnNext(new Action1<GetPerformanceReportConfigRsp>() {
                    @Override
                    public void call(GetPerformanceReportConfigRsp getPerformanceReportConfigRsp) {
                        Timber.d("GetPerformanceReportConfigRsp");
                        // The single storage step here: there is no separate store, the response
                        // and the time both go to AccountManager in one call.
                        AccountManager.getInstance().setPerformanceConfig(getPerformanceReportConfigRsp, configStatus.getUpdateTime());
                    }
                })
                .flatMap(new Func1<GetPerformanceReportConfigRsp, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(GetPerformanceReportConfigRsp getPerformanceReportConfigRsp) {
                        // The response is not inspected; reaching this point means the store call
                        // above did not throw.
                        return Observable.just(true);
                    }
                });
    }
}
