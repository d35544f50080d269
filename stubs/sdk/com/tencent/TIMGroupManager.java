// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups and their members, kept in memory.
 */
public class TIMGroupManager {
    private static final int ERR_GROUP_NOT_FOUND = 10010;
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int nextId = 1;

    private static class Group {
        final String id;
        final String name;
        final String type;
        final List<String> members = new ArrayList<>();

        Group(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        TIMGroupDetailInfo detail() {
            return new TIMGroupDetailInfo(id, name, members.size());
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a group of the given type ("Public", "Private", "ChatRoom") with the logged-in user
     * and the given members; answers the new group id.
     */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Group group;
        synchronized (this) {
            group = new Group("@TGS#" + nextId++, name, type);
            group.members.add(user);
            if (members != null) {
                for (String member : members) {
                    if (!group.members.contains(member)) {
                        group.members.add(member);
                    }
                }
            }
            groups.put(group.id, group);
        }
        callBack.onSuccess(group.id);
        TIMGroupAssistantListener listener = TIMManager.getInstance().getGroupAssistantListener();
        if (listener != null) {
            listener.onGroupAdd(new TIMGroupCacheInfo(group.detail()));
        }
    }

    /**
     * The IM service's own side (its server API, which the school's server calls): creates the group
     * of the given id with the given members, replacing an earlier one of that id.
     */
    public void createGroupOnServer(String groupId, String type, String name, List<String> members) {
        Group group = new Group(groupId, name, type);
        group.members.addAll(members);
        synchronized (this) {
            groups.put(groupId, group);
        }
    }

    /**
     * The members of the group, none when it is unknown.
     */
    synchronized List<String> membersOf(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? new ArrayList<String>() : new ArrayList<>(group.members);
    }

    /**
     * The groups the logged-in user belongs to.
     */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupBaseInfo> result = new ArrayList<>();
        synchronized (this) {
            for (Group group : groups.values()) {
                if (group.members.contains(user)) {
                    result.add(new TIMGroupBaseInfo(group.id, group.name));
                }
            }
        }
        callBack.onSuccess(result);
    }

    /**
     * Details of the known groups among groupIds; fails when none of them is known.
     */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : groupIds) {
                Group group = groups.get(id);
                if (group != null) {
                    result.add(group.detail());
                }
            }
        }
        if (result.isEmpty()) {
            callBack.onError(ERR_GROUP_NOT_FOUND, "group not found");
        } else {
            callBack.onSuccess(result);
        }
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        List<TIMGroupMemberInfo> result = new ArrayList<>();
        synchronized (this) {
            Group group = groups.get(groupId);
            if (group == null) {
                callBack.onError(ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            for (String member : group.members) {
                result.add(new TIMGroupMemberInfo(member));
            }
        }
        callBack.onSuccess(result);
    }
}
