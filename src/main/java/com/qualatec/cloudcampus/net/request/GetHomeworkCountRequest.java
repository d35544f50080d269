/*
 * Requests homework counts with an empty GetHomeworkCountReq and command id Cmd_End, ignoring the
 * parameters. A GetHomeworkCountRsp is valid only when it is non-null and getHomeworkCount returns
 * non-null, so a reply without that field is rejected.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountReq;
import com.qualatec.thrift.cloudcampus.GetHomeworkCountRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHomeworkCountRequest extends BaseRequest {
    public GetHomeworkCountRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetHomeworkCountReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        return RequestEncoder.encode(new GetHomeworkCountReq());
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeworkCountRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        GetHomeworkCountRsp rsp = (GetHomeworkCountRsp) base;
        // The null check must stay first in this short-circuit, or a null reply would throw
        // NullPointerException inside getHomeworkCount.
        return rsp != null && rsp.getHomeworkCount() != null;
    }
}
