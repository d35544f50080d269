/*
 * Fetches one teacher's information. serialize sends a Long teacher id from args[0] in
 * GetTeacherInfoReq, and Unknown is reported as the command. The reply decodes into
 * GetTeacherInfoRsp, and isValid accepts every response without inspecting it.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetTeacherInfoReq;
import com.qualatec.thrift.homeworkcheck.GetTeacherInfoRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取教师信息
 */
public class GetTeacherInfoRequest extends BaseRequest
{
    public GetTeacherInfoRequest(Object... args)
    {
        super(args);
    }
    @Override
    public CmdType getCmdId()
    {
        return CmdType.Unknown;
    }

    @Override
    public String getRequestName() {
        return GetTeacherInfoReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        final GetTeacherInfoReq req = new GetTeacherInfoReq();
        // A null or non-Long first argument makes the unboxing cast throw before anything is
        // encoded.
        req.setTeacherId((long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetTeacherInfoRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        return true;
    }


}
