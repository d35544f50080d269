/*
 * Requests the menu plugin list for the user profile page. The body is an empty
 * GetUserProfilePluginListReq, and any non-null GetUserProfilePluginListRsp is accepted. The
 * command id is CmdType.Cmd_End. Two constructors let the caller choose whether a callback is
 * passed along.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.plugin.GetUserProfilePluginListReq;
import com.qualatec.thrift.plugin.GetUserProfilePluginListRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取我的页面菜单列表
 */

public class GetUserProfilePluginListRequest extends BaseRequest {

    /**
     * Use this form to have results go to a callback; the varargs-only form below passes no
     * callback to the superclass.
     */
    public GetUserProfilePluginListRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }
    public GetUserProfilePluginListRequest(Object... args) {
        super(args);
    }
    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetUserProfilePluginListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetUserProfilePluginListReq req = new GetUserProfilePluginListReq();
        // No fields are set and args is never read, so every call encodes the same body.
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetUserProfilePluginListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
