/*
 * Requests one page of the user's feed under command Get_MyFeedList: serialize wraps the given
 * page context in a GetMyFeedListReq, and results parse as GetMyFeedListRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetMyFeedListReq;
import com.qualatec.thrift.cloudcampus.GetMyFeedListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class MyFeedListTask extends BaseRequest {

    public MyFeedListTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_MyFeedList;
    }

    @Override
    public String getRequestName() {
        return GetMyFeedListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetMyFeedListReq req = new GetMyFeedListReq();
        // data[0] is cast directly, so a null context is passed through as null and any other type
        // throws ClassCastException.
        req.setContext((CommonPageContext) data[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetMyFeedListRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        GetMyFeedListRsp rsp = (GetMyFeedListRsp) object;
        // A response without a context is treated as invalid, whatever else it holds.
        return rsp != null && rsp.context != null;
    }

}
