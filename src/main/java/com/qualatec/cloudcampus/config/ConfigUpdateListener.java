/*
 * Callback that applyConfigStatuses calls once per applied batch: onRefresh on success, onCancel
 * on error.
 */
package com.qualatec.cloudcampus.config;

/**
 * 配置刷新监听
 */

public interface ConfigUpdateListener {
    void onRefresh();

    void onCancel();
}
