/*
 * Recipient row on a publish screen whose behavior depends on the user's role. Teachers choose
 * classes by position, and the row shows the joined class names. Other users choose teachers,
 * classes and a notice type, and the row shows a summary for that type. Chooser replies arrive
 * through handleResult under the code that getRequestCode reports. Selections can be pushed in
 * with setValues; with drafts enabled they are loaded from preferences on attach and saved on
 * detach, until setValues or clearDraft runs.
 */
package com.qualatec.cloudcampus.module.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualatec.appframework.prefs.PrefsUtils;
import com.qualatec.cloudcampus.helper.CollectionUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.ui.common.ChooseClassActivity;
import com.qualatec.cloudcampus.ui.common.ChooseTeacherActivity;
import com.qualatec.cloudcampus.utils.ResourceUtils;
import com.qualatec.thrift.cloudcampus.NoticeType;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择班级view
 * 1.所有状态的提交请务必使用setValues
 * 2.当需要存储数据，强制转换可能抛异常
 */
public class SelectClassView extends RelativeLayout implements PublishItem {

    /**
     * Request codes passed to startActivityForResult: the teacher chooser uses 1 and the class
     * chooser uses 2.
     */
    private final int teacherRequestCode = 1;
    private final int classRequestCode = 2;

    /**
     * Field initializers run after the superclass constructor sets the context and before
     * initView, so getContext and the account values, userRole included, are ready when
     * refreshSelection runs.
     */
    private final long currentUserId = AccountManager.getInstance().getCurrentUserId();
    private final String contextClassName = getContext().getClass().getSimpleName();

    /**
     * Each key joins the host's simple class name, the user id and a suffix, which keeps drafts
     * apart per screen type and user; a screen class PublishActivity and user 42 give
     * PublishActivity42selectClassId.
     */
    private final String classIdsKey = contextClassName + currentUserId + "selectClassId";
    private final String personIdsKey = contextClassName + currentUserId + "selectPersonId";
    private final String classPosKey = contextClassName + currentUserId + "selectClassPos";
    private final String mapListKey = contextClassName + currentUserId + "mapList";
    private final String noticeTypeKey = contextClassName + currentUserId + "noticeType";

    protected List<Long> selectedClassIds;
    protected List<Long> selectedPersonIds;
    protected List<Integer> selectedClassPositions;
    private List<String> allClassNames;
    private Map<String, List<Long>> selectedGroups;       //选择的老师组
    private int noticeType = -1;//默认给负值，防止缺省状态下（0位时候）影响判断

    private Activity activity;
    /**
     * Any non-zero value stops draft loading on attach and draft saving on detach; setValues and
     * clearDraft set it to 1, and nothing resets it.
     */
    private int dataLoaded; //当前Activity是通过setValues的回调加载的数据,只需加载一次

    private String validateErrorText;


    private boolean draftFeature;
    @Bind(R.id.imgView_publish_add_class)
    View mImgView_Add;
    @Bind(R.id.tv_publish_class)
    TextView mTv_ClassName;
    private UserRole userRole = AccountManager.getInstance().getRole();


    /**
     * Throws RuntimeException unless the host is a BasePublishActivity. Binding must follow
     * inflation because the bound views come from the inflated layout, and refreshSelection runs
     * last because it writes to them.
     */
    private void initView() {
        if(!(getContext() instanceof BasePublishActivity)){
            throw new RuntimeException("请以BasePublishActivity作为Activity的基类");
        }
        activity = (Activity) getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_publish_selected, this, true);
        ButterKnife.bind(this, this);

