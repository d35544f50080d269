/*
 * Adapts class and student data from ClassListStore for older screens. The class list turns an
 * empty store list into null, while class ids and single-class lookups pass straight through.
 * Students are copied on every call into new ClassStudent or Homework objects, so edits to those
 * objects do not reach the store.
 */
package com.qualatec.cloudcampus.image.manager.cache;

import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.model.Homework;
import com.qualatec.cloudcampus.protocol.ClassStudent;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版页面的班级缓存，数据取自ClassListStore；班级列表未加载时返回null
 */
public class ClassCache {

    private static final ClassCache instance = new ClassCache();

    public static ClassCache getInstance() {
        return instance;
    }

    public List<ClassInfo> getClassList() {
        List<ClassInfo> classList = ClassListStore.getInstance().getClassList();
        // An empty list reads as not loaded, so a user who really has no classes also gets null.
        return classList.isEmpty() ? null : classList;
    }

    public List<ClassInfo> getClasses() {
        return getClassList();
    }

    public ArrayList<Long> getClassIds() {
        // Unlike getClassList, this returns the store's list as-is, even when it is empty.
        return ClassListStore.getInstance().getClassIds();
    }

    public ClassInfo getClassInfo(long classId) {
        return ClassListStore.getInstance().getClassInfo(classId);
    }

    public List<ClassStudent> getStudents(long classId) {
        List<ClassStudent> students = new ArrayList<ClassStudent>();
        // Students keep the order of the store's list.
        for (Student student : ClassListStore.getInstance().getStudents(classId)) {
            ClassStudent classStudent = new ClassStudent();
            classStudent.setStudentId(student.getStudentId());
            classStudent.setName(student.getStudentName());
            classStudent.setSeatNumber(student.getSeatName());
            // 新版班级名单不带账号：名单里的学生都已注册，以学生id作账号
            classStudent.setAccount(String.valueOf(student.getStudentId()));
            students.add(classStudent);
        }
        return students;
    }

    /**
     * 班级学生，用于作业反馈
     */
    public List<Homework> getHomeworkList(long classId) {
        List<Homework> students = new ArrayList<Homework>();
        for (Student student : ClassListStore.getInstance().getStudents(classId)) {
            // Each Homework is built from only the student's id, name and seat name.
            students.add(toHomework(student));
        }
        return students;
    }

    public Homework getStudent(long studentId) {
        Student student = ClassListStore.getInstance().getStudent(studentId);
        // Null when the store has no student with that id.
        return student != null ? toHomework(student) : null;
    }

    private static Homework toHomework(Student student) {
        return new Homework(student.getStudentId(), student.getStudentName(), student.getSeatName());
    }
}
