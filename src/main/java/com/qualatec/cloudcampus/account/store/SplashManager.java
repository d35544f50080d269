/*
 * Keeps the server's splash screens in a SplashBean table and picks one to show. saveSplashScreens
 * replaces the table but carries over the lastShowTime of each id that is still listed. getSplash
 * returns the bean whose time window contains now and whose lastShowTime is smallest, and
 * saveSplash writes an updated bean back, which is how a new lastShowTime is stored.
 */
package com.qualatec.cloudcampus.account.store;

import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.module.splash.SplashBean;
import com.qualatec.thrift.splashscreen.GetSplashScreenListRsp;
import com.qualatec.thrift.splashscreen.SplashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：保存服务器下发的启动页列表，挑选当前有效且最久未展示的一个
 */
public class SplashManager {

    private static SplashManager instance;

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    private BaseDao<SplashBean, Long> getDao() {
        return new BaseDao<SplashBean, Long>(SplashBean.class);
    }

    /**
     * 用新列表替换本地启动页，已有启动页保留其上次展示时间
     */
    public synchronized void saveSplashScreens(GetSplashScreenListRsp rsp) {
        BaseDao<SplashBean, Long> dao = getDao();
        List<SplashBean> beans = new ArrayList<SplashBean>();
        if (rsp != null && rsp.getSplashList() != null) {
            for (SplashInfo splashInfo : rsp.getSplashList()) {
                SplashBean bean = SplashBean.fromSplashInfo(splashInfo);
                // The old row is read before deleteAll, while its last show time still exists.
                SplashBean saved = dao.queryById(bean.id);
                if (saved != null) {
                    bean.lastShowTime = saved.lastShowTime;
                }
                beans.add(bean);
            }
        }
        // Splash ids missing from the new response are dropped here.
        dao.deleteAll();
        dao.createAll(beans);
    }

    /**
     * 当前时间在有效期内、最久未展示的启动页，没有时返回null
     */
    public SplashBean getSplash() {
        long now = System.currentTimeMillis() / 1000; // the server's start and end times are in seconds
        SplashBean picked = null;
        for (SplashBean bean : getDao().queryAll()) {
            // Both ends of the window are inclusive. Example: start 100, end 200, now 200 is still
            // shown.
            if (bean.startTime <= now && now <= bean.endTime
                    && (picked == null || bean.lastShowTime < picked.lastShowTime)) {
                picked = bean;
            }
        }
        return picked;
    }

    public SplashBean pickSplashBean() {
        return getSplash();
    }

    public void saveSplash(SplashBean bean) {
        // Updates the existing row with the same id.
        getDao().update(bean);
    }
}
