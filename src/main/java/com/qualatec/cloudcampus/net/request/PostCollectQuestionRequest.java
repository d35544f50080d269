/*
 * Encodes a collectOrNot toggle for one question as a PostCollectQuestionReq and expects a
 * PostCollectQuestionRsp. getCmdId is not overridden, so the inherited one applies, and isValid
 * accepts every response.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.qa.PostCollectQuestionReq;
import com.qualatec.thrift.qa.PostCollectQuestionRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostCollectQuestionRequest extends BaseRequest {

    public PostCollectQuestionRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return PostCollectQuestionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostCollectQuestionReq req = new PostCollectQuestionReq();
        // args[0] is the question id as a Long and args[1] is the collectOrNot Boolean.
        req.setQuestionId((Long) args[0]);
        req.setCollectOrNot((Boolean) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostCollectQuestionRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
