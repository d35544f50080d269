/*
 * Fetches one page of school notices, optionally limited to notices the user has not yet
 * confirmed. The outcome is reported through the callback passed to the base class.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageReq;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeByPageRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 分页获取校园通知，args[0]为分页上下文（首页为null），args[1]为Boolean：是否只取我未确认的
 */
public class GetSchoolNoticeByPageRequest extends BaseRequest {

    public GetSchoolNoticeByPageRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public String getRequestName() {
        return GetSchoolNoticeByPageReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetSchoolNoticeByPageReq req = new GetSchoolNoticeByPageReq();
        req.setContext((CommonPageContext) args[0]);
        // The cast unboxes args[1], so it must be a non-null Boolean. Otherwise
        // NullPointerException or ClassCastException is thrown while the body is being built.
        req.setIsMyUnchecked((boolean) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetSchoolNoticeByPageRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // A null decode result is rejected, so the callback only sees a fully decoded page.
        return result != null;
    }
}
