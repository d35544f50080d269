/*
 * A conversation that also carries either the peer's user profile or the group's details, and
 * either one may be filled in later through its setter. The name prefers the group name, then the
 * profile's display name, and falls back to the base peer id when neither gives a non-empty
 * string.
 */
package com.qualatec.cloudcampus.module.chat.model;

import android.text.TextUtils;

import com.qualatec.cloudcampus.module.chat.ChatProfileUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMUserProfile;

/**
 * 带对方资料（单聊）或群信息（群聊）的会话；资料可能稍后才拉到，再由setProfile或setGroupInfo补上。
 */
public class ConversationDetailItem extends ConversationItem {
    private TIMUserProfile profile;
    private TIMGroupDetailInfo groupInfo;

    public ConversationDetailItem(TIMConversation conversation, TIMUserProfile profile) {
        super(conversation);
        this.profile = profile;
    }

    public ConversationDetailItem(TIMConversation conversation, TIMGroupDetailInfo groupInfo) {
        super(conversation);
        this.groupInfo = groupInfo;
    }

    public void setProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public void setGroupInfo(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    /** 群名或对方的显示名；都还没有时用id */
    @Override
    public String getName() {
        String name = null;
        if (groupInfo != null) {
            name = groupInfo.getGroupName();
        } else if (profile != null) {
            name = ChatProfileUtils.getDisplayName(profile);
        }
        // Example: a group whose info has an empty name still shows its id, because
        // TextUtils.isEmpty treats an empty string the same as null.
        return TextUtils.isEmpty(name) ? super.getName() : name;
    }

    public String getAvatarUrl() {
        // With no profile set, as for an item built from group info, there is no avatar URL.
        return profile != null ? ChatProfileUtils.getAvatarUrl(profile) : null;
    }
}
