/*
 * Encodes a RefuseAnswerReq carrying a homework id and a reason text, declares RefuseAnswerRsp as
 * the reply class and CmdType.Cmd_End as the command id, and accepts every reply.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.homeworkcheck.RefuseAnswerReq;
import com.qualatec.thrift.homeworkcheck.RefuseAnswerRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class RefuseAnswerTask extends BaseRequest {

  public RefuseAnswerTask(Object... params) {
    super(params);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Cmd_End;
  }

  @Override
  public String getRequestName() {
    return RefuseAnswerReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    RefuseAnswerReq refuseAnswerReq = new RefuseAnswerReq();
    // params[0] must be a Long and params[1] a String. A null reason is passed to setReason as it
    // is, while a null id fails on unboxing.
    refuseAnswerReq.setHomeworkId((long)params[0]);
    refuseAnswerReq.setReason((String)params[1]);
    return RequestEncoder.encode(refuseAnswerReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return RefuseAnswerRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return true;
  }
}
