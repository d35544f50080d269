/*
 * Logs in under command Login, reporting to a typed callback. serialize maps five positional
 * String arguments onto a LoginReq (user name, password, token, refresh token and SDK token) and
 * encodes it. A LoginRsp is valid only if it is non-null and StringUtils.isNotEmpty accepts its
 * user info list.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.LoginReq;
import com.qualatec.thrift.cloudcampus.LoginRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class LoginRequest extends BaseRequest {
    public LoginRequest(CloudRequestManager.ResultCallback<TBase> callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Login;
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        LoginReq req = new LoginReq();
        // All five slots must be present and hold Strings or null, for example (name, pwd, null,
        // null, null). Fewer than five arguments throw ArrayIndexOutOfBoundsException.
        req.setUserName((String) args[0]);
        req.setPassword((String) args[1]);
        req.setToken((String) args[2]);
        req.setRefresh_token((String) args[3]);
        req.setSdk_token((String) args[4]);
        return RequestEncoder.encode(req);
    }

    @Override
    public String getRequestName() {
        return LoginReq.class.getSimpleName();
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return LoginRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // The cast comes before the null check, so a reply that is not a LoginRsp throws
        // ClassCastException.
        LoginRsp rsp = (LoginRsp) result;
        return rsp != null && StringUtils.isNotEmpty(rsp.getUserInfoList());
    }
}
