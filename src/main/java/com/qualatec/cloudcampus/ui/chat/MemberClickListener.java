/*
 * Item click listener for the group member list that opens the personal card screen for the tapped
 * member, passing the user id as a string extra.
 */
package com.qualatec.cloudcampus.ui.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualatec.cloudcampus.ui.common.PersonalCardActivity;

/**
 * 点击群成员打开其个人名片
 */
class MemberClickListener implements AdapterView.OnItemClickListener {

    private final GroupChatInfoActivity activity;

    MemberClickListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PersonalCardActivity.class);
        // position indexes activity.members, so that list must match what the adapter shows.
        intent.putExtra("personal_user_id", String.valueOf(activity.members.get(position).userId));
        activity.startActivity(intent);
    }
}
