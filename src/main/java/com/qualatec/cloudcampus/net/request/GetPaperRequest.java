/*
 * Fetches a paper by mark id. serialize wraps a single Long argument in a GetPaperReq and encodes
 * it, and the reply decodes as GetPaperRsp. isValid treats the reply as usable only when it
 * carries a paper.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetPaperReq;
import com.qualatec.thrift.homeworkcheck.GetPaperRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取试卷
 */
public class GetPaperRequest extends BaseRequest {


    /**
     * This is the only constructor, so the request is built without a ResultCallback.
     */
    public GetPaperRequest(Object... args) {
        super(args);
    }


    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetPaperReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetPaperReq req = new GetPaperReq();
        req.setMarkId((long)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetPaperRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        GetPaperRsp rsp = (GetPaperRsp) response;
        return rsp.getPaper() != null ;
    }
}
