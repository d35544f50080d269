/*
 * Requests one page of notice feed items. serialize takes a CommonPageContext paging cursor and a
 * flag, places them in a GetNoticeFeedReq and encodes it. getCmdId tags the request as
 * Get_Notice_Feed, and GetNoticeFeedRsp is the decode target.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedReq;
import com.qualatec.thrift.cloudcampus.GetNoticeFeedRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 分页获取公告动态
 */
public class GetNoticeFeedRequest extends BaseRequest {


    public GetNoticeFeedRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_Notice_Feed;
    }

    @Override
    public String getRequestName() {
        return GetNoticeFeedReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetNoticeFeedReq req = new GetNoticeFeedReq();
        req.setContext((CommonPageContext)args[0]);
        // args[1] must be a Boolean; a null there makes the unboxing cast throw
        // NullPointerException.
        req.setIsMyUnchecked((boolean)args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetNoticeFeedRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        // The cast does not affect the result, so any non-null response counts as valid.
        return (GetNoticeFeedRsp) response!=null;
    }

}
