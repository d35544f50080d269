/*
 * Requests one page of the user's credit operation records under command
 * Get_CreditOperationRecord, reporting to the callback given at construction. serialize wraps the
 * CommonPageContext from args[0] in a GetUserCreditOperationListReq. isValid accepts a reply only
 * if it is non-null and carries its own page context.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListReq;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

/**
 * Description ：成长日志
 */
public class GetUserCreditOperationListRequest extends BaseRequest {

    public GetUserCreditOperationListRequest(CloudRequestManager.ResultCallback callback, Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_CreditOperationRecord;
    }

    @Override
    public String getRequestName() {
        return GetUserCreditOperationListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        GetUserCreditOperationListReq req = new GetUserCreditOperationListReq();
        req.setContext((CommonPageContext) args[0]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetUserCreditOperationListRsp.class;
    }

    @Override
    public boolean isValid(TBase result) {
        // Casting null succeeds, so the null check below still applies. A reply of another TBase
        // type throws ClassCastException here. A reply whose context field is null is rejected
        // even if its other fields are set.
        GetUserCreditOperationListRsp rsp = (GetUserCreditOperationListRsp) result;
        return (rsp != null && rsp.context != null);
    }
}
