/*
 * A process-wide cache of IM user profiles, plus Rx helpers that fill it. collectProfiles picks
 * one-to-one peers with no cached profile. loadProfiles fetches those, caches them and passes them
 * to ConversationManager. checkChatPermission answers from the cache or from one lookup. Every map
 * accessor synchronizes on the instance, and both observables emit one value and complete without
 * ever signalling an error.
 */
package com.qualatec.cloudcampus.module.chat;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 聊天对象资料的缓存，以及能否和某个用户聊天：在IM中查得到资料的用户才开通了聊天。
 */
public class ChatPermissionManager {
    private static ChatPermissionManager instance;

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static synchronized ChatPermissionManager getInstance() {
        if (instance == null) {
            instance = new ChatPermissionManager();
        }
        return instance;
    }

    public synchronized TIMUserProfile getProfile(String identifier) {
        return profiles.get(identifier);
    }

    public synchronized void cacheProfile(String identifier, TIMUserProfile profile) {
        profiles.put(identifier, profile);
    }

    /**
     * After clearing, checkChatPermission and collectProfiles treat every user as unknown again.
     */
    public synchronized void clear() {
        profiles.clear();
    }

    /**
     * 单聊会话中还没有缓存资料的对方，每人一个只有id的资料，交给loadProfiles去拉取。
     */
    public synchronized List<TIMUserProfile> collectProfiles(List<TIMConversation> conversations) {
        List<TIMUserProfile> result = new ArrayList<>();
        if (conversations != null) {
            for (TIMConversation conversation : conversations) {
                // Group and other conversation types are skipped. Two conversations with the same
                // peer yield two entries, because only the cache is checked.
                if (TIMConversationType.C2C.equals(conversation.getType()) && !profiles.containsKey(conversation.getPeer())) {
                    result.add(new TIMUserProfile(conversation.getPeer()));
                }
            }
        }
        return result;
    }

    /**
     * 订阅时拉取列表中用户的资料并缓存，已拉到资料的会话随之更新。列表在订阅时才读取。
     */
    public Observable<List<TIMUserProfile>> loadProfiles(final List<TIMUserProfile> toLoad) {
        // Nothing runs until subscription, and each subscription sends its own request.
        return Observable.create(new Observable.OnSubscribe<List<TIMUserProfile>>() {
            @Override
            public void call(final Subscriber<? super List<TIMUserProfile>> subscriber) {
                List<String> identifiers = new ArrayList<>();
                // A null toLoad throws at subscription.
                for (TIMUserProfile profile : toLoad) {
                    identifiers.add(profile.getIdentifier());
                }
                // An empty list emits an empty result at once, without calling the IM SDK.
                if (identifiers.isEmpty()) {
                    subscriber.onNext(new ArrayList<TIMUserProfile>());
                    subscriber.onCompleted();
                    return;
                }
                TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                    // The error is swallowed: subscribers get an empty list and completion, never
                    // onError.
                    @Override
                    public void onError(int code, String desc) {
                        // 拉不到资料时会话仍然显示，只是用id作名字
                        subscriber.onNext(new ArrayList<TIMUserProfile>());
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        // Each returned profile is cached under its own identifier before the list
                        // is emitted, so code reacting to onNext already finds it in the cache.
                        for (TIMUserProfile profile : result) {
                            cacheProfile(profile.getIdentifier(), profile);
                            ConversationManager.getInstance().updateProfile(profile);
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * 能否和这个用户聊天：能拉到他的资料为true。
     */
    public Observable<Boolean> checkChatPermission(final String userId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // A cached profile answers true without a network call.
                if (getProfile(userId) != null) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                List<String> identifiers = new ArrayList<>();
                identifiers.add(userId);
                TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Any lookup error reads as no permission.
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        // A null or empty result means false. Only the first profile is cached,
                        // keyed by the requested userId.
                        boolean found = result != null && !result.isEmpty();
                        if (found) {
                            cacheProfile(userId, result.get(0));
                        }
                        subscriber.onNext(found);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
