/*
 * Drives one chat screen. start registers for IM new-message callbacks and EventBus status events,
 * then loads the first history page. pause and release mark the conversation read, and release
 * also unregisters both listeners. The messages list is the single ordered copy, oldest first:
 * history pages are added at the front, while new messages and failed sends are added at the end.
 * Each change hands the view a fresh copy of the list. After a change, senders with no cached
 * profile are fetched, and the view is refreshed once any of them arrive.
 */
package com.qualatec.cloudcampus.module.chat.presenter;

import com.qualatec.cloudcampus.event.RefreshEvent;
import com.qualatec.cloudcampus.event.StatusEvent;
import com.qualatec.cloudcampus.manger.AudioPlayer;
import com.qualatec.cloudcampus.module.chat.ChatPermissionManager;
import com.qualatec.cloudcampus.module.chat.ConversationManager;
import com.qualatec.cloudcampus.module.chat.model.ConversationItem;
import com.qualatec.cloudcampus.module.chat.model.MessageItem;
import com.qualatec.cloudcampus.module.chat.ui.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 一个会话的聊天：加载历史消息，发送文字、图片和语音，接收本会话的新消息，失败的消息可以重发。
 * 消息按时间从旧到新保存在messages中，每次变化都把全部消息交给ChatView。
 */
public class ChatPresenter implements TIMMessageListener {
    private static final int PAGE_LIMIT = 20;

    private final ChatView view;
    private final ConversationItem conversation;
    private final List<MessageItem> messages = new ArrayList<>();

    public ChatPresenter(ChatView view, ConversationItem conversation) {
        this.view = view;
        this.conversation = conversation;
    }

    public void start() {
        // 会话列表加载后，IM的新消息才会继续传给这里的监听
        ConversationManager.getInstance().getConversations();
        TIMManager.getInstance().addMessageListener(this);
        // The isRegistered check lets start run again without EventBus rejecting a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view.changeHeaderState();
        // With no conversation the screen starts empty and only the header state is shown.
        if (conversation != null) {
            loadHistoryMessages(conversation);
        }
    }

    public void pause() {
        if (conversation != null) {
            conversation.getConversation().setReadMessage();
        }
        AudioPlayer.getInstance().release();
    }

    public void release() {
        TIMManager.getInstance().removeMessageListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (conversation != null) {
            conversation.getConversation().setReadMessage();
        }
    }

