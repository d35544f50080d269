/*
 * Requests amusement statistics for one page. The caller supplies a CommonPageContext as args[0],
 * serialize wraps it in a GetAmusementStatisticsReq, and the reply is read as
 * GetAmusementStatisticsRsp, which is valid whenever it is non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetAmusementStatisticsReq;
import com.qualatec.thrift.cloudcampus.GetAmusementStatisticsRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetAmusementStatisticsTask extends BaseRequest {

    public GetAmusementStatisticsTask(CloudRequestManager.ResultCallback resultCallback, Object... args) {
        super(resultCallback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetAmusementStatisticsReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetAmusementStatisticsReq req = new GetAmusementStatisticsReq();
        // The cast lets null through, so a missing page context is not caught here. An object of
        // any other type throws ClassCastException.
        req.setContext((CommonPageContext) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetAmusementStatisticsRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // The cast runs before the null check but cannot fail on null. A non-null response of
        // another class would throw ClassCastException.
        GetAmusementStatisticsRsp rsp = (GetAmusementStatisticsRsp) base;
        return rsp != null;
    }

}
