/*
 * Encodes a SetCityReq carrying a numeric city code, returns false from isEncrypted, rejects only
 * a null reply and offers an empty SetCityRsp as its default response.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.SetCityReq;
import com.qualatec.thrift.cloudcampus.SetCityRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class SetCityTask extends BaseRequest {


  public SetCityTask(Object... args) {
    super(args);
  }

  @Override
  public String getRequestName() {
    return SetCityReq.class.getSimpleName();
  }

  @Override
  public boolean isEncrypted() {
    return false;
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    SetCityReq req = new SetCityReq();
    // The city code must arrive as a Long in params[0]; an Integer boxed by the caller fails this
    // cast.
    req.setCityCode((long) params[0]);
    return RequestEncoder.encode(req);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return SetCityRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }

  @Override
  public TBase getDefaultResponse() {
    return new SetCityRsp();
  }
}
