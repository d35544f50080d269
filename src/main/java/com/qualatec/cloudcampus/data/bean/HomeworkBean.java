/*
 * Wraps a server Homework in an ORMLite row keyed by homeworkId, with its createTime as the time
 * column, and maps subjects to short display labels. The two read helpers build beans from a
 * single Homework or from a list response.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.thrift.cloudcampus.GetHomeworkListRsp;
import com.qualatec.thrift.cloudcampus.Homework;
import com.qualatec.thrift.cloudcampus.Subject;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "HomeworkBean")
public class HomeworkBean {

    public HomeworkBean() {

    }

    public HomeworkBean(long homeworkId, long time, Homework homework) {
        this.homeworkId = homeworkId;
        this.time = time;
        this.homework = homework;
    }

    /**
     * Primary key, so each homework id has at most one row.
     */
    @DatabaseField(columnName = "homeworkId", id = true)
    public long homeworkId;
    @DatabaseField(columnName = "time")
    public long time;

    @DatabaseField(columnName = "homework", dataType = DataType.SERIALIZABLE)
    public Homework homework;

    public static HomeworkBean readHomeworkBean(Homework homework) {
        // 封装数据
        if (homework != null) {
            HomeworkBean homeworkBean = new HomeworkBean(homework.homeworkId, homework.createTime, homework);
            return homeworkBean;
        }
        return null;
    }


    /**
     * Returns null, not an empty list, when rsp or its homework list is null; an empty homework
     * list gives an empty list.
     */
    public static List<HomeworkBean> readHomeworkBeanList(GetHomeworkListRsp rsp) {
        // 封装数据
        List<HomeworkBean> list = null;
        if (rsp != null && rsp.getHomeworkList() != null) {
            list = new ArrayList<>();
            for (Homework homework : rsp.getHomeworkList()) {
                HomeworkBean homeworkBean = new HomeworkBean(homework.homeworkId, homework.createTime, homework);
                list.add(homeworkBean);
            }
        }
        return list;
    }

    /**
     * subject must be non-null, as getValue is called on it directly; subjects are compared by
     * value, and any subject other than Chinese, Math or English yields null.
     */
    public static String  getHomeworkType(Subject subject) {
        if(subject.getValue()== Subject.Chinese.getValue()){
            return "语";
        }else if(subject.getValue()== Subject.Math.getValue()){
            return "数";
        }else if(subject.getValue()== Subject.English.getValue()){
            return "英";
        }else {
            return null;
        }
    }



}
