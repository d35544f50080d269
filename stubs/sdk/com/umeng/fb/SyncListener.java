// Stand-in for the Umeng feedback SDK: the conversation is kept on this device; no developer reply can arrive.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
