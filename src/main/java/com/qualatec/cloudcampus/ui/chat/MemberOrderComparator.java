/*
 * Comparator that puts members whose role is Parent before all others.
 */
package com.qualatec.cloudcampus.ui.chat;

import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.thrift.cloudcampus.UserRole;

import java.util.Comparator;

/**
 * 群成员排序：家长在前，其他身份在后
 */
class MemberOrderComparator implements Comparator<PersonBean> {

    private final GroupChatInfoActivity activity;

    MemberOrderComparator(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PersonBean left, PersonBean right) {
        // A parent against any other member gives -1 - 1 = -2, the reverse gives 2, and two
        // members of the same kind give 0. Because Collections.sort is stable, order within each
        // group is kept.
        return roleOrder(left) - roleOrder(right);
    }

    private static int roleOrder(PersonBean person) {
        return UserRole.Parent.equals(person.role) ? -1 : 1;
    }
}
