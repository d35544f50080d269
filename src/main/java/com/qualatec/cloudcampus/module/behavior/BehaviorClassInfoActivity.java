/*
 * Shows a per-class usage count list that fills from a cached response first and then from the
 * network. getDataFromNet merges the cached and remote responses. Each non-null response replaces
 * the shared item list and refreshes the adapter, and only the remote response is written back to
 * the cache. bindItem then draws each row from that list.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.view.View;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.homework.ClassInfoActivity;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.BehaviorCountListItem;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountListRsp;

import java.util.List;

import logging.core.Logger;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @desc 各班统计 Activity
 */
public class BehaviorClassInfoActivity extends ClassInfoActivity<BehaviorCountListItem> {

    @Override
    public void getDataFromNet(final List items) {
        Observable<GetBehaviorCountListRsp> cachedObservable = loadCachedRsp();
        // doOnNext runs before the merged subscriber sees the value, so the cache is written
        // before the list is rebuilt from the same response.
        Observable<GetBehaviorCountListRsp> remoteObservable = CloudRequestManager.getInstance().fetchBehaviorCountList().doOnNext(new Action1<GetBehaviorCountListRsp>() {
            @Override
            public void call(GetBehaviorCountListRsp rsp) {
                // Only a network response is written to the cache.
                if (rsp != null) {
                    cacheRsp(rsp);
                }
            }
        });
        // mergeDelayError holds back a remote error until both sources finish, so a cached result
        // is still shown when the network call fails. Whichever response arrives later replaces
        // the list the earlier one filled.
        Observable.mergeDelayError(cachedObservable.observeOn(AndroidSchedulers.mainThread()), remoteObservable.observeOn(AndroidSchedulers.mainThread())).subscribe(new Action1<GetBehaviorCountListRsp>() {
            @Override
            public void call(GetBehaviorCountListRsp getBehaviorCountListRsp) {
                if (getBehaviorCountListRsp != null) {
                    // The list is cleared rather than appended to, so a second response never
                    // duplicates the rows shown by the first.
                    items.clear();
                    items.addAll(getBehaviorCountListRsp.getBehaviorCountList());
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Runs after both sources have finished, so the empty state reflects whatever the
                // cache managed to load.
                updateEmptyState();
                Logger.error(throwable.getMessage());
            }
        });
    }

    private Observable<GetBehaviorCountListRsp> loadCachedRsp() {
        // The key joins this class's simple name with the inherited cacheKey, keeping this
        // screen's entry apart from other screens that use the same cacheKey. A stored null still
        // goes through just() and is skipped by the subscriber.
        return Observable.just(PreferenceUtils.getObject(BehaviorClassInfoActivity.this,  getClass().getSimpleName() + cacheKey, GetBehaviorCountListRsp.class));
    }

    private void cacheRsp(GetBehaviorCountListRsp rsp) {
        // The expiry argument is 24 * 60 * 60 = 86400; putObject is given it with each write.
        PreferenceUtils.putObject(BehaviorClassInfoActivity.this, getClass().getSimpleName() + cacheKey, rsp, 24 * 60 * 60);
    }

    @Override
    protected void bindItem(ViewHolder holder, BehaviorCountListItem item) {
        holder.setText(R.id.class_name, item.className);

        // Counts are strings, so a count of "0" is matched textually and shown as a fixed label in
        // place of the number.
        if ("0".equals(item.behaviorCount)) {
            holder.setText(R.id.use_count, "未使用");
        } else {
            holder.setText(R.id.use_count, item.behaviorCount);
        }

        // Rows here lead nowhere, so the arrow from the shared item layout is hidden on every
        // bind.
        holder.getConvertView().findViewById(R.id.icon_right_arrow).setVisibility(View.GONE);
    }

    @Override
    protected String getStateText() {
        return getResources().getString(R.string.use_day);
    }

}
