package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import java.util.ArrayList;

/**
 * 选择发送的班级：列出 "allClasses"，勾选 "chooseClassPos" 中的位置，确定后把勾选的位置以同名参数返回
 */
public class ChooseClassActivity extends TitleActivity {

    private ListView listView;

    @Override
    public int getContentView() {
        return R.layout.activity_choose_class;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.choose_class_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        ArrayList<String> classes = getIntent().getStringArrayListExtra("allClasses");
        if (classes == null) {
            classes = new ArrayList<String>();
        }
        listView = (ListView) findViewById(R.id.list_choose);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, classes));
        ArrayList<Integer> chosen = getIntent().getIntegerArrayListExtra("chooseClassPos");
        if (chosen != null) {
            for (Integer position : chosen) {
                if (position != null && position < classes.size()) {
                    listView.setItemChecked(position, true);
                }
            }
        }
        findViewById(R.id.btn_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> positions = new ArrayList<Integer>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < listView.getCount(); i++) {
                    if (checked.get(i)) {
                        positions.add(i);
                    }
                }
                Intent data = new Intent();
                data.putIntegerArrayListExtra("chooseClassPos", positions);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
