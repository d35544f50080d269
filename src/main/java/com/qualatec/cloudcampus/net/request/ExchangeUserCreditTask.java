/*
 * Sends a money amount in an ExchangeUserCreditReq under command Exchange_Credit, with the result
 * callback passed through to the base class. Any non-null ExchangeUserCreditRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.ExchangeUserCreditReq;
import com.qualatec.thrift.cloudcampus.ExchangeUserCreditRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class ExchangeUserCreditTask extends BaseRequest {

    public ExchangeUserCreditTask(CloudRequestManager.ResultCallback resultCallback, Object... args) {
        super(resultCallback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Exchange_Credit;
    }

    @Override
    public String getRequestName() {
        return ExchangeUserCreditReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        ExchangeUserCreditReq req = new ExchangeUserCreditReq();
        // The amount must arrive as a Long, for example 100L. A plain 100 boxes to Integer, and
        // the cast then throws ClassCastException.
        req.setMoney((long) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return ExchangeUserCreditRsp.class;
    }

    @Override
    public boolean isValid(TBase base) {
        return base != null;
    }
}
