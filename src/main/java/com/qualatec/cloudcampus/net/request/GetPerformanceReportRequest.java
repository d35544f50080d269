/*
 * Requests a class's full performance report without paging. serialize puts only a class id into
 * GetPerformanceReportReq, leaving subject and cursor unset, and sends it under
 * Get_PerformanceReport. The reply decodes into GetPerformanceReportRsp and is accepted only when
 * it is non-null and its reports field is non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportReq;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取某班级成绩统计，不分页
 */
public class GetPerformanceReportRequest extends BaseRequest {

    /**
     * Two constructors let callers pass either a ResultCallback plus arguments or only the
     * arguments; both forward the arguments to BaseRequest.
     */
    public GetPerformanceReportRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    public GetPerformanceReportRequest(Object... args) { super(args);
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
        // args[0] must be a boxed Long, or the unboxing cast throws.
        req.setClassId((long)args[0]);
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