        refreshSelection();
    }

    public SelectClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SelectClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectClassView(Context context) {
        super(context);
        initView();
    }


    /**
     * Null lists are replaced with empty ones so the clear and add calls that follow have a list
     * to work on.
     */
    private void refreshSelection() {
        if (selectedClassIds == null) {
            selectedClassIds = new ArrayList<>();
        }
        if (selectedPersonIds == null) {
            selectedPersonIds = new ArrayList<>();
        }
        if (selectedClassPositions == null) {
            selectedClassPositions = new ArrayList<>();
        }

        mTv_ClassName.setHint("尚未选择收件人");
        // Teachers with several classes get the add button. With exactly one class the button is
        // hidden, and that class is selected as position 0 with the store's ids. With no classes
        // the button keeps its layout visibility. Selected ids are then rebuilt from positions.
        if (UserRole.Teacher.equals(userRole)) {
            allClassNames = ClassListStore.getInstance().getClassNames();
            if (allClassNames.size() > 1) {
                mImgView_Add.setVisibility(VISIBLE);
            } else if (allClassNames.size() == 1) {
                mImgView_Add.setVisibility(INVISIBLE);
                mTv_ClassName.setText(allClassNames.get(0));
                selectedClassIds = ClassListStore.getInstance().getClassIds();
                selectedClassPositions.clear();
                selectedClassPositions.add(0);//若只有一个班，则默认选择所有班级

            }
            if (CollectionUtils.isNotEmpty(selectedClassIds)) {
                updateClassNames();
            }
        } else {
            // Other roles redraw the summary only when some class or person id is selected, so an
            // empty row keeps the hint set above.
            if (CollectionUtils.isNotEmpty(selectedClassIds) || CollectionUtils.isNotEmpty(selectedPersonIds)) {
                updateNoticeText();
            }

        }
    }



    @Override
    public int[] getRequestCode() {
        // One-element array: {2} for teachers, {1} for any other role.
        return new int[]{UserRole.Teacher.equals(userRole) ? classRequestCode : teacherRequestCode};
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if(data == null){
            return;
        }

        switch (requestCode) {
            case teacherRequestCode:
                // A missing count extra resets the type to -1, which fails staff validation; the
                // ids arrive as strings and are parsed to longs.
                noticeType = data.getIntExtra("SELECT_ALL_COUNT", -1);
                ArrayList<String> teacherList = data.getStringArrayListExtra("SELECT_TEC_BEAN");
                ArrayList<String> classList = data.getStringArrayListExtra("SELECT_ClASS_BEAN");
                selectedGroups = (Map<String, List<Long>>) data.getSerializableExtra("select_group");
                selectedPersonIds = toLongList(teacherList);
                selectedClassIds = toLongList(classList);
                updateNoticeText();
                break;
            case classRequestCode:
                // Only positions come back from the class chooser; ids and names are derived from
                // them against the class store.
                selectedClassPositions = data.getIntegerArrayListExtra("chooseClassPos");
                updateClassNames();
                break;
        }
    }

    @Override
    public boolean validate() {
        // Teachers fail when they have no class or have selected none, staff fail until a notice
        // type is set, and any other role passes; each failure stores the message that
        // getValidateErrorText returns.
        if (UserRole.Teacher.equals(userRole)) {//班主任发文验证
            if (CollectionUtils.isEmpty(allClassNames)) {
                validateErrorText = getResources().getString(R.string.confirm_none_class);
                return false;
            }
            if (CollectionUtils.isEmpty(selectedClassIds)) {
                validateErrorText = getResources().getString(R.string.confirm_no_class);
                return false;
            }
        } else if (UserRole.Staff.equals(userRole)) {
            if (noticeType < 0) {
                validateErrorText = getResources().getString(R.string.confirm_no_teacher);
                return false;
            }
        }

        return true;
    }

    @Override
    public void setIsValidate(boolean isValidate) {

    }

    /**
     * Always true, and setIsValidate ignores its argument, so validity is reported only through
     * validate.
     */
    @Override
    public boolean getIsValidate() {
        return true;
    }

    @Override
    public String getValidateErrorText() {
        return validateErrorText;
    }

    /**
     * Expects five positional values: class ids, person ids, class positions, group map and notice
     * type as an Integer. Null entries become empty collections or -1. Fewer than five values
     * throw ArrayIndexOutOfBoundsException, and an entry of the wrong kind throws
     * ClassCastException. Setting dataLoaded keeps drafts from replacing or storing these values.
     */
    @Override
    public void setValues(Object... values) {
        dataLoaded = 1;
        selectedClassIds = (List<Long>)(values[0] != null ? values[0] : new ArrayList<>());
        selectedPersonIds = (List<Long>)(values[1] != null ? values[1] : new ArrayList<>());
        selectedClassPositions = (List<Integer>)(values[2] != null ? values[2] : new ArrayList<>());
        selectedGroups = (Map<String, List<Long>>)(values[3] != null ? values[3] : new HashMap<>());
        noticeType = values[4] != null ? ((Integer)values[4]) : -1;

        refreshSelection();
    }

    @Override
    public void setDraftFeature(boolean draftFeature) {
        this.draftFeature = draftFeature;
    }

    @Override
    public void clearDraft() {
        // Setting dataLoaded keeps onDetachedFromWindow from writing the selection back under the
        // keys removed below.
        dataLoaded = 1;
        PrefsUtils.remove(getContext(), classIdsKey);
        PrefsUtils.remove(getContext(), personIdsKey);
        PrefsUtils.remove(getContext(), classPosKey);
        PrefsUtils.remove(getContext(), mapListKey);
        PrefsUtils.remove(getContext(), noticeTypeKey);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //加载草稿：仅在未通过setValues设置值时加载
        if (draftFeature && dataLoaded == 0) {
            // Stored values replace the fields; noticeType falls back to -1 when nothing is
            // stored, and refreshSelection turns any null list into an empty one before redrawing.
            selectedClassIds = PrefsUtils.getObject(getContext(), classIdsKey, List.class);
            selectedPersonIds = PrefsUtils.getObject(getContext(), personIdsKey, List.class);
            selectedClassPositions = PrefsUtils.getObject(getContext(), classPosKey, List.class);
            selectedGroups = PrefsUtils.getObject(getContext(), mapListKey, Map.class);
            noticeType = (Integer) PrefsUtils.getValue(getContext(), noticeTypeKey, -1);
            refreshSelection();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 保存草稿
        if (draftFeature && dataLoaded == 0) {
            // Runs only with drafts on and before any setValues or clearDraft call, so pushed-in
            // values and a cleared draft are never written back.
            PrefsUtils.putObject(getContext(), classIdsKey, selectedClassIds);
            PrefsUtils.putObject(getContext(), personIdsKey, selectedPersonIds);
            PrefsUtils.putObject(getContext(), classPosKey, selectedClassPositions);
            PrefsUtils.putObject(getContext(), mapListKey, selectedGroups);
            PrefsUtils.putValue(getContext(), noticeTypeKey, noticeType);
        }
    }

    /**
     * Managers get the teacher chooser and teachers get the class chooser; anyone else gets no
     * response to the click.
     */
    @OnClick(R.id.imgView_publish_add_class)
    public void choose(View view) {
        if (AccountManager.getInstance().isManager()) {
            startChooseTeacher();
        } else if (AccountManager.getInstance().isTeacher()) {
            startChooseClass();
        }
    }

    /**
     * Rebuilds selectedClassIds from positions, skipping any position beyond the class list. With
     * names [A,B,C] and positions [0,2] the text is "A、C". A separator is placed between
     * consecutive shown names.
     */
    private void updateClassNames() {
        StringBuilder sb = new StringBuilder();
        // size counts positions, not shown names, so positions that all lie past the class list
        // still clear the hint and leave the text empty.
        final int size = selectedClassPositions.size();
        selectedClassIds.clear();
        List<Long> classes = ClassListStore.getInstance().getClassIds();
        for (int i : selectedClassPositions) {
            if (CollectionUtils.isNotEmpty(classes) && classes.size() > i) {
                selectedClassIds.add(ClassListStore.getInstance().getClassIds().get(i));
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(allClassNames.get(i));
            }
        }
        mTv_ClassName.setText(sb.toString());

        if (size != 0) {
            mTv_ClassName.setHint("");
        } else {
            mTv_ClassName.setHint(getResources().getString(R.string.publish_choose_class));
        }

    }

    /**
     * 非班主任发文时选择人或班级后要更新的ui
     */
    private void updateNoticeText() {
        // findByValue returns null for -1 and any other unmapped value, so an unset type or a
        // missing list shows the no-contact hint instead of a summary.
        NoticeType type = NoticeType.findByValue(noticeType);
        if (type == null ||  selectedClassIds == null || selectedPersonIds == null) {
            mTv_ClassName.setText(null);
            mTv_ClassName.setHint(ResourceUtils.getString(R.string.no_choose_contact));
            return;
        }

        // Each type clears the lists it does not count: notice_all clears both,
        // notice_allStaff_student clears person ids, notice_allStudent_staff clears class ids, and
        // notice_staffAndStu clears neither. Counts are list sizes, so three class ids put 3 into
        // the all-staff string. A type not listed leaves the text as it was.
        switch (type) {
            case notice_all:
                mTv_ClassName.setText(ResourceUtils.getString(R.string.all_contact));
                selectedPersonIds.clear();
                selectedClassIds.clear();
                break;
            case notice_allStaff_student:
                if ((selectedClassIds.size() > 0)) {
                    mTv_ClassName.setText(String.format(ResourceUtils.getString(R.string.allstaff_somestudent), selectedClassIds.size()));
                } else {
                    mTv_ClassName.setText(ResourceUtils.getString(R.string.all_staff));//全体教职工
                }
                selectedPersonIds.clear();
                break;
            case notice_allStudent_staff:
                if (selectedPersonIds.size() > 0) {
                    mTv_ClassName.setText(String.format(ResourceUtils.getString(R.string.allstudent_somestaff), selectedPersonIds.size()));
                } else {
                    mTv_ClassName.setText(ResourceUtils.getString(R.string.all_studentAndParent));
                }
                selectedClassIds.clear();
                break;
            case notice_staffAndStu:
                if (CollectionUtils.isEmpty(selectedClassIds) && CollectionUtils.isEmpty(selectedPersonIds)) {
                    mTv_ClassName.setText(null);
                    mTv_ClassName.setHint(ResourceUtils.getString(R.string.no_choose_contact));
                }
                else{
                    mTv_ClassName.setText(String.format(ResourceUtils.getString(R.string.notice_class_and_teacher), selectedPersonIds.size(), selectedClassIds.size()));
                }
                break;
        }
    }

    /**
     * ArrayList.class.cast throws ClassCastException if a field holds another List type; the
     * chosen positions return to handleResult under the class code.
     */
    private void startChooseClass() {
        Intent intent = new Intent(activity, ChooseClassActivity.class);
        intent.putIntegerArrayListExtra("chooseClassPos", ArrayList.class.cast(selectedClassPositions));
        intent.putStringArrayListExtra("allClasses", ArrayList.class.cast(allClassNames));
        activity.startActivityForResult(intent, classRequestCode);
    }

    /**
     * The current group map goes to the teacher chooser under choosedGroup; its reply is read in
     * handleResult under the teacher code.
     */
    private void startChooseTeacher() {
        Intent intent = new Intent(activity, ChooseTeacherActivity.class);
        intent.putExtra("choosedGroup", (Serializable) selectedGroups);
        activity.startActivityForResult(intent, teacherRequestCode);
    }

    /**
     * Long.decode throws NumberFormatException on a malformed id; null or empty input yields an
     * empty list.
     */
    private ArrayList<Long> toLongList(ArrayList<String> list) {
        ArrayList<Long> result;
        if (CollectionUtils.isNotEmpty(list)) {
            result = new ArrayList<>();
            for (String temp : list) {
                result.add(Long.decode(temp));
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }


    /**
     * Returns the live list rather than a copy, so changes made by callers alter this view's
     * selection.
     */
    public List<Long> getSelectedClassIds() {
        return selectedClassIds;
    }

    public List<Long> getSelectedPersonIds() {return selectedPersonIds;}

    public int getmNoticeType() {return noticeType;}
}
