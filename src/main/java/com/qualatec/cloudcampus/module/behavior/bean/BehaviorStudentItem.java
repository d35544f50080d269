/*
 * Row model for the behavior screens; the check page shows studentName when it is set and
 * otherwise name.
 */
package com.qualatec.cloudcampus.module.behavior.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为评价中的一行学生数据：姓名、座位号和各评价类型的次数。
 * 没有studentId的项是按首字母分组的标题行，只有name被设置。
 */
public class BehaviorStudentItem {
    public int studentId;
    public String name;
    public String studentName;
    public String seatName;
    public String pinyin;
    /** 选择学生页面用的计数 */
    public List<BehaviorCount> counts;
    /** 评价查看页面用的计数 */
    public ArrayList<BehaviorCount> behaviorCounts;

    /**
     * 单个评价类型的次数。value和count是同一计数在不同页面的叫法。
     */
    public class BehaviorCount {
        /**
         * BehaviorCount is an inner class, so each instance needs an enclosing item, as in
         * item.new BehaviorCount().
         */
        public byte type;
        public int value;
        public int count;
    }
}
