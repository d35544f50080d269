/*
 * Encodes a SetGradeLevelReq holding one GradeLevel value, returns false from isEncrypted, rejects
 * only a null reply and supplies an empty SetGradeLevelRsp as its default response. It has the
 * same shape as SetCityTask and differs only in the field it sets.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GradeLevel;
import com.qualatec.thrift.cloudcampus.SetGradeLevelReq;
import com.qualatec.thrift.cloudcampus.SetGradeLevelRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class SetGradeLevelTask extends BaseRequest {


  public SetGradeLevelTask(Object... args) {
    super(args);
  }

  @Override
  public String getRequestName() {
    return SetGradeLevelReq.class.getSimpleName();
  }

  @Override
  public boolean isEncrypted() {
    return false;
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    SetGradeLevelReq req = new SetGradeLevelReq();
    // params[0] must be a GradeLevel or null; the cast throws ClassCastException for anything
    // else.
    req.setGradeLevel((GradeLevel) params[0]);
    return RequestEncoder.encode(req);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return SetGradeLevelRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }

  @Override
  public TBase getDefaultResponse() {
    return new SetGradeLevelRsp();
  }
}
