/*
 * Shows a chat group's name, member count and a grid of member avatars that open a personal card.
 * The group comes from ConversationManager when it knows the id; otherwise, if GroupInfoCache
 * lists the id as a public group, members are fetched through TIMGroupManager and filled into the
 * grid when the callback returns. In both paths member ids are turned into PersonBean records
 * through DataManager and sorted before display. For a ConversationManager group, a fuller member
 * load is also posted to a named background thread.
 */
package com.qualatec.cloudcampus.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.qualatec.appframework.view.annotation.ViewInject;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.adapter.BaseListAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.chat.ConversationManager;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.cloudcampus.module.chat.GroupInfoCache;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.image.NamedThread;
import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.cloudcampus.ui.base.BaseTitleActivity;
import com.qualatec.cloudcampus.ui.common.PersonalCardActivity;
import com.qualatec.cloudcampus.util.LoadingDialog;
import com.qualatec.cloudcampus.view.CircleUrlImageView;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatInfoActivity extends BaseTitleActivity {
    private static final String TAG = GroupChatInfoActivity.class.getSimpleName();

    /**
     * NamedThread.get uses this name, so every member load from this screen goes to the same named
     * thread.
     */
    private static final String THREAD_NAME = "group_detail_thread";
    @ViewInject(R.id.group_chat_info_gridview)
    private GridView memberGrid;
    @ViewInject(R.id.group_chat_name)
    TextView nameView;
    @ViewInject(R.id.group_chat_count)
    TextView countView;

    private EMGroup group;
    GroupMemberAdapter memberAdapter;
    List<PersonBean> members;
    /**
     * Set true, together with the loading dialog, when the group reports no member ids.
     */
    boolean loadingMembers;

    @Override
    public void initTitleBar() {
        setTitleID(R.string.group_chat_info);
        setBackBtn();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat_info;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        String hxId = this.getIntent().getStringExtra("conversationId");
        group = ConversationManager.getInstance().getGroup(hxId);
        // If the id is unknown to ConversationManager and not a cached public group, the method
        // returns with no name, count or grid bound.
        if (group == null) {
            // A class group of the IM service (opened from ChatActivity) lists its members there.
            if (GroupInfoCache.getInstance().containsPublicGroup(hxId)) {
                showImGroup(hxId);
            }
            return;
        }

        //获取群聊成员
        List<String> uids = group.getMembers();
        // With no member ids, an empty list is shown under a loading dialog; otherwise persons for
        // the ids are read from the local cache and sorted.
        if (uids == null || uids.size() == 0) {
            loadingMembers = true;
            LoadingDialog.getInstance().show(getString(R.string.getting_group_info), getSupportFragmentManager());
            members = new ArrayList<>();
        } else {
            members = DataManager.getInstance().getPersons(uids);
            sortMembers(members);
        }

        nameView.setText(group.getGroupName());
        // Shows the current list size, for example 0 while members are still loading.
        countView.setText(members.size() + "");

        loadMembersAsync(hxId);
        memberAdapter = new GroupMemberAdapter(this, R.layout.item_grid_group_chat_info, members);
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new MemberClickListener(this));
    }

    private void showImGroup(String groupId) {
        // The group name comes from the intent extra, because no EMGroup exists for this id.
        nameView.setText(getIntent().getStringExtra(ActivityNavigator.EXTRA_GROUP_NAME));
        members = new ArrayList<>();
        memberAdapter = new GroupMemberAdapter(this, R.layout.item_grid_group_chat_info, members);
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new MemberClickListener(this));
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infos) {
                List<String> uids = new ArrayList<>();
                // Collects the user id of each returned member to look up the cached persons.
                for (TIMGroupMemberInfo info : infos) {
                    uids.add(info.getUser());
                }
                // Results are appended to the list the adapter already holds, so
                // notifyDataSetChanged shows them without a new adapter.
                members.addAll(DataManager.getInstance().getPersons(uids));
                sortMembers(members);
                countView.setText(members.size() + "");
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                // Failures show the raw error code and description in a short toast.
                Toast.makeText(GroupChatInfoActivity.this, code + ": " + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startPersonalCard(GroupChatInfoActivity activity, long uid) {
        Intent intent = new Intent(activity, PersonalCardActivity.class);
        // PersonalCardActivity receives the uid as a string extra.
        intent.putExtra("personal_user_id", String.valueOf(uid));
        activity.startActivity(intent);
    }

    private void loadMembersAsync(String hxId) {
        NamedThread.get(THREAD_NAME).post(new GroupInfoLoadTask(this, hxId));
    }

    private void sortMembers(List<PersonBean> members) {
        Collections.sort(members, new MemberOrderComparator(this));
    }

    private int getRoleOrder(PersonBean person) {
        // Parent maps to -1 and every other role to 1, so in an ascending comparison parents come
        // before all other members.
        return person.role.equals(UserRole.Parent) ? -1 : 1;
    }

    @Override
    public boolean ensureDataLoaded() {
        // With no persons cached, an address book update is started, waitingForConfig is set and
        // false is returned.
        if (DataManager.getInstance().getPersonCount() <= 0) {
            // true is passed as a flag along with a callback that holds this activity.
            ConfigLoader.getInstance().execute(CommandType.UpdateAddressBook, true, new AddressBookUpdateCallback(this));
            waitingForConfig = true;
            return false;
        }
        return true;
    }

    /**
     * Binds each member's avatar URL and name into the grid cell.
     */
    class GroupMemberAdapter extends BaseListAdapter<PersonBean> {

        public GroupMemberAdapter(Context context, int layoutId, List<PersonBean> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, PersonBean item) {
            CircleUrlImageView imageView = (CircleUrlImageView) holder.getView(R.id.user_image_avatar);
            TextView textView = (TextView) holder.getView(R.id.user_name);

            imageView.setUrl(item.avatarUrl);
            textView.setText(item.name);
        }

        private String getRoleLabel(UserRole role) {
            String label = null;
            // Roles other than the three listed give null, and a null role throws
            // NullPointerException at the switch.
            switch (role) {
            case Student:
                label = "学生";
                break;
            case Teacher:
                label = "老师";
                break;
            case Parent:
                label = "家长";
                break;
            default:
                break;
            }
            return label;
        }
    }
}
