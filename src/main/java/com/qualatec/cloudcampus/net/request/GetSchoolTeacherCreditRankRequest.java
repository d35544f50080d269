/*
 * Requests a school's teacher credit ranking. serialize encodes an empty
 * GetSchoolTeacherCreditRankReq without reading its arguments, and Cmd_End is reported as the
 * command. Any non-null GetSchoolTeacherCreditRankRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetSchoolTeacherCreditRankReq;
import com.qualatec.thrift.cloudcampus.GetSchoolTeacherCreditRankRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取某个学校老师的积分排行
 */
public class GetSchoolTeacherCreditRankRequest extends BaseRequest{

    public GetSchoolTeacherCreditRankRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetSchoolTeacherCreditRankReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // No field is set, so the caller's arguments have no effect on the request bytes.
        GetSchoolTeacherCreditRankReq req = new GetSchoolTeacherCreditRankReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetSchoolTeacherCreditRankRsp.class;
    }

    @Override
    public boolean isValid(TBase response) {
        // The cast only narrows the type; only null is rejected.
        return null != (GetSchoolTeacherCreditRankRsp) response ;
    }
}
