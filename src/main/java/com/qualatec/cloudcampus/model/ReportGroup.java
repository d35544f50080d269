package com.qualatec.cloudcampus.model;

import com.qualatec.cloudcampus.protocol.BehaviorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The behaviour records of one student, one item per subject.
 */
public class ReportGroup {
    public Homework student;
    public List<BehaviorItem> items = new ArrayList<BehaviorItem>();
}
