/*
 * Puts the CommonPageContext from args[0] into a GetYKUserInfoReq as its only field, encodes it,
 * and accepts any non-null GetYKUserInfoRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetYKUserInfoReq;
import com.qualatec.thrift.cloudcampus.GetYKUserInfoRsp;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

//获取悦课用户信息接口
public class GetYKUserInfoRequest extends BaseRequest {
    public GetYKUserInfoRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return GetYKUserInfoReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetYKUserInfoReq req = new GetYKUserInfoReq();
        // Only the page context is sent, with no user id. A missing or wrongly typed args[0]
        // throws before encoding.
        req.setContext((CommonPageContext) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetYKUserInfoRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        return result != null;
    }
}
