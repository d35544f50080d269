/*
 * Encodes an empty GetSplashScreenListReq and declares GetSplashScreenListRsp as the reply class,
 * with CmdType.Cmd_End as its command id.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.splashscreen.GetSplashScreenListReq;
import com.qualatec.thrift.splashscreen.GetSplashScreenListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetSplashScreenListTask extends BaseRequest {

  public GetSplashScreenListTask(Object... params) {
    super(params);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Cmd_End;
  }

  @Override
  public String getRequestName() {
    return GetSplashScreenListReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    // params is not read, so the request carries no fields.
    return RequestEncoder.encode(new GetSplashScreenListReq());
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return GetSplashScreenListRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    // Rejects only a null reply; its content is not checked.
    return rsp != null;
  }
}
