/*
 * Builds the config-update check request. serialize wraps the list passed as the first argument in
 * a CheckConfigUpdateReq and encodes it to a ByteBuffer, and any non-null response decoded as a
 * CheckConfigUpdateRsp is accepted.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.CheckConfigUpdateReq;
import com.qualatec.thrift.cloudcampus.CheckConfigUpdateRsp;
import com.qualatec.thrift.common.CmdType;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TBase;

public class CheckConfigUpdateRequest extends BaseRequest {

    public CheckConfigUpdateRequest(CloudRequestManager.ResultCallback callback , Object... args) {
        super(callback, args);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_ConfigUpdate;
    }

    @Override
    public String getRequestName() {
        return CheckConfigUpdateReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args) {
        CheckConfigUpdateReq req = new CheckConfigUpdateReq();
        // At least one argument must be present. A null first argument leaves checkConfigs null,
        // and a value that is not a List throws ClassCastException.
        req.setCheckConfigs(args[0] != null ? (List)args[0] : null);
        return RequestEncoder.encode(req);
    }

    @Override
    public boolean isValid(TBase tBase) {
        // Only a null response is rejected; the response's fields are not inspected.
        return tBase != null;
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return CheckConfigUpdateRsp.class;
    }

}
