/*
 * Lets a class manager review one class's members and accept or reject pending applicants.
 * onInitData resolves the class id from the intent or from the locally stored class list.
 * onInitView binds an adapter over rows and calls loadMembers, which rebuilds rows (section titles
 * plus indented names) and the parallel applicants list from the server response. Tapping an
 * applicant row opens an action sheet; the choice is sent with modifyMember, and loadMembers then
 * runs again.
 */
package com.qualatec.cloudcampus.ui.me.joinClass;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.appframework.common.ActionSheetDialog;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.openReg.ClassMember;
import com.qualatec.thrift.openReg.GetClassMemberRsp;
import com.qualatec.thrift.openReg.MemberStatus;
import com.qualatec.thrift.openReg.ModifyMemberRsp;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 班级管理：列出班级 "classId" 的申请人、老师和家长，点申请人同意或拒绝其加入
 */
public class GovClassActivity extends TitleActivity {

    /**
     * This is the adapter's own backing list, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private final List<String> rows = new ArrayList<String>();
    /**
     * Holds applicants in the same order as their rows, so row i (from 1 to size) maps to
     * applicants.get(i - 1).
     */
    private final List<ClassMember> applicants = new ArrayList<ClassMember>();
    private ArrayAdapter<String> adapter;
    /**
     * Stays 0 when no extra is given and no stored class exists, and that 0 is then passed to
     * fetchClassMembers as it is.
     */
    private long classId;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.gov_class_title);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_gov_class;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // ActivityNavigator 传 long，UrlRouter 的链接参数传字符串
        Object extra = getIntent().getExtras() != null ? getIntent().getExtras().get("classId") : null;
        // A Long is used directly; anything else is parsed from its text, so "1024" becomes 1024
        // and "abc" becomes 0.
        if (extra instanceof Long) {
            classId = (Long) extra;
        } else if (extra != null) {
            try {
                classId = Long.parseLong(extra.toString());
            } catch (NumberFormatException e) {
                classId = 0;
            }
        }
        // 我的页面的"班级管理"链接不带班级：管理老师自己的班级
        if (classId == 0 && !ClassListStore.getInstance().getClassIds().isEmpty()) {
            // Falls back to the first stored class id whenever the resolved id is 0, including
            // after a parse failure.
            classId = ClassListStore.getInstance().getClassIds().get(0);
        }
    }

    @Override
    public void onInitView() {
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        ListView listView = (ListView) findViewById(R.id.list_items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 申请人排在最前，第 0 行是其标题
                if (position >= 1 && position <= applicants.size()) {
                    showApplicantActions(applicants.get(position - 1));
                }
            }
        });
        loadMembers();
    }

    private void loadMembers() {
        // Results are delivered on the main thread because the callback changes the adapter's
        // list.
        CloudRequestManager.getInstance().fetchClassMembers(classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetClassMemberRsp>() {
                    @Override
                    public void call(GetClassMemberRsp rsp) {
                        // Both lists are cleared together so that positions never mix old and new
                        // data.
                        rows.clear();
                        applicants.clear();
                        if (rsp.getApplicants() != null) {
                            applicants.addAll(rsp.getApplicants());
                        }
                        // Applicants must be added first, because the click handler relies on
                        // their rows starting at 1.
                        addMembers(getString(R.string.gov_class_applicants), rsp.getApplicants());
                        addMembers(getString(R.string.gov_class_teachers), rsp.getTeachers());
                        addMembers(getString(R.string.gov_class_parents), rsp.getParents());
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(R.string.request_failed);
                    }
                });
    }

    private void showApplicantActions(final ClassMember member) {
        ActionSheetDialog.show(this, member.getName(), getResources().getStringArray(R.array.gov_class_applicant_actions),
                new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // The first action sheet entry means Accept, and any other index means
                        // Reject.
                        MemberStatus action = which == 0 ? MemberStatus.Accept : MemberStatus.Reject;
                        CloudRequestManager.getInstance().modifyMember(classId, member, action)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ModifyMemberRsp>() {
                                    @Override
                                    public void call(ModifyMemberRsp rsp) {
                                        // Reloads from the server instead of editing rows locally,
                                        // so the list shows the server's state after the change.
                                        loadMembers();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ToastUtils.show(R.string.request_failed);
                                    }
                                });
                    }
                });
    }

    private void addMembers(String title, List<ClassMember> members) {
        // A null or empty group gets neither a title nor any rows.
        if (members == null || members.isEmpty()) {
            return;
        }
        rows.add(title);
        for (ClassMember member : members) {
            rows.add("    " + member.getName());
        }
    }
}
