/*
 * Shows the students of one class as a pinyin-sorted list with a letter header row before each
 * initial. The user selects rows and taps one of two value buttons to add a mark to each selected
 * student, and the resulting totals are submitted. initData loads the class, its students and the
 * performance config from the stores. It then builds one item per named student with a counter per
 * value type, and buildIndexedList sorts them and inserts the header rows. selectedPositions,
 * changedRowIndexes and headerPositions all hold indexes into items, which mixes headers and
 * students. collectRecords turns changed rows into one record per student and value type, used by
 * submit and by the exit check.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.appframework.view.annotation.event.OnClick;
import com.qualatec.appframework.callback.DialogCallback;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.appframework.utils.PinyinUtils;
import com.qualatec.cloudcampus.util.ToastUtil;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.cloudcampus.module.behavior.bean.BehaviorStudentItem;
import com.qualatec.cloudcampus.net.ApiClient;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.utils.DialogManager;
import com.qualatec.cloudcampus.view.image.UrlImageView;
import com.qualatec.cloudcampus.view.adapter.PinnedSectionAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listfilter.IndexBarView;
import com.qualatec.cloudcampus.view.listfilter.PinnedHeaderListView;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.PerformanceReportValue;
import com.qualatec.thrift.cloudcampus.Student;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 行为登记--选择学生并评级
 */
public class SelectStudentsActivity extends BaseTitleActivity implements View.OnClickListener, DialogCallback {
    /**
     * Indexes into items (header rows included) of the checked student rows; operate clears it
     * after applying a mark.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Number of counters shown per row; bindCounts reads the first two entries of every item's
     * counts, so each item needs at least this many value types.
     */
    private static final int VALUE_COUNT = 2;
    /**
     * Display list: students sorted by pinyin, with a header item inserted before each new
     * initial; the adapter is built over this same list.
     */
    ArrayList<BehaviorStudentItem> items;
    private ArrayList<String> indexLabels;
    private IndexBarView indexBarView;
    @ViewInject(R.id.behavior_student_list)
    private PinnedHeaderListView listView;
    @ViewInject(R.id.select_count)
    private TextView selectCountView;
    @ViewInject(R.id.tv_behavior_choose_student)
    private TextView chooseHintView;
    private List<ClassInfo> classList;
    private List<Student> studentList;
    @ViewInject(R.id.btn_behavior_flower)
    private UrlImageView flowerView;
    @ViewInject(R.id.btn_behavior_anger)
    private UrlImageView angerView;
    @ViewInject(R.id.ll_registry_operate)
    private View operateBar;
    @ViewInject(R.id.button_select_all)
    CheckBox selectAllBox;
    /**
     * Taken from the CLASSID extra, defaulting to the first stored class's id; stays null when the
     * store has no classes.
     */
    private Long classId;
    private StudentListAdapter adapter;
    /**
     * Subject chosen in loadStudentsForSubject; collectRecords stamps it on every record it
     * builds.
     */
    private byte subjectId;
    /**
     * Maps each value type to its config entry; it is built once and used for the row icons.
     */
    private Map<Byte, PerformanceReportValue> valueMap;
    private PerformanceReportConfig performanceConfig;
    List<PerformanceReportRecord> records;
    private ArrayList<Integer> headerPositions;
    /**
     * Student items only, without headers; toggleSelectAll maps them back to their indexes in
     * items.
     */
    private List<BehaviorStudentItem> allItems = new ArrayList<BehaviorStudentItem>();
    /**
     * Indexes in items of rows whose counters changed since the last collectRecords; operate
     * creates it on first use.
     */
    private List<Integer> changedRowIndexes;

