/*
 * One subject page of behavior registration. init builds one row per named student of a class, one
 * button per supported value type, and a zeroed count per type in each row, in button order. A
 * button press adds one to that type for every checked row. getRecords turns each positive count
 * into a PerformanceReportRecord for the subject, and isFilled is true once any record exists.
 */
package com.qualatec.cloudcampus.module.behavior.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.module.behavior.BehaviorRegisterAcivity;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为登记中一个科目的页面：勾选学生，再点评价按钮给每个选中的学生加一次该类型。
 * getRecords把大于0的次数转成登记记录。BasePage在构造中调用createView和setup，所以字段不带初始值。
 */
public class BehaviorRegisterPage extends BasePage<BehaviorRegisterAcivity> implements View.OnClickListener {
    private ListView listView;
    private LinearLayout buttonBar;
    private ArrayAdapter<BehaviorStudentItem> adapter;
    private List<BehaviorStudentItem> items;
    private PerformanceReportSubject subject;
    private boolean initialized;

    public BehaviorRegisterPage(Context context, int position) {
        super(context, position);
    }

    @Override
    public View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        // Multiple-choice mode makes the ListView track the checked rows that onClick reads
        // through getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Zero height with weight 1 lets the list take all the space the button bar leaves.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setup() {
        items = new ArrayList<BehaviorStudentItem>();
        // The multiple-choice row layout draws the check marks; the adapter works on items
        // directly, so init and onClick only notify it.
        adapter = new ArrayAdapter<BehaviorStudentItem>(context, android.R.layout.simple_list_item_multiple_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(describe(getItem(position)));
                return textView;
            }
        };
        listView.setAdapter(adapter);
    }

    /** 例如 "3号 张三  2  0"：座位号、姓名和各类型已加的次数 */
    private static String describe(BehaviorStudentItem item) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.seatName)) {
            sb.append(item.seatName).append(' ');
        }
        // Uses name, not studentName. counts must be set, which init does for every row.
        sb.append(item.name);
        // Counts print in the order of the subject's supported values, the same order as the
        // buttons.
        for (BehaviorStudentItem.BehaviorCount count : item.counts) {
            sb.append("  ").append(count.value);
        }
        return sb.toString();
    }

    /**
     * True until the first init; later calls to init still rebuild the page.
     */
    public boolean needsInit() {
        return !initialized;
    }

    /**
     * 绑定科目和班级：每个有姓名的学生一行，每个支持的评价类型一个按钮和一个计数。
     */
    public void init(PerformanceReportSubject subject, long classId) {
        this.subject = subject;
        // Re-initialising clears rows and buttons below, so counts already added are lost.
        initialized = true;
        items.clear();
        buttonBar.removeAllViews();
        // A subject without supported values gets no buttons, and its rows get no counts.
        List<PerformanceReportValue> values = subject.supportValues != null ? subject.supportValues : new ArrayList<PerformanceReportValue>();
        for (int i = 0; i < values.size(); i++) {
            Button button = new Button(context);
            // Only the first button is labelled praise; every later one reads criticize.
            button.setText(i == 0 ? R.string.behavior_praise : R.string.behavior_criticize);
            // The byte is boxed to Byte here, and onClick casts it back.
            button.setTag(values.get(i).type);
            button.setOnClickListener(this);
            buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        List<Student> students = ClassListStore.getInstance().getStudents(classId);
        if (students != null) {
            for (Student student : students) {
                // Students with a null or empty name are left out of the list.
                if (TextUtils.isEmpty(student.studentName)) {
                    continue;
                }
                BehaviorStudentItem item = new BehaviorStudentItem();
                // The long id is narrowed to int, and getRecords sends this int.
                item.studentId = (int) student.studentId;
                item.name = student.studentName;
                item.seatName = student.seatName;
                item.counts = new ArrayList<BehaviorStudentItem.BehaviorCount>();
                for (PerformanceReportValue value : values) {
                    // Every count starts with value 0.
                    BehaviorStudentItem.BehaviorCount count = item.new BehaviorCount();
                    count.type = value.type;
                    item.counts.add(count);
                }
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 给所有勾选的学生的该类型加1，然后清空勾选。
     */
    @Override
    public void onClick(View v) {
        // Reads the type that init stored; the tag must be a Byte or this cast fails.
        byte type = (Byte) v.getTag();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            // For example, with rows 0 and 2 checked, a press on the first button raises each of
            // their first-type counts by one, from 0 to 1, and leaves row 1 unchanged.
            if (checked != null && checked.get(i)) {
                for (BehaviorStudentItem.BehaviorCount count : items.get(i).counts) {
                    if (count.type == type) {
                        count.value++;
                    }
                }
            }
        }
        // Clearing the choices means the next press only counts rows that are checked again.
        listView.clearChoices();
        // Redraws both the new counts and the cleared check marks.
        adapter.notifyDataSetChanged();
    }

    /**
     * 每个学生每个次数大于0的类型生成一条记录。
     */
    public List<PerformanceReportRecord> getRecords() {
        List<PerformanceReportRecord> records = new ArrayList<PerformanceReportRecord>();
        // Before init there is no subject, so there are no records.
        if (subject == null) {
            return records;
        }
        for (BehaviorStudentItem item : items) {
            for (BehaviorStudentItem.BehaviorCount count : item.counts) {
                // Zero counts make no record; a student with counts 2 and 0 gives one record of
                // value 2 for the first type.
                if (count.value > 0) {
                    PerformanceReportValue value = new PerformanceReportValue();
                    value.setType(count.type);
                    value.setValue(count.value);
                    PerformanceReportRecord record = new PerformanceReportRecord();
                    record.setReportValue(value);
                    record.setStudentId(item.studentId);
                    record.setSubjectId(subject.subjectId);
                    records.add(record);
                }
            }
        }
        return records;
    }

    /** 当前科目是否已给任何学生加过次数 */
    public boolean isFilled() {
        // Builds the whole record list on each call just to test whether it is empty.
        return !getRecords().isEmpty();
    }
}
