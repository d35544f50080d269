/*
 * Base of the per-type refresh steps. Each instance holds one ConfigStatus, and create chooses the
 * subclass from its type. A subclass's refresh returns an observable that fetches that config,
 * stores it, records the status's update time through AccountManager and then emits true.
 */
package com.qualatec.cloudcampus.config.refresh;

import com.qualatec.thrift.cloudcampus.ConfigStatus;

import rx.Observable;

/**
 * 配置更新接口定义
 */

public abstract class AbstractUpdateConfig {
    /**
     * Package-private so subclasses can read the update time to record after a successful fetch.
     */
    ConfigStatus configStatus;

    AbstractUpdateConfig(ConfigStatus configStatus) {
        this.configStatus = configStatus;
    }

    @Override
    public String toString() {
        // Printed by every subclass's "start config refresh" log.
        return "AbstractUpdateConfig{" +
                "configStatus=" + configStatus +
                '}';
    }

    /**
     * Returns null for any type outside the six cases; applyConfigStatuses filters those out.
     */
    public static AbstractUpdateConfig create(ConfigStatus configStatus) {
        AbstractUpdateConfig spec = null;
        switch (configStatus.getType()) {
            case UpdateUserInfo:
                spec = new UserInfoUpdateConfig(configStatus);
                break;
            case UpdateClasInfo:
                spec = new ClassListUpdateConfig(configStatus);
                break;
            case UpdateBehavior:
                spec = new PerformanceReportUpdateConfig(configStatus);
                break;
            case UpdateAddressBook:
                spec = new AddressBookUpdateConfig(configStatus);
                break;
            case UpdateReceiverList:
                spec = new ReceiverListUpdateConfig(configStatus);
                break;
            case UpdateSplashScreen:
                spec = new SplashScreenUpdateConfig(configStatus);
                break;
        }
        return spec;
    }

    /**
     * 具体子类必须要实现的方法
     *
     * @return true: 成功
     */
    public abstract Observable<Boolean> refresh();
}
