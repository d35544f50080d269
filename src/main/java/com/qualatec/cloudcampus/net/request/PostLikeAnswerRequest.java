/*
 * serialize encodes three positional args into a PostLikeAnswerReq, and isValid accepts every
 * reply, null included.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.qa.PostLikeAnswerReq;
import com.qualatec.thrift.qa.PostLikeAnswerRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 实现对 (课堂讨论区|提问问题) 进行点赞
 */
public class PostLikeAnswerRequest extends BaseRequest {
    public PostLikeAnswerRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return PostLikeAnswerReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostLikeAnswerReq req = new PostLikeAnswerReq();
        // Args must be {Integer type, Long answerId, Boolean likeOrNot}, for example (1, 42L,
        // true). Writing 42 without the L throws ClassCastException.
        req.setType((Integer)args[0]);
        req.setAnswerId((Long) args[1]);
        req.setLikeOrNot((Boolean) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostLikeAnswerRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return true;
    }
}
