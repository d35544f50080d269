/*
 * A subject page on the behavior check screen: a ListView and an empty-state TextView stacked in a
 * FrameLayout, with one shown at a time through showList and showEmpty. setStudentItems copies
 * rows into the list the adapter is built on. Row text comes from describe, and type labels come
 * from typeName, which the report grid also uses.
 */
package com.qualatec.cloudcampus.module.behavior.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.module.behavior.BehaviorCheckActivity;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为评价查看中一个科目的页面：列出学生和各评价类型的次数，没有数据时显示空提示。
 * BasePage在构造中调用createView和setup，所以这里的字段都不带初始值。
 */
public class BehaviorCheckPage extends BasePage<BehaviorCheckActivity> {
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<BehaviorStudentItem> adapter;
    private List<BehaviorStudentItem> studentItems;
    private long classId;

    public BehaviorCheckPage(Context context, int position) {
        super(context, position);
    }

    @Override
    public View createView() {
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        emptyView = new TextView(context);
        emptyView.setText(R.string.behavior_check_empty);
        emptyView.setGravity(Gravity.CENTER);
        // The empty view starts hidden, so the list shows until showEmpty is called.
        emptyView.setVisibility(View.GONE);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void setup() {
        studentItems = new ArrayList<BehaviorStudentItem>();
        // The ArrayAdapter keeps studentItems itself, so setStudentItems edits this same list and
        // only needs notifyDataSetChanged.
        adapter = new ArrayAdapter<BehaviorStudentItem>(context, android.R.layout.simple_list_item_1, studentItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Replaces the toString text that ArrayAdapter would show with the describe line.
                textView.setText(describe(getItem(position)));
                return textView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 一行的文字，例如 "3号 张三  表扬5  批评1"：座位号、姓名，再按配置顺序列出各类型的名称和次数。
     */
    String describe(BehaviorStudentItem item) {
        StringBuilder sb = new StringBuilder();
        // A null or empty seat name is skipped together with its space.
        if (!TextUtils.isEmpty(item.seatName)) {
            sb.append(item.seatName).append(' ');
        }
        // Falls back to name only when studentName is null; an empty studentName is kept.
        sb.append(item.studentName != null ? item.studentName : item.name);
        // Without behaviorCounts, the row shows only the seat and the name.
        if (item.behaviorCounts != null) {
            for (BehaviorStudentItem.BehaviorCount count : item.behaviorCounts) {
                sb.append("  ").append(typeName(context, count.type)).append(count.value);
            }
        }
        return sb.toString();
    }

    /** 评价类型的名称，同登记页的按钮：配置里第一个支持的类型是表扬，其余是批评 */
    public static String typeName(Context context, byte type) {
        PerformanceReportConfig config = PerformanceConfigStore.getInstance().getDefaultConfig();
        // This needs a default config whose first subject has at least one supported value, or the
        // lookup throws. For example, with types 1 and 2 configured, 1 reads praise and 2 reads
        // criticize.
        return context.getString(config.subjectList.get(0).supportValues.get(0).type == type ? R.string.behavior_praise : R.string.behavior_criticize);
    }

    public void setStudentItems(List<BehaviorStudentItem> items, long classId) {
        this.classId = classId;
        // Clearing first makes a reload replace the rows rather than append to them; a null list
        // leaves the page empty.
        studentItems.clear();
        if (items != null) {
            studentItems.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * showList and showEmpty set both views each time, so exactly one of them is visible.
     */
    public void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
