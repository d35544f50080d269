/*
 * Holds the course list for score reports in one shared instance; getCourses returns null until
 * setCourses is called, and the list is kept as given.
 */
package com.qualatec.cloudcampus.core.config.cache;

import com.qualatec.cloudcampus.protocol.CourseName;

import java.util.List;

/**
 * 成绩报告的科目配置，由ConfigLoader加载，未加载时为null
 */
public class CourseConfigCache {

    private static final CourseConfigCache instance = new CourseConfigCache();

    private List<CourseName> courses;

    public static CourseConfigCache getInstance() {
        return instance;
    }

    public List<CourseName> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseName> courses) {
        this.courses = courses;
    }
}
