/*
 * Caches IM group details, keyed first by group type and then by group id; only the "Public"
 * bucket is ever created or filled. loadAllPublicGroups clears that bucket, fetches the group list
 * and then all details in one request, and emits true, or null when there are no groups, before
 * completing. getGroupName and getGroupInfo answer from the cache. On a miss they start a
 * background fetch of that one group and return at once; when it arrives, the group is stored and
 * ConversationManager is told to update.
 */
package com.qualatec.cloudcampus.module.chat;

import com.qualatec.appframework.util.StringUtils;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.core.Logger;
import rx.Observable;
import rx.Subscriber;

/**
 * 群管理
 */

public class GroupInfoCache {

    /**
     * Type keys for the outer map. Only TYPE_PUBLIC has a bucket, so a lookup with any other type
     * finds no map and always starts a fetch.
     */
    public static final String TYPE_PUBLIC = "Public";
    public static final String TYPE_PRIVATE = "Private";
    public static final String TYPE_CHAT_ROOM = "ChatRoom";

    private static GroupInfoCache instance;
    private Map<String, Map<String, TIMGroupDetailInfo>> groupsByType;

    private GroupInfoCache() {
        groupsByType = new HashMap<>();
        groupsByType.put(TYPE_PUBLIC, new HashMap<String, TIMGroupDetailInfo>());
    }

    /**
     * The lock makes lazy creation single-instance. clear() sets the instance back to null, so the
     * next call builds a fresh cache.
     */
    public synchronized static GroupInfoCache getInstance(){
        if(instance==null){
            instance = new GroupInfoCache();
        }
        return instance;
    }

    /**
     * Checks the public bucket only, and never triggers a fetch.
     */
    public boolean containsPublicGroup(String groupId) {
        return groupsByType.get(TYPE_PUBLIC).containsKey(groupId);
    }

    /**
     * Passes no subscriber, which makes the success path update ConversationManager instead of
     * emitting to an observer.
     */
    private void fetchGroup(String groupId) {
        List<String> groups = new ArrayList<>(1);
        groups.add(groupId);
        fetchGroupDetails(groups, null);
    }
    //群名
    public String getGroupName(String type, String groupId){
        // A miss returns "" and only starts the fetch, so the real name appears on a later call.
        // Each miss before the fetch completes sends another request.
        String name = "";
        Map<String, TIMGroupDetailInfo> groupInfoMap = groupsByType.get(type);
        if(groupInfoMap != null && groupInfoMap.containsKey(groupId)){
            name = groupInfoMap.get(groupId).getGroupName();
        }else{
            fetchGroup(groupId);
        }
        return name;
    }

    public TIMGroupDetailInfo getGroupInfo(String type, String groupId){
        TIMGroupDetailInfo groupInfo = null;
        Map<String, TIMGroupDetailInfo> groupInfoMap = groupsByType.get(type);
        if(groupInfoMap != null && groupInfoMap.containsKey(groupId)){
            groupInfo = groupInfoMap.get(groupId);
        }else{
            fetchGroup(groupId);
        }
        return groupInfo;
    }

    //加载所有群
    public Observable<Boolean> loadAllPublicGroups(){
        // The work runs on each subscription, so every subscribe clears the bucket and refetches
        // from the server.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                Map<String, TIMGroupDetailInfo> publicGroupInfoMap = groupsByType.get(TYPE_PUBLIC);
                //群不为空
                if (StringUtils.isNotEmpty((Object) publicGroupInfoMap)) {
                    // Emptied first, so groups the user has left since the last load do not
                    // linger.
                    publicGroupInfoMap.clear();
                }
                fetchGroupList(subscriber);
            }
        });
    }

    private void fetchGroupList(final Subscriber subscriber) {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                Logger.debug(s);
                if(subscriber!=null){
                    subscriber.onError(new RuntimeException(s));
                }
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                List<String> groupIds = new ArrayList<String>();
                // Collects just the ids from the base list, so all details can be fetched in one
                // request.
                for (TIMGroupBaseInfo v2TIMGroupInfo : timGroupBaseInfos) {
                    groupIds.add(v2TIMGroupInfo.getGroupId());
                }
                fetchGroupDetails(groupIds, subscriber);
            }
        });
    }

    private void fetchGroupDetails(List<String> groupIds, final Subscriber subscriber) {
        // An empty list comes only from fetchGroupList, which always passes the Observable's
        // subscriber. That subscriber then receives null instead of true.
        if(groupIds.isEmpty()){
            subscriber.onNext(null);
            subscriber.onCompleted();
        }else{
            TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                    // Every fetched group goes into the public bucket, whatever its actual type.
                    Map<String, TIMGroupDetailInfo> publicGroupInfoMap = groupsByType.get(TYPE_PUBLIC);
                    // The map starts empty: a test for emptiness here would never fill it.
                    if(StringUtils.isNotNull(publicGroupInfoMap)){
                        for(TIMGroupDetailInfo groupInfo:timGroupDetailInfos){
                            publicGroupInfoMap.put(groupInfo.getGroupId(), groupInfo);
                        }
                    }
                    // A load through the Observable emits true and completes. A single-group fetch
                    // instead passes only the first returned detail to ConversationManager and
                    // asks it to redraw.
                    if(subscriber!=null){
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }else{
                        //通知会话列表更新
                        ConversationManager.getInstance().updateGroupInfo(timGroupDetailInfos.get(0));
                        ConversationManager.getInstance().notifyChanged();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    Logger.debug(s);
                    // Errors reach the subscriber only on the load path; a single-group fetch that
                    // fails is just logged.
                    if(subscriber!=null){
                        subscriber.onError(new RuntimeException(s));
                    }
                }
            });
        }
    }

    public List<String> getPublicGroupIds() {
        // Returns a new list of the cached ids, so callers can change it without touching the
        // cache.
        List<String> groupIds = new ArrayList<>();
        Map<String, TIMGroupDetailInfo> publicGroupInfoMap = groupsByType.get(TYPE_PUBLIC);
        if(publicGroupInfoMap!=null){
            for(String groupId:publicGroupInfoMap.keySet()){
                groupIds.add(groupId);
            }
        }
        return groupIds;
    }

    /**
     * Empties the outer map and drops the singleton; the next getInstance() creates a new cache
     * with an empty public bucket.
     */
    public void clear(){
        if(instance!=null){
            groupsByType.clear();
            instance = null;
        }
    }
}
