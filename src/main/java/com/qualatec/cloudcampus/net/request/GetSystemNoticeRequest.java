/*
 * Requests the system notice. serialize encodes an empty GetSystemNoticeReq regardless of the
 * arguments, and Cmd_End is reported as the command. The reply decodes into GetSystemNoticeRsp,
 * and any non-null reply is valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetSystemNoticeReq;
import com.qualatec.thrift.cloudcampus.GetSystemNoticeRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取系统公告
 */
public class GetSystemNoticeRequest extends BaseRequest
{
    /**
     * Since serialize reads nothing from args, the request can be created with no arguments.
     */
    public GetSystemNoticeRequest(Object... args)
    {
        super(args);
    }

    @Override
    public CmdType getCmdId()
    {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName()
    {
        return GetSystemNoticeReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args)
    {
        GetSystemNoticeReq req = new GetSystemNoticeReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass()
    {
        return GetSystemNoticeRsp.class;
    }

    @Override
    public boolean isValid(TBase response)
    {
        return response != null;
    }
}
