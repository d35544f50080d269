/*
 * Encodes a SwitchUserReq for one target user id, tags it with CmdType.Get_SwitchUserRole and
 * treats any non-null SwitchUserRsp as valid. It is built with a ResultCallback plus the arguments
 * that BaseRequest receives.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.SwitchUserReq;
import com.qualatec.thrift.cloudcampus.SwitchUserRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class SwitchUserTask extends BaseRequest {
  public SwitchUserTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Get_SwitchUserRole;
  }

  @Override
  public String getRequestName() {
    return SwitchUserReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    SwitchUserReq switchUserReq = new SwitchUserReq();
    // The user id must be a boxed Long at params[0]; a null there throws NullPointerException on
    // unboxing.
    switchUserReq.setUserId((long) params[0]);
    return RequestEncoder.encode(switchUserReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return SwitchUserRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }

}
