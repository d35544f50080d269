/*
 * Packs a user-profile change into a ModifyUserInfoReq from ten positional arguments, encodes it,
 * and declares ModifyUserInfoRsp as the result type. It reports that login is required and accepts
 * every response, including null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoReq;
import com.qualatec.thrift.cloudcampus.ModifyUserInfoRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.Gender;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class ModifyUserInfoRequest extends BaseRequest {

    public ModifyUserInfoRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;   // 暂无
    }

    @Override
    public String getRequestName() {
        return ModifyUserInfoReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        // Arguments in order are modify mask, action id, verify code, password, gender, tel,
        // birthday, custom id, isBind flag and nickname. Each index is read unconditionally, so
        // all ten slots must be present even when the mask leaves a field out.
        ModifyUserInfoReq req = new ModifyUserInfoReq();
        req.setModifyMask((Long) args[0]);
        req.setActionId((Long) args[1]);
        req.setVerifyCode((String) args[2]);
        req.setPassword((String) args[3]);
        req.setGender((Gender) args[4]);
        req.setTel((String) args[5]);
        req.setBirthday((String) args[6]);
        req.setCustomId((String) args[7]);
        req.setIsBind((Boolean) args[8]);
        req.setNickname((String) args[9]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ModifyUserInfoRsp.class;
    }

    @Override
    public boolean isValid(TBase tBase) {
        // Always true, so even a null response passes.
        return true;
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }
}
