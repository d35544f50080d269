/*
 * Orders behavior entries by the pinyin form of studentName, comparing the resulting strings with
 * String.compareTo.
 */
package com.qualatec.cloudcampus.helper;

import com.qualatec.appframework.utils.PinyinUtils;
import com.qualatec.cloudcampus.data.bean.BehaviorBean;

import java.util.Comparator;

/**
 * 学生按姓名拼音排序。
 */
public class NameComparator implements Comparator<BehaviorBean> {

    @Override
    public int compare(BehaviorBean lhs, BehaviorBean rhs) {
        return PinyinUtils.getPinyin(lhs.studentName).compareTo(PinyinUtils.getPinyin(rhs.studentName));
    }
}
