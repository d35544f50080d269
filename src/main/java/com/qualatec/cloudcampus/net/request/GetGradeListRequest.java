/*
 * Requests a school's grade list. serialize reads the school id from param[0] into a
 * GetGradeListReq, replies decode as GetGradeListRsp, and any non-null reply is valid. The request
 * returns CmdType.Cmd_End as its command id and reports itself unencrypted. getDefaultResponse
 * returns a response whose grade list is empty rather than null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.openReg.GetGradeListReq;
import com.qualatec.thrift.openReg.GetGradeListRsp;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.apache.thrift.TBase;

public class GetGradeListRequest extends BaseRequest {
    public GetGradeListRequest(Object... param) {
        super(param);
    }

    @Override
    public CmdType getCmdId() {

        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetGradeListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        // This must be a boxed Long; an Integer school id fails the cast with ClassCastException.
        long schoolId = (long) param[0];

        GetGradeListReq req = new GetGradeListReq();
        req.setSchoolId(schoolId);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetGradeListRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse() {
        GetGradeListRsp rsp=new GetGradeListRsp();
        // The field gets a new empty ArrayList, so code that iterates gradeList on the default
        // response sees zero entries instead of a null field.
        rsp.gradeList=new ArrayList<>();
        return rsp;
    }
}
