/*
 * Submits one piece of feedback text and accepts any result, including none.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PostQuestionReq;
import com.qualatec.thrift.cloudcampus.PostQuestionRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 提交意见反馈，args[0]为反馈内容
 */
public class PostQuestionRequest extends BaseRequest {
    public PostQuestionRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return PostQuestionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostQuestionReq req = new PostQuestionReq();
        // args[0] must be a String. A null content leaves the field unset instead of failing here.
        req.setContent((String) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostQuestionRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Returns true regardless of the result, including null.
        return true;
    }
}
