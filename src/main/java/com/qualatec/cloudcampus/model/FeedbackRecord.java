package com.qualatec.cloudcampus.model;

/**
 * Whether one student has finished a homework.
 */
public class FeedbackRecord {
    public Homework homework;
    public boolean checked;

    public FeedbackRecord(Homework homework, boolean checked) {
        this.homework = homework;
        this.checked = checked;
    }
}
