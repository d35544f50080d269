/*
 * Maps a user id to a GetTWEduIdRsp. serialize puts the user id from args[0] into GetTWEduIdReq
 * and encodes it, and Cmd_End is reported as the command. Any non-null reply is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetTWEduIdReq;
import com.qualatec.thrift.cloudcampus.GetTWEduIdRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取用户的eduid
 */
public class GetTWEduIdRequest extends BaseRequest
{
    public GetTWEduIdRequest(Object... args)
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
        return GetTWEduIdReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args)
    {
        GetTWEduIdReq req = new GetTWEduIdReq();
        // The user id must arrive as a boxed Long; an Integer throws ClassCastException here.
        req.setUserId((long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass()
    {
        return GetTWEduIdRsp.class;
    }

    @Override
    public boolean isValid(TBase response)
    {
        return response != null;
    }
}
