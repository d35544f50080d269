/*
 * Encodes a RegistMemberReq from a user id, a UserRole, a class id, a name and a lesson id list,
 * and returns false from isEncrypted. It rejects a null reply and supplies a default
 * RegistMemberRsp through getDefaultResponse.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.openReg.RegistMemberReq;
import com.qualatec.thrift.openReg.RegistMemberRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class RegistMemberTask extends BaseRequest {

  public RegistMemberTask(Object... params) {
    super(params);
  }

  @Override
  public String getRequestName() {
    return RegistMemberReq.class.getSimpleName();
  }

  @Override
  public boolean isEncrypted() {
    return false;
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    RegistMemberReq req = new RegistMemberReq();
    // Positions 0 and 2 must both be Longs, so swapping the role and the class id fails at the
    // UserRole cast.
    req.setUserId((long) params[0]);
    req.setRole((UserRole) params[1]);
    req.setClassId((long) params[2]);
    req.setName((String) params[3]);
    req.setLessonIds((List<Long>) params[4]);
    return RequestEncoder.encode(req);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return RegistMemberRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }

  @Override
  public TBase getDefaultResponse() {
    RegistMemberRsp rsp = new RegistMemberRsp();
    // The default reply holds exactly one accounts entry, the fixed number string given here.
    rsp.addToAccounts("13000000000");
    return rsp;
  }
}
