/*
 * Builds one request for a class's member lists. serialize turns the class id in param[0] into a
 * GetClassMemberReq encoded by RequestEncoder, getResultClass names GetClassMemberRsp as the reply
 * type, and isValid accepts any non-null reply. The request reports itself as unencrypted, and
 * getDefaultResponse builds a fixed response locally with no network data.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.openReg.ClassMember;
import com.qualatec.thrift.openReg.GetClassMemberReq;
import com.qualatec.thrift.openReg.GetClassMemberRsp;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * description : get class members
 */

public class GetClassMemberRequest extends BaseRequest {
    public GetClassMemberRequest(Object... param) {
        super(param);
    }

    @Override
    public String getRequestName() {
        return GetClassMemberReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        // The cast from Object needs a boxed Long; an Integer in param[0] throws
        // ClassCastException and a null throws NullPointerException on unboxing, both before any
        // request object is built.
        long classId = (long) param[0];
        final GetClassMemberReq req = new GetClassMemberReq();
        req.setClassId(classId);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetClassMemberRsp.class;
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
        // Fixed sample response with ids 1 to 4: two applicants, one teacher entry and one parent
        // entry. Each member's UserRole is set on its own and is not derived from the list that
        // holds it.
        GetClassMemberRsp rsp=new GetClassMemberRsp();
        List<ClassMember> applicants=new ArrayList<>();
        List<ClassMember> teachers=new ArrayList<>();
        List<ClassMember> parents=new ArrayList<>();
        applicants.add(new ClassMember(1L, "tom", UserRole.Parent));
        applicants.add(new ClassMember(2L, "tommy", UserRole.Teacher));
        teachers.add(new ClassMember(3L, "tofdsrewerdsfem", UserRole.Parent));
        parents.add(new ClassMember(4L, "tofdsfdsm", UserRole.Teacher));

        // The three lists are fresh ArrayLists on every call, so a caller may change the returned
        // lists without affecting later default responses.
        rsp.applicants=applicants;
        rsp.teachers=teachers;
        rsp.parents=parents;
        return rsp;
    }
}
