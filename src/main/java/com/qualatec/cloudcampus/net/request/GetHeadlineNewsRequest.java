/*
 * Requests headline news with an empty GetHeadlineNewsReq, ignoring any parameters given. The
 * reply type is GetHeadlineNewsRsp, any non-null reply is valid, and the command id is
 * CmdType.Cmd_End, the same value several other requests in this package return.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetHeadlineNewsReq;
import com.qualatec.thrift.cloudcampus.GetHeadlineNewsRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHeadlineNewsRequest extends BaseRequest {

    public GetHeadlineNewsRequest(Object... param){
        super(param);
    }

    @Override
    public String getRequestName() {
        return GetHeadlineNewsReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        // No fields are set, so every call encodes an identical request.
        GetHeadlineNewsReq req = new GetHeadlineNewsReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHeadlineNewsRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }
}