    @Override
    public void onInitTitle() {
        setTitleText(getIntent().getStringExtra("TYPENAME"));
        setRightText("提交");
        setLeftText(R.string.cancel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.behavior_select_students;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onRightClick(View view) {
        // Records are gathered first so that marks made since the last collection are included;
        // with no marks at all, nothing is sent.
        collectRecords();
        if (records.isEmpty()) {
            ToastUtil.show(R.string.no_appraise);
            return;
        }
        // Shows a loading dialog with this activity as its callback, then hands records to
        // ApiClient with a SaveRecordsCallback built on this activity.
        DialogManager.getInstance().showLoading("正在登记中", this);
        ApiClient.getInstance().saveRecords(new SaveRecordsCallback(this), records);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // performanceConfig is assigned in initData; if it is null here, the two buttons get no
        // tag or listener, so operate is never reached. Only the first subject's first two values
        // are used, whichever subject was chosen.
        if (performanceConfig != null && performanceConfig.subjectList != null) {
            PerformanceReportValue performanceReportValue1 = performanceConfig.subjectList.get(0).supportValues.get(0);
            PerformanceReportValue performanceReportValue2 = performanceConfig.subjectList.get(0).supportValues.get(1);
            flowerView.loadImage(performanceReportValue1.iconOperationURL, ImageLoader.getInstance(), R.drawable.smaile_white);
            angerView.loadImage(performanceReportValue2.iconOperationURL, ImageLoader.getInstance(), R.drawable.anger_white);
            // Each button's tag is its value type boxed as a Byte; operate casts the tag back to
            // find the counter to increment.
            flowerView.setTag(performanceReportValue1.type);
            angerView.setTag(performanceReportValue2.type);
            flowerView.setOnClickListener(this);
            angerView.setOnClickListener(this);
        }
        // Sets the hint and operate bar to match the current, initially empty selection.
        updateOperateBar();

    }

    private void initListView() {
        // The adapter and, below, the index bar get items, headerPositions and indexLabels while
        // they are still empty; buildIndexedList later fills these same lists in place and
        // notifies the adapter, which is why initData calls this before loading students.
        adapter = new StudentListAdapter(this, items, headerPositions);
        listView.setAdapter(adapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View nav_bar_layout = inflater.inflate(R.layout.pager_behavior_nav, listView, false);
        listView.setPinnedHeaderView(nav_bar_layout);
        indexBarView = (IndexBarView) inflater.inflate(R.layout.indexbar_view, listView, false);
        // 给indexbar初始化参数
        indexBarView.init(listView, indexLabels, headerPositions);
        // 设置indexbarView
        listView.setIndexBarView(indexBarView);
        // 设置弹出框
        View pop_txtview = inflater.inflate(R.layout.indexbar_preview_view, listView, false);
        listView.setPreviewView(pop_txtview);
        listView.setOnScrollListener(adapter);
        listView.setDivider(null);
    }

    /**
     * Binds counter j to the icon and text at index j; index 0 falls back to the smile drawable
     * and index 1 to the sad one. A count of 0 hides the icon (INVISIBLE keeps its space) and
     * shows empty text, while a count of 3 shows the icon and "3". Each counter's type must be in
     * valueMap, or the URL read fails.
     */
    private void bindCounts(List<BehaviorStudentItem.BehaviorCount> counts, UrlImageView[] imgViews, TextView[] textViews) {
        for (int j = 0; j < VALUE_COUNT; j++) {
            BehaviorStudentItem.BehaviorCount behaviorCount = counts.get(j);
            if (behaviorCount.count > 0) {
                switch (j) {
                    case 0:
                        imgViews[j].loadImage(valueMap.get(behaviorCount.type).iconPresentationURL, ImageLoader.getInstance(), R.drawable.smaile);
                        break;
                    case 1:
                        imgViews[j].loadImage(valueMap.get(behaviorCount.type).iconPresentationURL, ImageLoader.getInstance(), R.drawable.sad);
                        break;
                }
                imgViews[j].setVisibility(View.VISIBLE);
            } else {
                imgViews[j].setVisibility(View.INVISIBLE);
            }
            textViews[j].setText(behaviorCount.count == 0 ? "" : "" + behaviorCount.count);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // records lasts for the whole screen; collectRecords replaces entries in it rather than
        // rebuilding it.
        records = new ArrayList<PerformanceReportRecord>();
        classList = ClassListStore.getInstance().getClassList();

        headerPositions = new ArrayList<Integer>();
        items = new ArrayList<BehaviorStudentItem>();
        indexLabels = new ArrayList<String>();
        initListView();
        if (CollectionUtils.isNotEmpty(classList)) {
            // With no stored classes, nothing loads and the list stays empty.
            classId = getIntent().getLongExtra("CLASSID", classList.get(0).classId);
            studentList = ClassListStore.getInstance().getStudentList(classId);
            performanceConfig = PerformanceConfigStore.getInstance().getConfig(classId);
            if (performanceConfig != null) {
                // POSITION picks the subject by index in the config's subject list, defaulting to
                // the first.
                loadStudentsForSubject(performanceConfig.subjectList.get(getIntent().getIntExtra("POSITION", 0)));
            }
        }
    }

    /**
     * Builds one item per student with a non-empty name, with a counter for every key of valueMap,
     * and appends it to allItems before indexing. Counter order follows the HashMap key order,
     * which bindCounts and collectRecords both iterate. allItems is not cleared here, so each call
     * adds to what it already holds.
     */
    private void loadStudentsForSubject(PerformanceReportSubject subject) {
        subjectId = subject.subjectId;
        studentList = ClassListStore.getInstance().getStudentList(classId);
        // The value map is built only once per screen, from the first subject's values.
        if (valueMap == null) {
            valueMap = buildValueMap(classId);
        }
        if (CollectionUtils.isNotEmpty(studentList)) {
            for (Student student : studentList) {
                if (TextUtils.isEmpty(student.getStudentName())) {
                    continue;
                }
                BehaviorStudentItem item = new BehaviorStudentItem();
                item.name = student.studentName;
                // The student id is narrowed to int; collectRecords matches existing records by
                // this value.
                item.studentId = (int) student.studentId;
                item.seatName = student.seatName;
                item.pinyin = PinyinUtils.getPinyin(student.studentName);
                List<BehaviorStudentItem.BehaviorCount> behaviorCounts = new ArrayList<BehaviorStudentItem.BehaviorCount>();

                for (byte type : valueMap.keySet()) {
                    BehaviorStudentItem.BehaviorCount behaviorCount = item.new BehaviorCount();
                    behaviorCount.type = type;
                    behaviorCounts.add(behaviorCount);
                }
                item.counts = behaviorCounts;
                allItems.add(item);
            }
            buildIndexedList(allItems);
        }
    }

    @SuppressWarnings("unchecked")
    private void buildIndexedList(List<BehaviorStudentItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // Sorting runs before any header is inserted, so the comparator only sees students that
        // have pinyin set.
        Collections.sort(this.items, new PinyinComparator());
        String subjectName = "";
        int headerOffset = 0;
        for (int i = 0, count = this.items.size(); i < count; i++) {
            int position = i + headerOffset;
            String pinyin = PinyinUtils.getPinyin(this.items.get(position).name);
            if (CollectionUtils.isNotEmpty(pinyin)) {
                String name = pinyin.substring(0, 1).toUpperCase();
                // The student's name is appended first; the header label inserted at the same
                // position below keeps indexLabels aligned with items.
                this.indexLabels.add(this.items.get(position).name);
                if (!subjectName.equals(name)) {
                    // header
                    BehaviorStudentItem header = new BehaviorStudentItem();
                    header.name = name;
                    this.items.add(position, header);
                    headerPositions.add(this.items.indexOf(header));
                    this.indexLabels.add(position, header.name);
                    headerOffset++;
                    subjectName = name;
                }
            } else {
                // A row without pinyin is dropped and the offset decreases, so the next student,
                // which shifted into this index, is handled at the same position.
                this.items.remove(position);
                headerOffset--;
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onLeftClick(View view) {
        confirmExit();
    }

    private void confirmExit() {
        // Pending marks are collected first, so marks that were applied but never collected still
        // count as unsaved.
        collectRecords();
        if (records.size() > 0) {
            // Dialog type 2 asks before leaving; onDialogConfirm finishes the activity for that
            // type.
            DialogManager.getInstance().setType(2).show(this, getString(R.string.comfirm_quit));
        } else {
            finish();
        }
    }

    /**
     * 把项目支持的选项放入map中
     */
    public Map<Byte, PerformanceReportValue> buildValueMap(long classId) {
        // A later value with the same type replaces an earlier one; with no config or no subjects
        // the map is empty, and items then get no counters.
        Map<Byte, PerformanceReportValue> valueMap = new HashMap<Byte, PerformanceReportValue>();
        PerformanceReportConfig config = PerformanceConfigStore.getInstance().getConfig(classId);
        if (config != null && CollectionUtils.isNotEmpty(config.subjectList)) {
            for (PerformanceReportValue value : config.subjectList.get(0).supportValues) {
                valueMap.put(value.type, value);
            }
        }
        return valueMap;
    }

    private class PinyinComparator implements Comparator<BehaviorStudentItem> {
        private Comparator collator = Collator.getInstance(Locale.CHINA);

        public int compare(BehaviorStudentItem o1, BehaviorStudentItem o2) {
            return compareByName(o1, o2);
        }

        @SuppressWarnings("unchecked")
        public int compareByName(BehaviorStudentItem s1, BehaviorStudentItem s2) {
            // Plain String comparison of the pinyin, so the order follows character codes and is
            // case-sensitive; a null pinyin on either side throws.
            return s1.pinyin.compareTo(s2.pinyin);
        }
    }

    @OnClick(R.id.button_select_all)
    private void onSelectAllClick(View v) {
        // The selection changes first, then the count label and operate bar are refreshed from it.
        toggleSelectAll();
        updateSelectedCount();
        updateOperateBar();
    }

    /**
     * 切换全选全清状态
     */
    private void toggleSelectAll() {
        // The number of students is the size of items minus the header rows. For example, 5 items
        // with 2 headers means 3 students, so 3 or more selected clears the selection and fewer
        // selects all.
        if (selectedPositions.size() >= items.size() - headerPositions.size()) {
            selectedPositions.clear();
            selectAllBox.setChecked(false);
        } else {
            selectedPositions.clear();
            for (int i = 0; i < allItems.size(); i++) {
                // Each student's index is looked up in items, so the stored positions skip the
                // header rows.
                selectedPositions.add(items.indexOf(allItems.get(i)));
            }
            selectAllBox.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    final void updateSelectedCount() {
        // Fills the selected_people format string with the number of selected rows.
        selectCountView.setText(String.format(getResources().getString(R.string.selected_people), selectedPositions.size()));
    }

    /**
     * Row click handler created at each bind with the row's index in items; it toggles that index
     * in selectedPositions and keeps the row box and the select-all box in step.
     */
    private class StudentCheckListener implements View.OnClickListener {
        private CheckBox box;
        private int position;
        private StudentListAdapter listAdapter;

        public StudentCheckListener(StudentListAdapter listAdapter, CheckBox box, int position) {
            this.listAdapter = listAdapter;
            this.box = box;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (selectedPositions.contains(position)) {
                // The Integer cast makes remove drop the matching value; a plain int would remove
                // by list index instead.
                selectedPositions.remove((Integer) position);
                // Any deselection means not everything is selected, so select-all is unchecked;
                // selecting a row never re-checks it.
                selectAllBox.setChecked(false);
                box.setChecked(false);
            } else {
                selectedPositions.add(position);
                box.setChecked(true);
            }
            updateSelectedCount();
            listAdapter.notifyDataSetChanged();
            updateOperateBar();
        }
    }

    class StudentListAdapter extends PinnedSectionAdapter<BehaviorStudentItem> {

        public StudentListAdapter(Context context, List<BehaviorStudentItem> list, ArrayList<Integer> headerList) {
            super(context, list, headerList);
        }

        @Override
        protected int getItemLayoutRes() {
            return R.layout.item_select_student;
        }

        @Override
        protected int getSectionLayoutRes() {
            return R.layout.pager_behavior_nav;
        }

        @Override
        protected int getSectionPosition(int position) {
            // Finds the header row for a position. The letter is the upper-cased first pinyin
            // character, or the row's own name when it has no pinyin, and the first item whose
            // name equals that letter is returned. For example, pinyin "bo" gives "B", the header
            // at index 2 above. Returns 0 when the name is empty or nothing matches.
            if (CollectionUtils.isNotEmpty(items2.get(position).name)) {
                String name = items2.get(position).pinyin == null ? items2.get(position).name
                        : items2.get(position).pinyin.substring(0, 1).toUpperCase(Locale.getDefault()).toUpperCase();
                for (BehaviorStudentItem item : items2) {
                    if (item.name.equals(name)) {
                        return items2.indexOf(item);
                    }
                }
            }
            return 0;
        }

        @Override
        public void configurePinnedHeader(View view, int position) {
            // The pinned header shows the name of the section header found for the given position.
            BehaviorStudentItem item = getItem(getSectionPosition(position));
            ((TextView) view).setText(item.name);
        }

        @Override
        protected void bindViewHolder(ViewHolder holder, final BehaviorStudentItem item) {
            // Type 0 rows are students and are fully bound; other rows only get their title.
            // Selection is keyed by the item's index in items, found with indexOf.
            int type = getItemViewType(holder.getPosition());
            if (type == 0) {
                holder.setText(R.id.student_name, item.name);
                holder.setText(R.id.student_number, item.seatName);
                final CheckBox checkBox = holder.getView(R.id.chk_choose_name);
                int position = items.indexOf(item);
                if (selectedPositions.contains(position)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // A new listener is attached at every bind, so it carries the current index and
                // checkbox of this row.
                StudentCheckListener listener = new StudentCheckListener(this, checkBox, position);
                holder.setOnClickListener(R.id.ll_item_choose_name, listener);
                UrlImageView ivPraise = holder.getView(R.id.imgView_behavior_register_flower);
                UrlImageView ivCriticle = holder.getView(R.id.imgView_behavior_register_sad);
                TextView tvPraise = holder.getView(R.id.tv_behavior_register_flower);
                TextView tvCriticle = holder.getView(R.id.tv_behavior_register_sad);
                TextView[] textViews = new TextView[]{tvPraise, tvCriticle};
                UrlImageView[] imgViews = new UrlImageView[]{ivPraise, ivCriticle};
                // Index 0 of both arrays is the praise pair and index 1 the critical pair, the
                // order bindCounts uses for its fallback drawables.
                bindCounts(item.counts, imgViews, textViews);
            } else {
                holder.setText(R.id.row_title, item.name);//标题
            }
        }
    }

    //弹出操作栏显示
    final void updateOperateBar() {
        // The hint shows while nothing is selected; once at least one row is checked, the operate
        // bar takes its place.
        if (selectedPositions.size() > 0) {
            chooseHintView.setVisibility(View.INVISIBLE);
            operateBar.setVisibility(View.VISIBLE);
        } else {
            chooseHintView.setVisibility(View.VISIBLE);
            operateBar.setVisibility(View.INVISIBLE);
        }
    }

    //对所选学生进行点赞/点踩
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
        if (changedRowIndexes == null) {
            changedRowIndexes = new ArrayList<Integer>();
        }
        if (selectedPositions.size() > 0) {
            for (Integer position : selectedPositions) {
                BehaviorStudentItem item = items.get(position);
                for (int i = 0; i < item.counts.size(); i++) {
                    BehaviorStudentItem.BehaviorCount count = item.counts.get(i);
                    // Only the counter whose type equals the button's tag goes up by one; one tap
                    // adds 1 to that counter for every selected student.
                    if (count != null && count.type == (Byte) v.getTag()) {
                        count.count++;
                        // Each changed row is listed once, however many marks it gets, so
                        // collectRecords converts it only once.
                        if (!changedRowIndexes.contains(position)) {
                            changedRowIndexes.add(position);
                        }
                    }
                }
            }
            // The selection is cleared after each mark, so another mark needs a new selection.
            selectedPositions.clear();
            selectAllBox.setChecked(false);
            updateSelectedCount();
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show("您尚未选择学生。");
        }
        updateOperateBar();
    }

    /**
     * 收集修改的记录
     */
    public List<PerformanceReportRecord> collectRecords() {
        // Rows are collected only if they changed since the last call; clearing changedRowIndexes
        // afterwards stops the same edits from being added again. records keeps one record per
        // student and type, replaced by the newest total.
        if (!CollectionUtils.isEmpty(changedRowIndexes)) {//选中的若有修改行，将其中所有进行评级的记录添加至列表中
            // Counters hold running totals, not deltas. A student's counter at 1 yields a record
            // with value 1; after another mark and collection, that record is swapped for one with
            // value 2.
            for (Integer index : changedRowIndexes) {
                BehaviorStudentItem item = items.get(index);
                List<BehaviorStudentItem.BehaviorCount> counts = item.counts;
                for (BehaviorStudentItem.BehaviorCount count : counts) {
                    // Counters at zero produce no record.
                    if (count.count > 0) {
                        PerformanceReportValue value = new PerformanceReportValue();
                        value.setType(count.type);
                        value.setValue(count.count);
                        PerformanceReportRecord record = new PerformanceReportRecord();
                        record.setReportValue(value);
                        record.setStudentId(item.studentId);
                        record.setSubjectId(subjectId);
                        // Scanning backwards lets remove(r) run without skipping the element that
                        // moves into index r.
                        for (int r = records.size() - 1; r >= 0; r--) {
                            PerformanceReportRecord old = records.get(r);
                            if (old.studentId == item.studentId && old.reportValue.type == count.type) {
                                records.remove(r);
                            }
                        }
                        records.add(record);
                    }
                }
            }
            changedRowIndexes.clear();
        }
        return records;
    }

    @Override
    public void onDialogConfirm(int type) {
        // Only type 2, the exit prompt from confirmExit, closes the screen; other types are
        // ignored.
        switch (type) {
            case 2:
                finish();
                break;
        }
    }

    /**
     * Cancelling any dialog leaves the screen and its pending marks as they are.
     */
    @Override
    public void onDialogCancel(int type) {
    }
}
