/*
 * Debug screen that lists either entries from the main program's log file or up to five stored
 * crash logs with the highest ids. The title acts as a switch: clicking it opens a popup of the
 * two titles, and picking a different one updates selectedTitle and calls reloadLogs. reloadLogs
 * cancels any running load and starts the matching loader. Each loader reads on the io scheduler,
 * shows a progress dialog on the main thread, then replaces the adapter's data and stops the
 * pull-to-refresh indicator. Pull-to-refresh reloads the current view, and the shared subscription
 * is cancelled in onDestroy.
 */
package com.qualatec.cloudcampus.module.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import logging.core.Logger;
import com.qualatec.framework.common.CacheUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.utils.PopupUtil;
import com.qualatec.cloudcampus.utils.TextUtil;
import com.qualatec.cloudcampus.data.GlobalDatabaseHelper;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.adapter.CommonAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 最近的日志info
 */
public class RecentLogActivity extends TitleActivity {

    private static final String TAG = RecentLogActivity.class.getSimpleName();
    /**
     * Popup choices in a fixed order. The strings must match those compared in reloadLogs, and the
     * popup looks up their index to decide which row to highlight.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Title of the view now shown. reloadLogs dispatches on it, so no load starts unless it equals
     * one of the titles entries.
     */
    private String selectedTitle;
    private CommonAdapter<String> adapter;
    @Bind(R.id.log_list)
    XListView mListView;
    private Observable<List<String>> logObservable;
    /**
     * Handle of the latest load. Each loadLogFile or loadCrashLog call replaces it, and reloadLogs
     * and onDestroy cancel it.
     */
    private Subscription subscription;

    @Override
    public void onInitTitle() {
        setTitleText("日志");
        selectedTitle = "日志";
        setBackBtn();
        enableTitleBtn();
        titles.add("日志");
        titles.add("最近Crash");
    }

    @Override
    public void onTitleClick(View v) {
        super.onTitleClick(v);
        // Re-reads the displayed title text so the popup highlights what is actually on screen.
        selectedTitle = ((TextView) v).getText().toString();
        PopupUtil.showPopup(v, titles, R.layout.item_behavior_check_title_pop_item, new PopupUtil.PopupItemListener<String>() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Picking the view already shown does nothing, so there is no needless reload.
                if (!titles.get(position).equals(selectedTitle)) {
                    setTitleText(titles.get(position));
                    selectedTitle = titles.get(position);
                    reloadLogs();
                }
            }

            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.work_text, item);
                int index = titles.indexOf(item);
                // A row is highlighted only at the title's own position when it matches the
                // selection; every other row gets the normal color, which also resets recycled
                // rows.
                if (holder.getPosition() == index && item.equals(selectedTitle)) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.pop_selected_color));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.pop_item_nor));
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_recent_log;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        adapter = new CommonAdapter<String>(this, R.layout.log_list_item, new ArrayList<String>()) {
            @Override
            protected void convert(ViewHolder holder, String s) {
                TextView tvLog = (TextView) holder.getView(R.id.tv_log);
                // Colors the fixed range 0 to 41 of each entry red or green, as chosen by
                // getLogColor.
                CharSequence strLog = TextUtil.getColoredText(s, 0, 41, getLogColor(s));
                tvLog.setText(strLog);
            }
        };
        mListView.setAdapter(adapter);

        // Only pull-to-refresh is used; load-more stays off and its callback is empty.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                reloadLogs();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The log file view loads first, matching the selectedTitle set in onInitTitle.
        loadLogFile();
    }

    // 加载主程序日志
    private void loadLogFile() {
        final String path = Logger.getLogFilePath();
        // With no log file path nothing is loaded: only the refresh indicator stops, and the list
        // keeps its current data.
        if(null != path){
            subscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    // Runs on the io scheduler because of the first subscribeOn, so the file read
                    // stays off the main thread.
                    String logStr = LogFileReader.readFile(path);
                    subscriber.onNext(splitLogs(logStr));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    // Runs on the main thread because subscribeOn(mainThread) comes after
                    // doOnSubscribe, so the dialog can be shown there. The source still reads on
                    // io, since the upstream subscribeOn takes effect for it.
                    showProgressDialog("加载日志中……");
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> logList) {
                    Logger.d(TAG, "read sdcard's log file success!");
                    // Replaces the whole list and scrolls to the top, where the last written entry
                    // sits after splitLogs reverses the order.
                    adapter.setData(logList);
                    mListView.setSelection(0);
                    dismissProgressDialog();
                    mListView.stopRefresh();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    Logger.d(TAG, "read sdcard's log file failed!");
                    // On failure the previous list stays visible; only the dialog and refresh
                    // indicator are cleared, and the stack trace is logged.
                    dismissProgressDialog();
                    mListView.stopRefresh();
                    ToastUtils.show("读取日志失败");
                    Logger.e(TAG, Log.getStackTraceString((Throwable) o));
                }
            });
        } else {
            mListView.stopRefresh();
        }
    }

    private void loadCrashLog() {
        subscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> crashLogs = new ArrayList<>();
                try {
                    // Newest first by descending id, capped at five rows; only the crashLog
                    // strings are passed on.
                    List<RecentCrashBean> crashBeans = GlobalDatabaseHelper.getInstance().getDao(RecentCrashBean.class).queryBuilder().orderBy("id", false).limit(Integer.valueOf(5)).query();
                    if(CacheUtils.isNotEmpty(crashBeans)){
                        for (RecentCrashBean crashBean : crashBeans) {
                            crashLogs.add(crashBean.crashLog);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(crashLogs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgressDialog("加载日志中……");
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> crashLogList) {
                Logger.d(TAG, "read crash log file success!");
                // An empty result still replaces the list, so the screen shows no entries along
                // with a notice.
                if(CacheUtils.isEmpty(crashLogList)){
                    ToastUtils.show("暂时没有Crash记录");
                }
                adapter.setData(crashLogList);
                mListView.setSelection(0);
                dismissProgressDialog();
                mListView.stopRefresh();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Logger.d(TAG, "read crash log file failed!");
                dismissProgressDialog();
                // Unlike a failed log file read, a failed crash query empties the list, so entries
                // from the other view are not left showing.
                adapter.clear();
                mListView.stopRefresh();
                Logger.e(TAG, Log.getStackTraceString((Throwable) o));
                ToastUtils.show("查询Crash失败");
            }
        });
    }

    private void reloadLogs() {
        // Cancels an unfinished load first so its late result cannot overwrite the list for the
        // newly chosen view.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        if(selectedTitle.equals("日志")){
            loadLogFile();
        }else if(selectedTitle.equals("最近Crash")){
            loadCrashLog();
        }
    }

    /**
     * Splits on the literal marker "*log_" (the backslashes escape the regex star) and reverses so
     * the last written entry comes first. It then drops what is now the final item, the text
     * before the first marker. Example: "h*log_a*log_b" splits to [h, a, b], reverses to [b, a, h]
     * and returns [b, a]. Text with no marker yields an empty list. The result is a view over a
     * fixed-size array, so it cannot grow or shrink.
     */
    public List<String> splitLogs(String logStr) {
        List<String> arrList = Arrays.asList(logStr.split("\\*log_"));
        Collections.reverse(arrList);
        return arrList.subList(0, arrList.size() - 1);
    }

    /**
     * Entries starting with "E" are drawn in red, all others in green. It returns a color resource
     * id, not a color value.
     */
    public int getLogColor(String log) {
        if (log.startsWith("E")) {
            return R.color.red;
        } else {
            return R.color.green;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending load so its callbacks do not touch the list or dialog after the
        // activity is gone.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
