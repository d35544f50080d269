/*
 * Requests the behavior count list with an empty GetBehaviorCountListReq. A response is accepted
 * only when it actually holds a list.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountListReq;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountListRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取行为统计
 */
public class GetBehaviorCountListTask extends BaseRequest {

    public GetBehaviorCountListTask(Object... args) {
        super(args);
    }


    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetBehaviorCountListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // No field is set and args is not read, so every call encodes the same empty request.
        GetBehaviorCountListReq req = new GetBehaviorCountListReq();
        return RequestEncoder.encode(req);
    }


    @Override
    public Class<? extends TBase> getResultClass() {
        return GetBehaviorCountListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // The cast runs before the null check but lets null through. A response whose
        // behaviorCountList is null fails even though the response exists, while an empty list
        // passes.
        GetBehaviorCountListRsp rsp = (GetBehaviorCountListRsp) base;
        return rsp != null && rsp.getBehaviorCountList() != null;
    }


}
