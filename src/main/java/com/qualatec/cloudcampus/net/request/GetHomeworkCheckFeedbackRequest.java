/*
 * Requests check feedback for one homework in one class under command Get_Homework_CheckFeedback,
 * and is built only with a ResultCallback. serialize reads the homework id from param[0] and the
 * class id from param[1] into a GetHomeworkCheckFeedbackReq. Any non-null
 * GetHomeworkCheckFeedbackRsp is valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetHomeworkCheckFeedbackReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkCheckFeedbackRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHomeworkCheckFeedbackRequest extends BaseRequest{
    public GetHomeworkCheckFeedbackRequest(CloudRequestManager.ResultCallback callback, Object... param) {
        super(callback, param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_Homework_CheckFeedback;
    }

    @Override
    public String getRequestName() {
        return GetHomeworkCheckFeedbackReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetHomeworkCheckFeedbackReq req = new GetHomeworkCheckFeedbackReq();
        // The order is homework id then class id, the reverse of
        // GetHomeWorkFeedBackByClassRequest. Both are Longs, so swapped arguments pass these casts
        // and are not caught here.
        req.setHomeworkId((long)param[0]);
        req.setClassId((long)param[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeworkCheckFeedbackRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }
}
