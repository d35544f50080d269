/*
 * Stores server performance reports as database rows. Before storing, it pads each report's
 * subject list so that it holds every subject configured for the first class id in the class list.
 * readPerformanceBeanList looks up that class, gets its configured subject ids through
 * getSubjectIds, and appends a subject for each id the report lacks. It then sorts the subjects
 * and wraps the report in a bean. The passed-in reports are changed in place, so callers see the
 * added and reordered subjects.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.account.store.PerformanceConfigStore;
import com.qualatec.thrift.cloudcampus.PerformanceReport;
import com.qualatec.thrift.cloudcampus.PerformanceReportConfig;
import com.qualatec.thrift.cloudcampus.PerformanceReportSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DatabaseTable(tableName = "ChildPerformanceReportBean")
public class ChildPerformanceReportBean {
    /**
     * The database assigns this key on insert.
     */
    @DatabaseField(columnName = "reportId", generatedId = true)
    public int reportId;

    /**
     * The whole Thrift report is stored as one Java-serialized blob.
     */
    @DatabaseField(columnName = "report", dataType = DataType.SERIALIZABLE)
    public PerformanceReport report;

    public ChildPerformanceReportBean() {

    }

    public ChildPerformanceReportBean(PerformanceReport report) {
        this.report = report;
    }

    /**
     * Returns null, never an empty list, when the class has no config or its subject list fails
     * StringUtils.isNotEmpty. Callers therefore test for null.
     */
    public static List<Byte> getSubjectIds(Long classId) {
        List<Byte> subjectIds = null;
        PerformanceReportConfig config = PerformanceConfigStore.getInstance().getReportConfig(classId);
        if (config != null && StringUtils.isNotEmpty(config.subjectList)) {
            subjectIds = new ArrayList<>();
            for (PerformanceReportSubject subject : config.subjectList) {
                subjectIds.add(subject.subjectId);
            }
        }
        return subjectIds;
    }

    /**
     * 生成从服务器拿到的""补全后的beanlist
     */
    public static List<ChildPerformanceReportBean> readPerformanceBeanList(List<PerformanceReport> reports) {
        List<ChildPerformanceReportBean> performanceBeanList = null;
        List<Long> classIdList = ClassListStore.getInstance().getClassIds();
        // Returns null when there are no class ids. Only the first class id decides which subjects
        // a report must contain.
        if (!StringUtils.isNotEmpty(classIdList))
            return performanceBeanList;
        Long classId = classIdList.get(0);
        // A null result here also gives null, so a null return means either no class or no
        // configured subjects.
        if (getSubjectIds(classId) == null)
            return performanceBeanList;
        performanceBeanList = new ArrayList<>();


        // Both reports and each report's subject list must be non-null, since both are iterated.
        for (PerformanceReport report : reports) {
            List<PerformanceReportSubject> subjects = report.getSubjects();
            List<Byte> serverSubject = new ArrayList<>();
            for (PerformanceReportSubject subject : subjects) {
                serverSubject.add(subject.subjectId);
            }
            // Example: configured ids 1, 2, 3 and server subjects 3, 1 give an appended subject
            // built from id 2 alone.
            for (byte subejctId : getSubjectIds(classId)) {
                if (!serverSubject.contains(subejctId)) {
                    PerformanceReportSubject subject = new PerformanceReportSubject(subejctId);
                    report.getSubjects().add(subject);
                }
            }
            // Sorts the report's own list in place using the natural ordering of
            // PerformanceReportSubject.
            Collections.sort(report.subjects);
            performanceBeanList.add(new ChildPerformanceReportBean(report));
        }
        return performanceBeanList;
    }

}
