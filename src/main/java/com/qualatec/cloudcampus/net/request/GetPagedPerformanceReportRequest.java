/*
 * Requests a page of a class's performance report. serialize expects a class id, an optional
 * subject id and a CommonPageContext cursor, in that order, and builds a GetPerformanceReportReq
 * sent under Get_PerformanceReport. isValid accepts a decoded GetPerformanceReportRsp only when
 * its reports field is set. It shares request and response types with GetPerformanceReportRequest,
 * which sends only the class id.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 分页获取某班级成绩统计，传入分页游标
 */
public class GetPagedPerformanceReportRequest extends BaseRequest {

    public GetPagedPerformanceReportRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    public GetPagedPerformanceReportRequest(Object... args) { super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_PerformanceReport;
    }

    @Override
    public String getRequestName() {
        return GetPerformanceReportReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetPerformanceReportReq req = new GetPerformanceReportReq();
        req.setClassId((long)args[0]);
        // A null subject is sent as 0. Any other value must be a boxed Byte, so an Integer such as
        // 3 would throw ClassCastException.
        req.setSubjectId(args[1] !=null ?(byte)args[1]:0);
        req.setContext((CommonPageContext) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetPerformanceReportRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        GetPerformanceReportRsp rsp = (GetPerformanceReportRsp) response;
        return rsp != null && rsp.reports != null;
    }

}
