/*
 * Lets the user pick a grade level. requestData fetches the level list from the server, wraps each
 * level in a GradeItem and hands the list to BaseSelectActivity with a selection callback.
 * Choosing a level sends it to the server, and only after success stores its name in
 * AccountManager, posts a SyncEvent and closes the screen. Both requests are bound to the activity
 * lifecycle, and failures are only logged.
 */
package com.qualatec.cloudcampus.ui.me;

import com.google.common.collect.Lists;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.SyncEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.BaseSelectActivity;
import com.qualatec.cloudcampus.ui.me.model.GradeItem;
import com.qualatec.thrift.cloudcampus.GetGradeLevelListRsp;
import com.qualatec.thrift.cloudcampus.GradeLevelInfo;
import com.qualatec.thrift.cloudcampus.SetGradeLevelRsp;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import timber.log.Timber;

import rx.functions.Action1;

public class SetGradeActivity extends BaseSelectActivity<GradeItem> {

    @Override
    public void onInitTitle() {
        // With popToShow set, the left button shows a text label instead of the back arrow.
        if(getIntent().getBooleanExtra("popToShow",false)){
            setLeftText(R.string.activity_bind_title_right_btn);
        } else {
            setBackBtn();
        }

        setTitleText("学段设置");
    }

    @Override
    public void requestData() {
        CloudRequestManager.getInstance().fetchGradeLevelList()
                .compose(this.<GetGradeLevelListRsp>bindToLifecycle())
                .subscribe(new Action1<GetGradeLevelListRsp>() {
                    @Override
                    public void call(GetGradeLevelListRsp getGradeLevelListRsp) {
                        // Each level from the response becomes one row, in the order the server
                        // returned them.
                        List<GradeItem> items = Lists.newArrayList(new GradeItem[0]);
                        for(GradeLevelInfo levelInfo : getGradeLevelListRsp.getGradeLevels()) {
                            items.add(new GradeItem(levelInfo));
                        }
                        // The selection callback is attached together with the list, so rows can
                        // only be chosen once the fetch has succeeded.
                        setList(items, new OnItemSelectListener<GradeItem>() {
                            @Override
                            public void onItemSelected(final GradeItem item) {
                                Timber.d("select %s", item.getText());

                                // The level value goes to the server, while the level's display
                                // name is what gets stored locally on success.
                                CloudRequestManager.getInstance()
                                        .setGradeLevel(item.getInfo().getGradeLevel())
                                        .compose(SetGradeActivity.this.<SetGradeLevelRsp>bindToLifecycle())
                                        .subscribe(new Action1<SetGradeLevelRsp>() {
                                            @Override
                                            public void call(SetGradeLevelRsp response) {
                                                AccountManager.getInstance().setGradeLevel(item.getInfo().getGradeLevelName());
                                                EventBus.getDefault().post(new SyncEvent());
                                                finish();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable e) {
                                                Timber.e(e);
                                            }
                                        });
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e);
                    }
                });
    }
}
