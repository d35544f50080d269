/*
 * Requests the user's amusement list under command Get_AmusementList. serialize builds a
 * GetMyAmusementListReq from positional inputs, results parse as GetMyAmusementListRsp and any
 * non-null one is valid. The only constructor requires a result callback.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.appframework.util.Check;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListReq;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.common.CommonPageContext;

import java.nio.ByteBuffer;

import org.apache.thrift.TBase;

public class MyAmusementListTask extends BaseRequest {

    public MyAmusementListTask(CloudRequestManager.ResultCallback callback, Object... inputs) {
        super(callback, inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Get_AmusementList;
    }

    @Override
    public String getRequestName() {
        return GetMyAmusementListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetMyAmusementListReq req = new GetMyAmusementListReq();
        // When Check.isEmpty reports data[0] empty the context is sent as null; otherwise data[0]
        // must be a CommonPageContext or the cast throws ClassCastException.
        req.setContext((CommonPageContext) (Check.isEmpty(data[0]) ? null : data[0]));
        // Page and number are always sent as 0, whatever the inputs hold.
        req.setPage(0L);
        req.setNumber(0L);
        // data[3] and data[4] must be Boolean values; null makes the unboxing throw
        // NullPointerException and any other type throws ClassCastException.
        req.setQueryBanner((boolean) data[3]);
        req.setIsAnswer((boolean) data[4]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetMyAmusementListRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        GetMyAmusementListRsp rsp = (GetMyAmusementListRsp) object;
        return rsp != null;
    }
}
