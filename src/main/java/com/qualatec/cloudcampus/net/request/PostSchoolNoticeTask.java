/*
 * Packs seven positional arguments into a PostSchoolNoticeReq, encodes it and declares
 * PostSchoolNoticeRsp as the reply type. Every reply counts as valid, null included.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.NoticeTarget;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeReq;
import com.qualatec.thrift.cloudcampus.PostSchoolNoticeRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostSchoolNoticeTask extends BaseRequest {

  public PostSchoolNoticeTask(ResultCallback callBack, Object... args) {
    super(callBack, args);
  }

  @Override
  public CmdType getCmdId() {
    // Returns null, so this request carries no CmdType.
    return null;
  }

  @Override
  public String getRequestName() {
    return PostSchoolNoticeReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    // The argument order is fixed: content String, needConfirm Boolean, NoticeTarget, photo URL
    // list, id list, class id list, then post time as a Long. A wrong type at any position throws
    // ClassCastException at its cast.
    PostSchoolNoticeReq postSchoolNoticeReq = new PostSchoolNoticeReq();
    postSchoolNoticeReq.setContent((String) params[0]);
    postSchoolNoticeReq.setNeedConfirm((Boolean) params[1]);
    postSchoolNoticeReq.setNoticeType((NoticeTarget) params[2]);
    // The list casts are unchecked, so a list holding other element types passes through without
    // error here.
    postSchoolNoticeReq.setPhotoURLs((List<String>) params[3]);
    postSchoolNoticeReq.setIds((List<Long>) params[4]);
    postSchoolNoticeReq.setClassIds((List<Long>) params[5]);
    postSchoolNoticeReq.setPostTime((long) params[6]);
    return RequestEncoder.encode(postSchoolNoticeReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return PostSchoolNoticeRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return true;
  }
}
