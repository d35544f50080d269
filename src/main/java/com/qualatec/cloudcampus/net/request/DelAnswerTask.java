/*
 * Encodes a DelAnswerReq from an int type and a long answer id, and declares DelAnswerRsp as the
 * reply class. Only the varargs constructor exists, so no callback is passed in here.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.qa.DelAnswerReq;
import com.qualatec.thrift.qa.DelAnswerRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class DelAnswerTask extends BaseRequest {

  public DelAnswerTask(Object... params) {
    super(params);
  }

  @Override
  public String getRequestName() {
    return DelAnswerReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    DelAnswerReq delAnswerReq = new DelAnswerReq();
    // Position matters: params[0] must be an Integer and params[1] a Long, so swapping them fails
    // with ClassCastException.
    delAnswerReq.setType((int) params[0]);
    delAnswerReq.setAnswerId((long) params[1]);
    return RequestEncoder.encode(delAnswerReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return DelAnswerRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return true;
  }
}
