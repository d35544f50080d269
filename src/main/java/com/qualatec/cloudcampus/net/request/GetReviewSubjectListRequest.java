/*
 * Requests the list of review subjects. serialize builds a GetReviewSubjectListReq with no fields
 * set and ignores its arguments. The reply decodes into GetReviewSubjectListRsp, and isValid
 * accepts every response without looking at it.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetReviewSubjectListReq;
import com.qualatec.thrift.homeworkcheck.GetReviewSubjectListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取批阅科目列表
 */
public class GetReviewSubjectListRequest extends BaseRequest
{

    /**
     * No request data is read, so args may be empty; they are still passed on to BaseRequest.
     */
    public GetReviewSubjectListRequest(Object... args)
    {
        super(args);
    }

    @Override
    public CmdType getCmdId()
    {
        return null;
    }

    @Override
    public String getRequestName()
    {
        return GetReviewSubjectListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args)
    {
        GetReviewSubjectListReq req = new GetReviewSubjectListReq();
        RequestEncoder.encode(req);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass()
    {
        return GetReviewSubjectListRsp.class;
    }

    @Override
    public boolean isValid(TBase response)
    {
        return true;
    }
}
