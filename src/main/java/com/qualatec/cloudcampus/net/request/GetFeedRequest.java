/*
 * Fetches a single feed item by id under command Get_Feed, and is only constructed with a
 * ResultCallback. serialize copies the id from param[0] into a GetFeedReq, and any non-null
 * GetFeedRsp is accepted as valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetFeedReq;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetFeedRequest extends BaseRequest{
    public GetFeedRequest(CloudRequestManager.ResultCallback callback, Object... param) {
        super(callback, param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_Feed;
    }

    @Override
    public String getRequestName() {
        return GetFeedReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetFeedReq req = new GetFeedReq();
        // A boxed Long is required here. Passing an int id such as 42 throws ClassCastException,
        // so callers must pass 42L.
        long feedId=(long)param[0];
        req.setFeedId(feedId);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetFeedRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }
}
