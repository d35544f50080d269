/*
 * Turns one notice id into an encoded ConfirmSchoolNoticeReq and names ConfirmSchoolNoticeRsp as
 * the reply type to decode. The overrides are the hooks BaseRequest uses to build, label and check
 * this request.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeReq;
import com.qualatec.thrift.cloudcampus.ConfirmSchoolNoticeRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class ConfirmSchoolNoticeTask extends BaseRequest {

  public ConfirmSchoolNoticeTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    return null;
  }

  @Override
  public String getRequestName() {
    return ConfirmSchoolNoticeReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    ConfirmSchoolNoticeReq confirmSchoolNoticeReq = new ConfirmSchoolNoticeReq();
    // params[0] must be a boxed Long. An Integer there throws ClassCastException, and a null
    // throws NullPointerException on unboxing.
    confirmSchoolNoticeReq.setNoticeId((long) (params[0]));
    return RequestEncoder.encode(confirmSchoolNoticeReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return ConfirmSchoolNoticeRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    // Accepts every response, null included.
    return true;
  }
}
