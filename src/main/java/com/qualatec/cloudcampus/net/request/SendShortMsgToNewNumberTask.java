/*
 * Encodes a SendShortMsgToNewNumberReq holding one phone number string, tags it with
 * CmdType.Cmd_End and treats any non-null SendShortMsgToNewNumberRsp as valid. A ResultCallback is
 * always required, because no callback-free constructor exists.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.SendShortMsgToNewNumberReq;
import com.qualatec.thrift.cloudcampus.SendShortMsgToNewNumberRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class SendShortMsgToNewNumberTask extends BaseRequest {

  public SendShortMsgToNewNumberTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Cmd_End;
  }

  @Override
  public String getRequestName() {
    return SendShortMsgToNewNumberReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    SendShortMsgToNewNumberReq sendShortMsgToNewNumberReq = new SendShortMsgToNewNumberReq();
    // The number is taken as given from params[0], with no format or length check here; a
    // non-String value fails at the cast.
    sendShortMsgToNewNumberReq.setPhoneNumber((String) params[0]);
    return RequestEncoder.encode(sendShortMsgToNewNumberReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return SendShortMsgToNewNumberRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }
}
