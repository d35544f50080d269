/*
 * Fetches the class list under Get_ClassList with an empty GetClassListReq and accepts any
 * non-null GetClassListRsp. The task can be built with or without a result callback.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.cloudcampus.GetClassListReq;
import com.qualatec.thrift.cloudcampus.GetClassListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetClassListTask extends BaseRequest {

    /**
     * Passes the callback to the base class together with the args.
     */
    public GetClassListTask(CloudRequestManager.ResultCallback resultCallback, Object... args) {
        super(resultCallback, args);
    }

    public GetClassListTask(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_ClassList;
    }

    @Override
    public String getRequestName() {
        return GetClassListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // The request has no fields, so args never affects what is encoded.
        return RequestEncoder.encode(new GetClassListReq());
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetClassListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // Only a null response fails here. The response's fields are not checked.
        return base != null;
    }


}
