/*
 * Encodes a question posted under a topic as a PostTopicQuestionReq from LinkText content, a photo
 * list and the topic id, and declares PostTopicQuestionRsp as the result type. getCmdId is not
 * overridden, so the inherited one applies.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.qa.PostTopicQuestionReq;
import com.qualatec.thrift.qa.PostTopicQuestionRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostTopicQuestionRequest extends BaseRequest {

    public PostTopicQuestionRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return PostTopicQuestionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostTopicQuestionReq req = new PostTopicQuestionReq();
        // Arguments in order are the content, the photo paths and the topic id as a Long; the list
        // cast is unchecked.
        req.setContent((LinkText) args[0]);
        req.setPhotoList((List<String>) args[1]);
        req.setTopicId((Long) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostTopicQuestionRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
