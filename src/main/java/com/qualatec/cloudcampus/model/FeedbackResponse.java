package com.qualatec.cloudcampus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback of one class to a homework: one record per student.
 */
public class FeedbackResponse {
    public List<FeedbackRecord> records = new ArrayList<FeedbackRecord>();
}
