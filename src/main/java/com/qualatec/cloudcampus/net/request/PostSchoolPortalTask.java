/*
 * Encodes a PostSchoolPortalReq whose infos come from params[0], expects a PostSchoolPortalRsp and
 * treats any non-null reply as valid. Only the varargs constructor exists, so no callback is
 * passed in.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalReq;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalRsp;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostSchoolPortalTask extends BaseRequest {

  public PostSchoolPortalTask(Object... params) {
    super(params);
  }

  @Override
  public String getRequestName() {
    return PostSchoolPortalReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    PostSchoolPortalReq req = new PostSchoolPortalReq();
    // The raw List cast checks nothing about the elements, so whatever params[0] contains is
    // handed to setInfos unverified.
    req.setInfos((List) params[0]);
    return RequestEncoder.encode(req);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return PostSchoolPortalRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }
}
