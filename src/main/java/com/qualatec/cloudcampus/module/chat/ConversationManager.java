package com.qualatec.cloudcampus.module.chat;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.module.chat.model.ConversationDetailItem;
import com.qualatec.cloudcampus.module.chat.model.ConversationItem;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 聊天列表刷新管理类
 */
public class ConversationManager {

    private static ConversationManager instance;

    private List<ConversationItem> conversations;

    //群id列表
    private List<String> loadedGroupIds;

    //是否含未读消息
    private boolean hasUnread;

    public static ConversationManager getInstance() {
        if(instance==null){
            synchronized (ConversationManager.class){
                if (instance==null){
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }



    /**
     * 刷新
     */
    public void loadConversations(){
        // Shared with the first source below, which fills it during its subscription.
        final List<TIMUserProfile> profileList = new ArrayList<>();
        // New lists are set at once, so isLoaded is true and messages are accepted before loading
        // finishes.
        conversations = new ArrayList<>();
        loadedGroupIds = new ArrayList<>();
        hasUnread = false;

        // combineLatest waits until the conversation list, profile load and public-group load have
        // each emitted before items are built.
        Observable.combineLatest(Observable.create(new Observable.OnSubscribe<List<TIMConversation>>() {
                    @Override
                    public void call(Subscriber<? super List<TIMConversation>> subscriber) {
                        List<TIMConversation> tempConversations = TIMManager.getInstance().getConversionList();
                        profileList.addAll(ChatPermissionManager.getInstance().collectProfiles(tempConversations));
                        subscriber.onNext(tempConversations);
                        subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<TIMConversation>, Observable<List<TIMConversation>>>() {
                @Override
                public Observable<List<TIMConversation>> call(final List<TIMConversation> list) {
                    return Observable.just(list);
                }
        }),ChatPermissionManager.getInstance().loadProfiles(profileList),GroupInfoCache.getInstance().loadAllPublicGroups(),new Func3<List<TIMConversation>, List<TIMUserProfile>, Boolean, List<TIMConversation>>() {
            @Override
            public List<TIMConversation> call(List<TIMConversation> list, List<TIMUserProfile> profiles, Boolean aBoolean) {
                // Only the conversation list is passed on; the other two results matter only as
                // waits and cache fills.
                return list;
            }
        }).observeOn(Schedulers.computation())
                .flatMap(new Func1<List<TIMConversation>, Observable<TIMConversation>>() {
                        @Override
                        public Observable<TIMConversation> call(List<TIMConversation> conversations) {
                            return Observable.from(conversations);
                        }
                }).map(new Func1<TIMConversation, ConversationItem>() {
                    @Override
                    public ConversationItem call(TIMConversation timConversation) {
                        return buildItem(timConversation);
                    }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConversationItem>() {
                    @Override
                    public void call(ConversationItem conversationItem) {
                        // A null item, from a conversation type that is neither C2C nor Group, is
                        // dropped.
                        if(conversationItem!=null){
                            addItem(conversationItem);
                            // Once any conversation has unread messages the flag stays true for
                            // this load.
                            if(!hasUnread){
                                hasUnread = conversationItem.getUnreadCount()>0;
                            }

                            if(TIMConversationType.Group.equals(conversationItem.getType())){
                                // Recorded so addUnloadedGroups does not add this group twice.
                                loadedGroupIds.add(conversationItem.getIdentifier());
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs after all items are added: groups with no conversation are
                        // appended, then the UI is told.
                        addUnloadedGroups();
                        notifyChanged();
                    }
                });
    }

    //构建Item
    private ConversationItem buildItem(TIMConversation avconversation){
        ConversationItem conversationItem = null;
        //单聊
        if(avconversation.getType().equals(TIMConversationType.C2C)){

            // The profile or group info may still be missing from the caches; it is filled later
            // through updateProfile or updateGroupInfo.
            TIMUserProfile userProfile = ChatPermissionManager.getInstance().getProfile(avconversation.getPeer());
            conversationItem = new ConversationDetailItem(avconversation, userProfile);

            //群聊
        }else if(avconversation.getType().equals(TIMConversationType.Group)){
            TIMGroupDetailInfo groupDetailInfo = GroupInfoCache.getInstance().getGroupInfo(GroupInfoCache.TYPE_PUBLIC, avconversation.getPeer());
            conversationItem = new ConversationDetailItem(avconversation,groupDetailInfo);
        }
        return conversationItem;
    }

    /**
     * 刷新后通知ui刷新
     */
    public void notifyChanged(){
        // Nothing is sent when the list is empty; otherwise the top item is sent.
        if(getTopItem() != null){
            EventBus.getDefault().post(getTopItem());
        }
    }

    //获取会话列表
    public List<ConversationItem> getConversations(){
        // A null or empty list starts a load and hands back a new empty list, not the internal
        // one.
        if (StringUtils.isNotEmpty(conversations))
            return conversations;
        loadConversations();
        return new ArrayList<>();
    }

    /**
     * 新消息事件触发调用，更新会话列表
     * 收到新消息
     * @param message
     */
    public void handleNewMessage(TIMMessage message){
        // Order matters: set the last message, move to top, then recount unread before telling the
        // UI.
        ConversationItem item = findOrCreateItem(message);
        insertItemAtTop(item);
        updateUnreadFlag();
        notifyChanged();
    }

    /**
     * 更新会话的最后一条消息，比首个会话新时提升到顶部
     */
    public void onMessageUpdated(TIMMessage msg){
        ConversationItem item = findOrCreateItem(msg);
        // Moves the item up only when its timestamp is newer than the current top item.
        if(getTopItem() != null && item != null && item.getTimestamp() > getTopItem().getTimestamp()){
            insertItemAtTop(item); // 将Item提升至顶部
        }
        updateUnreadFlag();
        notifyChanged();
    }

    //查找或创建新会话
    private ConversationItem findOrCreateItem(TIMMessage message){
        //获取群id或者接受者id(单用户就非群)
        String id = message.getConversation().getPeer();
        ConversationItem item = findItemById(id);
        if(item == null){
            item = buildItem(message.getConversation());
        }
        item.setLastMessage(MessageFactory.create(message));
        return item;
    }

    //更新未读消息
    private void updateUnreadFlag(){
        // Stops at the first conversation with unread messages; an empty list leaves the flag
        // unchanged.
        for(ConversationItem item : conversations){
            if(item.getConversation().getUnreadMessageNum()>0){
                hasUnread = true;
                break;
            }else{
                hasUnread = false;
            }
        }
    }

    //添加会话
    private void addItem(ConversationItem item){
        // Adds nothing when the list has not been created.
        ConversationItem conversationItem = takeNewest(item);
        if(conversationItem != null){
            conversations.add(conversationItem);
        }
    }

    /**
     * 更新新消息会话到列表顶部
     */
    private void insertItemAtTop(ConversationItem item){
        if(takeNewest(item) != null){
            conversations.add(0, takeNewest(item));
        }
    }

    /**
     * 取最新的一份数据
     */
    private ConversationItem takeNewest(ConversationItem item){
        ConversationItem conversationItem = null;
        if(conversations == null){
            conversationItem = null;
        } else if(conversations.contains(item)){
            int pos = conversations.indexOf(item);
            ConversationItem item1 = conversations.get(pos);
            ConversationItem olderItem;
            if(item.getTimestamp() > item1.getTimestamp()){
                conversationItem = item;
                olderItem = item1;
            }else{
                conversationItem = item1;
                olderItem = item;
            }
            conversations.remove(olderItem);
        }else{
            conversationItem = item;
        }
        return conversationItem;
    }

    //返回首个会话
    public ConversationItem getTopItem(){
        if(conversations!=null && !conversations.isEmpty()){
            return conversations.get(0);
        }
        return null;
    }

    //通过identifier获取单个会话
    public ConversationItem findItemById(String identifier){
        if(conversations!=null){
            for(ConversationItem item : conversations){
                if(identifier.equals(item.getIdentifier())){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 拉到群信息后及时更新Item
     * @param groupInfo
     */
    public void updateGroupInfo(TIMGroupDetailInfo groupInfo){
        // The cast assumes every listed item is a ConversationDetailItem.
        ConversationDetailItem item = (ConversationDetailItem) findItemById(groupInfo.getGroupId());
        if(item != null){
            item.setGroupInfo(groupInfo);
        }
    }

    /**
     * 拉到用户信息后及时更新Item
     * @param userProfile
     */
    public void updateProfile(TIMUserProfile userProfile){
        ConversationDetailItem item = (ConversationDetailItem) findItemById(userProfile.getIdentifier());
        if(item != null){
            item.setProfile(userProfile);
        }
    }

    public ConversationItem loadItem(TIMConversation avconversation){
        ConversationItem conversationItem = buildItem(avconversation);

        insertItemAtTop(conversationItem);
        return conversationItem;
    }

    //添加会话列表中没有的群，并标记为已读
    public void addUnloadedGroups(){
        for(String groupId : GroupInfoCache.getInstance().getPublicGroupIds()){
            if(!loadedGroupIds.contains(groupId)){
                ConversationItem item = buildItem(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId));
                item.getConversation().setReadMessage();
                addItem(item);
            }
        }
    }

    public void removeItem(String id){
        ConversationItem item = findItemById(id);
        // An unknown id removes nothing, but notifyChanged still runs.
        conversations.remove(item);
        notifyChanged();
    }

    public boolean hasUnreadMessages(){
        return hasUnread;
    }

    public boolean isLoaded(){
        // Stays true after clear, because clear empties the lists without dropping them.
        return conversations != null;
    }

    public void clear(){
        if(conversations != null){
            conversations.clear();
            loadedGroupIds.clear();
        }
    }

}
