/*
 * Runnable for a background thread that looks up a chat group's members, turns their ids into
 * person records and sorts parents first. It then posts to the group info activity's UI thread.
 * There it dismisses the loading dialog if one is pending and, unless the activity is finishing,
 * replaces the member list and the count.
 */
package com.qualatec.cloudcampus.ui.chat;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.cloudcampus.util.LoadingDialog;

import java.util.Collections;
import java.util.List;

/**
 * 在后台线程读取群成员，回到主线程刷新成员列表和人数
 */
class GroupInfoLoadTask implements Runnable {

    private final GroupChatInfoActivity activity;
    private final String hxId;

    GroupInfoLoadTask(GroupChatInfoActivity activity, String hxId) {
        this.activity = activity;
        this.hxId = hxId;
    }

    @Override
    public void run() {
        EMGroup group = EMGroupManager.getInstance().getGroup(hxId);
        // A missing group or member list gives null persons, which still reaches the UI step so
        // the dialog is closed.
        final List<PersonBean> persons = group != null && group.getMembers() != null
                ? DataManager.getInstance().getPersons(group.getMembers()) : null;
        if (persons != null) {
            Collections.sort(persons, new MemberOrderComparator(activity));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loadingMembers flag ensures the dialog is dismissed only once, even if
                // several loads finish.
                if (activity.loadingMembers) {
                    activity.loadingMembers = false;
                    LoadingDialog.getInstance().dismiss();
                }
                if (persons == null || activity.isFinishing()) {
                    return;
                }
                // The contents are replaced in place, so the adapter stays bound to the same list.
                activity.members.clear();
                activity.members.addAll(persons);
                activity.countView.setText(String.valueOf(persons.size()));
                activity.memberAdapter.notifyDataSetChanged();
            }
        });
    }
}
