/*
 * Encodes a GetReceiverListReq with no fields set, expects a GetReceiverListRsp back and accepts
 * any non-null reply. It can be built with or without a ResultCallback, and it reports
 * CmdType.Cmd_End as its command id.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetReceiverListReq;
import com.qualatec.thrift.cloudcampus.GetReceiverListRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetReceiverListTask extends BaseRequest {

  public GetReceiverListTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  public GetReceiverListTask(Object... params) {
    super(params);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Cmd_End;
  }

  @Override
  public String getRequestName() {
    return GetReceiverListReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    // Whatever params holds, the request is built with no fields set.
    return RequestEncoder.encode(new GetReceiverListReq());
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return GetReceiverListRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    // Only a null reply is rejected; its content is not inspected.
    return rsp != null;
  }
}
