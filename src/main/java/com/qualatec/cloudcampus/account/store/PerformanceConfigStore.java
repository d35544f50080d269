/*
 * Reads per-class performance-report configs, keyed by class id, from the response saved in
 * AccountManager's current user holder, with no cache, so every call sees the latest saved data.
 * getDefaultConfig combines this map with the class order from ClassListStore.
 */
package com.qualatec.cloudcampus.account.store;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各班级的表现登记配置，读取AccountManager保存的GetPerformanceReportConfigRsp
 */
public class PerformanceConfigStore {

    private static PerformanceConfigStore instance;

    public static PerformanceConfigStore getInstance() {
        if (instance == null) {
            synchronized (PerformanceConfigStore.class) {
                if (instance == null) {
                    instance = new PerformanceConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * 班级id到配置的映射，没有配置时为空映射
     */
    public Map<Long, PerformanceReportConfig> getConfigMap() {
        UserInfoBean holder = AccountManager.getInstance().getCurrentUserHolder();
        if (holder == null || holder.performanceReportConfig == null
                || holder.performanceReportConfig.getBehaviorConfigs() == null) {
            // A fresh empty map each time, so anything put into it is not kept.
            return new HashMap<Long, PerformanceReportConfig>();
        }
        return holder.performanceReportConfig.getBehaviorConfigs();
    }

    public PerformanceReportConfig getReportConfig(long classId) {
        // The long argument is boxed to Long for the lookup; a class without a config gives null.
        return getConfigMap().get(classId);
    }

    public PerformanceReportConfig getConfig(long classId) {
        return getReportConfig(classId);
    }

    /**
     * 家长/学生查看时用第一个班级的配置
     */
    public PerformanceReportConfig getDefaultConfig() {
        List<Long> classIds = ClassListStore.getInstance().getClassIds();
        // The config of the first class in ClassListStore order wins when that class has one.
        if (!classIds.isEmpty() && getConfigMap().containsKey(classIds.get(0))) {
            return getConfigMap().get(classIds.get(0));
        }
        Map<Long, PerformanceReportConfig> configMap = getConfigMap();
        // Otherwise the first value that the map's iterator yields is used, which depends on the
        // map implementation; an empty map gives null.
        return configMap.isEmpty() ? null : configMap.values().iterator().next();
    }
}
