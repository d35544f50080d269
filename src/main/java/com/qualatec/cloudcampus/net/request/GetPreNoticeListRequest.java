/*
 * Requests a page of notices through a GetPreNoticeListReq that carries only a CommonPageContext
 * cursor from args[0]; the reply decodes into GetPreNoticeListRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListReq;
import com.qualatec.thrift.cloudcampus.GetPreNoticeListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetPreNoticeListRequest extends BaseRequest {

    /**
     * Takes no callback. args must hold the paging context at index 0, because serialize reads it
     * by position.
     */
    public GetPreNoticeListRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        // No dedicated command is used. The request is identified by getRequestName.
        return CmdType.Unknown;
    }

    @Override
    public String getRequestName() {
        return GetPreNoticeListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetPreNoticeListReq req = new GetPreNoticeListReq();
        req.setContext((CommonPageContext)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetPreNoticeListRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        // Every decoded response passes validation, null included, so callers must check the
        // GetPreNoticeListRsp contents themselves.
        return true;
    }
}
