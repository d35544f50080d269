/*
 * Builds a new feed post as a PostFeedReq from eight positional arguments covering content,
 * photos, a fake id, an activity id, feed type, share, audio and target class ids, then encodes it
 * for Post_Feed. Only a non-null PostFeedRsp is a valid result.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.Audio;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostFeedReq;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostFeedRequest extends BaseRequest {

    final static private String TAG = PostFeedRequest.class.getSimpleName();

    public PostFeedRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    public PostFeedRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Post_Feed;
    }

    @Override
    public String getRequestName() {
        return PostFeedReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostFeedReq req = new PostFeedReq();
        // All eight slots are read, so callers must fill every position even when a value is
        // absent; the two list casts are unchecked.
        req.setContent((LinkText) args[0]);
        req.setPhotoList((List<String>) args[1]);
        // String.valueOf accepts any type: a Long 42 becomes "42", and a null argument becomes the
        // text "null" rather than leaving fakeId unset.
        req.setFakeId(String.valueOf(args[2]));
        req.setActId((Long) args[3]);
        req.setFeedType((Integer)args[4]);
        req.setShare((Share)args[5]);
        req.setAudio((Audio)args[6]);
        req.setClassIds((List<Long>) args[7]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostFeedRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return tBase != null;
    }
}
