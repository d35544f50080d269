/*
 * Fetches one question by id. serialize places a Long question id from args[0] into
 * GetQuestionReq, the reply decodes as GetQuestionRsp, and any non-null reply is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.qa.GetQuestionReq;
import com.qualatec.thrift.qa.GetQuestionRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取问题
 */
public class GetQuestionRequest extends BaseRequest
{
    public GetQuestionRequest(Object... args)
    {
        super(args);
    }

    @Override
    public String getRequestName()
    {
        return GetQuestionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args)
    {
        GetQuestionReq req = new GetQuestionReq();
        // The question id has to be a Long; an Integer fails the unboxing cast with
        // ClassCastException.
        req.setQuestionId((long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass()
    {
        return GetQuestionRsp.class;
    }

    @Override
    public boolean isValid(TBase response)
    {
        return null == response ? false : true;
    }
}
