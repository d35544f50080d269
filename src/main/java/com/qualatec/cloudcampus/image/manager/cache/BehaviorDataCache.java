/*
 * Converts the per-class PerformanceReportConfig objects held by PerformanceConfigStore into
 * BehaviorConfig objects for older screens. Nothing is stored here: each call builds new objects,
 * so edits to a returned config do not persist, and store updates show up on the next call. Each
 * subject becomes a BehaviorItem carrying its id and name. Each supported value of a subject
 * becomes a BehaviorCategory carrying the value type and icon URL.
 */
package com.qualatec.cloudcampus.image.manager.cache;

import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.protocol.BehaviorCategory;
import com.qualatec.cloudcampus.protocol.BehaviorConfig;
import com.qualatec.cloudcampus.protocol.BehaviorItem;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版页面的表现登记配置，由PerformanceConfigStore中各班级的配置转换而来；未加载时返回null
 */
public class BehaviorDataCache {

    private static final BehaviorDataCache instance = new BehaviorDataCache();

    public static BehaviorDataCache getInstance() {
        return instance;
    }

    public Map<Long, BehaviorConfig> getConfigMap() {
        Map<Long, PerformanceReportConfig> reportConfigs = PerformanceConfigStore.getInstance().getConfigMap();
        // An empty store map is treated as not loaded and yields null rather than an empty map.
        if (reportConfigs.isEmpty()) {
            return null;
        }
        Map<Long, BehaviorConfig> configs = new HashMap<Long, BehaviorConfig>();
        for (Map.Entry<Long, PerformanceReportConfig> entry : reportConfigs.entrySet()) {
            // Map keys are class ids and are also written into each config's classId.
            configs.put(entry.getKey(), toBehaviorConfig(entry.getKey(), entry.getValue()));
        }
        return configs;
    }

    public Map<Long, BehaviorConfig> getConfigs() {
        return getConfigMap();
    }

    public BehaviorConfig getConfig(long classId) {
        PerformanceReportConfig reportConfig = PerformanceConfigStore.getInstance().getConfig(classId);
        // Null when the store holds no config for that class.
        return reportConfig != null ? toBehaviorConfig(classId, reportConfig) : null;
    }

    /**
     * 家长/学生查看时使用的配置，即第一个班级的配置
     */
    public BehaviorConfig getCurrentConfig() {
        List<Long> classIds = ClassListStore.getInstance().getClassIds();
        PerformanceReportConfig reportConfig = PerformanceConfigStore.getInstance().getDefaultConfig();
        if (reportConfig == null) {
            return null;
        }
        // The default config comes from the store independently of the class list; the first class
        // id only labels it, so classes [12, 15] give classId 12, and no classes give 0.
        return toBehaviorConfig(classIds.isEmpty() ? 0 : classIds.get(0), reportConfig);
    }

    private static BehaviorConfig toBehaviorConfig(long classId, PerformanceReportConfig reportConfig) {
        List<BehaviorItem> items = new ArrayList<BehaviorItem>();
        // A config without a subject list yields an empty items list rather than null.
        if (reportConfig.getSubjectList() != null) {
            for (PerformanceReportSubject subject : reportConfig.getSubjectList()) {
                List<BehaviorCategory> categories = new ArrayList<BehaviorCategory>();
                // 配置里每个科目可用的评价类型在 supportValues 中
                if (subject.getSupportValues() != null) {
                    for (PerformanceReportValue value : subject.getSupportValues()) {
                        BehaviorCategory category = new BehaviorCategory();
                        category.setTypeId(value.getType());
                        category.setIconUrl(value.getIconPresentationURL());
                        categories.add(category);
                    }
                }
                // A subject with no supported values still appears, with an empty category list.
                BehaviorItem item = new BehaviorItem();
                item.setSubjectId(subject.getSubjectId());
                item.setName(subject.getSubjectName());
                item.setCategories(categories);
                items.add(item);
            }
        }
        BehaviorConfig config = new BehaviorConfig();
        config.setClassId(classId);
        config.setItems(items);
        return config;
    }
}
