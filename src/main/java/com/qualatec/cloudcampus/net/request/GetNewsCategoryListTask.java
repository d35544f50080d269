/*
 * Requests news categories with a home flag taken from args[0], encoded as a
 * GetNewsCategoryListReq and read as a GetNewsCategoryListRsp. Any non-null response passes.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.plugin.GetNewsCategoryListReq;
import com.qualatec.thrift.plugin.GetNewsCategoryListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetNewsCategoryListTask extends BaseRequest {

    /**
     * args is a plain array here, not varargs, so callers must wrap it, for example (callback, new
     * Object[]{true}). A call such as (callback, true) picks the varargs constructor instead and
     * makes the callback args[0].
     */
    public GetNewsCategoryListTask(CloudRequestManager.ResultCallback<TBase> callback, Object[] args) {
        super(callback,args);
    }

    public GetNewsCategoryListTask(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetNewsCategoryListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetNewsCategoryListReq req = new GetNewsCategoryListReq();
        // args[0] must be a Boolean. Null, or any other type, throws on the cast.
        req.setIsHome((boolean)args[0]);
        return RequestEncoder.encode(req);
    }


    @Override
    public Class<? extends TBase> getResultClass() {
        return  GetNewsCategoryListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }

}
