/*
 * Wraps one homework id into a DelHomeworkReq, encodes it with RequestEncoder and tags it with
 * CmdType.Del_Homework. The caller's ResultCallback goes to BaseRequest together with the
 * arguments.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.DelHomeworkReq;
import com.qualatec.thrift.cloudcampus.DelHomeworkRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class DelHomeworkTask extends BaseRequest {
  public DelHomeworkTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Del_Homework;
  }

  @Override
  public String getRequestName() {
    return DelHomeworkReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    DelHomeworkReq delHomeworkReq = new DelHomeworkReq();
    // The id comes from params[0] and must be a boxed Long, so an Integer or null fails at this
    // cast before anything is encoded.
    delHomeworkReq.setHomeworkId((long) params[0]);
    return RequestEncoder.encode(delHomeworkReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return DelHomeworkRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    // Returns true for any response, null included, so the reply content is never checked.
    return true;
  }
}
