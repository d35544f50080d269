/*
 * Builds a PostAnswerReq from a type code, a parent id, content and an optional reply target, then
 * encodes it. getCmdId is not overridden, so the inherited one applies.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.qa.PostAnswerReq;
import com.qualatec.thrift.qa.PostAnswerRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostAnswerRequest extends BaseRequest {

    public PostAnswerRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return PostAnswerReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostAnswerReq req = new PostAnswerReq();
        req.setType((Integer) args[0]);
        req.setParentId((Long) args[1]);
        req.setContent((LinkText) args[2]);
        // args[3] must be a non-null Long because it is unboxed for the comparison. Only a
        // positive id marks a reply: 0L leaves replyAnswerId unset, while 15L sets it.
        if ((Long) args[3] > 0) {
            req.setReplyAnswerId((Long) args[3]);
        }
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostAnswerRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
