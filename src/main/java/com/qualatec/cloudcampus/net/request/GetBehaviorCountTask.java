/*
 * Requests a behavior count with an empty GetBehaviorCountReq. The response is treated as valid
 * only when its behaviorCount is non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountReq;
import com.qualatec.thrift.cloudcampus.GetBehaviorCountRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取行为统计数
 */
public class GetBehaviorCountTask extends BaseRequest {

    public GetBehaviorCountTask(Object... args) {
        super(args);
    }


    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetBehaviorCountReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // Every call encodes the same empty request, and args is never read.
        GetBehaviorCountReq req = new GetBehaviorCountReq();
        return RequestEncoder.encode(req);
    }


    @Override
    public Class<? extends TBase> getResultClass() {
        return GetBehaviorCountRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        GetBehaviorCountRsp rsp = (GetBehaviorCountRsp) base;
        // Both checks are needed: a null response fails the first and a response without a
        // behaviorCount fails the second. The && stops before the getter is called on null.
        return rsp != null && rsp.getBehaviorCount() != null;
    }


}
