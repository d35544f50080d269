/*
 * Turns homework content, photo URLs, target class ids and a needCheck flag into a
 * PublishHomeworkReq, encodes it and tags it with CmdType.Publish_Homework. Every reply is
 * accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PublishHomeworkReq;
import com.qualatec.thrift.cloudcampus.PublishHomeworkRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

import logging.core.Logger;

public class PublishHomeworkTask extends BaseRequest {
  private static final String TAG = PublishHomeworkTask.class.getSimpleName();

  public PublishHomeworkTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Publish_Homework;
  }

  @Override
  public String getRequestName() {
    return PublishHomeworkReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    // Logs the first argument before any cast, so a non-String params[0] still gets logged and
    // fails only at the setContent cast below. String concatenation prints a null as "null".
    Logger.log("getRequestBody" + params[0]);
    PublishHomeworkReq publishHomeworkReq = new PublishHomeworkReq();
    publishHomeworkReq.setContent((String) params[0]);
    // The list casts are unchecked: params[1] should hold Strings and params[2] Longs, but element
    // types are not verified here.
    publishHomeworkReq.setPhotoURLs((List<String>) params[1]);
    publishHomeworkReq.setClassIds((List<Long>) params[2]);
    publishHomeworkReq.setNeedCheck((Boolean) params[3]);
    return RequestEncoder.encode(publishHomeworkReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return PublishHomeworkRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return true;
  }

}
