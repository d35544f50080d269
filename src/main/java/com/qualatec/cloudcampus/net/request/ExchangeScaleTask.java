/*
 * Fetches the credit exchange scale under command Get_CreditExchangeScale. The request carries no
 * fields, and a response passes validation only when it is non-null.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.ExchangeScaleReq;
import com.qualatec.thrift.cloudcampus.ExchangeScaleRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class ExchangeScaleTask extends BaseRequest {

    public ExchangeScaleTask(CloudRequestManager.ResultCallback resultCallback, Object... args) {
        super(resultCallback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_CreditExchangeScale;
    }

    @Override
    public String getRequestName() {
        return ExchangeScaleReq.class.getSimpleName();
    }

    /**
     * Reads none of its args, so every call encodes the same empty ExchangeScaleReq.
     */
    @Override
    public ByteBuffer serialize(Object... args) {
        ExchangeScaleReq req = new ExchangeScaleReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ExchangeScaleRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        // Only a null response fails here. The fields of a non-null ExchangeScaleRsp are not
        // inspected.
        return base != null;
    }

}
