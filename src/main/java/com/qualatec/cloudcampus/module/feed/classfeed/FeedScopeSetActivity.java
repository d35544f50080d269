/*
 * Lets the user pick who can see a feed. The list has two fixed rows, the whole school and my
 * class, followed by one row per entry of "allClasses" in a multiple-choice ListView. The incoming
 * "chooseClassPos" sets the initial checks, the click handler keeps the fixed rows exclusive of
 * each other and of the class rows, and the right title button returns the choice in the same
 * encoding.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import java.util.ArrayList;

/**
 * 选择动态的可见范围：全校师生、我的班级，或所选的几个班级。
 * 传入和返回的"chooseClassPos"：没有表示全校师生，空列表表示我的班级，否则是所选班级在"allClasses"中的位置。
 */
public class FeedScopeSetActivity extends TitleActivity {
    private static final int ROW_SCHOOL = 0;
    private static final int ROW_MY_CLASS = 1;
    /**
     * Class i of allClasses is shown at row i + 2.
     */
    private static final int CLASS_ROW_OFFSET = 2;

    private ArrayList<Integer> chooseClassPos;
    private ArrayList<String> allClasses;
    private ListView listView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.feed_scope_title);
        setBackBtn();
        setRightText(getString(R.string.feed_scope_done));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feed_scope_set;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // A missing extra gives null, which means the whole school.
        chooseClassPos = getIntent().getIntegerArrayListExtra("chooseClassPos");
        allClasses = getIntent().getStringArrayListExtra("allClasses");
        // With no class list, only the two fixed rows are shown.
        if (allClasses == null) {
            allClasses = new ArrayList<>();
        }
    }

    @Override
    public void onInitView() {
        listView = (ListView) findViewById(R.id.feed_scope_list);
        ArrayList<String> rows = new ArrayList<>();
        rows.add(getString(R.string.feed_scope_school));
        rows.add(getString(R.string.feed_scope_my_class));
        rows.addAll(allClasses);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // For example, chooseClassPos [0, 2] checks rows 2 and 4, an empty list checks the
        // my-class row, and null checks the whole-school row.
        if (chooseClassPos == null) {
            listView.setItemChecked(ROW_SCHOOL, true);
        } else if (chooseClassPos.isEmpty()) {
            listView.setItemChecked(ROW_MY_CLASS, true);
        } else {
            for (int pos : chooseClassPos) {
                listView.setItemChecked(pos + CLASS_ROW_OFFSET, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 全校师生、我的班级和具体班级三者互斥
                if (position < CLASS_ROW_OFFSET) {
                    // The row's new checked state is read before clearChoices clears it, then set
                    // again, so only this row is left checked, or none if it was just unchecked.
                    boolean checked = listView.isItemChecked(position);
                    listView.clearChoices();
                    listView.setItemChecked(position, checked);
                } else {
                    // Checking or unchecking any class row clears both fixed rows.
                    listView.setItemChecked(ROW_SCHOOL, false);
                    listView.setItemChecked(ROW_MY_CLASS, false);
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        Intent data = new Intent();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // With the whole-school row checked, no "chooseClassPos" extra is added, which the caller
        // reads as the whole school.
        if (!checked.get(ROW_SCHOOL)) {
            ArrayList<Integer> positions = new ArrayList<>();
            // With the my-class row checked, the list stays empty. With nothing checked at all it
            // is also empty, so that result reads as my class too.
            if (!checked.get(ROW_MY_CLASS)) {
                for (int i = 0; i < allClasses.size(); i++) {
                    // Rows map back to class indexes. For example, rows 2 and 4 checked give [0,
                    // 2].
                    if (checked.get(i + CLASS_ROW_OFFSET)) {
                        positions.add(i);
                    }
                }
            }
            data.putIntegerArrayListExtra("chooseClassPos", positions);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
