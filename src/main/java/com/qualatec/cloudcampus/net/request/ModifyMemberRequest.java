/*
 * Encodes a class-member change as a ModifyMemberReq from three positional arguments and pairs it
 * with ModifyMemberRsp as the result type. It reports itself as unencrypted and can hand out an
 * empty response object as a default.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.openReg.ClassMember;
import com.qualatec.thrift.openReg.MemberStatus;
import com.qualatec.thrift.openReg.ModifyMemberReq;
import com.qualatec.thrift.openReg.ModifyMemberRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class ModifyMemberRequest extends BaseRequest {

    public ModifyMemberRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return ModifyMemberReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // Arguments in order are the class id as a Long, the ClassMember and the MemberStatus
        // action; a value of any other type throws ClassCastException.
        ModifyMemberReq req = new ModifyMemberReq();
        req.setClassId((Long) args[0]);
        req.setMember((ClassMember) args[1]);
        req.setAction((MemberStatus) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase>getResultClass() {
        return ModifyMemberRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return tBase != null;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse() {
        // Each call returns a new empty instance, so no two callers share or mutate the same
        // default object.
        return new ModifyMemberRsp();
    }
}
