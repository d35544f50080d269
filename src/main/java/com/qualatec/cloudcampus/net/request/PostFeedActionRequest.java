/*
 * Encodes an action on a feed item as a PostFeedActionReq that pairs a FeedAction type with a
 * target id, for the Post_FeedAction command. Instances can carry a result callback or not, and
 * any non-null PostFeedActionRsp counts as valid.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.FeedAction;
import com.qualatec.thrift.cloudcampus.PostFeedActionReq;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostFeedActionRequest extends BaseRequest {

    final static private String TAG = PostCommentRequest.class.getSimpleName();

    public PostFeedActionRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    public PostFeedActionRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Post_FeedAction;
    }

    @Override
    public String getRequestName() {
        return PostFeedActionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostFeedActionReq req = new PostFeedActionReq();
        // args[0] must be a FeedAction and args[1] a Long id; swapping them throws
        // ClassCastException.
        req.setActionType((FeedAction) args[0]);
        req.setActionId((Long) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostFeedActionRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        // Rejects only a null response; the response's fields are not examined.
        return tBase != null;
    }
}
