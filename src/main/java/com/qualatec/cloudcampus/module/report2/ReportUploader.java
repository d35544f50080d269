/*
 * Uploads every stored report row in pages of 100 and deletes each page's rows only after the
 * server accepts that page. The subclasses call saveBean to queue rows and uploadEvents to send
 * them. Pages are sent one after another, and a failed page leaves its rows in the database for
 * the next upload.
 */
package com.qualatec.cloudcampus.module.report2;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.data.BaseDao;
import com.qualatec.cloudcampus.data.bean.ReportDBBean;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.thrift.analysis.ReportEvent;
import com.qualatec.thrift.analysis.ReportEventsRsp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

class ReportUploader {
    private static final int PAGE_SIZE = 100;

    private BaseDao<ReportDBBean, Long> dao = new BaseDao<>(ReportDBBean.class, true);

    /**
     * Returns early without network, so rows stay queued until a later call.
     */
    void uploadEvents() {
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getContext())) {
            // no network
            Logger.tag("reportEvent").debug("no network for report");
            return;
        }

        //从数据库里面获取
        List<ReportDBBean> list = new ArrayList<>();
        try {
            // If the query throws, the list stays empty and the pipeline below completes without
            // sending anything.
            list = dao.queryAllOrThrow();
            if (StringUtils.isEmpty(list)) {
                Logger.tag("reportEvent").debug("no data for report");
                return;
            } else {
                Logger.tag("reportEvent").debug("get %d count for flush", list.size());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A one-element array lets the anonymous mapper increment the page counter, since captured
        // locals must be effectively final.
        final int[] pageIndex = new int[]{0};

        // buffer splits the rows into pages of PAGE_SIZE. For example, 250 rows give pages of 100,
        // 100 and 50 with indexes 0, 1 and 2.
        Observable.from(list)
                .buffer(PAGE_SIZE)
                .map(new Func1<List<ReportDBBean>, ReportPage>() {
                    @Override
                    public ReportPage call(final List<ReportDBBean> dbBeans) {
                        final List<ReportEvent> events = new ArrayList<>();
                        Logger.tag("reportEvent").debug("get %d page with %d size", pageIndex[0], dbBeans.size());
                        for (ReportDBBean bean : dbBeans) {
                            events.add(bean.makeReportEvent());
                        }

                        // pageIndex[0]++ stores the current index and then advances it, so pages
                        // are numbered from 0 in order.
                        return new ReportPage(dbBeans, events, pageIndex[0]++);
                    }
                })
                .concatMapDelayError(new Func1<ReportPage, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final ReportPage page) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(final Subscriber<? super Integer> subscriber) {
                                Logger.tag("reportEvent").debug("start report %d page", page.pageIndex);

                                CloudRequestManager.getInstance().reportEvents(page.events)
                                        .subscribe(new Action1<ReportEventsRsp>() {
                                            @Override
                                            public void call(ReportEventsRsp resp) {
                                                Logger.tag("reportEvent").debug("report %d page success then delete db", page.pageIndex);

                                                // Deleting exactly page.dbBeans removes only the
                                                // rows just accepted, so rows added since the query
                                                // are not touched.
                                                dao.deleteCollection(page.dbBeans);
                                                subscriber.onNext(page.pageIndex);
                                                // Completing the inner observable is what lets
                                                // concatMap start the next page.
                                                subscriber.onCompleted();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable e) {
                                                Logger.tag("reportEvent").debug("report %d page error", page.pageIndex);
                                                subscriber.onError(e);
                                            }
                                        });
                            }
                        });
                    }
                })

                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer index) {
                        Logger.tag("reportEvent").debug("success report %d page", index);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.tag("reportEvent").debug("error for report");
                    }
                });
    }

    void saveBean(ReportDBBean bean) {
        this.dao.create(bean);
    }

    /**
     * Keeps a page's database rows together with the events built from them, so a successful
     * upload deletes the matching rows.
     */
    private class ReportPage {
        List<ReportDBBean> dbBeans;
        List<ReportEvent> events;
        int pageIndex;

        ReportPage(List<ReportDBBean> dbBeans, List<ReportEvent> events, int pageIndex) {
            this.dbBeans = dbBeans;
            this.events = events;
            this.pageIndex = pageIndex;
        }
    }
}
