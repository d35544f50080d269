// Stand-in for the Umeng feedback SDK: the conversation is kept on this device; no developer reply can arrive.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies, oldest first, stored in the app's preferences. A sync marks the unsent user
 * replies as sent and keeps them.
 */
public class Conversation {
    private static final String PREFS = "umeng_fb_stand_in";
    private static final String KEY_REPLIES = "replies";

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<>();

    public Conversation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new Reply(o.optString("content"), o.optString("type"), o.optString("status"), o.optLong("created_at")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, Reply.STATUS_NOT_SENT, System.currentTimeMillis()));
        save();
    }

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<>(replies);
    }

    /**
     * Only marks unsent user replies as sent and saves them, and onReceiveDevReply always gets an
     * empty list here, unlike the Umeng SDK, which exchanges replies with its server.
     */
    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        synchronized (this) {
            for (Reply reply : replies) {
                if (Reply.TYPE_USER_REPLY.equals(reply.type) && Reply.STATUS_NOT_SENT.equals(reply.status)) {
                    reply.status = Reply.STATUS_SENT;
                    sent.add(reply);
                }
            }
            save();
        }
        if (listener != null) {
            listener.onReceiveDevReply(new ArrayList<Reply>());
            listener.onSendUserReply(sent);
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
                        .put("status", reply.status).put("created_at", reply.created_at));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(KEY_REPLIES, array.toString()).apply();
    }
}
