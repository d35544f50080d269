/*
 * Fetches one page of the exam score list. The caller supplies the page context and the result
 * callback, which goes to the base class.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetExamListReq;
import com.qualatec.thrift.cloudcampus.GetExamListRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 分页获取考试成绩列表，args[0]为分页上下文（首页为null）
 */
public class GetExamListRequest extends BaseRequest {
    public GetExamListRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public String getRequestName() {
        return GetExamListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetExamListReq req = new GetExamListReq();
        // A null args[0] leaves the context field unset, which is the first-page case. A value
        // that is not a CommonPageContext throws ClassCastException.
        req.setContext((CommonPageContext) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetExamListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Only a decoded reply is valid. The null from a decode failure is rejected.
        return result != null;
    }
}
