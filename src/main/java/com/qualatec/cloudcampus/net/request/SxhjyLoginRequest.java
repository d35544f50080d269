/*
 * Logs in by sxhjyUserId. serialize packs the id from args[0] into a LoginReqSXYXY and encodes it.
 * The reply is decoded as the same LoginRsp that LoginRequest uses, and any non-null reply is
 * valid. The command id is CmdType.Cmd_End.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.LoginReqSXYXY;
import com.qualatec.thrift.cloudcampus.LoginRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//使用sxhjyUserId登录
public class SxhjyLoginRequest extends BaseRequest {
    public SxhjyLoginRequest(Object... args) {
        super(args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return LoginReqSXYXY.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        LoginReqSXYXY req = new LoginReqSXYXY();
        // The (long) cast unboxes a Long: a null throws NullPointerException and an Integer throws
        // ClassCastException.
        req.setSxhjyUserId((long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return LoginRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
