/*
 * Fetches detailed profile info for the user id in args[0] and reports to the given callback.
 * Unlike the other requests alongside it, it marks itself as needing a logged-in user. Its command
 * id is CmdType.Cmd_End. A reply is valid only when StringUtils.isNotEmpty accepts both the
 * GetUserProfileInfoRsp and its person field.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoReq;
import com.qualatec.thrift.cloudcampus.GetUserProfileInfoRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 获取用户详细信息
 */
public class GetUserProfileInfoRequest extends BaseRequest {

    public GetUserProfileInfoRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetUserProfileInfoReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetUserProfileInfoReq req = new GetUserProfileInfoReq();
        // args[0] must be a boxed Long; an Integer throws ClassCastException.
        req.setUserId((Long)args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetUserProfileInfoRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // The cast comes before any check, so a reply of another TBase type throws
        // ClassCastException here instead of failing validation.
        GetUserProfileInfoRsp rsp = (GetUserProfileInfoRsp)result;
        return StringUtils.isNotEmpty(rsp) && StringUtils.isNotEmpty(rsp.person);
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }
}
