/*
 * Offers a delete menu when a chat conversation row is long-pressed. The chosen row is stored in
 * the activity's selectedItem before the dialog opens, so the activity knows the target when
 * onItemSelected or onSelectCancel is called back.
 */
package com.qualatec.cloudcampus.ui.message;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.cloudcampus.chat.ConversationManager;
import com.qualatec.cloudcampus.ui.message.model.ChatItem;
import com.qualatec.cloudcampus.ui.message.model.ChatSelection;

/**
 * 长按聊天会话：记下选中的会话，弹出"删除"选项，结果交给页面的 onItemSelected / onSelectCancel
 */
class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final ChatListActivity activity;

    ChatItemLongClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChatItem item = (ChatItem) parent.getItemAtPosition(position);
        // A row with no conversation, such as a plugin entry, returns false, so the long press is
        // not consumed.
        if (item == null || ConversationManager.getInstance().getConversation(item.conversationId) == null) {
            return false;
        }
        activity.selectedItem = new ChatSelection(item.conversationId, position);
        new MaterialDialog.Builder(activity)
                .items(new CharSequence[]{"删除"})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Passes the item text and its index; the only item is at index 0.
                        activity.onItemSelected(text.toString(), which);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.onSelectCancel();
                    }
                })
                .show();
        // Returning true consumes the long press, so a normal click is not delivered as well.
        return true;
    }
}
