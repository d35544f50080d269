package com.qualatec.cloudcampus.net;

import com.qualatec.cloudcampus.net.request.GetLessonInfoListRequest;
import com.qualatec.cloudcampus.net.request.GetPagedPerformanceReportRequest;
import com.qualatec.thrift.cloudcampus.GetLessonInfoListRsp;
import com.qualatec.thrift.cloudcampus.PerformanceReportRecord;
import com.qualatec.thrift.cloudcampus.RecordPerformanceReportRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.util.List;

import rx.Observable;

/**
 * 表现登记与微课的请求入口，请求经CloudRequestManager发出
 */
public class ApiClient {

    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * 分页获取表现报告，subjectId为null时不区分科目，context为null时取第一页
     */
    public void getPerformanceReports(CloudRequestManager.ResultCallback cb, long classId, Byte subjectId,
            CommonPageContext context) {
        CloudRequestManager.dispatchRequest(new GetPagedPerformanceReportRequest(cb, classId, subjectId, context));
    }

    public void submitPerformanceReports(CloudRequestManager.ResultCallback<RecordPerformanceReportRsp> cb,
            List<PerformanceReportRecord> records) {
        CloudRequestManager.getInstance().recordPerformanceReport(cb, records);
    }

    public void submitPerformanceRecords(CloudRequestManager.ResultCallback<RecordPerformanceReportRsp> cb,
            List<PerformanceReportRecord> records) {
        submitPerformanceReports(cb, records);
    }

    public void saveRecords(CloudRequestManager.ResultCallback<RecordPerformanceReportRsp> cb,
            List<PerformanceReportRecord> records) {
        submitPerformanceReports(cb, records);
    }

    public Observable<GetLessonInfoListRsp> getLessonInfoList() {
        return new GetLessonInfoListRequest().toObservable().cast(GetLessonInfoListRsp.class);
    }
}
