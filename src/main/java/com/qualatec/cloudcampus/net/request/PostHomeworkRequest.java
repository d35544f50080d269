/*
 * Encodes a homework submission as a PostHomeworkReq from photo paths, a subject id and text, and
 * declares PostHomeworkRsp as the result type; every response, null included, passes isValid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.PostHomeworkReq;
import com.qualatec.thrift.homeworkcheck.PostHomeworkRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostHomeworkRequest extends BaseRequest {

    public PostHomeworkRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        // No command type is given, so callers of getCmdId receive null.
        return null;
    }

    @Override
    public String getRequestName() {
        return PostHomeworkReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostHomeworkReq req = new PostHomeworkReq();
        // Arguments in order are the photo list, the subject id as a Long, then the text as a
        // String.
        req.setPhotoList((List<String>) args[0]);
        req.setSubjectId((Long) args[1]);
        req.setText((String) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostHomeworkRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
