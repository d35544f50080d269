/*
 * Holds one feedback row: a name plus completion, viewed and confirmed flags, all public and false
 * by default.
 */
package com.qualatec.cloudcampus.module.notice;

/**
 * 通知或作业反馈列表中的一行：学生姓名，或分组标题（只有name）。
 */
public class FeedbackItem {
    public String name;
    /** 已完成 */
    public boolean finished;
    /** 已查看 */
    public boolean viewed;
    /** 已确认完成 */
    public boolean confirmed;
}
