/*
 * serialize encodes the activity id and a new AmusementInfo into a ModifyAmusementReq, sent under
 * command CmdType.Unknown. isValid returns true for every reply, including null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.ModifyAmusementReq;
import com.qualatec.thrift.cloudcampus.ModifyAmusementRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//编辑文娱活动
public class ModifyAmusementRequest extends BaseRequest {
    public ModifyAmusementRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Unknown;
    }

    @Override
    public String getRequestName() {
        return ModifyAmusementReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        ModifyAmusementReq req = new ModifyAmusementReq();
        // The (long) cast unboxes a Long, so a null args[0] throws NullPointerException and an
        // Integer throws ClassCastException. args[1] must be an AmusementInfo or null.
        req.setActId((long) args[0]);
        req.setBase((AmusementInfo) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ModifyAmusementRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return true;
    }
}
