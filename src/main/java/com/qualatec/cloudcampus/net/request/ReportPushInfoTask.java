/*
 * Puts the client id from params[0] into a ReportPushInfoReq, encodes it and tags it with
 * CmdType.Report_PushInfo. The task is built with a ResultCallback and arguments that go to
 * BaseRequest, and isValid accepts every reply.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.ReportPushInfoReq;
import com.qualatec.thrift.cloudcampus.ReportPushInfoRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * @ClassName: ReportPushInfoTask
 * @Description: 以上报形式支持推送的终端
 */
public class ReportPushInfoTask extends BaseRequest {


    public ReportPushInfoTask(ResultCallback callBack, Object... args) {
        super(callBack, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Report_PushInfo;
    }

    @Override
    public String getRequestName() {
        return ReportPushInfoReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... params) {
        ReportPushInfoReq req = new ReportPushInfoReq();
        // params[0] must be a String or null; any other type throws ClassCastException before
        // encoding.
        req.setClientId((String) params[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ReportPushInfoRsp.class;
    }

    @Override
    public boolean isValid(TBase rsp) {
        // There is no reply check, so null and empty replies both pass.
        return true;
    }
}
