/*
 * Builds a PostWriteCommentReq from a news id, comment text, a shared flag and an optional
 * referenced comment id, then encodes it. Any non-null PostWriteCommentRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager.ResultCallback;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PostWriteCommentReq;
import com.qualatec.thrift.cloudcampus.PostWriteCommentRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostWriteCommentTask extends BaseRequest {

  /**
   * This constructor takes a plain Object[] rather than varargs, so callers pass the arguments as
   * one array.
   */
  public PostWriteCommentTask(ResultCallback<TBase> callback, Object[] params) {
    super(callback, params);
  }

  public PostWriteCommentTask(Object... params) {
    super(params);
  }

  @Override
  public CmdType getCmdId() {
    return CmdType.Cmd_End;
  }

  @Override
  public String getRequestName() {
    return PostWriteCommentReq.class.getSimpleName();
  }

  @Override
  public ByteBuffer serialize(Object... params) {
    PostWriteCommentReq postWriteCommentReq = new PostWriteCommentReq();
    postWriteCommentReq.setNewsId((long) params[0]);
    postWriteCommentReq.setComment((String) params[1]);
    postWriteCommentReq.setIsShared((Boolean) params[2]);
    // A referenced id of 0 means there is no reply target. With params[3] = 0L the refCommentId
    // field stays unset; with 42L it is set to 42. params[3] must still be a Long, because the
    // cast runs before the check.
    if ((long) params[3] != 0) {
      postWriteCommentReq.setRefCommentId((long) params[3]);
    }
    return RequestEncoder.encode(postWriteCommentReq);
  }

  @Override
  public Class<? extends TBase> getResultClass() {
    return PostWriteCommentRsp.class;
  }

  @Override
  public boolean isValid(TBase rsp) {
    return rsp != null;
  }
}
