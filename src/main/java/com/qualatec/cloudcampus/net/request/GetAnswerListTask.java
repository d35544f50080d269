/*
 * Requests one page of answers. serialize reads a type, a parent id and a page context from args
 * and encodes them as a GetAnswerListReq, and any non-null GetAnswerListRsp passes.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.GetAnswerListReq;
import com.qualatec.thrift.qa.GetAnswerListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取回答列表
 */
public class GetAnswerListTask extends BaseRequest {

    public GetAnswerListTask(Object... args) {
        super(args);
    }


    @Override
    public String getRequestName() {
        return GetAnswerListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetAnswerListReq req = new GetAnswerListReq();
        // Expected argument order is (Integer type, Long parentId, CommonPageContext context).
        // Only the context may be null without throwing, and fewer than three args throws
        // ArrayIndexOutOfBoundsException.
        req.setType((int) args[0]);
        req.setParentId((long) args[1]);
        req.setContext((CommonPageContext) args[2]);
        return RequestEncoder.encode(req);
    }


    @Override
    public Class<? extends TBase> getResultClass() {
        return GetAnswerListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }
    
}
