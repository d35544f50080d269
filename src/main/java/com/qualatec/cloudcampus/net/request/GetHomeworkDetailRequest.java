/*
 * Requests the detail of one homework. serialize puts param[0], a boxed Long, into a
 * GetHomeworkDetailReq and encodes it, with command id Cmd_End. Replies decode as
 * GetHomeworkDetailRsp. isValid also inspects the paper list, unlike the requests here that accept
 * any non-null reply.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailReq;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetHomeworkDetailRequest extends BaseRequest {
    public GetHomeworkDetailRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetHomeworkDetailReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        GetHomeworkDetailReq req = new GetHomeworkDetailReq();
        // An Integer homework id throws ClassCastException here, and a null throws
        // NullPointerException on unboxing.
        req.setHomeworkId((long)param[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetHomeworkDetailRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // A null response is invalid; otherwise validity depends only on paperList passing
        // StringUtils.isNotEmpty, so a response without papers counts as invalid.
        GetHomeworkDetailRsp rsp=(GetHomeworkDetailRsp)base;
        return rsp != null && StringUtils.isNotEmpty(rsp.paperList);
    }
}
