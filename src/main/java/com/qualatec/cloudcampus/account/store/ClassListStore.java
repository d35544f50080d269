/*
 * Caches the current user's class list in memory, where null means not loaded yet. It is filled
 * from a GetClassListRsp via saveClassList, or lazily by getClassList from the GetClassListRsp
 * held in AccountManager's current UserInfoBean. All lookups by class, id, name and student go
 * through getClassList, and clear forces a reload on the next read.
 */
package com.qualatec.cloudcampus.account.store;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.userdata.UserInfoBean;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.GetClassListRsp;
import com.qualatec.thrift.cloudcampus.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的班级列表及各班学生，来自GetClassListRsp，未缓存时从AccountManager保存的账户信息读取
 */
public class ClassListStore {

    private static ClassListStore instance;

    /**
     * null means not loaded; an empty list means loaded with no classes.
     */
    private List<ClassInfo> classList;

    public static ClassListStore getInstance() {
        if (instance == null) {
            synchronized (ClassListStore.class) {
                if (instance == null) {
                    instance = new ClassListStore();
                }
            }
        }
        return instance;
    }

    public synchronized void saveClassList(GetClassListRsp rsp) {
        // The response's own list object is kept and later returned, not a copy.
        classList = rsp != null && rsp.getClassList() != null ? rsp.getClassList() : new ArrayList<ClassInfo>();
    }

    public synchronized void clear() {
        classList = null;
    }

    public synchronized List<ClassInfo> getClassList() {
        if (classList == null) {
            // With no holder or no saved list, a fresh empty list is returned without caching, so
            // the next call tries the holder again.
            UserInfoBean holder = AccountManager.getInstance().getCurrentUserHolder();
            if (holder == null || holder.classList == null) {
                return new ArrayList<ClassInfo>();
            }
            saveClassList(holder.classList);
        }
        return classList;
    }

    public List<ClassInfo> getClassInfos() {
        return getClassList();
    }

    /**
     * Linear scan; null when no class has that id.
     */
    public ClassInfo getClassInfo(long classId) {
        for (ClassInfo classInfo : getClassList()) {
            if (classInfo.getClassId() == classId) {
                return classInfo;
            }
        }
        return null;
    }

    public ArrayList<Long> getClassIds() {
        ArrayList<Long> classIds = new ArrayList<Long>();
        for (ClassInfo classInfo : getClassList()) {
            // The ids come out in the same order as the class list.
            classIds.add(classInfo.getClassId());
        }
        return classIds;
    }

    public List<Long> getClassIdList() {
        return getClassIds();
    }

    /**
     * 发布范围可选的班级，即当前用户的全部班级
     */
    public ArrayList<Long> getScopeClassIds() {
        return getClassIds();
    }

    public ArrayList<String> getClassNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (ClassInfo classInfo : getClassList()) {
            names.add(classInfo.getClassName());
        }
        return names;
    }

    public List<Student> getStudents(long classId) {
        ClassInfo classInfo = getClassInfo(classId);
        // An unknown class or one without students gives a new empty list; otherwise the class's
        // own list is returned.
        if (classInfo == null || classInfo.getStudents() == null) {
            return new ArrayList<Student>();
        }
        return classInfo.getStudents();
    }

    public List<Student> getStudentList(long classId) {
        return getStudents(classId);
    }

    /**
     * Classes are searched in list order, so a student in several classes is found in the first.
     */
    public Student getStudent(long studentId) {
        for (ClassInfo classInfo : getClassList()) {
            if (classInfo.getStudents() == null) {
                continue;
            }
            for (Student student : classInfo.getStudents()) {
                if (student.getStudentId() == studentId) {
                    return student;
                }
            }
        }
        return null;
    }
}
