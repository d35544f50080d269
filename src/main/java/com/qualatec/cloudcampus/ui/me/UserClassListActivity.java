/*
 * Shows a plain list of the class names passed in the launching intent under
 * ActivityNavigator.EXTRA_CLASSES.
 */
package com.qualatec.cloudcampus.ui.me;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

/**
 * 我的班级：列出 ActivityNavigator.EXTRA_CLASSES 中的班级名
 */
public class UserClassListActivity extends TitleActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_user_class_list;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.user_class_list_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        String[] classes = getIntent().getStringArrayExtra(ActivityNavigator.EXTRA_CLASSES);
        // A missing extra becomes an empty array, so the adapter always gets a non-null array and
        // the screen simply shows no rows.
        if (classes == null) {
            classes = new String[0];
        }
        ListView listView = (ListView) findViewById(R.id.list_items);
        // Each name fills one simple_list_item_1 row, in array order.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, classes));
    }
}
