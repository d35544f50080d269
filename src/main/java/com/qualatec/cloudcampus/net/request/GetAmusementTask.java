/*
 * Fetches one activity's details under command Get_Amusement. serialize packs an activity id and a
 * class id into a GetAmusementReq, and any non-null GetAmusementRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetAmusementReq;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取活动详细信息
 */
public class GetAmusementTask extends BaseRequest {

    /**
     * Passes a result callback to the base class along with the args. The constructor below omits
     * the callback.
     */
    public GetAmusementTask(CloudRequestManager.ResultCallback resultCallback, Object... args) {
        super(resultCallback, args);
    }

    public GetAmusementTask(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_Amusement;
    }

    @Override
    public String getRequestName() {
        return GetAmusementReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetAmusementReq req = new GetAmusementReq();
        // Order matters: args[0] is the activity id and args[1] the class id, both as Long, for
        // example (5L, 12L).
        req.setActId((long) args[0]);
        req.setClassId((long) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetAmusementRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }
}
