/*
 * Lets the user pick students of one class and tally behavior marks for them, then submits the
 * tallies as performance report records. initData loads the class, its students and its report
 * config from the local stores, and builds one item per named student with one count per value
 * type. Tapping one of the two value icons adds one to the matching count of every selected item
 * and marks that item as changed. collectRecords turns changed items into records, which the title
 * bar's right button submits. Leaving with pending records asks for confirmation first.
 * selectedPositions and changedPositions both hold indices into items, so they stay valid only
 * while items is not reordered.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.common.dialog.DialogCallback;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.image.DisplayOptions;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem.BehaviorCount;
import com.qualatec.cloudcampus.net.ApiClient;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.cloudcampus.view.image.UrlImageView;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.Student;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStudentActivity extends BaseTitleActivity implements View.OnClickListener, DialogCallback {

    private static final int DIALOG_QUIT = 2;

    private PerformanceReportConfig config;

    @ViewInject(R.id.btn_behavior_flower)
    private UrlImageView flowerView;
    @ViewInject(R.id.btn_behavior_anger)
    private UrlImageView angerView;

    /**
     * Value definitions keyed by value type, built once from the first subject's supportValues;
     * showCounts looks up icon URLs here.
     */
    private Map<Byte, PerformanceReportValue> valueMap;

    /**
     * Created on the first operate call; holds each item index whose counts changed since the last
     * collectRecords, with no duplicates.
     */
    private List<Integer> changedPositions;

    /**
     * Records awaiting submission; created in initData and kept across collectRecords calls.
     */
    List<PerformanceReportRecord> records;

    @ViewInject(R.id.behavior_student_list)
    private ListView studentList;

    @ViewInject(R.id.button_select_all)
    CheckBox selectAllBox;

    @ViewInject(R.id.select_count)
    private TextView selectCountText;

    @ViewInject(R.id.tv_behavior_choose_student)
    private TextView chooseHintText;

    @ViewInject(R.id.ll_registry_operate)
    private View bottomBar;

    private BaseListAdapter2 adapter;

    private List<ClassInfo> classInfos;

    List<Student> students;

    private Long classId;

    /**
     * Indices into items of the currently selected rows; cleared after each operate.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();

    private List<BehaviorStudentItem> items = new ArrayList<>();

    /**
     * Subject of the items being tallied, stamped onto every record that collectRecords builds.
     */
    private byte subjectId;

    @Override
    public int getLayoutId() {
        return R.layout.behavior_select_student;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onInitTitle() {
        setTitleText(getIntent().getStringExtra("TYPENAME"));
        setRightText("提交");
        setLeftText(R.string.cancel);
    }

    @Override
    public void onRightClick(View v) {
        // collectRecords must run first so counts changed since the last call are in records
        // before the empty check.
        collectRecords();
        if (records.isEmpty()) {
            ToastUtil.show(R.string.no_appraise);
            return;
        }
        DialogManager.getInstance().showProgress("正在登记中", getSupportFragmentManager());
        ApiClient.getInstance().submitPerformanceReports(new SubmitCallback(this), records);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        adapter = new StudentAdapter(this, this, R.layout.item_select_student, items);
        studentList.setAdapter(adapter);
        // config is set only in initData; when it is null, the icons get no images or click
        // listeners.
        if (config != null && config.subjectList != null) {
            // Both buttons use the first subject's first two supported values, and their tags hold
            // those value types so operate can match counts by tag.
            PerformanceReportValue prvFlower = config.subjectList.get(0).supportValues.get(0);
            PerformanceReportValue prvAnger = config.subjectList.get(0).supportValues.get(1);
            flowerView.loadImage(prvFlower.iconOperationURL, DisplayOptions.getDefaultOptions(),R.drawable.smaile_white);
            angerView.loadImage(prvAnger.iconOperationURL, DisplayOptions.getDefaultOptions(),R.drawable.anger_white);
            flowerView.setTag(prvFlower.type);
            angerView.setTag(prvAnger.type);
            flowerView.setOnClickListener(this);
            angerView.setOnClickListener(this);
        }
        updateOperateBar();
    }

    /**上面的图标和数量
     * @param icons 上面的图标
     * @param labels 上面的数量
     */
    void showCounts(List<BehaviorCount> list, UrlImageView[] icons, TextView[] labels) {
        for (int i = 0; i < list.size(); i++) {
            BehaviorCount count = list.get(i);
            if (count.value > 0) {
                switch (i) {
                case 0:
                    icons[i].loadImage(valueMap.get(count.type).iconPresentationURL, DisplayOptions.getDefaultOptions(),R.drawable.smaile);
                    break;
                case 1:
                    icons[i].loadImage(valueMap.get(count.type).iconPresentationURL, DisplayOptions.getDefaultOptions(),R.drawable.sad);
                    break;
                }
                icons[i].setVisibility(View.VISIBLE);
            } else {
                icons[i].setVisibility(View.INVISIBLE);
            }
            labels[i].setText(count.value == 0 ? "" : (count.value + ""));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        records = new ArrayList<>();
        classInfos = ClassListStore.getInstance().getClassInfos();
        if (CollectionUtils.isNotEmpty(classInfos)) {
           // The CLASSID extra chooses the class; without it, the first stored class is used.
           classId= getIntent().getLongExtra("CLASSID", classInfos.get(0).classId);
           students = ClassListStore.getInstance().getStudents(classId);
           config = PerformanceConfigStore.getInstance().getConfig(classId);
           if (config != null && CollectionUtils.isNotEmpty(config.subjectList)) {
               // POSITION chooses which subject's items are built, defaulting to the first
               // subject.
               initItems(config.subjectList.get(getIntent().getIntExtra("POSITION", 0)));
           }
        }
    }

    private void initItems(PerformanceReportSubject subjects) {
        subjectId = subjects.subjectId;
        // The map is built only on the first call, so later calls reuse it.
        if (valueMap == null) {
            valueMap = buildValueMap(classId);
        }
        if (CollectionUtils.isNotEmpty(students)) {
            for (Student student : students) {
                // Students with an empty name get no item, so an item's index can differ from the
                // student's index in students.
                if(!TextUtils.isEmpty(student.getStudentName())){
                    BehaviorStudentItem item = new BehaviorStudentItem();
                    item.name = student.studentName;
                    // The cast keeps only the low 32 bits of the id, and collectRecords later
                    // matches records by this int.
                    item.studentId = (int) student.studentId;
                    item.seatName = student.seatName;
                    List<BehaviorCount> list = new ArrayList<>();
                    // Each item gets one count per key, listed in the HashMap's iteration order
                    // rather than in supportValues order.
                    for (byte key : valueMap.keySet()) {
                        BehaviorCount count = item.new BehaviorCount();
                        count.type = key;
                        list.add(count);
                    }
                    item.counts = list;
                    items.add(item);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmQuit();
    }

    @Override
    public void onLeftClick(View v) {
        confirmQuit();
    }

    private void confirmQuit() {
        // collectRecords also moves pending changes into records, so the check sees every count
        // made so far.
        if (collectRecords().size() > 0) {
            DialogManager.getInstance().withDialogId(DIALOG_QUIT).showConfirm(getSupportFragmentManager(), getString(R.string.comfirm_quit));
        } else {
            finish();
        }
    }

    public Map<Byte, PerformanceReportValue> buildValueMap(long classId) {
        Map<Byte, PerformanceReportValue> map = new HashMap<>();
        PerformanceReportConfig config = PerformanceConfigStore.getInstance().getConfig(classId);
        if (config != null && CollectionUtils.isNotEmpty(config.subjectList)) {
            // If two values share a type, the later one replaces the earlier in the map.
            for (PerformanceReportValue value : config.subjectList.get(0).supportValues)
                map.put(value.type, value);
        }
        return map;
    }

    @OnClick(R.id.button_select_all)
    private void onSelectAllClick(View v) {
        toggleSelectAll();
        updateSelectCount();
        updateOperateBar();
    }

    /**
     * 全部点击 or 取消
     */
    private void toggleSelectAll() {
        // When everything is already selected, including the case where items is empty (0 >= 0),
        // the selection is cleared. Otherwise, for example with 3 items and 1 selected, it becomes
        // [0, 1, 2]. The else-if condition always holds when reached.
        if (selectedPositions.size() >= items.size()) {
            selectedPositions.clear(); // 现在是全选状态撤销
            selectAllBox.setChecked(false);
        } else if (selectedPositions.size() < items.size()) {
            selectedPositions.clear();
            for (int i = 0; i < items.size(); i++)
                selectedPositions.add(i);
            selectAllBox.setChecked(true);
        }
        // Rows redraw so each row's selected state matches selectedPositions.
        adapter.notifyDataSetChanged();
    }

    final void updateSelectCount() {
        selectCountText.setText(String.format(getResources().getString(R.string.selected_people), selectedPositions.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_behavior_flower:
        case R.id.btn_behavior_anger:
            operate(v);
            break;
        }
    }

    public void operate(View v) {
        if (changedPositions == null)
            changedPositions = new ArrayList<>();
        if (selectedPositions.size() > 0) {
            for (int p : selectedPositions) {
                BehaviorStudentItem item = items.get(p);
                for (int i = 0; i < item.counts.size(); i++) {
                    BehaviorCount count = item.counts.get(i);
                    if (count != null) {
                        // The tag was set in onInitView to a value type. A student selected in two
                        // separate operate calls on the flower button ends with that count at 2,
                        // and is listed once in changedPositions.
                        if (count.type == (Byte) v.getTag()) {
                            count.value++;
                            if (!changedPositions.contains(p))
                                changedPositions.add(p);
                        }
                    }
                }
            }
            // Clearing the selection after each tally means the next tap needs a fresh selection,
            // so a double tap cannot count the same students twice.
            selectedPositions.clear();
            selectAllBox.setChecked(false);
            updateSelectCount();
            adapter.notifyDataSetChanged();
        } else {
            // With nothing selected, no counts change, and changedPositions keeps what it already
            // held.
            ToastUtil.show("您尚未选择学生。");
        }
        updateOperateBar();
    }


    /**
     * 是否显示底部操作栏
     */
    final void updateOperateBar() {
        // The hint and the bottom bar take turns being visible: the bar shows only while at least
        // one row is selected.
        if (selectedPositions.size() > 0) {
            chooseHintText.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            chooseHintText.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 获取需要上传的数据
     */
    public List<PerformanceReportRecord> collectRecords() {
        // Moves every pending change into records and then clears changedPositions, so calling
        // this again adds nothing twice. Records persist across calls, with a changed student's
        // earlier records replaced, so the list returned from confirmQuit is the same one submitted later.
        if (!CollectionUtils.isEmpty(changedPositions)) {
            // Each index refers to items, and its item's counts are totals since the screen opened
            // rather than increments.
            for (int pos : changedPositions) {
                BehaviorStudentItem item = items.get(pos);
                // The loop runs backwards so that removing an entry does not shift the indices
                // still to be visited.
                for (int i = records.size() - 1; i >= 0; i--) {
                    if (records.get(i).getStudentId() == item.studentId) {
                        records.remove(i);
                    }
                }
                // Only positive counts become records. An item with flower 2 and anger 0 adds one
                // record with value 2 and no record for anger.
                for (BehaviorCount count : item.counts) {
                    if (count.value > 0) {
                        PerformanceReportValue value = new PerformanceReportValue();
                        value.setType(count.type);
                        value.setValue(count.value);
                        PerformanceReportRecord record = new PerformanceReportRecord();
                        record.setReportValue(value);
                        record.setStudentId(item.studentId);
                        record.setSubjectId(subjectId);
                        records.add(record);
                    }
                }
            }
            // Clearing here stops the next call from rebuilding the same items again.
            changedPositions.clear();
        }
        return records;
    }

    @Override
    public void onPositiveClick(int dialog) {
        // Only the quit dialog finishes the screen. Choosing negative does nothing, so the screen
        // and its pending records stay as they are.
        if (dialog == DIALOG_QUIT) {
            finish();
        }
    }

    @Override
    public void onNegativeClick(int dialog) {

    }

}
