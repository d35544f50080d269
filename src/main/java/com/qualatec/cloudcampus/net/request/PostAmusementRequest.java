/*
 * Wraps one AmusementInfo, the first argument, in a PostAmusementReq, encodes it for the
 * Post_Amusement command, and names PostAmusementRsp as the expected result; isValid accepts any
 * response without checking it.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.PostAmusementReq;
import com.qualatec.thrift.cloudcampus.PostAmusementRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostAmusementRequest extends BaseRequest {

    public PostAmusementRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Post_Amusement;
    }

    @Override
    public String getRequestName() {
        return PostAmusementReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostAmusementReq req = new PostAmusementReq();
        // Only args[0] is read, so extra arguments are ignored; a value that is not an
        // AmusementInfo throws ClassCastException.
        req.setBase((AmusementInfo) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostAmusementRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
