/*
 * Builds the version-update check. The body is an empty request object, so the constructor
 * arguments handed to the base class are never read by serialize. The reply is decoded into
 * CheckVersionUpdateRsp.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CheckVersionUpdateReq;
import com.qualatec.thrift.common.CheckVersionUpdateRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * 检查版本更新，客户端版本信息在请求头中
 */
public class CheckVersionUpdateRequest extends BaseRequest {
    public CheckVersionUpdateRequest(Object... args) {
        super(args);
    }

    @Override
    public String getRequestName() {
        return CheckVersionUpdateReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        return RequestEncoder.encode(new CheckVersionUpdateReq());
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return CheckVersionUpdateRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // The decoder returns null when decoding fails, so only a decoded reply counts as valid.
        return result != null;
    }
}
