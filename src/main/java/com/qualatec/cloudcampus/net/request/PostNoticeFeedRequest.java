/*
 * Encodes a notice post as a PostNoticeFeedReq for the Post_Notice_Feed command from content text,
 * photo URLs, target class ids, a needCheck flag and a post time. It can only be built with a
 * result callback, and isValid accepts every response, including null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedReq;
import com.qualatec.thrift.cloudcampus.PostNoticeFeedRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class PostNoticeFeedRequest extends BaseRequest {

    public PostNoticeFeedRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Post_Notice_Feed;
    }

    @Override
    public String getRequestName() {
        return PostNoticeFeedReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostNoticeFeedReq req = new PostNoticeFeedReq();
        // The five positional arguments are read in this order. Both list casts are unchecked, so
        // wrong element types are not caught here.
        req.setContent((String)args[0]);
        req.setPhotoURLs((List<String>)args[1]);
        req.setClassIds((List<Long>)args[2]);
        req.setNeedCheck((Boolean)args[3]);
        req.setPostTime((Long) args[4]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostNoticeFeedRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
