/*
 * Fills the list provided by ClassInfoActivity with one row per class, each showing a homework
 * count. getDataFromNet fetches the count list once, passing null, and handles the result on the
 * main thread. It replaces the caller's items in place and then refreshes the shared adapter.
 * bindItem fills each row from one HomeworkCountListItem.
 */
package com.qualatec.cloudcampus.module.homework;

import android.view.View;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountListRsp;
import com.qualatec.thrift.cloudcampus.HomeworkCountListItem;

import java.util.List;

import logging.core.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 作业统计的各班统计：每个班级发布作业的次数。
 */
public class HomeWorkClassInfoActivity extends ClassInfoActivity<HomeworkCountListItem> {

    @Override
    public void getDataFromNet(final List<HomeworkCountListItem> items) {
        CloudRequestManager.getInstance().fetchHomeworkCountList(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetHomeworkCountListRsp>() {
                    @Override
                    public void call(GetHomeworkCountListRsp rsp) {
                        // The list is cleared before the null check, so a response without a count
                        // list leaves the screen empty instead of showing stale rows.
                        items.clear();
                        if (rsp.getHomeworkCountList() != null) {
                            items.addAll(rsp.getHomeworkCountList());
                        }
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the old items stay as they were. Only the empty state is
                        // recomputed, and the message is logged.
                        updateEmptyState();
                        Logger.error(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void bindItem(ViewHolder holder, HomeworkCountListItem item) {
        holder.setText(R.id.class_name, item.className);
        // 只有"0"显示未使用，其他值原样显示
        if ("0".equals(item.homeworkCount)) {
            holder.setText(R.id.use_count, "未使用");
        } else {
            holder.setText(R.id.use_count, item.homeworkCount);
        }
        // The arrow is hidden on every bind, so a recycled row view never shows it.
        holder.getConvertView().findViewById(R.id.icon_right_arrow).setVisibility(View.GONE);
    }

    @Override
    protected String getStateText() {
        // The text is read from resources on each call, so it follows the current configuration.
        return getResources().getString(R.string.use_day);
    }
}
