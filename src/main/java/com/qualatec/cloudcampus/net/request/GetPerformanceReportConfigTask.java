/*
 * Sends an empty GetPerformanceReportConfigReq under CmdType.Get_PerformanceReportConfig and
 * accepts a reply only when it carries behavior configs. Two constructors let callers build it
 * with or without a ResultCallback.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigReq;
import com.qualatec.thrift.cloudcampus.GetPerformanceReportConfigRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetPerformanceReportConfigTask extends BaseRequest {
  public GetPerformanceReportConfigTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  public GetPerformanceReportConfigTask(Object... params) {
    super(params);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Get_PerformanceReportConfig;
  }

  @Override
  public String getRequestName() {
    return GetPerformanceReportConfigReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    // The params array is never read, so the request object is built with no fields set.
    return RequestEncoder.encode(new GetPerformanceReportConfigReq());
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return GetPerformanceReportConfigRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    // Valid only when rsp is non-null and its behaviorConfigs field is non-empty according to
    // StringUtils.isEmpty. The cast assumes the reply was decoded as GetPerformanceReportConfigRsp
    // and throws ClassCastException for any other type.
    return rsp != null && rsp != null && !StringUtils.isEmpty(((GetPerformanceReportConfigRsp) rsp).behaviorConfigs);
  }
}
