/*
 * Encodes feedback on a checked paper as a PostPaperFeedbackReq from a homework id, a marker id, a
 * list of reasons and a note, and expects a PostPaperFeedbackRsp; isValid accepts every response.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.PostPaperFeedbackReq;
import com.qualatec.thrift.homeworkcheck.PostPaperFeedbackRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostPaperFeedbackRequest extends BaseRequest {

    public PostPaperFeedbackRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        // No command type is given, so getCmdId returns null.
        return null;
    }

    @Override
    public String getRequestName() {
        return PostPaperFeedbackReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostPaperFeedbackReq req = new PostPaperFeedbackReq();
        // Arguments in order are the homework id and marker id as Longs, the reason strings as a
        // List, and the note as a String; all four indexes are read.
        req.setHomeworkId((Long) args[0]);
        req.setMarkerId((Long) args[1]);
        req.setReasonList((List<String>) args[2]);
        req.setNote((String) args[3]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostPaperFeedbackRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