    /**
     * 加载比已有消息更早的一页，拼在前面；选中新加载的最后一条，列表停在原来的位置。
     */
    public void loadHistoryMessages(ConversationItem item) {
        // The current oldest message is the anchor for the next page. With an empty list, no
        // anchor is passed.
        TIMMessage oldest = messages.isEmpty() ? null : messages.get(0).getMessage();
        item.getConversation().getMessage(PAGE_LIMIT, oldest, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the view still gets the messages it already had, unchanged.
                view.addAllMessages(messages);
            }

            @Override
            public void onSuccess(List<TIMMessage> result) {
                // 返回的是从新到旧
                List<MessageItem> older = new ArrayList<>();
                // Walks the result backwards to turn newest-first into oldest-first. For example,
                // a result of m20 down to m1 becomes m1 up to m20 before it is added at the front.
                for (int i = result.size() - 1; i >= 0; i--) {
                    older.add(new MessageItem(result.get(i)));
                }
                messages.addAll(0, older);
                conversation.getConversation().setReadMessage();
                view.addAllMessages(new ArrayList<>(messages));
                // Passes the number of messages added at the front, for example 20 for a full
                // page, so the view can keep the message that was on top before in place.
                view.setSelect(older.size());
                loadSenderProfiles();
            }
        });
    }

    public void sendTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        send(elem);
    }

    public void sendImageMessage(String path) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        send(elem);
    }

    public void sendVoiceMessage(String audioPath, int audioTimeLength) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(audioPath);
        elem.setDuration(audioTimeLength);
        send(elem);
    }

    private void send(TIMElem elem) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        sendMessage(message);
    }

    /**
     * 发送成功的消息经消息监听回到列表；失败的消息标记后直接加到列表末尾。
     */
    private void sendMessage(TIMMessage message) {
        // The wrapper is created before sending, so the error callback can mark and append the
        // same object.
        final TIMConversation timConversation = conversation.getConversation();
        final MessageItem pending = new MessageItem(message);
        timConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                pending.setFailed(true);
                // Each failed attempt appends a new wrapper at the end. resendMessage removes the
                // old wrapper first, so a repeated failure still leaves only one entry.
                messages.add(pending);
                view.addMessage(new ArrayList<>(messages));
                view.sendMessageFail(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    public void resendMessage(MessageItem message) {
        // Removes the failed wrapper by object identity, because MessageItem does not override
        // equals, then sends the underlying message again.
        messages.remove(message);
        sendMessage(message.getMessage());
    }

    /** 录音结束或取消时停止正在播放的语音 */
    public void stopRecord() {
        AudioPlayer.getInstance().release();
    }

    /**
     * Cancelling does the same as stopping: it only releases the audio player.
     */
    public void cancelRecord() {
        AudioPlayer.getInstance().release();
    }

    /** 打开本会话全部图片，从点中的那张开始 */
    public void showGallery(String dataChanger) {
        // Collects image paths oldest first. position is the index of the last image whose path
        // equals dataChanger, or 0 if none matches. For example, images a, b, a with b clicked
        // give position 1.
        ArrayList<String> images = new ArrayList<>();
        int position = 0;
        for (MessageItem item : messages) {
            String path = item.getImagePath();
            if (path != null) {
                if (path.equals(dataChanger)) {
                    position = images.size();
                }
                images.add(path);
            }
        }
        view.skipGalleryAct(position, images);
    }

    /** 本会话的新消息（包括自己发出的）加到列表末尾 */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        boolean changed = false;
        for (TIMMessage message : list) {
            // Skips messages from other conversations by comparing the peer id, and does not add a
            // message that is already held.
            if (conversation != null && message.getConversation() != null
                    && conversation.getIdentifier().equals(message.getConversation().getPeer())
                    && !contains(message)) {
                messages.add(new MessageItem(message));
                changed = true;
            }
        }
        if (changed) {
            conversation.getConversation().setReadMessage();
            view.addMessage(new ArrayList<>(messages));
            loadSenderProfiles();
        }
        return false;
    }

    /**
     * 还没有缓存资料的发送人（群聊中的成员）：拉到资料后刷新列表，显示他们的名字。
     */
    private void loadSenderProfiles() {
        List<String> senders = new ArrayList<>();
        List<TIMUserProfile> toLoad = new ArrayList<>();
        for (MessageItem item : messages) {
            // Within one call each sender is queued once, skipping your own messages and any
            // sender whose profile is already cached.
            if (!item.isSelf() && !senders.contains(item.getSender()) && ChatPermissionManager.getInstance().getProfile(item.getSender()) == null) {
                senders.add(item.getSender());
                toLoad.add(new TIMUserProfile(item.getSender()));
            }
        }
        // The load runs even when toLoad is empty, and the view is refreshed only if at least one
        // profile comes back.
        ChatPermissionManager.getInstance().loadProfiles(toLoad).subscribe(new Action1<List<TIMUserProfile>>() {
            @Override
            public void call(List<TIMUserProfile> loaded) {
                if (!loaded.isEmpty()) {
                    view.addAllMessages(new ArrayList<>(messages));
                }
            }
        });
    }

    private boolean contains(TIMMessage message) {
        for (MessageItem item : messages) {
            // Compares by reference, so it only blocks a second callback that carries the same
            // TIMMessage object.
            if (item.getMessage() == message) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        if (event.status) {
            view.reLoginSuccess();
        } else {
            view.changeHeaderState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        view.changeHeaderState();
    }
}
