/*
 * Encodes a report against a target as a PostReportReq from a target id, a target-type string and
 * a reason, and declares PostReportRsp as the result type; any response, null included, passes
 * isValid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PostReportReq;
import com.qualatec.thrift.cloudcampus.PostReportRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostReportRequest extends BaseRequest {

    public PostReportRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Unknown;         // no cmd ID
    }

    @Override
    public String getRequestName() {
        return PostReportReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostReportReq req = new PostReportReq();
        // Arguments in order are the id as a Long, then the type and reason as Strings; the target
        // type is plain text, so its value is not checked here.
        req.setTargetId((Long) args[0]);
        req.setTargetType((String) args[1]);
        req.setReason((String) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostReportRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
