/*
 * Binds each MessageItem to a stock two-line list row: the sender name on top, and below it the
 * summary text, with a failure suffix for failed sends. Sender names come from the profile cache
 * in ChatPermissionManager and fall back to the raw sender id. Row clicks go to the hosting
 * Context only when that Context implements ChatView.
 */
package com.qualatec.cloudcampus.module.chat.adapter;

import android.content.Context;
import android.view.View;

import com.qualatec.cloudcampus.module.chat.ChatPermissionManager;
import com.qualatec.cloudcampus.module.chat.ChatProfileUtils;
import com.qualatec.cloudcampus.module.chat.model.MessageItem;
import com.qualatec.cloudcampus.module.chat.ui.ChatView;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 聊天消息列表：第一行是发送人（自己显示"我"），第二行是内容，发送失败的消息带"发送失败"。
 * 点图片打开大图，点失败的消息询问重发；这些操作交给实现ChatView的页面。
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageItem> {
    private final Context context;
    private final boolean showSender;

    public MessageAdapter(Context context, List<MessageItem> messages, boolean showSender) {
        super(context, android.R.layout.simple_list_item_2, messages);
        this.context = context;
        this.showSender = showSender;
    }

    @Override
    public long getItemId(int position) {
        MessageItem item = getItem(position);
        // The row id is the hash of the message id, and it falls back to the position when the
        // item or its id is null.
        return item != null && item.getMsgId() != null ? item.getMsgId().hashCode() : position;
    }

    @Override
    protected void convert(CommonViewHolder holder, final MessageItem item) {
        // When showSender is false, the sender line is hidden but its text is still set.
        holder.setVisible(android.R.id.text1, showSender);
        holder.setText(android.R.id.text1, senderName(item));
        String content = item.getSummary();
        if (item.isFailed()) {
            content = content + "（发送失败）";
        }
        holder.setText(android.R.id.text2, content);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(context instanceof ChatView)) {
                    return;
                }
                ChatView chatView = (ChatView) context;
                // A failed message asks for a retry even if it is an image, so only images that
                // were sent successfully open the viewer.
                if (item.isFailed()) {
                    chatView.showRetryMessage(item);
                } else if (item.getImagePath() != null) {
                    chatView.galleryImages(item.getImagePath());
                }
            }
        });
    }

    private String senderName(MessageItem item) {
        if (item.isSelf()) {
            return "我";
        }
        // Other people's names come from the cached profile, and the raw sender id is shown until
        // that profile has been loaded.
        TIMUserProfile profile = ChatPermissionManager.getInstance().getProfile(item.getSender());
        return profile != null ? ChatProfileUtils.getDisplayName(profile) : item.getSender();
    }
}
