/*
 * Builds a DelNoticeReq from a notice id and an isPre flag, encodes it and tags it with
 * CmdType.Del_Notice. Replies are expected as DelNoticeRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.DelNoticeReq;
import com.qualatec.thrift.cloudcampus.DelNoticeRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class DelNoticeTask extends BaseRequest {
  public DelNoticeTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Del_Notice;
  }

  @Override
  public String getRequestName() {
    return DelNoticeReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    DelNoticeReq delNoticeReq = new DelNoticeReq();
    delNoticeReq.setNoticeId((long) params[0]);
    // params[0] must be a Long and params[1] a Boolean, so these casts fix the order of the two
    // arguments.
    delNoticeReq.setIsPre((Boolean) params[1]);
    return RequestEncoder.encode(delNoticeReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return DelNoticeRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    // Any response passes, including null.
    return true;
  }
}
