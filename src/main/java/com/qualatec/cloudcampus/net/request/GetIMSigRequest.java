/*
 * Requests the IMSig value with an empty GetIMSigReq, ignoring any parameters. The reply decodes
 * as GetIMSigRsp and any non-null reply is valid. Neither the command id nor the encryption
 * setting is overridden, so both come from BaseRequest.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetIMSigReq;
import com.qualatec.thrift.cloudcampus.GetIMSigRsp;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class GetIMSigRequest extends BaseRequest {
    public GetIMSigRequest(Object... param) {
        super(param);
    }

    @Override
    public String getRequestName() {
        return GetIMSigReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... param) {
        // No fields are set, so every call encodes the same request.
        GetIMSigReq req = new GetIMSigReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetIMSigRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base!=null;
    }
}
