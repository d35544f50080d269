/*
 * Encodes answer feedback for a homework as a PostAnswerFeedbackReq holding the homework id and a
 * marker list, and declares PostAnswerFeedbackRsp as the result type; every response, null
 * included, passes isValid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.PostAnswerFeedbackReq;
import com.qualatec.thrift.homeworkcheck.PostAnswerFeedbackRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostAnswerFeedbackRequest extends BaseRequest {

    public PostAnswerFeedbackRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        // Returns the Cmd_End value rather than a dedicated command type.
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return PostAnswerFeedbackReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostAnswerFeedbackReq req = new PostAnswerFeedbackReq();
        req.setHomeworkId((Long) args[0]);
        // The list is cast as a raw type, so its element types are not checked here.
        req.setMarkerList((List) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostAnswerFeedbackRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
