/*
 * Encodes a comment on a feed as a PostCommentReq under the Post_Comment command, optionally aimed
 * at a user being replied to. It can be built with or without a result callback, and only a
 * non-null PostCommentRsp is treated as valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostCommentReq;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.UserInfo;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostCommentRequest extends BaseRequest {

    final static private String TAG = PostCommentRequest.class.getSimpleName();

    public PostCommentRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    public PostCommentRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Post_Comment;
    }

    @Override
    public String getRequestName() {
        return PostCommentReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostCommentReq req = new PostCommentReq();
        // Arguments in order are the feed id as a Long, the LinkText content, then the reply
        // target UserInfo; all three slots must exist even when there is no reply.
        req.setFeedId((Long) args[0]);
        req.setContent((LinkText) args[1]);
        // A null third argument leaves reply unset, which makes a plain comment rather than a
        // reply.
        if (args[2] != null) {
            req.setReply((UserInfo) args[2]);
        }
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostCommentRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return tBase != null;
    }
}
