/*
 * Requests a page of feed items under command Get_FeedList, built either with a ResultCallback or
 * with parameters alone. serialize expects five positional values: page context, act id, class id,
 * list type and school flag. It encodes them into a GetFeedListReq, the reply type is
 * GetFeedListRsp, and any non-null reply passes isValid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetFeedListReq;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetFeedListRequest extends BaseRequest {
    public GetFeedListRequest(CloudRequestManager.ResultCallback callback, Object... param) {
        super(callback, param);
    }
    public GetFeedListRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_FeedList;
    }

    @Override
    public String getRequestName() {
        return GetFeedListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetFeedListReq req = new GetFeedListReq();
        req.setContext((CommonPageContext) param[0]);
        req.setActId((long)param[1]);
        req.setClassId((long)param[2]);
        // Casting an Object with (short) requires a boxed Short. An int literal such as 1
        // autoboxes to Integer and fails this cast, so callers must pass (short) 1.
        req.setFeedListType((short)param[3]);
        // This slot needs a Boolean, and a null here throws NullPointerException on unboxing. All
        // five slots are read, so an array shorter than five throws
        // ArrayIndexOutOfBoundsException.
        req.setIsSchool((boolean)param[4]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetFeedListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }
}
