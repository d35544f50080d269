/*
 * Listener for an address-book load: on a true result it recreates the group info activity so its
 * members are shown again, unless that activity is already finishing.
 */
package com.qualatec.cloudcampus.ui.chat;

import com.qualatec.cloudcampus.image.manager.loader.ConfigLoader;

/**
 * 通讯录更新完成后重新打开群资料页，以便用新的通讯录显示成员
 */
class AddressBookUpdateCallback implements ConfigLoader.Listener<Boolean> {

    private final GroupChatInfoActivity activity;

    AddressBookUpdateCallback(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Boolean success) {
        // A null or false result leaves the page as it is; Boolean.TRUE.equals also avoids
        // unboxing a null.
        if (Boolean.TRUE.equals(success) && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
