/*
 * Requests the signed-in user's info. The user id is read from AccountManager when serialize runs,
 * not passed in, so serialize ignores its arguments. Any non-null GetUserInfoRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetUserInfoReq;
import com.qualatec.thrift.cloudcampus.GetUserInfoRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetUserInfoRequest extends BaseRequest {


    public GetUserInfoRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetUserInfoReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetUserInfoReq req = new GetUserInfoReq();
        // The id is read at the moment serialize runs, so it reflects whichever account is current
        // then, not when the request object was built.
        req.setUserId(AccountManager.getInstance().getCurrentUserId());
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetUserInfoRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
