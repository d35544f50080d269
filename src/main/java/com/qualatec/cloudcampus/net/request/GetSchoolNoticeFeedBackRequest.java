/*
 * Requests feedback for a school notice. serialize sends a single Long notice id in
 * GetSchoolNoticeFeedBackReq, and the reply decodes into GetSchoolNoticeFeedBackRsp. The reply is
 * valid only when it is non-null with a non-null feedBackList, so an empty list still passes.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeFeedBackReq;
import com.qualatec.thrift.cloudcampus.GetSchoolNoticeFeedBackRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取学校公告的回馈情况
 */
public class GetSchoolNoticeFeedBackRequest extends BaseRequest{


    /**
     * Requires a ResultCallback; args[0] must be a boxed Long notice id.
     */
    public GetSchoolNoticeFeedBackRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return null;
    }

    @Override
    public String getRequestName() {
        return GetSchoolNoticeFeedBackReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetSchoolNoticeFeedBackReq req = new GetSchoolNoticeFeedBackReq();
        req.setNoticeId((long)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetSchoolNoticeFeedBackRsp.class;
    }


    @Override
    public boolean isValid(TBase response) {
        // The null check comes first, so the cast and the field read run only on a real response.
        return null != response &&((GetSchoolNoticeFeedBackRsp)response).feedBackList!=null;
    }
}
