/*
 * Encodes a ReportEventReq from an event name and a String-to-String info map, declares
 * ReportEventRsp as the reply class and rejects only a null reply.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.ReportEventReq;
import com.qualatec.thrift.cloudcampus.ReportEventRsp;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.thrift.TBase;

public class ReportEventTask extends BaseRequest {

  public ReportEventTask(Object... params) {
    super(params);
  }

  @Override
  public String getRequestName() {
    return ReportEventReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    ReportEventReq req = new ReportEventReq();
    req.setName((String) params[0]);
    // The Map cast is unchecked, so keys and values are not verified here; params[0] must be a
    // String.
    req.setInfo((Map<String, String>) params[1]);
    return RequestEncoder.encode(req);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return ReportEventRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }
}
