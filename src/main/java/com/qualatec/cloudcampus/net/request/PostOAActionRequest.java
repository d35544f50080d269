/*
 * Encodes an OA action as a PostOAActionReq that pairs a NoticeStatus with a target id, sent under
 * Post_OAAction with PostOAActionRsp as the result type. It can only be built with a result
 * callback, and isValid returns true for any response.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.NoticeStatus;
import com.qualatec.thrift.cloudcampus.PostOAActionReq;
import com.qualatec.thrift.cloudcampus.PostOAActionRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostOAActionRequest extends BaseRequest {

    public PostOAActionRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Post_OAAction;
    }

    @Override
    public String getRequestName() {
        return PostOAActionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostOAActionReq req = new PostOAActionReq();
        // args[0] must be a NoticeStatus value and args[1] a Long id; any other type throws
        // ClassCastException at the cast.
        req.setActionType((NoticeStatus) args[0]);
        req.setActionId((Long) args[1]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostOAActionRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        return true;
    }
}
