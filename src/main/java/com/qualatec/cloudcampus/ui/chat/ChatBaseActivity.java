/*
 * Base screen for the older chat page: it reads the conversation id from the intent, logs in to
 * the chat SDK as the current user, opens that single or group conversation and shows its messages
 * as plain text rows. onInitData must run before onInitView, because loadMessages needs the
 * conversation id and the subclass's loadMoreMessages. Sending typed text or a finished voice
 * recording goes through send, which hands the message to the chat manager and rebuilds the whole
 * list. Subclasses supply the title bar, the display name, how history is read and whether the
 * chat is a group.
 */
package com.qualatec.cloudcampus.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DataManager;
import com.qualatec.cloudcampus.image.AppSession;
import com.qualatec.cloudcampus.module.chat.widget.RecordButton;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版聊天页的基类：按 "conversationId" 打开单聊或群聊会话，显示历史消息，底部是文字输入、发送和按住说话的语音按钮。
 * 子类给出会话名、历史消息的读取方式和是否群聊
 */
public abstract class ChatBaseActivity extends TitleActivity implements RecordButton.OnRecordListener {

    /**
     * This count is passed to loadMoreMessages on each reload; the list shows whatever that call
     * returns.
     */
    private static final int PAGE_SIZE = 20;

    protected String conversationId;
    /** 聊天对象：单聊为对方 id，群聊为群 id */
    protected String chatTarget;
    protected EMConversation conversation;
    protected VoiceButton voiceButton;

    /**
     * messages holds the loaded EMMessage objects and rows holds the matching display string at
     * the same index. The adapter reads rows, so loadMessages rebuilds both lists together.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    /**
     * 记录是否正在录音的语音按钮
     */
    public static class VoiceButton extends RecordButton {
        /**
         * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL; any other action, such
         * as a move, leaves it unchanged.
         */
        private boolean recording;

        public VoiceButton(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                recording = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                recording = false;
            }
            // The parent's touch handling still runs, so the recording itself stays with
            // RecordButton.
            return super.onTouchEvent(event);
        }

        public boolean isRecording() {
            return recording;
        }

        /** 取消正在进行的录音 */
        public void cancelRecording() {
            // A synthetic cancel event at time zero and position (0,0) goes through onTouchEvent,
            // which clears the flag and lets the parent handle the cancel. The event came from the
            // obtain pool, so it is recycled afterwards.
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_chat_base;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        conversationId = getIntent().getStringExtra("conversationId");
        // chatTarget starts as the conversation id and is the receiver of every message built in
        // sendText and onRecordFinished.
        chatTarget = conversationId;
        // 以当前用户登录环信，读到的是他自己的会话
        EMChatManager.getInstance().login(String.valueOf(AppSession.getInstance().getUserId()), "", null);
        // isGroupChat is called here, before onRestoreState, so a subclass's answer cannot depend
        // on state it restores there.
        conversation = EMChatManager.getInstance().getConversation(conversationId, isGroupChat());
        // This runs after the conversation is opened, so a subclass reading extra state can
        // already use conversationId and conversation.
        onRestoreState(savedInstanceState);
    }

    @Override
    public void onInitView() {
        // The adapter wraps rows directly, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.list_items)).setAdapter(adapter);
        // The voice button is built in code and added to the container, and this activity receives
        // its record callbacks.
        voiceButton = new VoiceButton(this);
        voiceButton.setOnRecordListener(this);
        ((FrameLayout) findViewById(R.id.chat_voice_container)).addView(voiceButton);
        // loading needs the adapter, so this call must stay after setAdapter; loadMessages ends by
        // notifying it.
        loadMessages();
    }

    /** 恢复页面参数，子类可再读取自己的参数 */
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    protected void onInitTitle() {
        initTitleBar();
    }

    /** 设置标题栏 */
    public abstract void initTitleBar();

    public void showBackButton() {
        setBackBtn();
    }

    public void setRightButton(int resId) {
        setRightBtn(resId);
    }

    /** 会话显示的名字 */
    public abstract String getDisplayName(String hxId);

    /** 从本地读取 currentCount 条之前的历史消息 */
    protected abstract List<EMMessage> loadMoreMessages(String hxId, int currentCount);

    protected abstract boolean isGroupChat();

    public EMMessage getLastMessage() {
        // This delegates to the conversation, so onInitData must have run first.
        return conversation.getLastMessage();
    }

    private void loadMessages() {
        // Both lists are cleared and refilled rather than appended to, so every call replaces the
        // whole list. A null history gives an empty list.
        messages.clear();
        List<EMMessage> history = loadMoreMessages(conversationId, PAGE_SIZE);
        if (history != null) {
            messages.addAll(history);
        }
        rows.clear();
        // Example: a sent 5-second voice message becomes 我：[语音] 5", while a received text becomes
        // the sender's user name, then ：, then the body.
        for (EMMessage message : messages) {
            // 自己发的显示"我"，语音显示秒数
            rows.add((message.direct == EMMessage.Direct.SEND ? "我" : DataManager.getInstance().getUserName(message.getFrom()))
                    + "：" + (message.getType() == EMMessage.Type.VOICE ? "[语音] " + message.getLength() + "\"" : message.getBody()));
        }
        adapter.notifyDataSetChanged();
    }

    /** 发送输入框中的文字（布局中发送按钮的onClick） */
    public void sendText(View v) {
        EditText edit = (EditText) findViewById(R.id.chat_text_edit);
        // Whitespace-only input is ignored and left in the box. Otherwise the untrimmed text is
        // sent and the box is cleared.
        if (edit.getText().toString().trim().length() > 0) {
            // A text message carries 0 as its last argument, while a voice message carries the
            // recorded length there.
            send(new EMMessage(EMMessage.Type.TXT, chatTarget, edit.getText().toString(), 0));
            edit.setText("");
        }
    }

    @Override
    public void onRecordFinished(String audioPath, int audioTimeLength) {
        // 录好的语音作为一条消息发出
        send(new EMMessage(EMMessage.Type.VOICE, chatTarget, audioPath, audioTimeLength));
    }

    private void send(EMMessage message) {
        // The list is reloaded right after sendMessage returns, so it shows whatever the
        // subclass's loadMoreMessages reads at that moment.
        EMChatManager.getInstance().sendMessage(message);
        loadMessages();
    }

    /**
     * The record button's stop, cancel and scroll callbacks are accepted but do nothing here.
     */
    @Override
    public void onRecordStop() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordScrollToBottom() {
    }
}
