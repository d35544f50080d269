/*
 * Builds the request for a notice's feedback status within one class. serialize packs a notice id
 * and a class id into a GetNoticeCheckFeedbackReq and encodes it with RequestEncoder.
 * getResultClass names GetNoticeCheckFeedbackRsp as the type to decode into, and isValid decides
 * whether a decoded reply is usable.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNoticeCheckFeedbackReq;
import com.qualatec.thrift.cloudcampus.GetNoticeCheckFeedbackRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 公告详情
 * 获得公告详情回馈情况
 */
public class GetNoticeCheckFeedbackRequest extends BaseRequest{

    public GetNoticeCheckFeedbackRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return null;
    }

    @Override
    public String getRequestName() {
        return GetNoticeCheckFeedbackReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetNoticeCheckFeedbackReq req = new GetNoticeCheckFeedbackReq();
        // Both arguments must be boxed Long values, notice id first and class id second. An
        // Integer in either slot makes the unboxing cast throw ClassCastException.
        req.setNoticeId((long) args[0]);
        req.setClassId((long) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNoticeCheckFeedbackRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        return response != null ? StringUtils.isNotEmpty(((GetNoticeCheckFeedbackRsp) response).feedbackList):false;
    }
}
