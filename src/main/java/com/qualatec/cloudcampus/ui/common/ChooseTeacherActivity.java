package com.qualatec.cloudcampus.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.cloudcampus.NoticeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非班主任选择通知对象：全部联系人、全体教职工或全体学生和家长。
 * 返回 SELECT_ALL_COUNT（NoticeType 值）、SELECT_TEC_BEAN、SELECT_ClASS_BEAN 和 select_group
 */
public class ChooseTeacherActivity extends TitleActivity {

    private static final NoticeType[] TYPES = {NoticeType.notice_all, NoticeType.notice_allStaff_student,
            NoticeType.notice_allStudent_staff};

    private ListView listView;

    @Override
    public int getContentView() {
        return R.layout.activity_choose_teacher;
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.choose_teacher_title);
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        String[] titles = {getString(R.string.all_contact), getString(R.string.all_staff),
                getString(R.string.all_studentAndParent)};
        listView = (ListView) findViewById(R.id.list_choose);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, titles));
        listView.setItemChecked(0, true);
        findViewById(R.id.btn_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Math.max(listView.getCheckedItemPosition(), 0);
                Map<String, List<Long>> group = new HashMap<String, List<Long>>();
                Intent data = new Intent();
                data.putExtra("SELECT_ALL_COUNT", TYPES[position].getValue());
                data.putStringArrayListExtra("SELECT_TEC_BEAN", new ArrayList<String>());
                data.putStringArrayListExtra("SELECT_ClASS_BEAN", new ArrayList<String>());
                data.putExtra("select_group", (Serializable) group);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
