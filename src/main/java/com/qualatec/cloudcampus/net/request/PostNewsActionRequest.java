/*
 * Encodes an action on a news item as a PostNewsActionReq made of a news id, an action type and an
 * extra id, and expects a non-null PostNewsActionRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.PostNewsActionReq;
import com.qualatec.thrift.cloudcampus.PostNewsActionRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class PostNewsActionRequest extends BaseRequest {

    /**
     * Takes a plain Object array rather than varargs, so callers using this constructor must build
     * the array themselves.
     */
    public PostNewsActionRequest(CloudRequestManager.ResultCallback<TBase> callback, Object[] args) {
        super(callback, args);
    }

    public PostNewsActionRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;  // 暂无
    }

    @Override
    public String getRequestName() {
        return PostNewsActionReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        PostNewsActionReq req = new PostNewsActionReq();
        req.setNewsId((Long) args[0]);
        // The action type must be boxed as a Short. An int literal such as 1 autoboxes to Integer,
        // and this cast then throws ClassCastException, so pass (short) 1 instead.
        req.setActionType((Short) args[1]);
        req.setExtraId((Long) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return PostNewsActionRsp.class;
    }

    @Override
    public boolean isValid(TBase tbase) {
        return tbase != null;
    }

}
