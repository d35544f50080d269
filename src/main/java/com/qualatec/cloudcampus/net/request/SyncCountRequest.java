/*
 * Requests sync counts. serialize encodes an empty SyncCountReq under Get_Syncpush and ignores its
 * arguments. A SyncCountRsp is valid only when it is non-null and getCountList returns non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.plugin.SyncCountReq;
import com.qualatec.thrift.plugin.SyncCountRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class SyncCountRequest extends BaseRequest {

    public SyncCountRequest(Object... args) {
        super(args);
    }

    /**
     * This constructor takes args as a plain array rather than varargs, so callers that supply a
     * callback pass the arguments as an Object[]. The array may be empty, since serialize reads
     * none of it.
     */
    public SyncCountRequest(CloudRequestManager.ResultCallback callback, Object[] args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() { return CmdType.Get_Syncpush; }

    @Override
    public String getRequestName() { return SyncCountReq.class.getSimpleName(); }

    @Override
    public ByteBuffer serialize(Object... args) { return RequestEncoder.encode(new SyncCountReq()); }

    @Override
    public Class<? extends TBase> getResultClass() { return SyncCountRsp.class; }

    @Override
    public boolean isValid(TBase response) {
        SyncCountRsp rsp = (SyncCountRsp)response;
        return rsp != null && rsp.getCountList() != null ;
    }
}
