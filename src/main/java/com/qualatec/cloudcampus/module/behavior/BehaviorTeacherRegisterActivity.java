/*
 * Lets a teacher choose one of the performance-report subjects configured for a class, then opens
 * a student-selection screen for it. onInitData loads the teacher's classes and the config for the
 * class given in the intent (or the first class). onInitView fills the subject list and builds the
 * adapter, and onInitTitle enables a class-switch popup when there is more than one class.
 * selectClass reloads students, seat mode, title, the remembered class id and subjects in place.
 * When the child screen returns result 101, that result is passed back and this screen closes.
 */
package com.qualatec.cloudcampus.module.behavior;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.utils.PopupUtils;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.PullRecyclerView;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;
import com.qualatec.thrift.cloudcampus.Student;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BehaviorTeacherRegisterActivity extends TitleActivity {


    /**
     * Holds a reference to the subjects list, so changes to that list show up only after
     * notifyDataSetChanged.
     */
    private BaseRecyclerAdapter adapter;

    private List<ClassInfo> classes;  //老师负责班级
    private List<Student> students;
    private List<PerformanceReportSubject> subjects;
    /**
     * Stays 0 when onInitData finds no classes or no config map; in that case the popup skips row
     * highlighting.
     */
    private long classId;

    private PerformanceReportConfig reportConfig;
    @Bind(R.id.pull_recycler_view)
    PullRecyclerView mPullRecyclerView;

    /**
     * Per-user preference key under which selectClass stores the last chosen class id; it is built
     * from the user id current when the activity is constructed.
     */
    public final String classMemory = "classMemory" + AccountManager.getInstance().getCurrentUserId();

    /**
     * Chooses the target screen on item click: SelectStudentActivity when true,
     * SelectStudentsActivity otherwise.
     */
    private boolean seatMode = false;  //座位模式 本班级以面板形式显示

    @Override
    public void onInitTitle() {
        // Falls back to the generic title when the store has no class for classId, including the
        // unset value 0.
        if (null != ClassListStore.getInstance().getClassInfo(classId))
            setTitleText(ClassListStore.getInstance().getClassInfo(classId).getClassName());
        else
            setTitleText("选择登记项");
        // Title clicks only open a popup when there are at least two classes to switch between.
        if (classes != null && classes.size() > 1) {
            enableTitleBtn();
        }
        setBackBtn();
    }

    @Override
    public void onTitleClick(View anchor) {
        super.onTitleClick(anchor);
        if (classes.size() > 1) {
            PopupUtils.showPopupList(anchor, classes, R.layout.item_behavior_check_title_pop_item, new PopupUtils.OnPopupItemListener<ClassInfo>() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Choosing the class that is already selected does nothing, so no reload
                    // happens.
                    if (classId != classes.get(position).getClassId()) {
                        selectClass(position);
                    }
                }

                @Override
                public void convert(ViewHolder helper, ClassInfo item) {
                    helper.setText(R.id.work_text, item.getClassName());
                    if (classId != 0) {
                        // A row is highlighted only if its popup position equals classId's index
                        // in the store's id list and its own id matches, e.g. classId at index 2
                        // highlights row 2 only when that row holds classId.
                        int index = ClassListStore.getInstance().getClassIdList().indexOf(classId);//外部坐标
                        int position = helper.getPosition();
                        if (position == index && item.getClassId() == classId) {
                            helper.getRootView().setBackgroundColor(getResources().getColor(R.color.pop_selected_color));
                        } else {
                            helper.getRootView().setBackgroundColor(getResources().getColor(R.color.pop_item_nor));
                        }
                    }
                }
            });
        }
    }

    private void selectClass(int index) {
        classId = classes.get(index).getClassId();
        students = ClassListStore.getInstance().getStudents(classId);
        refreshSeatMode();
        setTitleText(classes.get(index).getClassName());
        PreferenceUtils.put(this, classMemory, classId);

        // Reset first so a class without a config shows an empty list rather than the previous
        // class's subjects.
        reportConfig = null;
        if(StringUtils.isNotEmpty((Object) PerformanceConfigStore.getInstance().getConfigMap())){
            reportConfig = PerformanceConfigStore.getInstance().getConfigMap().get(classId);
        }
        // The existing list is cleared and refilled instead of replaced, because the adapter keeps
        // this same instance.
        subjects.clear();
        if (reportConfig != null) {
            subjects.addAll(reportConfig.getSubjectList());
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 刷新登记模式，是否以座位形式显示
     */
    private void refreshSeatMode() {
        // Reset on every call; it stays false when students is null or empty, or when no student
        // has a seat name.
        seatMode = false;
        Student student;
        if (StringUtils.isNotEmpty(students)) {
            Iterator<Student> it = students.iterator();
            while (it.hasNext()) {
                student = it.next();
                if (StringUtils.isNotEmpty(student.getSeatName())) {
                    seatMode = true;
                    break;
                }
            }
        }

    }

    @Override
    public int getContentView() {
        return R.layout.behavior_teacher_register;
    }

    @Override
    public void onInitView() {
        // With no config the list stays empty and only the header tip is shown.
        if (reportConfig != null) {
            subjects.clear();
            subjects.addAll(reportConfig.getSubjectList());
        }
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        TextView headerView = new TextView(this);
        headerView.setLayoutParams(layoutParams);
        headerView.setText(getResources().getString(R.string.behavior_tip));
        headerView.setTextColor(getResources().getColor(R.color.grey));
        headerView.setPadding(0, DimenUtils.dpToPx(30.0F), 0, DimenUtils.dpToPx(25.0F));
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);

        // subjects must already exist from onInitData here, since the adapter takes this list
        // instance.
        adapter = new BaseRecyclerAdapter(this, R.layout.select_behavior_item, subjects) {
            @Override
            protected void convert(CommonViewHolder holder, Object dataBean) {
                bindSubject(holder, (PerformanceReportSubject) dataBean);
            }

            protected void bindSubject(CommonViewHolder holder, PerformanceReportSubject subject) {
                holder.setText(R.id.item_text, subject.getSubjectName());
            }
        };
        mPullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecyclerView.setAdapter(adapter);
        mPullRecyclerView.addHeaderView(headerView);
        // Pull-to-refresh and load-more are off because the list comes entirely from the local
        // stores.
        mPullRecyclerView.setRefreshEnabled(false);
        mPullRecyclerView.setLoadMoreEnabled(false);
        adapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                if (seatMode) {  //直接跳转
                    intent = new Intent(BehaviorTeacherRegisterActivity.this, SelectStudentActivity.class);
                } else {
                    intent = new Intent(BehaviorTeacherRegisterActivity.this, SelectStudentsActivity.class);
                }
                // Passes the subject name, the clicked position and the current class id; the
                // child screen receives them under these keys.
                intent.putExtra("TYPENAME", subjects.get(position).getSubjectName());
                intent.putExtra("POSITION", position);
                intent.putExtra("CLASSID", classId);
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        subjects = new ArrayList<>();
        classes = ClassListStore.getInstance().getClassList();
        // Needs both a non-empty class list and a non-empty config map; otherwise classId,
        // students and reportConfig keep their defaults.
        if (StringUtils.isNotEmpty(classes)
                && StringUtils.isNotEmpty((Object) PerformanceConfigStore.getInstance().getConfigMap())) {  //有班级 有登记配置
            // Uses the first class when the intent has no "currentClass" extra.
            classId = getIntent().getLongExtra("currentClass", classes.get(0).getClassId());
            students = ClassListStore.getInstance().getStudents(classId);
            // Can be null when the map has no entry for this class, which leaves the subject list
            // empty.
            reportConfig = PerformanceConfigStore.getInstance().getConfigMap().get(classId);
            refreshSeatMode();
        }
    }

    /**
     * 选择后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code, not the request code: a child finishing with 101 makes this
        // screen return 101 too and close, while any other result keeps it open.
        if (resultCode == 101) {
            setResult(101);
            finish();
        }
    }
}
