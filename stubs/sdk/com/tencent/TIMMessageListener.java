// Stand-in for the Tencent IM SDK (TIM): an in-memory replacement of its client; no server is reached.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * @return true to stop handing the messages to the listeners added after this one
     */
    boolean onNewMessages(List<TIMMessage> messages);
}
