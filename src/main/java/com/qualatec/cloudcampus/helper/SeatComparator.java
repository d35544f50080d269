/*
 * Orders behavior entries by trimmed seat name and puts missing or blank seats after all others.
 */
package com.qualatec.cloudcampus.helper;

import com.qualatec.cloudcampus.data.bean.BehaviorBean;

import java.util.Comparator;

/**
 * 学生按座位号排序：都是数字时按数值，否则按文字；没有座位号的排在后面。
 */
public class SeatComparator implements Comparator<BehaviorBean> {

    @Override
    public int compare(BehaviorBean lhs, BehaviorBean rhs) {
        String left = lhs.seatName == null ? "" : lhs.seatName.trim();
        String right = rhs.seatName == null ? "" : rhs.seatName.trim();
        if (left.isEmpty() || right.isEmpty()) {
            // Comparing "" with "3" gives 1, so the blank seat sorts later; two blanks compare
            // equal.
            return left.isEmpty() ? (right.isEmpty() ? 0 : 1) : -1;
        }
        try {
            // "9" sorts before "10" numerically, but a non-numeric pair such as "A10" and "A9"
            // falls back to text order, putting "A10" first.
            return Long.compare(Long.parseLong(left), Long.parseLong(right));
        } catch (NumberFormatException e) {
            return left.compareTo(right);
        }
    }
}
