/*
 * Shows the conversations from ConversationManager in a plain two-line list, with the unread count
 * added to the name and the last message summary below it. The list is rebuilt from the manager on
 * every resume and for every ConversationItem posted through EventBus; the posted item itself is
 * not used. Tapping a row opens the chat by the conversation's peer id.
 */
package com.qualatec.cloudcampus.module.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.chat.ConversationManager;
import com.qualatec.cloudcampus.module.chat.model.ConversationItem;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：每个会话显示名字、最后一条消息和未读数，点击进入聊天。会话有变化时刷新。
 */
public class ConversationsActivity extends TitleActivity {
    /**
     * The adapter shares this list, and refresh changes it in place so the adapter keeps the same
     * reference.
     */
    private final List<ConversationItem> items = new ArrayList<>();
    private ArrayAdapter<ConversationItem> adapter;
    private TextView emptyView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.conversations_title);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_conversations;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        ListView listView = (ListView) findViewById(R.id.conversation_list);
        emptyView = (TextView) findViewById(R.id.conversation_empty);
        // The stock ArrayAdapter would fill text1 from toString, so getView overwrites both lines
        // after calling the base method.
        adapter = new ArrayAdapter<ConversationItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ConversationItem item = getItem(position);
                String name = item.getName();
                if (item.getUnreadCount() > 0) {
                    // Example: an item named Group A with 3 unread messages shows "Group A (3)",
                    // and a count of zero leaves the name unchanged.
                    name = name + " (" + item.getUnreadCount() + ")";
                }
                ((TextView) view.findViewById(android.R.id.text1)).setText(name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.getLastMessage() != null ? item.getLastMessage().getSummary() : "");
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from items by position, which matches the adapter because both use the
                // same list.
                ActivityNavigator.startChatActivity(ConversationsActivity.this, items.get(position).getIdentifier());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        items.clear();
        items.addAll(ConversationManager.getInstance().getConversations());
        adapter.notifyDataSetChanged();
        // The empty view is shown only when the manager returned no conversations.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /** 会话列表变化后，ConversationManager发出最上面的会话 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationItem topItem) {
        refresh();
    }
}
