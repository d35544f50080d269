/*
 * Base screen that shows a status line above a ListView of items of type T, with an empty-state
 * placeholder. onInitView asks the subclass to fill items through getDataFromNet, then wraps that
 * same list in an adapter whose rows are bound by the subclass's bindItem. updateEmptyState runs
 * once at the end of onInitView, so items added later change the placeholder only if it is called
 * again.
 */
package com.qualatec.cloudcampus.module.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ClassInfoActivity<T> extends TitleActivity {
    protected TextView stateView;
    //ListView相关
    protected List<T> items;
    protected BaseListAdapter2<T> adapter;
    protected String cacheKey;
    protected ListView listView;
    protected FrameLayout emptyLayout;

    public ClassInfoActivity(){
        super();
        // Combines the user id with the runtime subclass name, for example user "42" in a subclass
        // named Foo gives "42Foo". The user is captured when the activity is constructed.
        cacheKey = AccountManager.getInstance().getCurrentUserId() + this.getClass().getSimpleName();
    }

    @Override
    public void onInitTitle() {
        setBackBtn();
        setTitleID(R.string.homework_count_right_title);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The list is created here because onInitView hands it to both getDataFromNet and the
        // adapter.
        items = new ArrayList<>();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_class_info;
    }

    @Override
    public void onInitView() {
        stateView = (TextView) findViewById(R.id.class_info_state);
        stateView.setText(getStateText());
        emptyLayout = (FrameLayout) findViewById(R.id.empty_view_fl);
        // Called before the adapter and listView exist, so a subclass must not use either of them
        // from within this call.
        getDataFromNet(items);

        adapter = new BaseListAdapter2<T>(this, R.layout.item_class_info, items) {
            @Override
            protected void convert(ViewHolder viewHolder, T t) {
                ClassInfoActivity.this.bindItem(viewHolder, t);
            }
        };
        listView = (ListView) findViewById(R.id.behavior_class_info_list);
        listView.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * Subclasses override this to fill the status line, which is otherwise empty.
     */
    protected String getStateText(){
        return "";
    }

    /**
     * 空状态页面更新
     */
    protected void updateEmptyState() {
        // Exactly one of the placeholder and the list is visible at a time, chosen by whether
        // items has any entries.
        if (StringUtils.isNotEmpty(items)) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
    protected abstract void bindItem(ViewHolder viewHolder, T t);
    // ListView 赋值
    public abstract void getDataFromNet(List<T> items);

}
