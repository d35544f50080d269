// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles of all users, kept in memory. A user without a stored profile gets an empty one.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    synchronized TIMUserProfile profileOf(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    /**
     * Stands for the IM service's own account import, which a school's server calls: a user's nick name, face
     * and the app's custom role field ("Tag_Profile_Custom_Role": 0 parent, 1 teacher, 2 student, 3 staff).
     */
    public synchronized void setProfileOnServer(String identifier, String nickName, String faceUrl, String role) {
        TIMUserProfile profile = profileOf(identifier);
        profile.nickName = nickName;
        profile.faceUrl = faceUrl == null ? "" : faceUrl;
        profile.getCustomInfo().put("Tag_Profile_Custom_Role", role.getBytes(StandardCharsets.UTF_8));
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            callBack.onSuccess(profileOf(user));
        }
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String identifier : identifiers) {
            result.add(profileOf(identifier));
        }
        callBack.onSuccess(result);
    }
}
